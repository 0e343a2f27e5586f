/*
 * Binds TestActivity's button to its tvButton field and sends debounced taps on it to the
 * no-argument onClick. unbind clears the field and the listener. Because the first call drops the
 * target reference, a second call throws.
 */
package com.renrelix.flashshare.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  private View tvButtonView;

  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onClick'");
    target.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", Button.class);
    tvButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvButton = null;

    tvButtonView.setOnClickListener(null);
    tvButtonView = null;
  }
}
