/*
 * Connects the three dashboard tiles to DashboardTwo's click methods and removes those links again
 * in unbind.
 */
package com.gardador.js.netafim.madhyapradesh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.js.netafim.R;

public class DashboardTwo_ViewBinding implements Unbinder {
  private DashboardTwo target;

  private View view2131230998;

  private View view2131231055;

  private View view2131231054;

  @UiThread
  public DashboardTwo_ViewBinding(DashboardTwo target) {
    // Uses the window's decor view as the root for finding the tiles.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashboardTwo_ViewBinding(final DashboardTwo target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description names the method in that
    // failure message.
    view = Utils.findRequiredView(source, R.id.newfarmer, "method 'newMPFarmer'");
    view2131230998 = view;
    // The debouncing listener drops repeated taps that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newMPFarmer();
      }
    });
    view = Utils.findRequiredView(source, R.id.sales_report, "method 'salesReport'");
    view2131231055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.salesReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.sales_pipe_line, "method 'gardaDor'");
    view2131231054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gardaDor();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind call throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is cleared before its reference is dropped, so the views no longer call into
    // the activity.
    view2131230998.setOnClickListener(null);
    view2131230998 = null;
    view2131231055.setOnClickListener(null);
    view2131231055 = null;
    view2131231054.setOnClickListener(null);
    view2131231054 = null;
  }
}
