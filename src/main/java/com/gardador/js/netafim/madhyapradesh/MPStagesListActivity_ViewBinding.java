/*
 * Connects an MPStagesListActivity to its toolbar and recycler view, and sends taps on the home
 * view to gotoHome. unbind clears those fields and removes the click listener. The home view is
 * kept in a field only so that its listener can be detached.
 */
package com.gardador.js.netafim.madhyapradesh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.js.netafim.R;

public class MPStagesListActivity_ViewBinding implements Unbinder {
  private MPStagesListActivity target;

  private View view2131230919;

  @UiThread
  public MPStagesListActivity_ViewBinding(MPStagesListActivity target) {
    // Searches the window's decor view, so setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MPStagesListActivity_ViewBinding(final MPStagesListActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The home view fills no activity field; it is looked up only to take the click handler, and a
    // missing view makes the lookup fail.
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
    MPStagesListActivity target = this.target;
    // A null target means unbind already ran, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;

    // Removing the listener stops the home view from holding a reference to the activity after
    // unbind.
    view2131230919.setOnClickListener(null);
    view2131230919 = null;
  }
}
