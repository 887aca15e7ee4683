/*
 * Binds MDFSReportActivity's toolbar, two date fields and list from a view tree, and sends taps on
 * the date fields to selectFromDate and selectToDate. The constructor fills the target's fields
 * and keeps each clicked view, so unbind can remove its listener; unbind then clears the fields
 * and can run only once.
 */
package com.gardador.js.netafim.maharastra.dfs;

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

public class MDFSReportActivity_ViewBinding implements Unbinder {
  private MDFSReportActivity target;

  private View view2131230835;

  private View view2131230836;

  @UiThread
  public MDFSReportActivity_ViewBinding(MDFSReportActivity target) {
    // With no root given, views are searched from the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MDFSReportActivity_ViewBinding(final MDFSReportActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The description string is what the thrown error names when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.date1, "field 'fromDate' and method 'selectFromDate'");
    target.fromDate = Utils.castView(view, R.id.date1, "field 'fromDate'", TextView.class);
    view2131230835 = view;
    // A tap that comes before the previous tap's posted re-enable has run is dropped, so a quick
    // double tap opens one picker.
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
    MDFSReportActivity target = this.target;
    // A second call throws, because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.fromDate = null;
    target.toDate = null;
    target.recyclerView = null;

    // Removing the listeners stops the kept date views from calling into the unbound activity.
    view2131230835.setOnClickListener(null);
    view2131230835 = null;
    view2131230836.setOnClickListener(null);
    view2131230836 = null;
  }
}
