/*
 * Connects an MGardaDorActivity's views with ButterKnife. The constructor assigns the recycler
 * view, toolbar, end line and follow count to fields of the activity. The farmersupdate layout and
 * the follow_list card are stored in activity fields and also get debounced click listeners, which
 * call farmerUpdate and followupList. Both clickable views are held here as well, so unbind can
 * detach their listeners after it clears every activity field. unbind works only once.
 */
package com.gardador.js.netafim.maharastra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.js.netafim.R;

public class MGardaDorActivity_ViewBinding implements Unbinder {
  private MGardaDorActivity target;

  private View view2131230887;

  private View view2131230901;

  @UiThread
  public MGardaDorActivity_ViewBinding(MGardaDorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MGardaDorActivity_ViewBinding(final MGardaDorActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // One looked-up view serves as both the farmerUpdate field and the click target, and castView
    // throws if that view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.farmersupdate, "field 'farmerUpdate' and method 'farmerUpdate'");
    target.farmerUpdate = Utils.castView(view, R.id.farmersupdate, "field 'farmerUpdate'", LinearLayout.class);
    view2131230887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.farmerUpdate();
      }
    });
    target.endLine = Utils.findRequiredView(source, R.id.end_line, "field 'endLine'");
    // In the same way, follow_list must be a CardView to fill followUpList.
    view = Utils.findRequiredView(source, R.id.follow_list, "field 'followUpList' and method 'followupList'");
    target.followUpList = Utils.castView(view, R.id.follow_list, "field 'followUpList'", CardView.class);
    view2131230901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followupList();
      }
    });
    target.followCount = Utils.findRequiredViewAsType(source, R.id.follow_count, "field 'followCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MGardaDorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind call hits the check above and throws.
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.farmerUpdate = null;
    target.endLine = null;
    target.followUpList = null;
    target.followCount = null;

    // The listeners are anonymous classes that capture target, so removing them stops these views
    // from holding a reference to the activity.
    view2131230887.setOnClickListener(null);
    view2131230887 = null;
    view2131230901.setOnClickListener(null);
    view2131230901 = null;
  }
}
