package com.gardador.js.netafim;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Looks up the views for Farmer_Update_List's annotated fields and wires the home click; unbind
 * releases them. (ButterKnife 8 generated form, written by hand since no processor runs.)
 */
public class Farmer_Update_List_ViewBinding implements Unbinder {
  private Farmer_Update_List target;

  private View homeView;

  @UiThread
  public Farmer_Update_List_ViewBinding(Farmer_Update_List target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Farmer_Update_List_ViewBinding(final Farmer_Update_List target, View source) {
    this.target = target;

    View view;
    target.toolbarAdd = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarAdd'", Toolbar.class);
    target.recyclerViewreport = Utils.findRequiredViewAsType(source, R.id.recycler_farmer_data, "field 'recyclerViewreport'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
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
    Farmer_Update_List target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarAdd = null;
    target.recyclerViewreport = null;
    target.swipeRefreshLayout = null;

    homeView.setOnClickListener(null);
    homeView = null;
  }
}
