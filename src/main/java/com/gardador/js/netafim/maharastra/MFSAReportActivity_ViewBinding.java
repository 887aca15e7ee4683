/*
 * Binds the activity's toolbar, two date fields and RecyclerView from a view tree and routes
 * clicks on the date fields to selectFromDate and selectToDate; unbind reverses all of it.
 */
package com.gardador.js.netafim.maharastra;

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

public class MFSAReportActivity_ViewBinding implements Unbinder {
  private MFSAReportActivity target;

  private View fromDateView;
  private View toDateView;

  @UiThread
  public MFSAReportActivity_ViewBinding(MFSAReportActivity target) {
    // The one-argument form binds against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MFSAReportActivity_ViewBinding(final MFSAReportActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.date1, "field 'fromDate' and method 'selectFromDate'");
    target.fromDate = Utils.castView(view, R.id.date1, "field 'fromDate'", TextView.class);
    fromDateView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFromDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.date2, "field 'toDate' and method 'selectToDate'");
    target.toDate = Utils.castView(view, R.id.date2, "field 'toDate'", TextView.class);
    toDateView = view;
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
    MFSAReportActivity target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.fromDate = null;
    target.toDate = null;
    target.recyclerView = null;

    // Removing the listeners drops their references to the activity.
    fromDateView.setOnClickListener(null);
    fromDateView = null;
    toDateView.setOnClickListener(null);
    toDateView = null;
  }
}
