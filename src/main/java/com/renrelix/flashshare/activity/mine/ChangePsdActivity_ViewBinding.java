/*
 * Looks up the password-change screen's title, code, new-password and confirm views by id and
 * stores them in the activity's fields. The code and confirm views are each stored both as a field
 * and as a click source. Their clicks go through debouncing listeners to the activity's
 * onClick(View), so the activity tells the two apart by the view it receives. unbind undoes all of
 * this once: it nulls every bound field and detaches both listeners.
 */
package com.renrelix.flashshare.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.widget.LoadingButton;
import com.renrelix.flashshare.widget.XEditText;

public class ChangePsdActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses that to detect a second call and throw.
   */
  private ChangePsdActivity target;

  /**
   * Held only so unbind can detach the click listener later; the activity's own field is nulled
   * first.
   */
  private View tvCodeView;

  private View tvConfirmView;

  public ChangePsdActivity_ViewBinding(final ChangePsdActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", XEditText.class);
    // findRequiredView followed by castView lets the same view serve as the tvCode field and as
    // the click source, while the error text names both uses if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onClick'");
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
    tvCodeView = view;
    // Butterknife's DebouncingOnClickListener drops a click that arrives while an earlier click is
    // still being debounced, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so the shared onClick can branch on its id, since
        // tv_confirm routes to the same method.
        target.onClick(v);
      }
    });
    target.tvCodeHint = Utils.findRequiredViewAsType(source, R.id.tv_code_hint, "field 'tvCodeHint'", TextView.class);
    target.tvPsd = Utils.findRequiredViewAsType(source, R.id.tv_psd, "field 'tvPsd'", TextView.class);
    target.etPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'etPsd'", XEditText.class);
    target.tvPsdHint = Utils.findRequiredViewAsType(source, R.id.tv_psd_hint, "field 'tvPsdHint'", TextView.class);
    target.tvPsdSure = Utils.findRequiredViewAsType(source, R.id.tv_psd_sure, "field 'tvPsdSure'", TextView.class);
    target.etPsdSure = Utils.findRequiredViewAsType(source, R.id.et_psd_sure, "field 'etPsdSure'", XEditText.class);
    target.tvPsdSureHint = Utils.findRequiredViewAsType(source, R.id.tv_psd_sure_hint, "field 'tvPsdSureHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", LoadingButton.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePsdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so even a failure partway through leaves later unbind
    // calls throwing instead of repeating work.
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.etCode = null;
    target.tvCode = null;
    target.tvCodeHint = null;
    target.tvPsd = null;
    target.etPsd = null;
    target.tvPsdHint = null;
    target.tvPsdSure = null;
    target.etPsdSure = null;
    target.tvPsdSureHint = null;
    target.tvConfirm = null;

    // Detaching the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    tvCodeView.setOnClickListener(null);
    tvCodeView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
