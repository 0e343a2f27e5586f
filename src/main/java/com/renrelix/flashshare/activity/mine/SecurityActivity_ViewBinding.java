/*
 * Connects SecurityActivity's fourteen text views to its fields with Butter Knife, and links six
 * row containers (passcode, phone, email, Facebook, Google, WeChat) to its single onClick method.
 * The constructor finds each view inside the given source view and fails if a required one is
 * missing or has the wrong type. The row containers are not activity fields, so this class keeps
 * them itself so that unbind can detach their listeners. unbind clears everything and may be
 * called only once.
 */
package com.renrelix.flashshare.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;

public class SecurityActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled. unbind sets it to null, which marks the bindings as cleared.
   */
  private SecurityActivity target;

  /**
   * These row references are the only way unbind can reach the containers, because the activity
   * has no fields for them.
   */
  private View passcodeLayoutView;

  private View phoneLayoutView;

  private View emailLayoutView;

  private View facebookLayoutView;

  private View googleLayoutView;

  private View weChatLayoutView;

  public SecurityActivity_ViewBinding(final SecurityActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView. The quoted
    // text names the field in that error.
    target.tvAccountSecurity = Utils.findRequiredViewAsType(source, R.id.tv_account_security, "field 'tvAccountSecurity'", TextView.class);
    target.tvSecurityPasscode = Utils.findRequiredViewAsType(source, R.id.tv_security_passcode, "field 'tvSecurityPasscode'", TextView.class);
    target.tvSecurityPasscodeData = Utils.findRequiredViewAsType(source, R.id.tv_security_passcode_data, "field 'tvSecurityPasscodeData'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.tvPhoneNumberContent = Utils.findRequiredViewAsType(source, R.id.tv_phone_number_content, "field 'tvPhoneNumberContent'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.tvEmailContent = Utils.findRequiredViewAsType(source, R.id.tv_email_content, "field 'tvEmailContent'", TextView.class);
    target.tvThird = Utils.findRequiredViewAsType(source, R.id.tv_third, "field 'tvThird'", TextView.class);
    target.tvFacebook = Utils.findRequiredViewAsType(source, R.id.tv_facebook, "field 'tvFacebook'", TextView.class);
    target.tvFacebookStatus = Utils.findRequiredViewAsType(source, R.id.tv_facebook_status, "field 'tvFacebookStatus'", TextView.class);
    target.tvGoogle = Utils.findRequiredViewAsType(source, R.id.tv_google, "field 'tvGoogle'", TextView.class);
    target.tvGoogleStatus = Utils.findRequiredViewAsType(source, R.id.tv_google_status, "field 'tvGoogleStatus'", TextView.class);
    target.tvWeChat = Utils.findRequiredViewAsType(source, R.id.tv_we_chat, "field 'tvWeChat'", TextView.class);
    target.tvWeChatStatus = Utils.findRequiredViewAsType(source, R.id.tv_we_chat_status, "field 'tvWeChatStatus'", TextView.class);
    // Looked up only for its click, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.layout_security_passcode, "method 'onClick'");
    passcodeLayoutView = view;
    // Each listener calls the same onClick, which tells the rows apart by view id. Debouncing
    // ignores extra clicks until the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_phone_number, "method 'onClick'");
    phoneLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_email, "method 'onClick'");
    emailLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_facebook, "method 'onClick'");
    facebookLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_google, "method 'onClick'");
    googleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_we_chat, "method 'onClick'");
    weChatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SecurityActivity target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAccountSecurity = null;
    target.tvSecurityPasscode = null;
    target.tvSecurityPasscodeData = null;
    target.tvPhoneNumber = null;
    target.tvPhoneNumberContent = null;
    target.tvEmail = null;
    target.tvEmailContent = null;
    target.tvThird = null;
    target.tvFacebook = null;
    target.tvFacebookStatus = null;
    target.tvGoogle = null;
    target.tvGoogleStatus = null;
    target.tvWeChat = null;
    target.tvWeChatStatus = null;

    // Removing the listeners drops the anonymous classes that capture the activity, then the row
    // references are cleared.
    passcodeLayoutView.setOnClickListener(null);
    passcodeLayoutView = null;
    phoneLayoutView.setOnClickListener(null);
    phoneLayoutView = null;
    emailLayoutView.setOnClickListener(null);
    emailLayoutView = null;
    facebookLayoutView.setOnClickListener(null);
    facebookLayoutView = null;
    googleLayoutView.setOnClickListener(null);
    googleLayoutView = null;
    weChatLayoutView.setOnClickListener(null);
    weChatLayoutView = null;
  }
}
