/*
 * Finds the deposit screen's status image, hint, amount text and pay button by id and stores them
 * in the activity's fields. The pay button is also wired to the activity's onClick() through a
 * debouncing listener, so a fast double tap triggers one call. unbind nulls the four fields and
 * removes that listener. A second unbind throws because target is already null.
 */
package com.renrelix.flashshare.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.widget.LoadingButton;

public class DepositActivity_ViewBinding implements Unbinder {
  private DepositActivity target;

  /**
   * The pay button held as a plain View only so unbind can detach its listener after the field is
   * nulled.
   */
  private View payView;

  public DepositActivity_ViewBinding(final DepositActivity target, View source) {
    this.target = target;

    View view;
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvDepositNum = Utils.findRequiredViewAsType(source, R.id.tv_deposit_num, "field 'tvDepositNum'", TextView.class);
    // The same view becomes the tvPayDeposit field and the click source for onClick.
    view = Utils.findRequiredView(source, R.id.tv_pay_deposit, "field 'tvPayDeposit' and method 'onClick'");
    target.tvPayDeposit = Utils.castView(view, R.id.tv_pay_deposit, "field 'tvPayDeposit'", LoadingButton.class);
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    DepositActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated unbind always hits the exception above.
    this.target = null;

    target.ivStatus = null;
    target.tvHint = null;
    target.tvDepositNum = null;
    target.tvPayDeposit = null;

    payView.setOnClickListener(null);
    payView = null;
  }
}
