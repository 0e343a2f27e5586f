/*
 * Binds ValidInvitationFragment.recyclerView to the view with id recyclerView, failing if it is
 * missing or of another type, and nulls it on unbind.
 */
package com.renrelix.flashshare.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.widget.recyclerview.GifXRecyclerView;

public class ValidInvitationFragment_ViewBinding implements Unbinder {
  private ValidInvitationFragment target;

  public ValidInvitationFragment_ViewBinding(ValidInvitationFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", GifXRecyclerView.class);
  }

  @Override
  public void unbind() {
    ValidInvitationFragment target = this.target;
    // The first unbind clears target, so a repeated call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
