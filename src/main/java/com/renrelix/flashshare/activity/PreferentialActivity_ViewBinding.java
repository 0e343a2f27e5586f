/*
 * Binds PreferentialActivity's four text views and its button layout into the activity's fields,
 * and routes clicks on tv_open and layout_root to its onClick(View). Both clickable views are kept
 * so that unbind() can remove their listeners.
 */
package com.renrelix.flashshare.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;

public class PreferentialActivity_ViewBinding implements Unbinder {
  private PreferentialActivity target;

  private View viewTvOpen;

  private View viewLayoutRoot;

  /**
   * Throws if a required id is missing from source or its view is of the wrong class.
   */
  public PreferentialActivity_ViewBinding(final PreferentialActivity target, View source) {
    this.target = target;

    View view;
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tvButton'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // tv_open is both a field and a click target, so it is found once without a type, cast to
    // TextView for the field, and that same view gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'onClick'");
    target.tvOpen = Utils.castView(view, R.id.tv_open, "field 'tvOpen'", TextView.class);
    viewTvOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutButton = Utils.findRequiredViewAsType(source, R.id.layout_button, "field 'layoutButton'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_root, "method 'onClick'");
    viewLayoutRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PreferentialActivity target = this.target;
    // A second unbind() throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrice = null;
    target.tvButton = null;
    target.tvHint = null;
    target.tvOpen = null;
    target.layoutButton = null;

    // Removing the listeners drops the anonymous listeners, which hold the activity.
    viewTvOpen.setOnClickListener(null);
    viewTvOpen = null;
    viewLayoutRoot.setOnClickListener(null);
    viewLayoutRoot = null;
  }
}
