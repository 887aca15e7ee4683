/*
 * Binds a BankBusinessActivity's toolbar, list, farmer-update row, end line and profile card
 * fields from its layout, and routes clicks on the farmer-update row to the activity's
 * farmerUpdate method. unbind later nulls those fields and detaches the click listener, and it may
 * run only once per binding.
 */
package com.gardador.js.netafim.maharastra.bank;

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

public class BankBusinessActivity_ViewBinding implements Unbinder {
  private BankBusinessActivity target;

  /**
   * Kept so that unbind can still reach the clicked view and remove its listener after the
   * target's own fields have been nulled.
   */
  private View farmerUpdateView;

  @UiThread
  public BankBusinessActivity_ViewBinding(BankBusinessActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankBusinessActivity_ViewBinding(final BankBusinessActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // Looked up once as a plain View because the same view serves both the field cast below and
    // the click listener.
    view = Utils.findRequiredView(source, R.id.farmersupdate, "field 'farmerUpdate' and method 'farmerUpdate'");
    target.farmerUpdate = Utils.castView(view, R.id.farmersupdate, "field 'farmerUpdate'", LinearLayout.class);
    farmerUpdateView = view;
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
    BankBusinessActivity target = this.target;
    // The first call nulls target, so a second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.farmerUpdate = null;
    target.endLine = null;
    target.farmerProfileCard = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // view.
    farmerUpdateView.setOnClickListener(null);
    farmerUpdateView = null;
  }
}
