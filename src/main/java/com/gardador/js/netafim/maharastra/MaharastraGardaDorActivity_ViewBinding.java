/*
 * Finds the views of a MaharastraGardaDorActivity layout by id, stores them in the activity's
 * fields and attaches click handlers to three of them; unbind undoes all of this. The constructor
 * looks up every view inside a source view and assigns it to the matching field. It keeps the
 * back, enquiry and farmers-update views in private fields so that unbind can later detach their
 * listeners. unbind may be called only once per binding, because it clears the target reference
 * first and throws if that reference is already null.
 */
package com.gardador.js.netafim.maharastra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.js.netafim.R;

public class MaharastraGardaDorActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null, so a non-null value means the bindings
   * are still live.
   */
  private MaharastraGardaDorActivity target;

  /**
   * Kept only so unbind can remove the click listener it set on this view.
   */
  private View backPreworkView;
  private View enquiryView;
  private View farmersUpdateView;

  @UiThread
  public MaharastraGardaDorActivity_ViewBinding(MaharastraGardaDorActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaharastraGardaDorActivity_ViewBinding(final MaharastraGardaDorActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted description only appears in ButterKnife's error message, which is thrown when the
    // id is missing or the view has the wrong type.
    target.toolbarcount = Utils.findRequiredViewAsType(source, R.id.toolbarsalescount, "field 'toolbarcount'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.back_prework, "field 'back_preorder' and method 'backImage'");
    target.back_preorder = Utils.castView(view, R.id.back_prework, "field 'back_preorder'", ImageView.class);
    backPreworkView = view;
    // The debouncing listener drops repeated taps that arrive before it re-enables, so a double
    // tap calls backImage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backImage();
      }
    });
    target.otherwork = Utils.findRequiredViewAsType(source, R.id.otherwork, "field 'otherwork'", TextView.class);
    view = Utils.findRequiredView(source, R.id.enquiry, "field 'enquiry', method 'enquiryStage', and method 'enquirySurvey'");
    target.enquiry = Utils.castView(view, R.id.enquiry, "field 'enquiry'", LinearLayout.class);
    enquiryView = view;
    // A single tap on the enquiry row calls enquiryStage and then enquirySurvey, in that order.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enquiryStage();
        target.enquirySurvey();
      }
    });
    target.surveydone = Utils.findRequiredViewAsType(source, R.id.surveydone, "field 'surveydone'", LinearLayout.class);
    target.biometric = Utils.findRequiredViewAsType(source, R.id.biometric, "field 'biometric'", LinearLayout.class);
    target.ddreceived = Utils.findRequiredViewAsType(source, R.id.ddreceived, "field 'ddreceived'", LinearLayout.class);
    target.followuppreorder = Utils.findRequiredViewAsType(source, R.id.followuppreorder, "field 'followuppreorder'", LinearLayout.class);
    // The id farmersupdate binds to the field farmerupdate, so a rename on either side has to be
    // matched here.
    view = Utils.findRequiredView(source, R.id.farmersupdate, "field 'farmerupdate' and method 'farmerUpdate'");
    target.farmerupdate = Utils.castView(view, R.id.farmersupdate, "field 'farmerupdate'", LinearLayout.class);
    farmersUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.farmerUpdate();
      }
    });
    target.enquirycount = Utils.findRequiredViewAsType(source, R.id.enquirycount, "field 'enquirycount'", TextView.class);
    target.surveycount = Utils.findRequiredViewAsType(source, R.id.surveycount, "field 'surveycount'", TextView.class);
    target.biometriccount = Utils.findRequiredViewAsType(source, R.id.biometriccount, "field 'biometriccount'", TextView.class);
    target.ddreceivedcount = Utils.findRequiredViewAsType(source, R.id.ddreceivedcount, "field 'ddreceivedcount'", TextView.class);
    target.followupcount = Utils.findRequiredViewAsType(source, R.id.followupcount, "field 'followupcount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaharastraGardaDorActivity target = this.target;
    // A second unbind is treated as an error and not ignored, because target was set to null on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarcount = null;
    target.back_preorder = null;
    target.otherwork = null;
    target.enquiry = null;
    target.surveydone = null;
    target.biometric = null;
    target.ddreceived = null;
    target.followuppreorder = null;
    target.farmerupdate = null;
    target.enquirycount = null;
    target.surveycount = null;
    target.biometriccount = null;
    target.ddreceivedcount = null;
    target.followupcount = null;

    // Removing the listeners stops these views from holding anonymous listeners that keep a
    // reference to the activity.
    backPreworkView.setOnClickListener(null);
    backPreworkView = null;
    enquiryView.setOnClickListener(null);
    enquiryView = null;
    farmersUpdateView.setOnClickListener(null);
    farmersUpdateView = null;
  }
}
