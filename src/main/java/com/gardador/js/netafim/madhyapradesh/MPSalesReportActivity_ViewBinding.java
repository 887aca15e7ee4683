/*
 * Connects an MPSalesReportActivity to its views: it looks up the toolbar, two date text views and
 * the recycler view under a root view and stores them in the activity's fields. Taps on the two
 * date views call selectFromDate and selectToDate. The two View fields keep the clicked views so
 * that unbind can detach their listeners after clearing the activity's fields.
 */
package com.gardador.js.netafim.madhyapradesh;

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

public class MPSalesReportActivity_ViewBinding implements Unbinder {
  private MPSalesReportActivity target;

  private View view2131230835;

  private View view2131230836;

  @UiThread
  public MPSalesReportActivity_ViewBinding(MPSalesReportActivity target) {
    // Searches the activity window's decor view, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MPSalesReportActivity_ViewBinding(final MPSalesReportActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The same view fills the fromDate field and receives the click handler; the description text
    // names both so that a missing view can be reported against each.
    view = Utils.findRequiredView(source, R.id.date1, "field 'fromDate' and method 'selectFromDate'");
    target.fromDate = Utils.castView(view, R.id.date1, "field 'fromDate'", TextView.class);
    view2131230835 = view;
    // DebouncingOnClickListener passes clicks to doClick but drops rapid repeats, so a double tap
    // opens one picker rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFromDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.date2, "field 'toDate' and method 'selectToDate'");
    target.toDate = Utils.castView(view, R.id.date2, "field 'toDate'", TextView.class);
    view2131230836 = view;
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
    MPSalesReportActivity target = this.target;
    // A null target marks the bindings as cleared, so a second unbind call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.fromDate = null;
    target.toDate = null;
    target.recyclerView = null;

    // Removing the listeners stops the date views from keeping a reference to the activity after
    // unbind.
    view2131230835.setOnClickListener(null);
    view2131230835 = null;
    view2131230836.setOnClickListener(null);
    view2131230836 = null;
  }
}
