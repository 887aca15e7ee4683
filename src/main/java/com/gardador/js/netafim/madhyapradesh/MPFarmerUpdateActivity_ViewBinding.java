/*
 * Connects MPFarmerUpdateActivity's fields to views in its layout, and the update button's click
 * to updateProfile. It binds one toolbar, seven EditTexts, a date TextView, a back ImageView, the
 * update Button and six MaterialSpinners; unlike the registration binding, it has no stage spinner
 * and adds comment and sid inputs. unbind nulls each field and detaches the listener, and it may
 * run only once.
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

public class MPFarmerUpdateActivity_ViewBinding implements Unbinder {
  private MPFarmerUpdateActivity target;

  /**
   * Held so that unbind can remove the update click listener.
   */
  private View updateView;

  @UiThread
  public MPFarmerUpdateActivity_ViewBinding(MPFarmerUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MPFarmerUpdateActivity_ViewBinding(final MPFarmerUpdateActivity target, View source) {
    this.target = target;

    View view;
    // The field name differs from its id: toolbarAdd is found by toolbarfarmer, the same id the
    // registration binding uses for its toolbar.
    target.toolbarAdd = Utils.findRequiredViewAsType(source, R.id.toolbarfarmer, "field 'toolbarAdd'", Toolbar.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.farmer_name, "field 'name'", EditText.class);
    target.fname = Utils.findRequiredViewAsType(source, R.id.father_name, "field 'fname'", EditText.class);
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.comment, "field 'commentEditText'", EditText.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    // The field said is bound to the sid view; both names are kept exactly as written.
    target.said = Utils.findRequiredViewAsType(source, R.id.sid, "field 'said'", EditText.class);
    target.aadhar = Utils.findRequiredViewAsType(source, R.id.aadharnumber, "field 'aadhar'", EditText.class);
    target.datefarmer = Utils.findRequiredViewAsType(source, R.id.datefarmer, "field 'datefarmer'", TextView.class);
    target.back_registration = Utils.findRequiredViewAsType(source, R.id.back_farmerregistration, "field 'back_registration'", ImageView.class);
    // A single lookup serves both the update field and its click binding. castView throws if the
    // view is not a Button.
    view = Utils.findRequiredView(source, R.id.update, "field 'update' and method 'updateProfile'");
    target.update = Utils.castView(view, R.id.update, "field 'update'", Button.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateProfile();
      }
    });
    target.spinnerstate = Utils.findRequiredViewAsType(source, R.id.spinnerstate, "field 'spinnerstate'", MaterialSpinner.class);
    target.spinnerdistrict = Utils.findRequiredViewAsType(source, R.id.spinnerdistrict, "field 'spinnerdistrict'", MaterialSpinner.class);
    // Bound to the area id, which the registration binding maps to a field named area.
    target.areaEditText = Utils.findRequiredViewAsType(source, R.id.area, "field 'areaEditText'", EditText.class);
    target.spinmandal = Utils.findRequiredViewAsType(source, R.id.spinnermandal, "field 'spinmandal'", MaterialSpinner.class);
    target.spinnervillage = Utils.findRequiredViewAsType(source, R.id.spinnervillage, "field 'spinnervillage'", MaterialSpinner.class);
    // spindeal is found by the spinnerdealer id, the same mapping the registration binding uses.
    target.spindeal = Utils.findRequiredViewAsType(source, R.id.spinnerdealer, "field 'spindeal'", MaterialSpinner.class);
    target.spinnercrop = Utils.findRequiredViewAsType(source, R.id.spinnercrop, "field 'spinnercrop'", MaterialSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MPFarmerUpdateActivity target = this.target;
    // target doubles as the bound flag, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarAdd = null;
    target.name = null;
    target.fname = null;
    target.commentEditText = null;
    target.mobile = null;
    target.said = null;
    target.aadhar = null;
    target.datefarmer = null;
    target.back_registration = null;
    target.update = null;
    target.spinnerstate = null;
    target.spinnerdistrict = null;
    target.areaEditText = null;
    target.spinmandal = null;
    target.spinnervillage = null;
    target.spindeal = null;
    target.spinnercrop = null;

    // Removing the listener stops the button from calling into an activity whose fields are now
    // null.
    updateView.setOnClickListener(null);
    updateView = null;
  }
}
