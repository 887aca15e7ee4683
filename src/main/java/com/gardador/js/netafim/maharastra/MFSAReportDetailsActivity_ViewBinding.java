/*
 * Binds the activity's recycler view and toolbar fields from its view hierarchy, and routes clicks
 * on R.id.home to gotoHome through a debouncing listener. unbind reverses these bindings.
 */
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

public class MFSAReportDetailsActivity_ViewBinding implements Unbinder {
  private MFSAReportDetailsActivity target;

  private View homeView;

  @UiThread
  public MFSAReportDetailsActivity_ViewBinding(MFSAReportDetailsActivity target) {
    // Uses the window's decor view as the root for finding the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MFSAReportDetailsActivity_ViewBinding(final MFSAReportDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail if the view is absent or has the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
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
    MFSAReportDetailsActivity target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;

    // Removing the listener stops the view from keeping the activity reachable through the click
    // callback.
    homeView.setOnClickListener(null);
    homeView = null;
  }
}
