/*
 * Connects the dashboard activity's views to its handlers. The constructor looks up ten required
 * views under a source root and stores the fsa_stages view into the activity as a LinearLayout. It
 * gives every looked-up view a click listener that calls one matching activity method. Each view
 * is also kept in its own field so that unbind can detach the listeners later. The constructor
 * must run after the activity's layout is set, and unbind may run once: a second call throws.
 */
package com.gardador.js.netafim.maharastra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.js.netafim.R;

public class DashboardOne_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private DashboardOne target;

  /**
   * Each of these view fields holds one clicked view only so that unbind can remove its listener
   * and then drop the reference.
   */
  private View view2131230912;

  private View view2131230998;

  private View view2131231054;

  private View view2131231056;

  private View view2131230911;

  private View view2131230860;

  private View view2131230861;

  private View view2131230776;

  private View view2131230777;

  private View view2131231029;

  @UiThread
  public DashboardOne_ViewBinding(DashboardOne target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashboardOne_ViewBinding(final DashboardOne target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the quoted text only names the field and
    // method in that error. The same view serves both as the fsaStages field and as the
    // newFsaRegister click target.
    view = Utils.findRequiredView(source, R.id.fsa_stages, "field 'fsaStages' and method 'newFsaRegister'");
    target.fsaStages = Utils.castView(view, R.id.fsa_stages, "field 'fsaStages'", LinearLayout.class);
    view2131230912 = view;
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // quick double tap calls the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newFsaRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.newfarmer, "method 'newMaharastraFarmer'");
    view2131230998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newMaharastraFarmer();
      }
    });
    view = Utils.findRequiredView(source, R.id.sales_pipe_line, "method 'newGardaDor'");
    view2131231054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newGardaDor();
      }
    });
    view = Utils.findRequiredView(source, R.id.gardador_report, "method 'gardadorReport'");
    view2131231056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gardadorReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.fsa_report, "method 'fsaReport'");
    view2131230911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fsaReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.dfs_pipeline, "method 'dfsPipeline'");
    view2131230860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dfsPipeline();
      }
    });
    view = Utils.findRequiredView(source, R.id.dfs_report, "method 'dfsReport'");
    view2131230861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dfsReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_business, "method 'bankBusinessPipeline'");
    view2131230776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bankBusinessPipeline();
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_business_report, "method 'bankBusinessReport'");
    view2131230777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bankBusinessReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_post_services, "method 'prePostWorkOrderServices'");
    view2131231029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.prePostWorkOrderServices();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local before clearing the field, so the following steps can still
    // null the activity's bound field.
    DashboardOne target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fsaStages = null;

    // Removing each listener drops that listener's hold on the activity before the view reference
    // itself is cleared.
    view2131230912.setOnClickListener(null);
    view2131230912 = null;
    view2131230998.setOnClickListener(null);
    view2131230998 = null;
    view2131231054.setOnClickListener(null);
    view2131231054 = null;
    view2131231056.setOnClickListener(null);
    view2131231056 = null;
    view2131230911.setOnClickListener(null);
    view2131230911 = null;
    view2131230860.setOnClickListener(null);
    view2131230860 = null;
    view2131230861.setOnClickListener(null);
    view2131230861 = null;
    view2131230776.setOnClickListener(null);
    view2131230776 = null;
    view2131230777.setOnClickListener(null);
    view2131230777 = null;
    view2131231029.setOnClickListener(null);
    view2131231029 = null;
  }
}
