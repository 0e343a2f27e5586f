/*
 * Connects BindPhoneActivity's view fields to views looked up by id in the source view and routes
 * clicks on tv_next and layout_phone to its onClickListener. Each lookup is required, so a missing
 * id fails in the constructor. The two clickable views are kept so unbind can detach their
 * listeners. unbind clears every field it set, and a second call throws IllegalStateException.
 */
package com.renrelix.flashshare.activity.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.widget.LoadingButton;
import com.renrelix.flashshare.widget.XEditText;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  private View nextView;

  private View phoneView;

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onClickListener'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", LoadingButton.class);
    nextView = view;
    // DebouncingOnClickListener filters clicks that arrive in quick succession before calling the
    // activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickListener(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_phone, "method 'onClickListener'");
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickListener(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the check above instead of touching fields
    // again.
    this.target = null;

    target.etAccount = null;
    target.tvNext = null;
    target.tvTitle = null;
    target.tvTitle2 = null;
    target.tvCode = null;
    target.ivCode = null;

    nextView.setOnClickListener(null);
    nextView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
  }
}
