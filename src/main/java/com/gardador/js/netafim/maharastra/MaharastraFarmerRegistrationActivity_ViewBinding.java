/*
 * Attaches MaharastraFarmerRegistrationActivity's annotated fields to the form views in its
 * layout: text inputs, a date label, a back image, eight MaterialSpinner dropdowns and the save
 * button. It also routes save clicks to saveFarmer. The one-argument constructor resolves views
 * from the window's decor view, so it can run only after the content view is set. unbind nulls
 * every bound field and removes the click listener, and calling it twice throws.
 */
package com.gardador.js.netafim.maharastra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.js.netafim.R;

import fr.ganfra.materialspinner.MaterialSpinner;

public class MaharastraFarmerRegistrationActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null target means the bindings are already
   * released.
   */
  private MaharastraFarmerRegistrationActivity target;

  /**
   * Holds the save view so that unbind can remove its click listener.
   */
  private View view7f080152;

  @UiThread
  public MaharastraFarmerRegistrationActivity_ViewBinding(MaharastraFarmerRegistrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaharastraFarmerRegistrationActivity_ViewBinding(final MaharastraFarmerRegistrationActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws, naming the field, if the id is missing from the
    // layout or the view is not the expected class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarfarmer, "field 'toolbar'", Toolbar.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.farmer_name, "field 'name'", EditText.class);
    target.fname = Utils.findRequiredViewAsType(source, R.id.father_name, "field 'fname'", EditText.class);
    // The layout wrapping the sub-application input is bound on its own, separately from the
    // EditText bound to applicationNumberEditText below.
    target.subApplicationLayout = Utils.findRequiredViewAsType(source, R.id.sub_application_layout, "field 'subApplicationLayout'", TextInputLayout.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    target.area = Utils.findRequiredViewAsType(source, R.id.area, "field 'area'", EditText.class);
    target.aadhar = Utils.findRequiredViewAsType(source, R.id.aadharnumber, "field 'aadhar'", EditText.class);
    target.applicationNumberEditText = Utils.findRequiredViewAsType(source, R.id.sub_application_number, "field 'applicationNumberEditText'", EditText.class);
    target.datefarmer = Utils.findRequiredViewAsType(source, R.id.datefarmer, "field 'datefarmer'", TextView.class);
    target.back_registration = Utils.findRequiredViewAsType(source, R.id.back_farmerregistration, "field 'back_registration'", ImageView.class);
    // The save view is found once and then serves two uses: it is cast into the Button field and
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'saveFarmer'");
    // castView throws if the view under R.id.save is not a Button.
    target.save = Utils.castView(view, R.id.save, "field 'save'", Button.class);
    view7f080152 = view;
    // DebouncingOnClickListener drops rapid repeated taps, so a quick double tap should not call
    // saveFarmer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveFarmer();
      }
    });
    // The spinners are bound after the save listener, but all bindings finish inside this
    // constructor, before any click can be delivered.
    target.spinnerstate = Utils.findRequiredViewAsType(source, R.id.spinnerstate, "field 'spinnerstate'", MaterialSpinner.class);
    target.spinnerdistrict = Utils.findRequiredViewAsType(source, R.id.spinnerdistrict, "field 'spinnerdistrict'", MaterialSpinner.class);
    target.spinmandal = Utils.findRequiredViewAsType(source, R.id.spinnermandal, "field 'spinmandal'", MaterialSpinner.class);
    target.spinnervillage = Utils.findRequiredViewAsType(source, R.id.spinnervillage, "field 'spinnervillage'", MaterialSpinner.class);
    target.spindeal = Utils.findRequiredViewAsType(source, R.id.spinnerdealer, "field 'spindeal'", MaterialSpinner.class);
    target.spinstage = Utils.findRequiredViewAsType(source, R.id.spinnercurrent, "field 'spinstage'", MaterialSpinner.class);
    target.spinnercrop = Utils.findRequiredViewAsType(source, R.id.spinnercrop, "field 'spinnercrop'", MaterialSpinner.class);
    // spinnerRegType is taken from the view with id select_stage_type, so the field and id names
    // differ and both must change together.
    target.spinnerRegType = Utils.findRequiredViewAsType(source, R.id.select_stage_type, "field 'spinnerRegType'", MaterialSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaharastraFarmerRegistrationActivity target = this.target;
    // Throws on a second call, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here, so a field added above must also be
    // cleared in this method.
    target.toolbar = null;
    target.name = null;
    target.fname = null;
    target.subApplicationLayout = null;
    target.mobile = null;
    target.area = null;
    target.aadhar = null;
    target.applicationNumberEditText = null;
    target.datefarmer = null;
    target.back_registration = null;
    target.save = null;
    target.spinnerstate = null;
    target.spinnerdistrict = null;
    target.spinmandal = null;
    target.spinnervillage = null;
    target.spindeal = null;
    target.spinstage = null;
    target.spinnercrop = null;
    target.spinnerRegType = null;

    // Removing the listener stops a late tap from calling saveFarmer on an activity whose views
    // have been released.
    view7f080152.setOnClickListener(null);
    view7f080152 = null;
  }
}
