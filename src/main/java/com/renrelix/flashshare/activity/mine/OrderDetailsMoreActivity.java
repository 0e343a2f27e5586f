/*
 * Shows one rental order in detail. It reads orderId from the launching intent, asks the
 * OrderRequests presenter for the order, and on a FIRSTGETHTTP success parses the reply into an
 * OrderBean and fills the screen. showOrder first resets the shared state (status, maxAmount,
 * pricePerHour, timedOut, section visibility), then picks a status case from fault, status and
 * payment status. For active rentals it starts a Chronometer whose tick listener recomputes the
 * estimated and actual cost from pricePerHour and maxAmount. An OrderEvent on EventBus repeats the
 * request, so the screen listens only between registration in onCreate and unregistration in
 * onDestroy.
 */
package com.renrelix.flashshare.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.common.LocaleManager;
import com.renrelix.flashshare.common.PriceFormatter;
import com.renrelix.flashshare.event.OrderEvent;
import com.renrelix.flashshare.presenter.OrderRequests;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.mvp.model.OrderBean;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.JsonConverter;
import com.renrelix.flashshare.utils.TimeUtils;
import com.renrelix.flashshare.utils.UserSession;
import com.renrelix.flashshare.widget.MyToolBar;

import java.math.BigDecimal;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailsMoreActivity extends BaseActivity<OrderRequests> implements RequestCallback {

  /**
   * Status code set by showOrder: "0" renting, "1" unpaid, "2" completed, cancelled or timed out,
   * "3" processing, "4" refunded. It stays "-1" when no case matches, and its value at the end of
   * showOrder decides whether the final payment and duration are written.
   */
  private String status = "-1";
  /**
   * Sent as the "id" parameter by both the first request and each refresh.
   */
  private String orderId = "";
  /**
   * Formatted cap on the charge. Cost figures are compared with it as BigDecimal and replaced by
   * it when larger; it stays "0" until an order arrives.
   */
  private String maxAmount = "0";
  /**
   * Raw price from the order. The cost formulas divide it by 100 before formatting.
   */
  private String pricePerHour = "0";
  /**
   * When true, updateEstimatedCost leaves the estimated cost alone, keeping the paid amount that
   * showOrder wrote for payment method "4".
   */
  private boolean timedOut = false;
  @BindView(R.id.myToolBar)
  MyToolBar myToolBar;
  @BindView(R.id.layout_top)
  LinearLayout layoutTop;
  @BindView(R.id.tv_status)
  TextView tvStatus;
  @BindView(R.id.iv_status)
  ImageView ivStatus;
  @BindView(R.id.layout_status)
  LinearLayout layoutStatus;
  @BindView(R.id.tv_duration)
  TextView tvDuration;
  @BindView(R.id.tv_duration_data)
  Chronometer tvDurationData;
  @BindView(R.id.tv_pricing_plan)
  TextView tvPricingPlan;
  @BindView(R.id.tv_pricing_plan_data)
  TextView tvPricingPlanData;
  @BindView(R.id.tv_pricing_rule)
  TextView tvPricingRule;
  @BindView(R.id.tv_estimated_cost)
  TextView tvEstimatedCost;
  @BindView(R.id.tv_estimated_cost_data)
  TextView tvEstimatedCostData;
  @BindView(R.id.tv_actual_payment)
  TextView tvActualPayment;
  @BindView(R.id.tv_actual_payment_data)
  TextView tvActualPaymentData;
  @BindView(R.id.tv_more)
  TextView tvMore;
  @BindView(R.id.layout_bottom)
  LinearLayout layoutBottom;
  @BindView(R.id.layout_right)
  LinearLayout layoutRight;
  @BindView(R.id.tv_order)
  TextView tvOrder;
  @BindView(R.id.tv_order_num)
  TextView tvOrderNum;
  @BindView(R.id.iv_copy)
  ImageView ivCopy;
  @BindView(R.id.tv_time1)
  TextView tvTime1;
  @BindView(R.id.tv_address1)
  TextView tvAddress1;
  @BindView(R.id.tv_time2)
  TextView tvTime2;
  @BindView(R.id.tv_address2)
  TextView tvAddress2;
  @BindView(R.id.view)
  View view;
  @BindView(R.id.tv_power_bank_number)
  TextView tvPowerBankNumber;
  @BindView(R.id.tv_power_bank_number_data)
  TextView tvPowerBankNumberData;
  @BindView(R.id.tv_refund_amount)
  TextView tvRefundAmount;
  @BindView(R.id.tv_refund_amount_data)
  TextView tvRefundAmountData;
  @BindView(R.id.layout_refund_amount)
  LinearLayout layoutRefundAmount;
  @BindView(R.id.tv_time_sharing_billing)
  TextView tvTimeSharingBilling;
  @BindView(R.id.tv_time_sharing_billing_content)
  TextView tvTimeSharingBillingContent;
  @BindView(R.id.tv_deposit_rules)
  TextView tvDepositRules;
  @BindView(R.id.tv_deposit_rules_content)
  TextView tvDepositRulesContent;
  @BindView(R.id.tv_deposit_withdrawal)
  TextView tvDepositWithdrawal;
  @BindView(R.id.tv_deposit_withdrawal_content)
  TextView tvDepositWithdrawalContent;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_order_details_more;
  }

  /**
   * Assigns one typeface weight to each group of text views; it has to run after the views are
   * bound.
   */
  private void applyTextStyles() {
    FontManager.getInstance().applyRegular(
        tvDuration,
        tvPricingPlan,
        tvEstimatedCost,
        tvActualPayment,
        tvOrder,
        tvOrderNum,
        tvAddress1,
        tvTime1,
        tvAddress2,
        tvTime2,
        tvTimeSharingBilling,
        tvTimeSharingBillingContent,
        tvDepositRules,
        tvDepositRulesContent,
        tvDepositWithdrawal,
        tvDepositWithdrawalContent, tvRefundAmount, tvRefundAmountData, tvPowerBankNumber);
    FontManager.getInstance().applyBold(tvStatus);
    FontManager.getInstance().applyMedium(
        tvDurationData,
        tvPricingPlanData,
        tvEstimatedCostData,
        tvActualPaymentData, tvPowerBankNumberData);
    FontManager.getInstance().applySemiBold(
        tvMore,
        tvPricingRule
    );
  }

  /**
   * Reads the hours field of the chronometer text, adds one and multiplies by pricePerHour / 100.
   * For example, "02:15:00" with price "150" gives 3 × 1.5 = 4.5; if maxAmount is "3.00", the
   * larger formatted figure is replaced and "$3.00" is shown. Any failure to parse the text, the
   * price or the formatted result blanks the field instead.
   */
  private void updateEstimatedCost(String pricePerHour) {
    // Timed-out orders keep the amount set in showOrder, which this recomputation would otherwise
    // overwrite.
    if (timedOut) {
      return;
    }

    try {
      // every started hour is charged, capped at the maximum amount
      String price1 = PriceFormatter.getInstance()
          .format(
              (Integer.parseInt(tvDurationData.getText().toString().split(":")[0]) + 1) * Double
                  .parseDouble(
                      pricePerHour + "") / 100);
      BigDecimal price2 = new BigDecimal(price1);
      BigDecimal price3 = new BigDecimal(maxAmount);
      // compareTo compares numerically and ignores scale, so "3.0" and "3.00" count as equal and
      // the cap applies only to strictly larger values.
      if (price2.compareTo(price3) > 0) {
        price1 = maxAmount;
      }
      tvEstimatedCostData
          .setText("$" + price1);
    } catch (Exception e) {
      tvEstimatedCostData
          .setText("");
    }
  }

  /**
   * Setting the tick listener replaces any earlier one, so repeated showOrder calls do not stack
   * listeners. Each tick rewrites the duration text, refreshes the estimate and recomputes the
   * actual payment. The parsing relies on the text having at least two numeric fields separated by
   * colons.
   */
  private void startChronometer(String paymentMethod) {
    tvDurationData.setOnChronometerTickListener(chronometer -> {
      tvDurationData.setText(
          TimeUtils.formatDuration(chronometer.getBase(), 0));
      updateEstimatedCost(pricePerHour);
      // Payment method "3" is always shown as free while the rental runs.
      if (paymentMethod.equals("3")) {
        tvActualPaymentData.setText(getString(R.string.tv_free));
      } else {
        // Under five minutes (zero hours and minutes below 5) costs nothing. For example,
        // "00:04:59" shows $0.00, while "00:05:00" is charged one started hour, (0+1) × price /
        // 100, capped like the estimate.
        if (Integer.parseInt(tvDurationData.getText().toString().split(":")[0]) <= 0 && Integer
            .parseInt(tvDurationData.getText().toString().split(":")[1]) < 5) {
          tvActualPaymentData.setText("$0.00");
        } else {
          String price1 = PriceFormatter.getInstance()
              .format((Integer.parseInt(tvDurationData.getText().toString().split(":")[0]) + 1) * Double
                  .parseDouble(
                      pricePerHour + "") / 100);
          BigDecimal price2 = new BigDecimal(price1);
          BigDecimal price3 = new BigDecimal(maxAmount);
          if (price2.compareTo(price3) > 0) {
            price1 = maxAmount;
          }
          tvActualPaymentData.setText("$" + price1);
        }
      }
    });
    tvDurationData.start();
  }

  /**
   * The loading dialog cannot be cancelled and is dismissed only in the FIRSTGETHTTP branches of
   * onSuccess and onFailure.
   */
  private void requestOrderDetails() {
    showLoadingDialogNoCancel();
    Map<String, Object> map = SharedMapHolder.obtainMap();
    map.put("id", orderId);
    presenter.fetchOrderDetail(map);
  }

  /**
   * Places the status strip below the status bar: height qb_px_100, top margin equal to the status
   * bar height plus qb_px_118, and qb_px_30 on the other sides.
   */
  private void initStatusAndDepositViews() {
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dimenToPixels(R.dimen.qb_px_100));
    layoutParams.setMargins(AppUtils.dimenToPixels(R.dimen.qb_px_30),
        getStatusBarHeight() + AppUtils.dimenToPixels(R.dimen.qb_px_118),
        AppUtils.dimenToPixels(R.dimen.qb_px_30),
        AppUtils.dimenToPixels(R.dimen.qb_px_30));
    layoutStatus.setLayoutParams(layoutParams);
    // Only the "zh" locale inserts the deposit from UserSession into the rules text; every other
    // locale formats the same string with an empty argument.
    if (LocaleManager.languageCode.equals("zh")) {
      tvDepositRulesContent.setText(String.format(getResources().getString(
          R.string.tv_deposit_rules_content), UserSession.getPayDeposit()));
    } else {
      tvDepositRulesContent.setText(String.format(getResources().getString(
          R.string.tv_deposit_rules_content), ""));
    }
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    // orderId must be set before requestOrderDetails, because the request and every later refresh
    // send it as "id".
    orderId = getIntent().getExtras().getString("orderId");
    // The views are styled and laid out before the request, so the reply only has to fill in their
    // text.
    applyTextStyles();
    initStatusAndDepositViews();
    requestOrderDetails();
  }

  @OnClick
  public void onClick() {
    // Copies whatever order number showOrder last wrote.
    AppUtils.copyToClipboard(tvOrderNum.getText().toString());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registration happens after super.onCreate, so events can arrive only once the activity base
    // is set up.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy() {
    // Stopping the chronometer ends the ticks, which would otherwise keep writing into views of a
    // destroyed activity.
    if (tvDurationData != null) {
      tvDurationData.stop();
    }
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void refreshOrder(OrderEvent event) {
    Map<String, Object> map = SharedMapHolder.obtainMap();
    map.put("id", orderId);
    presenter.fetchOrderDetail(map);
  }

  @Override
  protected OrderRequests createPresenter() {
    // Passes the activity itself, which is also the RequestCallback that receives onSuccess and
    // onFailure.
    return new OrderRequests(this, this);
  }

  private void showOrder(OrderBean model) {
    // A null order, for instance an unparsable reply, leaves the screen as it was.
    if (model == null) {
      return;
    }
    // maxAmount is kept in formatted form because the cost code compares it as a BigDecimal and
    // shows it directly.
    maxAmount = AppUtils.formatAmount(model.getAmountMax());
    tvTimeSharingBillingContent.setText(String
        .format(
            getString(R.string.tv_time_sharing_billing_content),
            AppUtils.formatAmount(model.getPrice()), maxAmount, "36.00"));
    pricePerHour = model.getPrice();
    long startTime = TimeUtils.parseTimeMillis(TimeUtils.convertGmtString(model.getRentAt()));
    // endTime stays 0 when the order has no return time.
    long endTime = 0;
    if (!TextUtils.isEmpty(model.getReturnAt())) {
      endTime = TimeUtils.parseTimeMillis(TimeUtils.convertGmtString(model.getReturnAt()));
    }
    // Everything that a state case may change is reset first, so a refresh into a different state
    // does not keep the previous sections, status or running chronometer.
    layoutRefundAmount.setVisibility(View.GONE);
    tvDurationData.setBase(startTime);
    tvDurationData.stop();
    status = "-1";
    layoutBottom.setVisibility(View.GONE);
    view.setVisibility(View.GONE);
    layoutRight.setVisibility(View.GONE);
    timedOut = false;
    // The cases are tested in order. Fault "1" matches whatever the status is; if no case matches,
    // status stays "-1" and the status texts and images keep their earlier content.
    if (model.getFault().equals("2") && model.getStatus() == 1) {
      //使用中
      status = "0";
      tvStatus.setText(R.string.tv_renting);
      ivStatus.setImageResource(R.mipmap.img_pic_renting);
      layoutStatus.setBackgroundColor(getResources().getColor(R.color.color_ebfbf8));
      startChronometer(model.getPaymentMethod());
    } else if (model.getFault().equals("2") && model.getStatus() == 2
        && (model.getPaymentStatus().equals("2") || model.getPaymentStatus()
        .equals("3"))) {
      //待支付
      status = "1";
      tvStatus.setText(R.string.tv_unpaid);
      ivStatus.setImageResource(R.mipmap.img_pic_unpaid);
      layoutStatus.setBackgroundColor(getResources().getColor(R.color.color_fff5eb));
    } else if (model.getFault().equals("2") && model.getStatus() == 2 && model.getPaymentStatus()
        .equals("1")) {
      //已完成, 已取消
      status = "2";
      // Payment method "4" is the timed-out case; timedOut stops the final updateEstimatedCost
      // from replacing the paid amount shown here.
      if (model.getPaymentMethod().equals("4")) {
        timedOut = true;
        tvEstimatedCostData.setText(
            "$" + AppUtils.formatAmount(model.getPaymentAmount()));
        tvStatus.setText(getString(R.string.tv_timeout));
        ivStatus.setImageResource(R.mipmap.img_pic_returned);
        layoutStatus.setBackgroundColor(getResources().getColor(R.color.color_ebfbf8));
      } else if (model.getPaymentMethod().equals("1")) {
        tvStatus.setText(R.string.tv_cancelled);
        ivStatus.setImageResource(R.mipmap.img_order_icon_cancelled2);
        layoutStatus.setBackgroundColor(getResources().getColor(R.color.color_fff5eb));
      } else {
        tvStatus.setText(getString(R.string.tv_completed));
        ivStatus.setImageResource(R.mipmap.img_pic_returned);
        layoutStatus.setBackgroundColor(getResources().getColor(R.color.color_ebfbf8));
      }
    } else if (model.getFault().equals("1")) {
      //处理中
      status = "3";
      tvStatus.setText(R.string.tv_processing);
      ivStatus.setImageResource(R.mipmap.img_pic_processing);
      layoutStatus.setBackgroundColor(getResources().getColor(R.color.color_fff6f6));
      // An order being processed that is still rented keeps the live chronometer. Otherwise
      // duration and amount are fixed from the start and return times.
      if (model.getStatus() == 1) {
        startChronometer(model.getPaymentMethod());
      } else {
        tvDurationData.setText(
            TimeUtils.formatDuration(startTime, endTime));
        tvActualPaymentData.setText(
            "$" + AppUtils.formatAmount(model.getAmount()));
      }
    } else if (model.getFault().equals("2") && model.getStatus() == 2 && model.getPaymentStatus()
        .equals("4")) {
      //已退款
      status = "4";
      tvStatus.setText(R.string.tv_refunded);
      ivStatus.setImageResource(R.mipmap.img_pic_refunded);
      layoutStatus.setBackgroundColor(getResources().getColor(R.color.color_ebfbf8));
      layoutRefundAmount.setVisibility(View.VISIBLE);
      tvRefundAmountData.setText(
          "-$" + AppUtils.formatAmount(model.getRefundAmount()));
    }
    tvPowerBankNumberData.setText(model.getBattery());
    tvPricingPlanData.setText(String
        .format(getString(R.string.tv_one_price), AppUtils.formatAmount(pricePerHour)));
    tvOrderNum.setText(model.getOrder());
    tvTime1.setText(AppUtils.formatEncodedTimestamp(model.getRentAt(), "yyyy-MM-dd HH:mm:ss"));
    tvAddress1.setText(AppUtils.orAutoCompleted(model.getRentAddress()));
    if (!TextUtils.isEmpty(model.getReturnAt())) {
      layoutBottom.setVisibility(View.VISIBLE);
      tvTime2.setText(
          AppUtils.formatEncodedTimestamp(model.getReturnAt(), "yyyy-MM-dd HH:mm:ss"));
      tvAddress2.setText(AppUtils.orAutoCompleted(model.getReturnAddress()));
      view.setVisibility(View.VISIBLE);
      layoutRight.setVisibility(View.VISIBLE);
    }
    // Skipped for "0" and "3", whose payment and duration come from the ticks or were set in the
    // processing case. Every other status, including "-1", gets a fixed duration and a payment
    // chosen by method: "3" free, "2" $0.00, unpaid shows the amount, and the rest show the paid
    // amount.
    if (status.equals("0") || status.equals("3")) {
    } else {
      if (model.getPaymentMethod().equals("3")) {
        tvActualPaymentData.setText(getString(R.string.tv_free));
      } else if (model.getPaymentMethod().equals("2")) {
        tvActualPaymentData.setText("$0.00");
      } else if (status.equals("1")) {
        tvActualPaymentData.setText(
            "$" + AppUtils.formatAmount(model.getAmount()));
      } else {
        tvActualPaymentData.setText(
            "$" + AppUtils.formatAmount(model.getPaymentAmount()));
      }
      tvDurationData.setText(
          TimeUtils.formatDuration(startTime, endTime));
    }
    // For orders that are not running, this estimate reads the fixed duration text just written;
    // for running ones the ticks keep refreshing it.
    updateEstimatedCost(pricePerHour);
  }

  @Override
  public void onSuccess(Object t, Constants.HTTPSTATUS HTTPSTATUS, Object seqNum) {
    // Only FIRSTGETHTTP replies are handled; other statuses are ignored.
    switch (HTTPSTATUS) {
      case FIRSTGETHTTP:
        dismissLoadingDialog();
        // The parsed order may be null, which showOrder ignores.
        OrderBean orderBean = JsonConverter.parseObject(t, OrderBean.class);
        showOrder(orderBean);
        break;
      default:
        break;
    }
  }

  @Override
  public void onFailure(String msg, Constants.HTTPSTATUS HTTPSTATUS, Object seqNum) {
    // A failed request only closes the dialog, so the screen keeps whatever it last showed.
    switch (HTTPSTATUS) {
      case FIRSTGETHTTP:
        dismissLoadingDialog();
        break;
      default:
        break;
    }
  }
}
