/*
 * Connects an MFSAStagesActivity to its layout with ButterKnife. The constructor looks up the
 * toolbar, recycler view, end line and profile card, and stores each one in a field of the
 * activity. It then gives the farmersupdate view a debounced click listener that calls
 * farmerUpdate. unbind undoes this by nulling those fields and detaching the listener, and it can
 * run only once per binding.
 */
package com.gardador.js.netafim.maharastra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.js.netafim.R;

public class MFSAStagesActivity_ViewBinding implements Unbinder {
  private MFSAStagesActivity target;

  private View view2131230887;

  @UiThread
  public MFSAStagesActivity_ViewBinding(MFSAStagesActivity target) {
    // This constructor uses the window's decor view as the root, so the activity's content view
    // must already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MFSAStagesActivity_ViewBinding(final MFSAStagesActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.endLine = Utils.findRequiredView(source, R.id.end_line, "field 'endLine'");
    target.farmerProfileCard = Utils.findRequiredViewAsType(source, R.id.card, "field 'farmerProfileCard'", CardView.class);
    // The view is kept in view2131230887 so that unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.farmersupdate, "method 'farmerUpdate'");
    view2131230887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.farmerUpdate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MFSAStagesActivity target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.endLine = null;
    target.farmerProfileCard = null;

    view2131230887.setOnClickListener(null);
    view2131230887 = null;
  }
}
