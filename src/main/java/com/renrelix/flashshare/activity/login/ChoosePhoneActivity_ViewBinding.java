/*
 * Assigns ChoosePhoneActivity's four view fields from the source view by id, each lookup required
 * to succeed. No click listeners are set. unbind nulls the same fields and throws
 * IllegalStateException if called again.
 */
package com.renrelix.flashshare.activity.login;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

public class ChoosePhoneActivity_ViewBinding implements Unbinder {
  private ChoosePhoneActivity target;

  public ChoosePhoneActivity_ViewBinding(ChoosePhoneActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'mIndexBar'", IndexBar.class);
    target.mTvSideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'mTvSideBarHint'", TextView.class);
    target.mTvBubble = Utils.findRequiredViewAsType(source, R.id.tv_bubble, "field 'mTvBubble'", TextView.class);
  }

  @Override
  public void unbind() {
    ChoosePhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the check above.
    this.target = null;

    target.recyclerView = null;
    target.mIndexBar = null;
    target.mTvSideBarHint = null;
    target.mTvBubble = null;
  }
}
