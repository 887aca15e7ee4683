/*
 * Binds the views of a pre/post work-order activity's layout to that activity's fields, wires four
 * click handlers to its methods, and undoes both in unbind. The constructor looks up each id under
 * the source view through Butter Knife's Utils helpers, which throw if a required view is missing
 * or has the wrong type, and assigns the result to the target. Four views also get a
 * DebouncingOnClickListener that calls back into the target, and those views are kept in this
 * object's own fields so unbind can detach them later. unbind is meant to run once after binding,
 * and a second call throws.
 */
package com.gardador.js.netafim.maharastra.prepostwork;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.js.netafim.R;

import fr.ganfra.materialspinner.MaterialSpinner;

public class MPrePostWorkOrderActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null; that null is how a repeated unbind is detected.
   */
  private MPrePostWorkOrderActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the matching target field is
   * cleared separately.
   */
  private View mobileNumberSubmitButtonView;

  private View dateOfInstallationView;

  private View dateOfServiceView;

  private View submitServiceView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups fail.
   */
  @UiThread
  public MPrePostWorkOrderActivity_ViewBinding(MPrePostWorkOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MPrePostWorkOrderActivity_ViewBinding(final MPrePostWorkOrderActivity target, View source) {
    this.target = target;

    // Reused for each view that gets a listener, because the untyped view is what receives
    // setOnClickListener and is stored for unbind.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // A view that has both a field and a click method is found once, then cast, so a single lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.mobile_submit_button, "field 'mobileNumberSubmitButton' and method 'submitMobileButton'");
    target.mobileNumberSubmitButton = Utils.castView(view, R.id.mobile_submit_button, "field 'mobileNumberSubmitButton'", Button.class);
    mobileNumberSubmitButtonView = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not call
    // submitMobileButton twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitMobileButton();
      }
    });
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.mobileNumberEditText = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobileNumberEditText'", EditText.class);
    target.farmerNameEditText = Utils.findRequiredViewAsType(source, R.id.farmer_name, "field 'farmerNameEditText'", EditText.class);
    target.spinnerdistrict = Utils.findRequiredViewAsType(source, R.id.spinnerdistrict, "field 'spinnerdistrict'", MaterialSpinner.class);
    target.spinmandal = Utils.findRequiredViewAsType(source, R.id.spinnermandal, "field 'spinmandal'", MaterialSpinner.class);
    target.spinnervillage = Utils.findRequiredViewAsType(source, R.id.spinnervillage, "field 'spinnervillage'", MaterialSpinner.class);
    target.misTypeSpinner = Utils.findRequiredViewAsType(source, R.id.mis_type, "field 'misTypeSpinner'", MaterialSpinner.class);
    target.serviceTypeSpinner = Utils.findRequiredViewAsType(source, R.id.type_of_service, "field 'serviceTypeSpinner'", MaterialSpinner.class);
    target.serviceStatusSpinner = Utils.findRequiredViewAsType(source, R.id.service_status, "field 'serviceStatusSpinner'", MaterialSpinner.class);
    target.serviceCategorySpinner = Utils.findRequiredViewAsType(source, R.id.service_category, "field 'serviceCategorySpinner'", MaterialSpinner.class);
    target.serviceNameSpinner = Utils.findRequiredViewAsType(source, R.id.service_name, "field 'serviceNameSpinner'", MaterialSpinner.class);
    // Tapping the field calls dateOfInstallation on the target, in the same way as the mobile
    // submit button.
    view = Utils.findRequiredView(source, R.id.date_of_installation, "field 'dateOfInstallationEditText' and method 'dateOfInstallation'");
    target.dateOfInstallationEditText = Utils.castView(view, R.id.date_of_installation, "field 'dateOfInstallationEditText'", EditText.class);
    dateOfInstallationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dateOfInstallation();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_of_service_visit, "field 'dateOfServiceEditText' and method 'dateOfServiceVisit'");
    target.dateOfServiceEditText = Utils.castView(view, R.id.date_of_service_visit, "field 'dateOfServiceEditText'", EditText.class);
    dateOfServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dateOfServiceVisit();
      }
    });
    target.serviceNumberEditText = Utils.findRequiredViewAsType(source, R.id.service_number, "field 'serviceNumberEditText'", EditText.class);
    target.remarksEditText = Utils.findRequiredViewAsType(source, R.id.service_rewards, "field 'remarksEditText'", EditText.class);
    target.lastServiceNameEditText = Utils.findRequiredViewAsType(source, R.id.last_service_name, "field 'lastServiceNameEditText'", EditText.class);
    target.lastDateServiceEditText = Utils.findRequiredViewAsType(source, R.id.last_date_of_service_visit, "field 'lastDateServiceEditText'", EditText.class);
    target.lastServiceNameLayout = Utils.findRequiredViewAsType(source, R.id.last_service_name_layout, "field 'lastServiceNameLayout'", TextInputLayout.class);
    target.lastDateServiceLayout = Utils.findRequiredViewAsType(source, R.id.date_last_service_name_layout, "field 'lastDateServiceLayout'", TextInputLayout.class);
    // This button has no field on the target; only its click is bound, so submitServiceView is the
    // only reference kept to it.
    view = Utils.findRequiredView(source, R.id.submit_service, "method 'submitWorkOrder'");
    submitServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitWorkOrder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local before the member is cleared, so the fields below can still be nulled
    // through it.
    MPrePostWorkOrderActivity target = this.target;
    // A second unbind finds target already null and stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call fails fast at the check above.
    this.target = null;

    target.toolbar = null;
    target.mobileNumberSubmitButton = null;
    target.rootLayout = null;
    target.mobileNumberEditText = null;
    target.farmerNameEditText = null;
    target.spinnerdistrict = null;
    target.spinmandal = null;
    target.spinnervillage = null;
    target.misTypeSpinner = null;
    target.serviceTypeSpinner = null;
    target.serviceStatusSpinner = null;
    target.serviceCategorySpinner = null;
    target.serviceNameSpinner = null;
    target.dateOfInstallationEditText = null;
    target.dateOfServiceEditText = null;
    target.serviceNumberEditText = null;
    target.remarksEditText = null;
    target.lastServiceNameEditText = null;
    target.lastDateServiceEditText = null;
    target.lastServiceNameLayout = null;
    target.lastDateServiceLayout = null;

    // Removing each listener breaks the link from the view to the anonymous class, which captured
    // the activity as target.
    mobileNumberSubmitButtonView.setOnClickListener(null);
    mobileNumberSubmitButtonView = null;
    dateOfInstallationView.setOnClickListener(null);
    dateOfInstallationView = null;
    dateOfServiceView.setOnClickListener(null);
    dateOfServiceView = null;
    submitServiceView.setOnClickListener(null);
    submitServiceView = null;
  }
}
