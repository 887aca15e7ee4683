/*
 * Binds the activity's recycler_view and toolbar fields by finding required views in its decor
 * view or a given source view. unbind clears the binder's reference first, then nulls both fields.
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

public class BankBusinessReportDetailsActivity_ViewBinding implements Unbinder {
  private BankBusinessReportDetailsActivity target;

  @UiThread
  public BankBusinessReportDetailsActivity_ViewBinding(BankBusinessReportDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankBusinessReportDetailsActivity_ViewBinding(BankBusinessReportDetailsActivity target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankBusinessReportDetailsActivity target = this.target;
    // A second unbind call throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
  }
}
