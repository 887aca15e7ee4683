/*
 * Connects a BankBusinessReportActivity to its layout by finding a toolbar, two date text views
 * and a recycler view under a source view and storing them in the activity's fields. Both date
 * views get debounced click handlers that call the activity's from-date and to-date selection
 * methods. unbind undoes this once by clearing the fields and detaching the handlers.
 */
package com.gardador.js.netafim.maharastra.bank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.js.netafim.R;

public class BankBusinessReportActivity_ViewBinding implements Unbinder {
  private BankBusinessReportActivity target;

  private View view7f080073;

  private View view7f080074;

  @UiThread
  public BankBusinessReportActivity_ViewBinding(BankBusinessReportActivity target) {
    // The window's decor view is the lookup root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankBusinessReportActivity_ViewBinding(final BankBusinessReportActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // One lookup serves as both the fromDate field and the click target.
    view = Utils.findRequiredView(source, R.id.date1, "field 'fromDate' and method 'selectFromDate'");
    target.fromDate = Utils.castView(view, R.id.date1, "field 'fromDate'", TextView.class);
    view7f080073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFromDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.date2, "field 'toDate' and method 'selectToDate'");
    target.toDate = Utils.castView(view, R.id.date2, "field 'toDate'", TextView.class);
    view7f080074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectToDate();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankBusinessReportActivity target = this.target;
    // The first call nulls target, so any second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.fromDate = null;
    target.toDate = null;
    target.recyclerView = null;

    // Detaching the handlers drops the anonymous listeners, which hold the activity.
    view7f080073.setOnClickListener(null);
    view7f080073 = null;
    view7f080074.setOnClickListener(null);
    view7f080074 = null;
  }
}
