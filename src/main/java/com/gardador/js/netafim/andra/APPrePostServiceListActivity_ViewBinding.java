/*
 * Binds the activity's toolbar and recyclerView fields to views in its layout and sends clicks on
 * the home view to gotoHome. unbind reverses all of this.
 */
package com.gardador.js.netafim.andra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.js.netafim.R;

public class APPrePostServiceListActivity_ViewBinding implements Unbinder {
  private APPrePostServiceListActivity target;

  /**
   * Kept so unbind can detach the click listener from the home view.
   */
  private View view2131230919;

  @UiThread
  public APPrePostServiceListActivity_ViewBinding(APPrePostServiceListActivity target) {
    // Uses the window's decor view as the root for finding the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public APPrePostServiceListActivity_ViewBinding(final APPrePostServiceListActivity target,
      View source) {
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
    APPrePostServiceListActivity target = this.target;
    // Nulling target first means a second unbind call throws IllegalStateException instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;

    view2131230919.setOnClickListener(null);
    view2131230919 = null;
  }
}
