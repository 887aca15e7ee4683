package com.gardador.js.netafim.maharastra.dfs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.js.netafim.R;

/**
 * Binds toolbar and recyclerView of MDFSStageListActivity and sends home clicks to gotoHome().
 * Written by hand in the form ButterKnife 8.8.1 generates.
 */
public class MDFSStageListActivity_ViewBinding implements Unbinder {
  private MDFSStageListActivity target;

  private View view2131230919;

  @UiThread
  public MDFSStageListActivity_ViewBinding(MDFSStageListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MDFSStageListActivity_ViewBinding(final MDFSStageListActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.home, "method 'gotoHome'");
    view2131230919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoHome();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MDFSStageListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;

    view2131230919.setOnClickListener(null);
    view2131230919 = null;
  }
}
