/*
 * Binds MFSAListActivity's toolbar and recycler view fields to views found under a source root,
 * and sends taps on the home view to gotoHome. unbind clears those fields and the listener, and a
 * second unbind throws.
 */
package com.gardador.js.netafim.maharastra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.js.netafim.R;

public class MFSAListActivity_ViewBinding implements Unbinder {
  private MFSAListActivity target;

  private View view2131230919;

  @UiThread
  public MFSAListActivity_ViewBinding(MFSAListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MFSAListActivity_ViewBinding(final MFSAListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both looks up and casts, and throws if the id is missing or the view
    // has another type.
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
    MFSAListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;

    // Detaching the listener stops it holding the activity once the bindings are cleared.
    view2131230919.setOnClickListener(null);
    view2131230919 = null;
  }
}
