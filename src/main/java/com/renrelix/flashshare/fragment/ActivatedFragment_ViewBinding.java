/*
 * Butter Knife view binding for ActivatedFragment: the constructor looks up the required recycler
 * view in the root view and stores it in the fragment's field, and unbind clears that field again.
 */
package com.renrelix.flashshare.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.widget.recyclerview.GifXRecyclerView;

public class ActivatedFragment_ViewBinding implements Unbinder {
  private ActivatedFragment activity;

  public ActivatedFragment_ViewBinding(ActivatedFragment target, View view) {
    this.activity = target;

    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", GifXRecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivatedFragment target = this.activity;
    // A second unbind finds activity already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.recyclerView = null;
  }
}
