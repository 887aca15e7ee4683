/*
 * Connects the fields of MaharastraProfileUpdateActivity to views in a given root by resource id,
 * and routes taps on the update and home views to updateProfile and gotoHome. Both listeners are
 * debouncing, so a rapid second tap is ignored. The root is either an explicit view or the
 * activity's decor view. The update and home views are also held here so that unbind can detach
 * their listeners after nulling every bound field.
 */
package com.gardador.js.netafim.maharastra;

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

public class MaharastraProfileUpdateActivity_ViewBinding implements Unbinder {
  private MaharastraProfileUpdateActivity target;

  /**
   * Kept only so that unbind can remove the click listeners it attached.
   */
  private View updateView;
  private View homeView;

  @UiThread
  public MaharastraProfileUpdateActivity_ViewBinding(MaharastraProfileUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaharastraProfileUpdateActivity_ViewBinding(final MaharastraProfileUpdateActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is absent from the root or the view has
    // the wrong type; the quoted text names the field in that error.
    target.toolbarAdd = Utils.findRequiredViewAsType(source, R.id.toolbarfarmer, "field 'toolbarAdd'", Toolbar.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.farmer_name, "field 'name'", EditText.class);
    target.fname = Utils.findRequiredViewAsType(source, R.id.father_name, "field 'fname'", EditText.class);
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.comment, "field 'commentEditText'", EditText.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    target.said = Utils.findRequiredViewAsType(source, R.id.sid, "field 'said'", EditText.class);
    target.aadhar = Utils.findRequiredViewAsType(source, R.id.aadharnumber, "field 'aadhar'", EditText.class);
    target.areaEditText = Utils.findRequiredViewAsType(source, R.id.area, "field 'areaEditText'", EditText.class);
    target.applicationNumberEditText = Utils.findRequiredViewAsType(source, R.id.application_number, "field 'applicationNumberEditText'", EditText.class);
    target.datefarmer = Utils.findRequiredViewAsType(source, R.id.datefarmer, "field 'datefarmer'", TextView.class);
    target.back_registration = Utils.findRequiredViewAsType(source, R.id.back_farmerregistration, "field 'back_registration'", ImageView.class);
    // The update view is both assigned to a field and given a click handler, so it is looked up
    // once and then cast.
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
    target.spinmandal = Utils.findRequiredViewAsType(source, R.id.spinnermandal, "field 'spinmandal'", MaterialSpinner.class);
    target.spinnervillage = Utils.findRequiredViewAsType(source, R.id.spinnervillage, "field 'spinnervillage'", MaterialSpinner.class);
    target.spindeal = Utils.findRequiredViewAsType(source, R.id.spinnerdealer, "field 'spindeal'", MaterialSpinner.class);
    target.spinnercrop = Utils.findRequiredViewAsType(source, R.id.spinnercrop, "field 'spinnercrop'", MaterialSpinner.class);
    // The home view only gets a click handler; no field of the target is set for it.
    view = Utils.findRequiredView(source, R.id.home, "method 'gotoHome'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoHome();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MaharastraProfileUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarAdd = null;
    target.name = null;
    target.fname = null;
    target.commentEditText = null;
    target.mobile = null;
    target.said = null;
    target.aadhar = null;
    target.areaEditText = null;
    target.applicationNumberEditText = null;
    target.datefarmer = null;
    target.back_registration = null;
    target.update = null;
    target.spinnerstate = null;
    target.spinnerdistrict = null;
    target.spinmandal = null;
    target.spinnervillage = null;
    target.spindeal = null;
    target.spinnercrop = null;

    // Listeners are removed so that the views no longer reference this binding or the activity.
    updateView.setOnClickListener(null);
    updateView = null;
    homeView.setOnClickListener(null);
    homeView = null;
  }
}
