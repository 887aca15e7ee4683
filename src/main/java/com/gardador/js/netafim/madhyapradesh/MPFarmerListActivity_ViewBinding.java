/*
 * Connects MPFarmerListActivity's toolbar, RecyclerView and SwipeRefreshLayout fields, and the
 * home view's click, to views in its layout, and undoes all of that in unbind. The one-argument
 * constructor searches the activity's decor view, which covers the whole window. A binding can be
 * unbound only once; a second unbind throws.
 */
package com.gardador.js.netafim.madhyapradesh;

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

public class MPFarmerListActivity_ViewBinding implements Unbinder {
  private MPFarmerListActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View homeView;

  @UiThread
  public MPFarmerListActivity_ViewBinding(MPFarmerListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MPFarmerListActivity_ViewBinding(final MPFarmerListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, and the error message
    // names the field.
    target.toolbarAdd = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarAdd'", Toolbar.class);
    target.recyclerViewreport = Utils.findRequiredViewAsType(source, R.id.recycler_farmer_data, "field 'recyclerViewreport'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.home, "method 'gotoHome'");
    homeView = view;
    // The debouncing listener drops rapid repeat taps, so gotoHome is not started twice by one
    // quick double tap.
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
    MPFarmerListActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarAdd = null;
    target.recyclerViewreport = null;
    target.swipeRefreshLayout = null;

    homeView.setOnClickListener(null);
    homeView = null;
  }
}
