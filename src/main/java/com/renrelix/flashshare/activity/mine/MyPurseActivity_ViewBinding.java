/*
 * Connects the wallet activity's fields to the views in its layout by id, casting each to the
 * field's type. Clicks on four views, including the right bar image that has no field, go to the
 * one onClick(View). unbind undoes both steps.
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

public class MyPurseActivity_ViewBinding implements Unbinder {
  private MyPurseActivity target;

  /**
   * These views are kept only so that unbind can remove their click listeners.
   */
  private View viewWithdraw;

  private View viewDeposit;

  private View viewTransactionBill;

  private View viewRightBar;

  public MyPurseActivity_ViewBinding(final MyPurseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the layout lacks the id, so every id
    // listed here must exist in the layout.
    view = Utils.findRequiredView(source, R.id.tv_withdraw, "field 'tvWithdraw' and method 'onClick'");
    target.tvWithdraw = Utils.castView(view, R.id.tv_withdraw, "field 'tvWithdraw'", LoadingButton.class);
    viewWithdraw = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before it calls the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivBalance = Utils.findRequiredViewAsType(source, R.id.iv_balance, "field 'ivBalance'", ImageView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvBalanceNum = Utils.findRequiredViewAsType(source, R.id.tv_balance_num, "field 'tvBalanceNum'", TextView.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", LinearLayout.class);
    target.tvDeposit = Utils.findRequiredViewAsType(source, R.id.tv_deposit, "field 'tvDeposit'", TextView.class);
    target.tvDepositNum = Utils.findRequiredViewAsType(source, R.id.tv_deposit_num, "field 'tvDepositNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_deposit, "field 'layoutDeposit' and method 'onClick'");
    target.layoutDeposit = Utils.castView(view, R.id.layout_deposit, "field 'layoutDeposit'", LinearLayout.class);
    viewDeposit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_transaction_bill, "field 'tvTransactionBill' and method 'onClick'");
    target.tvTransactionBill = Utils.castView(view, R.id.tv_transaction_bill, "field 'tvTransactionBill'", TextView.class);
    viewTransactionBill = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The right bar image only gets a click handler; no field stores it.
    view = Utils.findRequiredView(source, R.id.img_right_bar, "method 'onClick'");
    viewRightBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyPurseActivity target = this.target;
    // A second unbind call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWithdraw = null;
    target.ivBalance = null;
    target.tvBalance = null;
    target.tvBalanceNum = null;
    target.layoutTop = null;
    target.tvDeposit = null;
    target.tvDepositNum = null;
    target.layoutDeposit = null;
    target.tvTransactionBill = null;

    // Removing the listeners stops later clicks from reaching the released activity.
    viewWithdraw.setOnClickListener(null);
    viewWithdraw = null;
    viewDeposit.setOnClickListener(null);
    viewDeposit = null;
    viewTransactionBill.setOnClickListener(null);
    viewTransactionBill = null;
    viewRightBar.setOnClickListener(null);
    viewRightBar = null;
  }
}
