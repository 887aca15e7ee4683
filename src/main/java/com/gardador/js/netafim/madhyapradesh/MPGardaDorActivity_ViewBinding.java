/*
 * Binds the views of an MPGardaDorActivity to its fields and wires the click on the farmersupdate
 * layout to its farmerUpdate method, and unbind reverses every assignment. The constructor must
 * run on the UI thread after the layout is set, because each lookup is required and fails if its
 * id is absent; unbind may be called only once.
 */
package com.gardador.js.netafim.madhyapradesh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.js.netafim.R;

public class MPGardaDorActivity_ViewBinding implements Unbinder {
  private MPGardaDorActivity target;

  private View farmerUpdateView;

  @UiThread
  public MPGardaDorActivity_ViewBinding(MPGardaDorActivity target) {
    // With no source given, lookups search the whole window from its decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MPGardaDorActivity_ViewBinding(final MPGardaDorActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.farmersupdate, "field 'farmerUpdate' and method 'farmerUpdate'");
    target.farmerUpdate = Utils.castView(view, R.id.farmersupdate, "field 'farmerUpdate'", LinearLayout.class);
    // Kept so unbind can still remove the click listener after the target's field has been
    // cleared.
    farmerUpdateView = view;
    // The debouncing listener ignores further clicks until its posted re-enable has run on the
    // main thread, so a fast double tap gives one farmerUpdate call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.farmerUpdate();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.farmerProfileCard = Utils.findRequiredViewAsType(source, R.id.card, "field 'farmerProfileCard'", CardView.class);
    target.endLine = Utils.findRequiredView(source, R.id.end_line, "field 'endLine'");
    target.followUpList = Utils.findRequiredViewAsType(source, R.id.follow_list, "field 'followUpList'", CardView.class);
    target.followCount = Utils.findRequiredViewAsType(source, R.id.follow_count, "field 'followCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MPGardaDorActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.farmerUpdate = null;
    target.recyclerView = null;
    target.toolbar = null;
    target.farmerProfileCard = null;
    target.endLine = null;
    target.followUpList = null;
    target.followCount = null;

    farmerUpdateView.setOnClickListener(null);
    farmerUpdateView = null;
  }
}
