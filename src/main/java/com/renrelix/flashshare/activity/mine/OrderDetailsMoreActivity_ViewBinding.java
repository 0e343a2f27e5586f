/*
 * Binds the order-details views of an OrderDetailsMoreActivity to its fields and sends taps on the
 * copy icon to the activity's no-argument onClick. The constructor looks up every view under the
 * given source by id and casts each one to its field's type. The Butter Knife lookups throw if an
 * id is missing or a type does not match, so the layout must contain all of these views. unbind
 * reverses the work by nulling each field and detaching the one listener; it may run only once,
 * after the constructor, and a second call throws.
 */
package com.renrelix.flashshare.activity.mine;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.widget.MyToolBar;

public class OrderDetailsMoreActivity_ViewBinding implements Unbinder {
  /**
   * Held from the constructor until unbind, which sets it to null; that null is how a repeated
   * unbind call is detected.
   */
  private OrderDetailsMoreActivity target;

  /**
   * Kept only so unbind can remove the click listener from the copy icon, the one view in this
   * binding that gets a listener.
   */
  private View copyView;

  /**
   * Lookups run in a fixed order against source, and the first missing or mistyped view throws,
   * leaving the target partly bound. The quoted descriptions only feed the library's error
   * messages.
   */
  public OrderDetailsMoreActivity_ViewBinding(final OrderDetailsMoreActivity target, View source) {
    this.target = target;

    View view;
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.layoutStatus = Utils.findRequiredViewAsType(source, R.id.layout_status, "field 'layoutStatus'", LinearLayout.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.tvDurationData = Utils.findRequiredViewAsType(source, R.id.tv_duration_data, "field 'tvDurationData'", Chronometer.class);
    target.tvPricingPlan = Utils.findRequiredViewAsType(source, R.id.tv_pricing_plan, "field 'tvPricingPlan'", TextView.class);
    target.tvPricingPlanData = Utils.findRequiredViewAsType(source, R.id.tv_pricing_plan_data, "field 'tvPricingPlanData'", TextView.class);
    target.tvEstimatedCost = Utils.findRequiredViewAsType(source, R.id.tv_estimated_cost, "field 'tvEstimatedCost'", TextView.class);
    target.tvEstimatedCostData = Utils.findRequiredViewAsType(source, R.id.tv_estimated_cost_data, "field 'tvEstimatedCostData'", TextView.class);
    target.tvActualPayment = Utils.findRequiredViewAsType(source, R.id.tv_actual_payment, "field 'tvActualPayment'", TextView.class);
    target.tvActualPaymentData = Utils.findRequiredViewAsType(source, R.id.tv_actual_payment_data, "field 'tvActualPaymentData'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    // The copy icon is fetched untyped first because the same View is needed both for the field
    // and for the listener; castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_copy, "field 'ivCopy' and method 'onClick'");
    target.ivCopy = Utils.castView(view, R.id.iv_copy, "field 'ivCopy'", ImageView.class);
    copyView = view;
    // The debouncing listener ignores further taps until its re-enable has been posted back to the
    // main thread, so a burst of taps in one frame reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is not passed on, because the activity's handler takes no parameters.
        target.onClick();
      }
    });
    target.tvAddress1 = Utils.findRequiredViewAsType(source, R.id.tv_address1, "field 'tvAddress1'", TextView.class);
    target.tvTime1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tvTime1'", TextView.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", LinearLayout.class);
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.tvAddress2 = Utils.findRequiredViewAsType(source, R.id.tv_address2, "field 'tvAddress2'", TextView.class);
    target.tvTime2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tvTime2'", TextView.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
    target.layoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'layoutRight'", LinearLayout.class);
    target.tvPricingRule = Utils.findRequiredViewAsType(source, R.id.tv_pricing_rule, "field 'tvPricingRule'", TextView.class);
    target.tvTimeSharingBilling = Utils.findRequiredViewAsType(source, R.id.tv_time_sharing_billing, "field 'tvTimeSharingBilling'", TextView.class);
    target.tvTimeSharingBillingContent = Utils.findRequiredViewAsType(source, R.id.tv_time_sharing_billing_content, "field 'tvTimeSharingBillingContent'", TextView.class);
    target.tvDepositRules = Utils.findRequiredViewAsType(source, R.id.tv_deposit_rules, "field 'tvDepositRules'", TextView.class);
    target.tvDepositRulesContent = Utils.findRequiredViewAsType(source, R.id.tv_deposit_rules_content, "field 'tvDepositRulesContent'", TextView.class);
    target.tvDepositWithdrawal = Utils.findRequiredViewAsType(source, R.id.tv_deposit_withdrawal, "field 'tvDepositWithdrawal'", TextView.class);
    target.tvDepositWithdrawalContent = Utils.findRequiredViewAsType(source, R.id.tv_deposit_withdrawal_content, "field 'tvDepositWithdrawalContent'", TextView.class);
    target.tvRefundAmount = Utils.findRequiredViewAsType(source, R.id.tv_refund_amount, "field 'tvRefundAmount'", TextView.class);
    target.tvRefundAmountData = Utils.findRequiredViewAsType(source, R.id.tv_refund_amount_data, "field 'tvRefundAmountData'", TextView.class);
    target.layoutRefundAmount = Utils.findRequiredViewAsType(source, R.id.layout_refund_amount, "field 'layoutRefundAmount'", LinearLayout.class);
    target.tvPowerBankNumber = Utils.findRequiredViewAsType(source, R.id.tv_power_bank_number, "field 'tvPowerBankNumber'", TextView.class);
    target.tvPowerBankNumberData = Utils.findRequiredViewAsType(source, R.id.tv_power_bank_number_data, "field 'tvPowerBankNumberData'", TextView.class);
    target.myToolBar = Utils.findRequiredViewAsType(source, R.id.myToolBar, "field 'myToolBar'", MyToolBar.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the nulling below can still reach the
    // activity.
    OrderDetailsMoreActivity target = this.target;
    // Guards against a second unbind, since target is null only after a previous call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the activity drop its references to the view tree once
    // unbound.
    target.tvStatus = null;
    target.ivStatus = null;
    target.layoutStatus = null;
    target.tvDuration = null;
    target.tvDurationData = null;
    target.tvPricingPlan = null;
    target.tvPricingPlanData = null;
    target.tvEstimatedCost = null;
    target.tvEstimatedCostData = null;
    target.tvActualPayment = null;
    target.tvActualPaymentData = null;
    target.tvMore = null;
    target.tvOrder = null;
    target.tvOrderNum = null;
    target.ivCopy = null;
    target.tvAddress1 = null;
    target.tvTime1 = null;
    target.layoutTop = null;
    target.view = null;
    target.tvAddress2 = null;
    target.tvTime2 = null;
    target.layoutBottom = null;
    target.layoutRight = null;
    target.tvPricingRule = null;
    target.tvTimeSharingBilling = null;
    target.tvTimeSharingBillingContent = null;
    target.tvDepositRules = null;
    target.tvDepositRulesContent = null;
    target.tvDepositWithdrawal = null;
    target.tvDepositWithdrawalContent = null;
    target.tvRefundAmount = null;
    target.tvRefundAmountData = null;
    target.layoutRefundAmount = null;
    target.tvPowerBankNumber = null;
    target.tvPowerBankNumberData = null;
    target.myToolBar = null;

    // Removing the listener breaks the link from the icon back to the activity, which the
    // anonymous listener holds.
    copyView.setOnClickListener(null);
    copyView = null;
  }
}
