/*
 * Binds WebViewActivity to its layout: the frame layout that will hold the WebView and the
 * progress bar go into the activity's fields. The toolbar back icon is looked up only for its
 * click, and debounced taps on it go to onClickListener with the tapped view. unbind clears both
 * fields and the icon's listener, and a second call throws because the target is already dropped.
 */
package com.renrelix.flashshare.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View imgLeftBarView;

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.framelayout = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'framelayout'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.img_left_bar, "method 'onClickListener'");
    // The back icon has no field in the activity, so this reference is the only way unbind can
    // remove its listener.
    imgLeftBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.framelayout = null;
    target.progressBar = null;

    imgLeftBarView.setOnClickListener(null);
    imgLeftBarView = null;
  }
}
