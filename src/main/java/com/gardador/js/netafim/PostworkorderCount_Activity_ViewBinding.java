/*
 * Looks up three views of a PostworkorderCount_Activity inside a root view and stores them in the
 * activity's fields; unbind clears those fields again.
 */
package com.gardador.js.netafim;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PostworkorderCount_Activity_ViewBinding implements Unbinder {
  private PostworkorderCount_Activity target;

  @UiThread
  public PostworkorderCount_Activity_ViewBinding(PostworkorderCount_Activity target) {
    // Uses the activity window's decor view as the root, so the whole screen is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostworkorderCount_Activity_ViewBinding(PostworkorderCount_Activity target, View source
  ) {
    this.target = target;

    // Each lookup is required: a missing id throws and names the field in the error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.followUpLayout = Utils.findRequiredViewAsType(source, R.id.followuppostworkorder, "field 'followUpLayout'", LinearLayout.class);
    target.endLine = Utils.findRequiredView(source, R.id.end_line, "field 'endLine'");
  }

  @CallSuper
  @Override
  public void unbind() {
    PostworkorderCount_Activity target = this.target;
    // A second unbind call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.followUpLayout = null;
    target.endLine = null;
  }
}
