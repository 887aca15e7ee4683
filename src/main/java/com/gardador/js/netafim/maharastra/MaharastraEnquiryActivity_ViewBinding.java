package com.gardador.js.netafim.maharastra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.js.netafim.R;

/**
 * Binds toolbar and recyclerView of MaharastraEnquiryActivity and sends home clicks to gotoHome().
 * Written by hand in the form ButterKnife 8.8.1 generates.
 */
public class MaharastraEnquiryActivity_ViewBinding implements Unbinder {
  private MaharastraEnquiryActivity target;

  private View view2131230919;

  @UiThread
  public MaharastraEnquiryActivity_ViewBinding(MaharastraEnquiryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaharastraEnquiryActivity_ViewBinding(final MaharastraEnquiryActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.home, "method 'gotoHome'");
    view2131230919 = view;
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
    MaharastraEnquiryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;

    view2131230919.setOnClickListener(null);
    view2131230919 = null;
  }
}
