/*
 * Fills an MDFSPipelineActivity's fields with views looked up from a root view, and routes clicks
 * on the farmersupdate view to the activity's farmerUpdate method through a debouncing listener.
 * The one-argument constructor uses the window's decor view as that root. unbind clears the same
 * fields and removes the click listener, so it must follow a successful construction and may run
 * only once.
 */
package com.gardador.js.netafim.maharastra.dfs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.js.netafim.R;

public class MDFSPipelineActivity_ViewBinding implements Unbinder {
  private MDFSPipelineActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view that received it.
   */
  private View view2131230887;

  @UiThread
  public MDFSPipelineActivity_ViewBinding(MDFSPipelineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MDFSPipelineActivity_ViewBinding(final MDFSPipelineActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    // Looked up once and used both for the field, after a cast to LinearLayout, and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.farmersupdate, "field 'farmerUpdate' and method 'farmerUpdate'");
    target.farmerUpdate = Utils.castView(view, R.id.farmersupdate, "field 'farmerUpdate'", LinearLayout.class);
    view2131230887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.farmerUpdate();
      }
    });
    target.endLine = Utils.findRequiredView(source, R.id.end_line, "field 'endLine'");
    target.farmerProfileCard = Utils.findRequiredViewAsType(source, R.id.card, "field 'farmerProfileCard'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MDFSPipelineActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.farmerUpdate = null;
    target.endLine = null;
    target.farmerProfileCard = null;

    // Dropping the listener releases the anonymous class's hold on the activity.
    view2131230887.setOnClickListener(null);
    view2131230887 = null;
  }
}
