/*
 * Connects ChangePhoneActivity to its layout. The constructor finds every required view by id,
 * casts it into the activity's field and attaches debouncing listeners that forward clicks to
 * onClick. Those listeners go on the email-code send button, the area-code row, the SMS send
 * button and the confirm button. Those four views are also kept here so unbind can remove their
 * listeners. unbind clears every bound field and listener, and a second call throws
 * IllegalStateException.
 */
package com.renrelix.flashshare.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.widget.LoadingButton;
import com.renrelix.flashshare.widget.XEditText;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings are already cleared.
   */
  private ChangePhoneActivity target;
  /**
   * Each of these holds a clickable view only so unbind can detach its listener.
   */
  private View viewSendEmailCode;
  private View viewAreCode;
  private View viewSendPhoneCode;
  private View viewConfirm;

  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.etEmailCode = Utils.findRequiredViewAsType(source, R.id.et_email_code, "field 'etEmailCode'", XEditText.class);
    // The view is looked up once and used for both the typed field and the click listener; a
    // missing id throws with the quoted names in the message.
    view = Utils.findRequiredView(source, R.id.tv_send_email_code, "field 'tvSendEmailCode' and method 'onClick'");
    target.tvSendEmailCode = Utils.castView(view, R.id.tv_send_email_code, "field 'tvSendEmailCode'", TextView.class);
    viewSendEmailCode = view;
    // Clicks arriving before the main thread runs the listener's re-enable step are dropped, so
    // one tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvEmailCodeHint = Utils.findRequiredViewAsType(source, R.id.tv_email_code_hint, "field 'tvEmailCodeHint'", TextView.class);
    target.tvNewPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_new_phone_number, "field 'tvNewPhoneNumber'", TextView.class);
    target.ivAreCode = Utils.findRequiredViewAsType(source, R.id.iv_are_code, "field 'ivAreCode'", ImageView.class);
    target.tvAreCode = Utils.findRequiredViewAsType(source, R.id.tv_are_code, "field 'tvAreCode'", TextView.class);
    // The whole area-code row is clickable; the activity answers it by opening the country picker.
    view = Utils.findRequiredView(source, R.id.layout_are_code, "field 'layoutAreCode' and method 'onClick'");
    target.layoutAreCode = Utils.castView(view, R.id.layout_are_code, "field 'layoutAreCode'", LinearLayout.class);
    viewAreCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", XEditText.class);
    target.tvPhoneHint = Utils.findRequiredViewAsType(source, R.id.tv_phone_hint, "field 'tvPhoneHint'", TextView.class);
    target.tvPhoneCode = Utils.findRequiredViewAsType(source, R.id.tv_phone_code, "field 'tvPhoneCode'", TextView.class);
    target.etPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'etPhoneCode'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_phone_code, "field 'tvSendPhoneCode' and method 'onClick'");
    target.tvSendPhoneCode = Utils.castView(view, R.id.tv_send_phone_code, "field 'tvSendPhoneCode'", TextView.class);
    viewSendPhoneCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvPhoneCodeHint = Utils.findRequiredViewAsType(source, R.id.tv_phone_code_hint, "field 'tvPhoneCodeHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", LoadingButton.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a plain View with no cast, since the activity only changes its background colour.
    target.viewPhone = Utils.findRequiredView(source, R.id.viewPhone, "field 'viewPhone'");
  }

  @Override
  public void unbind() {
    ChangePhoneActivity target = this.target;
    // this.target is read and cleared before any field is touched, so the second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvEmail = null;
    target.etEmailCode = null;
    target.tvSendEmailCode = null;
    target.tvEmailCodeHint = null;
    target.tvNewPhoneNumber = null;
    target.ivAreCode = null;
    target.tvAreCode = null;
    target.layoutAreCode = null;
    target.etPhone = null;
    target.tvPhoneHint = null;
    target.tvPhoneCode = null;
    target.etPhoneCode = null;
    target.tvSendPhoneCode = null;
    target.tvPhoneCodeHint = null;
    target.tvConfirm = null;
    target.viewPhone = null;

    // The anonymous listeners hold the activity, so they are removed as well as the stored view
    // references.
    viewSendEmailCode.setOnClickListener(null);
    viewSendEmailCode = null;
    viewAreCode.setOnClickListener(null);
    viewAreCode = null;
    viewSendPhoneCode.setOnClickListener(null);
    viewSendPhoneCode = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
