/*
 * Binds NewsFragment.recyclerView to the view with that id and clears it again on unbind.
 */
package com.renrelix.flashshare.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.widget.recyclerview.GifXRecyclerView;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", GifXRecyclerView.class);
  }

  @Override
  public void unbind() {
    NewsFragment target = this.target;
    // The first unbind nulls target, so a repeated call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
