/*
 * Connects MPFarmerRegistrationActivity's form fields to views in its layout, and the save
 * button's click to saveFarmer. It binds one toolbar, five EditTexts, a date TextView, a back
 * ImageView, the save Button and seven MaterialSpinners; unbind nulls each of them and detaches
 * the click listener.
 */
package com.gardador.js.netafim.madhyapradesh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class MPFarmerRegistrationActivity_ViewBinding implements Unbinder {
  private MPFarmerRegistrationActivity target;

  /**
   * Held so that unbind can remove the save click listener.
   */
  private View saveView;

  @UiThread
  public MPFarmerRegistrationActivity_ViewBinding(MPFarmerRegistrationActivity target) {
    // The decor view is the window's root, so any id in the content layout can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MPFarmerRegistrationActivity_ViewBinding(final MPFarmerRegistrationActivity target,
      View source) {
    this.target = target;

    View view;
    // Several ids differ from their field names: toolbar comes from toolbarfarmer,
    // back_registration from back_farmerregistration, spindeal from spinnerdealer and spinstage
    // from spinnercurrent. Renaming either side needs the other changed too.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarfarmer, "field 'toolbar'", Toolbar.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.farmer_name, "field 'name'", EditText.class);
    target.fname = Utils.findRequiredViewAsType(source, R.id.father_name, "field 'fname'", EditText.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    target.area = Utils.findRequiredViewAsType(source, R.id.area, "field 'area'", EditText.class);
    target.aadhar = Utils.findRequiredViewAsType(source, R.id.aadharnumber, "field 'aadhar'", EditText.class);
    target.datefarmer = Utils.findRequiredViewAsType(source, R.id.datefarmer, "field 'datefarmer'", TextView.class);
    // Only bound as a field here; no click handler is attached to it.
    target.back_registration = Utils.findRequiredViewAsType(source, R.id.back_farmerregistration, "field 'back_registration'", ImageView.class);
    // A single lookup serves both the save field and its click binding. castView throws if the
    // view is not a Button.
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'saveFarmer'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Runs saveFarmer for each tap that gets past the debounce.
        target.saveFarmer();
      }
    });
    // Each spinner is required, so a layout without one of these ids fails here at bind time, not
    // later in use.
    target.spinnerstate = Utils.findRequiredViewAsType(source, R.id.spinnerstate, "field 'spinnerstate'", MaterialSpinner.class);
    target.spinnerdistrict = Utils.findRequiredViewAsType(source, R.id.spinnerdistrict, "field 'spinnerdistrict'", MaterialSpinner.class);
    target.spinmandal = Utils.findRequiredViewAsType(source, R.id.spinnermandal, "field 'spinmandal'", MaterialSpinner.class);
    target.spinnervillage = Utils.findRequiredViewAsType(source, R.id.spinnervillage, "field 'spinnervillage'", MaterialSpinner.class);
    target.spindeal = Utils.findRequiredViewAsType(source, R.id.spinnerdealer, "field 'spindeal'", MaterialSpinner.class);
    target.spinstage = Utils.findRequiredViewAsType(source, R.id.spinnercurrent, "field 'spinstage'", MaterialSpinner.class);
    target.spinnercrop = Utils.findRequiredViewAsType(source, R.id.spinnercrop, "field 'spinnercrop'", MaterialSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MPFarmerRegistrationActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.name = null;
    target.fname = null;
    target.mobile = null;
    target.area = null;
    target.aadhar = null;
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

    // Detaching the listener drops the view's reference to the activity once the fields are
    // cleared.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
