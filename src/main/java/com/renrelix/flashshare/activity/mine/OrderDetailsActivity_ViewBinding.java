/*
 * Binds the views of an order-details layout into the fields of an OrderDetailsActivity by looking
 * up each id in a source view. It also routes clicks on two of those views to the activity's
 * onClick. The constructor fills every field and installs both listeners in one pass. unbind
 * reverses this and can run only once, because it clears the stored target and throws if it finds
 * it already cleared. The two clickable views are kept in private fields so unbind can still reach
 * them and detach their listeners after the activity's own fields are nulled.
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

public class OrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null here means the bindings have already been cleared.
   */
  private OrderDetailsActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View tvMoreView;

  private View layoutButtonView;

  public OrderDetailsActivity_ViewBinding(final OrderDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when the id is absent from source or the
    // view is of another type.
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
    // Looked up once as a plain View so that the same object is both cast into the field and given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onClick'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    // The clicked view is passed through unchanged, so the activity's single onClick has to tell
    // tv_more and layout_button apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tvButton'", TextView.class);
    // Same pattern as tv_more: one lookup serves both the field and the listener that forwards to
    // target.onClick.
    view = Utils.findRequiredView(source, R.id.layout_button, "field 'layoutButton' and method 'onClick'");
    target.layoutButton = Utils.castView(view, R.id.layout_button, "field 'layoutButton'", LinearLayout.class);
    layoutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    target.tvPowerBankNumber = Utils.findRequiredViewAsType(source, R.id.tv_power_bank_number, "field 'tvPowerBankNumber'", TextView.class);
    target.tvPowerBankNumberData = Utils.findRequiredViewAsType(source, R.id.tv_power_bank_number_data, "field 'tvPowerBankNumberData'", TextView.class);
    target.tvRefundAmount = Utils.findRequiredViewAsType(source, R.id.tv_refund_amount, "field 'tvRefundAmount'", TextView.class);
    target.tvRefundAmountData = Utils.findRequiredViewAsType(source, R.id.tv_refund_amount_data, "field 'tvRefundAmountData'", TextView.class);
    target.layoutRefundAmount = Utils.findRequiredViewAsType(source, R.id.layout_refund_amount, "field 'layoutRefundAmount'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderDetailsActivity target = this.target;
    // A second call to unbind fails here instead of silently nulling fields on an activity that
    // may have been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so the guard above trips on any later
    // call.
    this.target = null;

    // Nulling every bound field lets the activity drop its references to the views once unbound.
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
    target.tvHint = null;
    target.tvButton = null;
    target.layoutButton = null;
    target.ivScan = null;
    target.tvPowerBankNumber = null;
    target.tvPowerBankNumberData = null;
    target.tvRefundAmount = null;
    target.tvRefundAmountData = null;
    target.layoutRefundAmount = null;

    // The listeners are detached because each anonymous listener captures target, which would
    // otherwise stay reachable through the views.
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    layoutButtonView.setOnClickListener(null);
    layoutButtonView = null;
  }
}
