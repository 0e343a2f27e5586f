/*
 * Shows one rental order and keeps it current. initData reads the order id, initViews sets fonts
 * and requests the details, and the FIRSTGETHTTP reply is parsed into an OrderBean for showOrder.
 * showOrder resets the shared state, then picks one status branch from fault, status and payment
 * status; that branch sets orderState, actionType and payAmount, which onClick later reads to
 * start a scan, open the payment page or open more details. While an order is renting, a
 * Chronometer tick recomputes the duration and both cost fields every second. A scanned code sends
 * a return request, and an OrderEvent from EventBus reloads the order.
 */
package com.renrelix.flashshare.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.ScanActivity;
import com.renrelix.flashshare.activity.rent.ChoosePayTypeActivity;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.common.LocaleManager;
import com.renrelix.flashshare.common.PriceFormatter;
import com.renrelix.flashshare.dialog.NoticeDialogBuilder;
import com.renrelix.flashshare.event.OrderEvent;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.presenter.OrderRequests;
import com.renrelix.flashshare.mvp.model.OrderBean;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.JsonConverter;
import com.renrelix.flashshare.utils.TimeUtils;
import com.renrelix.flashshare.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route("flash://app/order")
public class OrderDetailsActivity extends BaseActivity<OrderRequests> implements RequestCallback {

    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_status)
    TextView tvStatus;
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
    @BindView(R.id.layout_button)
    LinearLayout layoutButton;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_power_bank_number)
    TextView tvPowerBankNumber;
    @BindView(R.id.tv_power_bank_number_data)
    TextView tvPowerBankNumberData;
    @BindView(R.id.layout_refund_amount)
    LinearLayout layoutRefundAmount;
    @BindView(R.id.tv_refund_amount)
    TextView tvRefundAmount;
    @BindView(R.id.tv_refund_amount_data)
    TextView tvRefundAmountData;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.iv_scan)
    ImageView ivScan;

    /**
     * Built on first use by either reply branch of the second request and then reused, so its
     * content and listener are set only once.
     */
    private NoticeDialogBuilder dialog;
    private String orderId = "";//订单ID
    private String orderState = "-1";//0租借中，1待支付，2支付完成，3未还成功，4退款完成，-1异常

    /**
     * Set only by showOrder and read by onClick for the bottom button; -1 makes the button do
     * nothing.
     */
    private int actionType = -1;//0扫码，1进入支付页面
    /**
     * Cap for both live cost figures, compared as a BigDecimal. The initial "0" is replaced in
     * showOrder by the formatted maximum amount.
     */
    private String maxPrice = "0";//最大价格
    /**
     * Raw price per unit. The cost formulas divide it by 100, so "150" gives 1.50 per unit.
     */
    private String unitPrice = "0";//单价
    /**
     * Amount handed to the payment page. It is filled only for unpaid orders and cleared by
     * refreshOrder; while it is empty, the pay button opens nothing.
     */
    private String payAmount = "";//要支付多少钱
    /**
     * Set only when a paid order has payment method "4". It makes updateEstimatedCost return
     * early, so the estimate keeps the paid amount that showOrder put there.
     */
    private boolean timedOut = false;//是否过期

    /**
     * Request code 1000 must match the check in onActivityResult.
     */
    private void startScan() {
        AppUtils.startActivityForResult(OrderDetailsActivity.this, ScanActivity.class, 1000);
    }

    private void initViews() {
        FontManager.getInstance().applyBold(tvStatus, tvButton);
        FontManager.getInstance().applyRegular(tvDuration, tvPricingPlan, tvEstimatedCost, tvActualPayment, tvMore, tvHint, tvPowerBankNumber);
        FontManager.getInstance().applyMedium(tvDurationData, tvPricingPlanData, tvEstimatedCostData, tvActualPaymentData, tvPowerBankNumberData);
        // Needs orderId to be set already; initData calls this only after reading it.
        requestOrderDetails();
    }

    /**
     * 更新使用时长费用数据
     *
     * @param currentValue 单价
     */
    private void updateEstimatedCost(String currentValue) {
        if (timedOut) {
            return;
        }
        try {
            //实时更新的
            String dangqianShiChang = tvDurationData.getText().toString();
            String[] yuanfenshijian = dangqianShiChang.split(":");
            // The leading field of the shown duration plus one is the number of units charged, so
            // a partly used unit counts in full. For example, "01:20:00" with unit price "150"
            // gives 2 × 150 / 100 = 3 before formatting.
            int chongzushijian = Integer.parseInt(yuanfenshijian[0]) + 1;
            double yufuhouanren = Double.parseDouble("" + currentValue);
            //除以100换算金额
            String yufuhouanren3 = PriceFormatter.getInstance().format(chongzushijian * yufuhouanren / 100.0);


            BigDecimal yufuhouanren4 = new BigDecimal(yufuhouanren3);
            BigDecimal yufuhouanren5 = new BigDecimal(maxPrice);

            // The formatted cost is capped at maxPrice: with maxPrice "2.00", a computed 3.00
            // shows as $2.00.
            if (yufuhouanren4.compareTo(yufuhouanren5) > 0) {//大于最大值
                yufuhouanren3 = maxPrice;
            }

            tvEstimatedCostData.setText("$" + yufuhouanren3);
        } catch (Exception e) {
            // Any parse failure, such as a non-numeric price or a non-numeric leading field,
            // blanks the estimate.
            tvEstimatedCostData.setText("");
        }
    }

    /**
     * 启动计时器
     */
    private void startDurationTimer(String fangshi) {
        // 初始化计时器
        tvDurationData.setOnChronometerTickListener(chronometer -> {
            tvDurationData.setText(TimeUtils.formatDuration(chronometer.getBase(), 0L));
            updateEstimatedCost(unitPrice);

            // Payment method "3" shows the free label for the whole rental.
            if (fangshi.equals("3")) {
                tvActualPaymentData.setText(getString(R.string.tv_free));
            } else {
                //实时更新的
                String dangqianShiChang = tvDurationData.getText().toString();
                String[] yuanfenshijian = dangqianShiChang.split(":");
                // Charging starts once the leading field is above zero or the second field reaches
                // 5. "00:04:59" still shows $0.00, while "00:05:00" charges one unit, capped at
                // maxPrice like the estimate.
                if (Integer.parseInt(yuanfenshijian[0]) > 0 || Integer.parseInt(yuanfenshijian[1]) >= 5) {
                    int chongzushijian = Integer.parseInt(yuanfenshijian[0]) + 1;
                    double yufuhouanren = Double.parseDouble("" + unitPrice);
                    //除以100换算金额
                    String yufuhouanren3 = PriceFormatter.getInstance().format(chongzushijian * yufuhouanren / 100.0);

                    BigDecimal yufuhouanren4 = new BigDecimal(yufuhouanren3);
                    BigDecimal yufuhouanren5 = new BigDecimal(maxPrice);

                    if (yufuhouanren4.compareTo(yufuhouanren5) > 0) {//大于最大值
                        yufuhouanren3 = maxPrice;
                    }
                    tvActualPaymentData.setText("$" + yufuhouanren3);
                } else {
                    tvActualPaymentData.setText("$0.00");
                }
            }
        });

        // Keeps running until showOrder stops it on the next reload or onDestroy stops it.
        tvDurationData.start();
    }

    private void requestOrderDetails() {
        // The blocking dialog is closed by onSuccess or onFailure on FIRSTGETHTTP. refreshOrder
        // calls the presenter without showing it.
        showLoadingDialogNoCancel();
        Map<String, Object> properties = SharedMapHolder.obtainMap();
        properties.put("id", orderId);
        presenter.fetchOrderDetail(properties);
    }

    private void openFeedback() {
        // With no order id there is nothing to attach, so the feedback page is not opened.
        if (orderId.equals("")) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        AppUtils.startActivityWithExtras(OrderDetailsActivity.this, FeedbackActivity.class, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result from the scan that startScan opened with request 1000.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            String scanResult = data.getStringExtra("scanResult");
            // A code must begin with the configured base URL. Removing that URL leaves the cabinet
            // value, which is sent with the order id in the return request.
            if (scanResult.startsWith(Constants.getInstance().wechatBaseUrl)) {
                scanResult = scanResult.replaceAll(Constants.getInstance().wechatBaseUrl, "");
                showLoadingDialogNoCancel();
                Map<String, Object> properties = SharedMapHolder.obtainMap();
                properties.put("orderId", orderId);
                properties.put("cabinet", scanResult);
                presenter.tryToReturn(properties);
            } else {
                ToastUtils.showWarningRes(R.string.toast_qr_code_error);
            }
        }
    }

    @OnClick({R.id.layout_button, R.id.tv_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_button:
                // actionType comes from the last showOrder: 0 scans a cabinet code, asking first
                // for camera and vibrate permissions if they are missing, and 1 opens the payment
                // page.
                if (actionType != -1) {
                    if (actionType == 0) {//扫码
                        if (hasPermissions(new String[]{"android.permission.CAMERA", "android.permission.VIBRATE"})) {
                            startScan();
                        } else {
                            // Code 100 is matched in onPermissionResult, which starts the scan
                            // once permission is granted.
                            requestPermissions(100, new String[]{"android.permission.CAMERA", "android.permission.VIBRATE"});
                        }
                    } else if (actionType == 1) {//进入支付页面
                        // The payment page gets type 3, no new rental, the order id and payAmount
                        // as the price. An empty payAmount means no unpaid amount is known, so
                        // nothing opens.
                        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(payAmount)) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 3);
                            bundle.putBoolean("isNeedRent", false);//是否需要租借
                            bundle.putString("orderId", orderId);
                            bundle.putString("price", payAmount);
                            AppUtils.startActivityWithExtras(OrderDetailsActivity.this, ChoosePayTypeActivity.class, bundle);
                        }
                    }
                }
                break;
            case R.id.tv_more:
                // Opens only after showOrder has matched one of the known status branches;
                // otherwise orderState stays "-1".
                if (!orderState.equals("-1") && !TextUtils.isEmpty(orderId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", orderId);
                    AppUtils.startActivityWithExtras(OrderDetailsActivity.this, OrderDetailsMoreActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so OrderEvent reloads reach this screen
        // for its whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        if (tvDurationData != null) {
            // Stops the per-second ticks before the activity is torn down.
            tvDurationData.stop();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 刷新订单
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(OrderEvent orderEvent) {
        // payAmount is cleared first, so the pay button cannot send an old amount if the reloaded
        // order no longer needs payment. This reload uses the same presenter call as
        // requestOrderDetails but shows no loading dialog.
        payAmount = "";
        Map<String, Object> properties = SharedMapHolder.obtainMap();
        properties.put("id", orderId);
        presenter.fetchOrderDetail(properties);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        //广告那边推送过来的数据
        Bundle bundle = getIntent().getExtras();

        try {
            // From an ad link, whatever follows the first "=" is kept: "orderId=7" gives "7". A
            // missing bundle or a link without "=" throws inside the try and leaves orderId empty,
            // and initViews still sends the request.
            if (bundle.containsKey("ad_link")) {
                String ad_str = getIntent().getStringExtra("ad_link");
                orderId = ad_str.split("=")[1];
            } else {
                orderId = getIntent().getExtras().getString("orderId");
            }
        } catch (Exception e) {
        }
        initViews();
    }

    @Override
    protected OrderRequests createPresenter() {
        return new OrderRequests(this, this);
    }

    @Override
    public void onSuccess(Object object, Constants.HTTPSTATUS what, Object tag) {
        switch (what) {
            case FIRSTGETHTTP:
                dismissLoadingDialog();
                OrderBean orderBean = JsonConverter.parseObject(object, OrderBean.class);
                showOrder(orderBean);
                break;
            case SECENDGETHTTP:
                dismissLoadingDialog();
                OrderBean orderBean2 = JsonConverter.parseObject(object, OrderBean.class);
                // Status 2 reloads the order through requestOrderDetails, which shows the loading
                // dialog again; any other status shows the notice dialog.
                if (orderBean2.getStatus() == 2) {
                    requestOrderDetails();
                } else {
                    if (dialog == null) {
                        dialog = new NoticeDialogBuilder(OrderDetailsActivity.this);
                        dialog.build();
                        dialog.hideLeftButton(true);
                        dialog.setContent(getString(R.string.dialog_content_order));
                        dialog.setRightClickListener(view -> dialog.dismiss());
                    }
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public void onFailure(String string, Constants.HTTPSTATUS what, Object tag) {
        switch (what) {
            case FIRSTGETHTTP:
                dismissLoadingDialog();
                break;
            case SECENDGETHTTP:
                dismissLoadingDialog();
                // A failed second request shows the same notice dialog as a reply whose status is
                // not 2.
                if (dialog == null) {
                    dialog = new NoticeDialogBuilder(OrderDetailsActivity.this);
                    dialog.build();
                    dialog.hideLeftButton(true);
                    dialog.setContent(getString(R.string.dialog_content_order));
                    dialog.setRightClickListener(view -> dialog.dismiss());
                }
                dialog.show();
                break;
        }
    }

    private void showOrder(OrderBean orderBean) {
        // A null bean leaves the screen as it was.
        if (orderBean == null) {
            return;
        }
        // The cap is the formatted maximum amount, while the unit price stays raw and is divided
        // by 100 in the cost formulas.
        maxPrice = AppUtils.formatAmount(orderBean.getAmountMax());
        unitPrice = orderBean.getPrice();
        long startAt = TimeUtils.parseTimeMillis(TimeUtils.convertGmtString(orderBean.getRentAt()));
        // endAt stays 0 while the order has no return time.
        long endAt = 0L;
        if (!TextUtils.isEmpty(orderBean.getReturnAt())) {
            endAt = TimeUtils.parseTimeMillis(TimeUtils.convertGmtString(orderBean.getReturnAt()));
        }
        // Each view and field a branch may change is reset first, because showOrder runs again on
        // every reload and the previous status must not carry over. Stopping the chronometer also
        // halts any running timer.
        layoutRefundAmount.setVisibility(View.GONE);
        tvDurationData.setBase(startAt);
        tvDurationData.stop();
        layoutButton.setVisibility(View.GONE);
        tvHint.setVisibility(View.GONE);
        timedOut = false;
        orderState = "-1";
        actionType = -1;
        // Fault "2" with status 1 is an ongoing rental: the timer runs and the button scans a
        // cabinet code to return the battery.
        if (orderBean.getFault().equals("2") && orderBean.getStatus() == 1) {//租借中
            orderState = "0";
            actionType = 0;
            tvStatus.setText(getString(R.string.tv_renting));
            ivStatus.setImageResource(R.mipmap.img_pic_renting);
            layoutStatus.setBackgroundColor(getResources().getColor(R.color.color_ebfbf8));
            startDurationTimer(orderBean.getPaymentMethod());
            layoutButton.setVisibility(View.VISIBLE);
            ivScan.setVisibility(View.VISIBLE);
            tvButton.setText(getString(R.string.tv_return1));
            tvHint.setVisibility(View.VISIBLE);
            String boldText = "icon  " + getString(R.string.tv_order_renting) + "\n\n" + getString(R.string.tv_order_renting1);
            // 获取 Bitmap 对象
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_remind_icon_note);
            // 创建 ImageSpan 对象
            ImageSpan imageSpan = new ImageSpan(this, bitmap);
            SpannableString ss = new SpannableString(boldText);
            // 用图标替换开头的 icon 占位文字
            ss.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The clickable tail opens the feedback page. It is drawn in the link color without
            // underline, then recolored by the ForegroundColorSpan below.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openFeedback();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            };

            // How long the clickable tail is depends on the language: the last 4 characters for
            // "zh" and the last 11 for "en" and "es". A 60-character English text gets the span
            // from 49 to 60. Any other language code gets no link.
            if (LocaleManager.languageCode.equals("zh")) {
                ss.setSpan(clickableSpan, boldText.length() - 4, boldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.color_ff9119)), boldText.length() - 4, boldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (LocaleManager.languageCode.equals("en")) {
                ss.setSpan(clickableSpan, boldText.length() - 11, boldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.color_ff9119)), boldText.length() - 11, boldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (LocaleManager.languageCode.equals("es")) {
                ss.setSpan(clickableSpan, boldText.length() - 11, boldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.color_ff9119)), boldText.length() - 11, boldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // LinkMovementMethod lets the clickable span receive taps, and the transparent
            // highlight hides the press color.
            tvHint.setMovementMethod(LinkMovementMethod.getInstance());
            tvHint.setHighlightColor(getResources().getColor(R.color.transparent));
            tvHint.setText(ss);
        } else if (orderBean.getFault().equals("2") && orderBean.getStatus() == 2 && (orderBean.getPaymentStatus().equals("2") || orderBean.getPaymentStatus().equals("3"))) {//待支付
            orderState = "1";
            actionType = 1;
            tvStatus.setText(getString(R.string.tv_unpaid));
            ivStatus.setImageResource(R.mipmap.img_pic_unpaid);
            layoutStatus.setBackgroundColor(getResources().getColor(R.color.color_fff5eb));
            layoutButton.setVisibility(View.VISIBLE);
            ivScan.setVisibility(View.GONE);
            tvButton.setText(getString(R.string.tv_to_pay));
            tvHint.setVisibility(View.VISIBLE);

            // Same link setup as the renting hint but without the icon, so the offsets count back
            // from the end of this string alone.
            String boldText = getString(R.string.tv_order_renting1);
            SpannableString ss = new SpannableString(boldText);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openFeedback();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            };

            if (LocaleManager.languageCode.equals("zh")) {
                ss.setSpan(clickableSpan, boldText.length() - 4, boldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.color_ff9119)), boldText.length() - 4, boldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (LocaleManager.languageCode.equals("en")) {
                ss.setSpan(clickableSpan, boldText.length() - 11, boldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.color_ff9119)), boldText.length() - 11, boldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (LocaleManager.languageCode.equals("es")) {
                ss.setSpan(clickableSpan, boldText.length() - 11, boldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.color_ff9119)), boldText.length() - 11, boldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tvHint.setMovementMethod(LinkMovementMethod.getInstance());
            tvHint.setHighlightColor(getResources().getColor(R.color.transparent));
            tvHint.setText(ss);
        } else if (orderBean.getFault().equals("2") && orderBean.getStatus() == 2 && orderBean.getPaymentStatus().equals("1")) {//支付完成
            orderState = "2";
            actionType = -1;
            if (orderBean.getPaymentMethod().equals("4")) {//超时了
                timedOut = true;
                // For a timeout, the estimate shows the paid amount, and timedOut keeps the final
                // updateEstimatedCost call from overwriting it.
                tvEstimatedCostData.setText("$" + AppUtils.formatAmount(orderBean.getPaymentAmount()));
                tvStatus.setText(getString(R.string.tv_timeout));
                ivStatus.setImageResource(R.mipmap.img_pic_returned);
                layoutStatus.setBackgroundColor(getResources().getColor(R.color.color_ebfbf8));
            } else if (orderBean.getPaymentMethod().equals("1")) {//取消订单
                tvStatus.setText(R.string.tv_cancelled);
                ivStatus.setImageResource(R.mipmap.img_order_icon_cancelled2);
                layoutStatus.setBackgroundColor(getResources().getColor(R.color.color_fff5eb));
            } else {
                tvStatus.setText(getString(R.string.tv_completed));
                ivStatus.setImageResource(R.mipmap.img_pic_returned);
                layoutStatus.setBackgroundColor(getResources().getColor(R.color.color_ebfbf8));
            }

            layoutButton.setVisibility(View.GONE);
            tvHint.setVisibility(View.GONE);
        } else if (orderBean.getFault().equals("1")) {//未还成功
            orderState = "3";
            tvStatus.setText(getString(R.string.tv_processing));
            ivStatus.setImageResource(R.mipmap.img_pic_processing);
            layoutStatus.setBackgroundColor(getResources().getColor(R.color.color_fff6f6));
            layoutButton.setVisibility(View.VISIBLE);
            if (orderBean.getStatus() == 1) {//租借中
                actionType = 0;
                ivScan.setVisibility(View.VISIBLE);
                tvButton.setText(R.string.tv_return1);
                startDurationTimer(orderBean.getPaymentMethod());
            } else {
                tvDurationData.setText(TimeUtils.formatDuration(startAt, endAt));
                tvActualPaymentData.setText("$" + AppUtils.formatAmount(orderBean.getAmount()));
                if (orderBean.getStatus() == 2 && (orderBean.getPaymentStatus().equals("2") || orderBean.getPaymentStatus().equals("3"))) {//待支付
                    actionType = 1;
                    ivScan.setVisibility(View.GONE);
                    tvButton.setText(R.string.tv_to_pay);
                    // orderState "3" skips the shared payment block below, so payAmount is set
                    // here instead.
                    payAmount = AppUtils.formatAmount(orderBean.getAmount());
                } else {
                    layoutButton.setVisibility(View.GONE);
                }
            }
            tvHint.setVisibility(View.GONE);
        } else if (orderBean.getFault().equals("2") && orderBean.getStatus() == 2 && orderBean.getPaymentStatus().equals("4")) {//退款完成
            orderState = "4";
            actionType = -1;
            tvStatus.setText(R.string.tv_refunded);
            ivStatus.setImageResource(R.mipmap.img_pic_refunded);
            layoutStatus.setBackgroundColor(getResources().getColor(R.color.color_ebfbf8));
            layoutButton.setVisibility(View.GONE);
            tvHint.setVisibility(View.GONE);

            layoutRefundAmount.setVisibility(View.VISIBLE);
            tvRefundAmountData.setText("-$" + AppUtils.formatAmount(orderBean.getRefundAmount()));
        }

        //充电宝编号
        tvPowerBankNumberData.setText(orderBean.getBattery());
        //计费方案
        tvPricingPlanData.setText(String.format(getString(R.string.tv_one_price), AppUtils.formatAmount(unitPrice)));

        // States "0" and "3" are skipped because the running timer or the failed-return branch
        // already set their duration and actual payment. All other states get a fixed duration and
        // the amount chosen by payment method.
        if (!orderState.equals("0") && !orderState.equals("3")) {
            if (orderBean.getPaymentMethod().equals("3")) {
                tvActualPaymentData.setText(getString(R.string.tv_free));
            } else if (orderBean.getPaymentMethod().equals("2")) {
                tvActualPaymentData.setText("$0.00");
            } else {
                // Only an unpaid order shows and stores the order amount; the other states show
                // the amount actually paid.
                if (orderState.equals("1")) {
                    tvActualPaymentData.setText("$" + AppUtils.formatAmount(orderBean.getAmount()));
                    payAmount = AppUtils.formatAmount(orderBean.getAmount());
                } else {
                    tvActualPaymentData.setText("$" + AppUtils.formatAmount(orderBean.getPaymentAmount()));
                }
            }
            tvDurationData.setText(TimeUtils.formatDuration(startAt, endAt));
        }
        // Fills the estimate from the duration text shown now; for a timed-out order it returns at
        // once.
        updateEstimatedCost(unitPrice);
    }

    @Override
    public void onPermissionResult(int requestCode, int[] grantResults, boolean granted) {
        super.onPermissionResult(requestCode, grantResults, granted);
        // Code 100 is the camera request from onClick. A denial only shows a toast and no scan
        // starts.
        if (requestCode == 100) {
            if (granted) {
                startScan();
            } else {
                ToastUtils.showInfo(getString(R.string.toast_open_camera_fail));
            }
        }
    }
}
