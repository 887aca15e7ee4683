/*
 * Finds the toolbar and recycler_view views inside a source view, stores them in
 * BankBusinesStagesListActivity's fields, and sets those fields back to null in unbind. When no
 * source is given, the window's decor view is searched, so the content view must be set first; a
 * missing id makes the lookup fail.
 */
package com.gardador.js.netafim.maharastra.bank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.js.netafim.R;

public class BankBusinesStagesListActivity_ViewBinding implements Unbinder {
  private BankBusinesStagesListActivity target;

  @UiThread
  public BankBusinesStagesListActivity_ViewBinding(BankBusinesStagesListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankBusinesStagesListActivity_ViewBinding(BankBusinesStagesListActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankBusinesStagesListActivity target = this.target;
    // unbind may run only once, because the first call sets target to null and any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
