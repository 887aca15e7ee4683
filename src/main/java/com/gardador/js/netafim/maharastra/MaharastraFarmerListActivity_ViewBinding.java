/*
 * Attaches MaharastraFarmerListActivity's annotated fields to views in its layout and sends clicks
 * on the home view to gotoHome. unbind reverses both steps. The one-argument constructor searches
 * the window's decor view, so the activity's content view must already be set when it runs.
 */
package com.gardador.js.netafim.maharastra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.js.netafim.R;

public class MaharastraFarmerListActivity_ViewBinding implements Unbinder {
  private MaharastraFarmerListActivity target;

  /**
   * Keeps the clicked view so that unbind can remove its listener.
   */
  private View view7f0800c7;

  @UiThread
  public MaharastraFarmerListActivity_ViewBinding(MaharastraFarmerListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaharastraFarmerListActivity_ViewBinding(final MaharastraFarmerListActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is absent or the view has the
    // wrong type.
    target.toolbarAdd = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarAdd'", Toolbar.class);
    target.recyclerViewreport = Utils.findRequiredViewAsType(source, R.id.recycler_farmer_data, "field 'recyclerViewreport'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.home, "method 'gotoHome'");
    view7f0800c7 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before it calls gotoHome.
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
    MaharastraFarmerListActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarAdd = null;
    target.recyclerViewreport = null;
    target.swipeRefreshLayout = null;

    // Removing the listener stops the view from calling back into an activity whose bindings are
    // gone.
    view7f0800c7.setOnClickListener(null);
    view7f0800c7 = null;
  }
}
