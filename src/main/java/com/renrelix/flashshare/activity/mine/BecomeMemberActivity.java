/*
 * Shows the membership purchase screen and runs its payment flow. initData builds the benefit
 * list, loads the price through the presenter and prepares a poll timer. The pay button then loads
 * saved cards and wallet data into a PaymentDialog, whose choice comes back through onResult and
 * is submitted to the server. Each presenter reply arrives in onSuccess, keyed by HTTPSTATUS.
 * Payments that do not finish at once are settled by polling the order named by orderId, or by a
 * TextHolder event. Every success route ends in onPaySuccess, which opens the success screen once
 * and moves on to VipCenterActivity when that screen returns OK.
 */
package com.renrelix.flashshare.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.rent.PaymentSuccessActivity;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.AnalyticsTracker;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.common.IdleTimer;
import com.renrelix.flashshare.dialog.GetCashDialog;
import com.renrelix.flashshare.dialog.PaymentDialog;
import com.renrelix.flashshare.listener.BooleanListener;
import com.renrelix.flashshare.listener.ResultListener;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.event.BindOpenEvent;
import com.renrelix.flashshare.event.CreditCardAddedEvent;
import com.renrelix.flashshare.event.TextHolder;
import com.renrelix.flashshare.event.VipChangedEvent;
import com.renrelix.flashshare.presenter.WalletRequest;
import com.renrelix.flashshare.mvp.model.BankBean;
import com.renrelix.flashshare.mvp.model.VipPriceBean;
import com.renrelix.flashshare.mvp.model.WalletDetailBean;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.GooglePayHelper;
import com.renrelix.flashshare.utils.JsonConverter;
import com.renrelix.flashshare.utils.PrefsHelper;
import com.renrelix.flashshare.utils.ToastUtils;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.stripe.android.model.GooglePayResult;

import java.math.BigDecimal;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BecomeMemberActivity extends BaseActivity<WalletRequest> implements RequestCallback, ResultListener, BooleanListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ic_vip)
    ImageView icVip;
    @BindView(R.id.layout_top)
    LinearLayout layoutTop;
    @BindView(R.id.tv_days_free_charging)
    TextView tvDaysFreeCharging;
    @BindView(R.id.tv_price1)
    TextView tvPrice1;
    @BindView(R.id.tv_coupon_used)
    TextView tvCouponUsed;
    @BindView(R.id.tv_hint1)
    TextView tvHint1;
    @BindView(R.id.tv_hint2)
    TextView tvHint2;
    @BindView(R.id.tv_months_membership)
    TextView tvMonthsMembership;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_exclusive_title)
    TextView tvExclusiveTitle;
    @BindView(R.id.layout_content)
    LinearLayout layoutContent;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_to_pay)
    TextView tvToPay;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;

    /**
     * All three start empty and are filled with formatted amounts by the price reply. An empty
     * originalPrice makes the pay button do nothing, and paymentPrice is the amount given to the
     * dialog and to Google Pay.
     */
    private String originalPrice = "", discountPrice = "", paymentPrice = "";
    /**
     * Keys passed to loadPayInfo. The reply is read back by index: 0 for the card list and 1 for
     * the wallet.
     */
    private String[] requestKeys = {"CARD_LIST", "WALLET_INFO", "USER_VIP_PRICE"};
    private PaymentDialog bankDialog;
    /**
     * Set from the dialog's choice in onResult and read by handlePaymentResult. Type 1 completes
     * at once, types 3 and 4 hand off to an outside flow, and any other type only starts polling.
     */
    private int payType = 0; // 0:已登记的信用卡
    /**
     * Updated through onBoolean. onResult refuses type 2 while this is false.
     */
    private boolean googlePayAvailable = false;
    private GooglePayHelper payHelper;
    /**
     * Created in initData. Each tick polls the order named by orderId, and the poll reply either
     * reschedules or cancels it.
     */
    private IdleTimer pollTimer;
    /**
     * Filled from the payment submit reply. The poll callback skips while it is empty.
     */
    private String orderId = "";

    /**
     * Guard that makes onPaySuccess run only once, since polling, the TextHolder event and an
     * immediate result can each report success.
     */
    private boolean paySucceeded = false;
    /**
     * Chooses which analytics event label the click, pay and success logs use.
     */
    private boolean fromPreferential = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_become_member;
    }

    private void loadVipPrice() {
        // The non-cancelable loading dialog stays up until the price reply or its failure
        // dismisses it in onSuccess or onFailure.
        showLoadingDialogNoCancel();
        presenter.fetchVipPrice();
    }

    /**
     * 初始化专享优惠列表
     */
    private void initExclusiveBenefits() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Offsets the top block by the status bar height plus a fixed dimension.
        params.setMargins(0, getStatusBarHeight() + AppUtils.dimenToPixels(R.dimen.qb_px_108), 0, 0);
        layoutTop.setLayoutParams(params);

        tvPrice1.getPaint().setAntiAlias(true);
        // Replaces the paint flags with anti-aliasing plus strike-through, so the original price
        // shows crossed out.
        tvPrice1.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        String[] title = getResources().getStringArray(R.array.exclusive_title);
        String[] content = getResources().getStringArray(R.array.exclusive_content);
        TypedArray pics = getResources().obtainTypedArray(R.array.exclusive_pic);

        // Clearing first keeps the rows from doubling if this runs again.
        layoutContent.removeAllViews();
        // The three arrays are read by the same index, and the loop length comes from the titles.
        // Content and pics therefore need at least as many entries. A missing picture resource id
        // falls back to 0.
        for (int i = 0; i < title.length; i++) {
            View rootView = LayoutInflater.from(this).inflate(R.layout.item_become_member, null);
            ImageView ivEmblem = (ImageView) rootView.findViewById(R.id.iv_exclusive_benefits);
            TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_exclusive_benefits_title);
            TextView tvContent = (TextView) rootView.findViewById(R.id.tv_exclusive_benefits_content);
            ivEmblem.setImageResource(pics.getResourceId(i, 0));
            tvTitle.setText(title[i]);
            tvContent.setText(content[i]);
            FontManager.getInstance().applySemiBold(tvTitle);
            FontManager.getInstance().applyRegular(tvContent);
            layoutContent.addView(rootView);
        }
        // A TypedArray must be recycled after use.
        pics.recycle();
    }

    private void applyTextFonts() {
        FontManager.getInstance().applyRegular(tvDaysFreeCharging, tvPrice1, tvCouponUsed);
        FontManager.getInstance().applySemiBold(tvTitle, tvMonthsMembership, tvExclusiveTitle);
        FontManager.getInstance().applyMedium(tvHint1, tvHint2);
        FontManager.getInstance().applyBold(tvPrice, tvMoney, tvToPay);
    }


    /**
     * 处理支付结果
     */
    private void handlePaymentResult(String resultString) {
        // Called with the submit reply's data string. Type 1 is treated as already paid. Every
        // other type, including saved card 0 and Google Pay 2, starts the poll timer before any
        // hand-off, so the order status is checked while the outside app is open.
        if (payType == 1) {
            dismissLoadingDialog();
            onPaySuccess();
        } else {
            pollTimer.schedule();
            switch (payType) {
                case 3:
                    payHelper.confirmAlipayPayment(resultString);
                    break;
                // The data string is opened as a URI with a VIEW intent. The outcome comes back
                // later through polling or payEvent.
                case 4: // WeChatPay
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(resultString));
                    startActivity(intent);
                    break;
            }
        }
    }

    private void onPaySuccess() {
        if (paySucceeded) return;

        if ( !fromPreferential ) {
            AnalyticsTracker.getInstance().logEvent("开通会员按钮", "支付成功");
        } else {
            AnalyticsTracker.getInstance().logEvent("开通会员按钮(优惠券)", "支付成功");
        }

        paySucceeded = true;

        Bundle bundle = new Bundle();
        bundle.putBoolean("isVip", true);
        // Request code 1005 is matched in onActivityResult, where an OK result moves on to
        // VipCenterActivity and closes this screen.
        AppUtils.startActivityWithExtrasForResult(this, PaymentSuccessActivity.class, bundle, 1005);
        // Stores the string "30" under vipDue in PrefsHelper.getInstance(1), then tells
        // subscribers that VIP status changed.
        PrefsHelper.getInstance(1).put("vipDue", "30");
        EventBus.getDefault().post(new VipChangedEvent());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        applyStatusBarLight();

        initExclusiveBenefits();
        applyTextFonts();

        // Constructed with this activity for both arguments. It later receives paymentPrice in
        // onResult and confirms Alipay results in handlePaymentResult.
        payHelper = new GooglePayHelper(this, this);

        Bundle bundle = getIntent().getExtras();
        // Callers can ask for the GetCashDialog on entry, shown without its button. becomeMember
        // shows the same dialog for a BindOpenEvent.
        if (bundle != null && bundle.getBoolean("isNeedDialog")) {
            GetCashDialog dialog = new GetCashDialog(this);
            dialog.setButtonVisible(false);
            dialog.show();
        }
        if ( bundle != null && bundle.containsKey("isFromPreferential") ) {
            fromPreferential = bundle.getBoolean("isFromPreferential");
        }
        loadVipPrice();

        // The timer is only scheduled from payment replies, so creating it after the price request
        // is sent is enough.
        pollTimer = new IdleTimer(() -> {
            // Ticks that fire before a submit reply has set orderId do nothing and are not
            // rescheduled here.
            if (TextUtils.isEmpty(orderId)) return;
            Map<String, Object> paramsMap = SharedMapHolder.obtainMap();
            paramsMap.put("id", orderId);
            presenter.pollOrderStatus(paramsMap);
        });
    }


    /**
     * Refreshes the open payment dialog after a card is added; the event is ignored when the
     * dialog is not showing. The reply reuses the RECHARGEGETHTTP branch, which updates the
     * existing dialog without showing it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addCreditCard(CreditCardAddedEvent event) {
        if (bankDialog != null && bankDialog.isShowing()) {
            showLoadingDialogNoCancel();
            Map<String, Object> paramsMap = SharedMapHolder.obtainMap();
            paramsMap.put("type", 1);
            presenter.loadPayInfo(requestKeys, paramsMap);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void becomeMember(BindOpenEvent event) {
        GetCashDialog dialog = new GetCashDialog(this);
        dialog.setButtonVisible(false);
        dialog.show();
        loadVipPrice();
    }


    @Override
    public void onBoolean(boolean available) {
        googlePayAvailable = available;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is handled as a Google Pay result. On OK the token id is submitted with cardId "0"
        // and paymentMethod 6. payType is still 2 from onResult, so the submit reply then starts
        // polling. A JSONException is only printed, and no loading dialog is shown.
        if (requestCode == 10001) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    PaymentData paymentData = PaymentData.getFromIntent(data);
                    try {
                        GooglePayResult payResult = GooglePayResult.fromJson(new JSONObject(paymentData.toJson()));
                        showLoadingDialogNoCancel();
                        Map<String, Object> paramsMap = SharedMapHolder.obtainMap();
                        paramsMap.put("cardId", "0");
                        paramsMap.put("paymentMethod", 6);
                        paramsMap.put("googleToken", payResult.getToken().getId());
                        presenter.submitPayment(paramsMap);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    System.out.println("===================RESULT_CANCELED");
                    break;
                case AutoResolveHelper.RESULT_ERROR:
                    Status status = AutoResolveHelper.getStatusFromIntent(data);
                    System.out.println("===================RESULT_ERROR" + status);
                    break;
            }
        } else {
            // Any other request code matters only when the result is OK. For 1005,
            // VipCenterActivity opens and this activity finishes without the slide animation.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 1005) {
                    AppUtils.startActivity(this, VipCenterActivity.class);
                    setSlideAnimEnabled( false );
                    finish();
                }
            }
        }
    }

    @OnClick(R.id.tv_to_pay)
    public void onClick() {
        // Nothing happens until the price reply has filled originalPrice, so the dialog never
        // opens with empty amounts.
        if (TextUtils.isEmpty(originalPrice)) return;

        if ( !fromPreferential ) {
            AnalyticsTracker.getInstance().logEvent("开通会员按钮", "点击");
        } else {
            AnalyticsTracker.getInstance().logEvent("开通会员按钮(优惠券)", "点击");
        }

        showLoadingDialogNoCancel();
        Map<String, Object> paramsMap = SharedMapHolder.obtainMap();
        paramsMap.put("type", 1);
        // Type 1 with the three request keys loads the pay info. The reply opens the PaymentDialog
        // in the RECHARGEGETHTTP branch.
        presenter.loadPayInfo(requestKeys, paramsMap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers receive events
        // only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels pending polls so no request fires after the screen is gone. The null check is
        // needed because pollTimer is created in initData.
        if ( pollTimer != null ) pollTimer.cancel();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payEvent(TextHolder textHolder) {
        // Any TextHolder event ends polling. Text "1" counts as paid; anything else shows the
        // payment error toast.
        pollTimer.cancel();
        dismissLoadingDialog();
        if (textHolder.getText().equals("1")) {
            onPaySuccess();
        } else {
            ToastUtils.showWarning(MyApplication.getAppContext().getString(R.string.toast_pay_error));
        }
    }

    @Override
    protected WalletRequest createPresenter() {
        return new WalletRequest(this, this);
    }

    @Override
    public void onSuccess(Object data, Constants.HTTPSTATUS status, Object requestFor) {
        switch (status) {
            case FIRSTGETHTTP: // 费用
                dismissLoadingDialog();
                VipPriceBean vipPriceBean = JsonConverter.parseObject(data, VipPriceBean.class);
                originalPrice = AppUtils.formatAmount(vipPriceBean.getOriginalPrice());
                discountPrice = AppUtils.formatAmount(vipPriceBean.getDiscountPrice());
                paymentPrice = AppUtils.formatAmount(vipPriceBean.getPaymentPrice());
                tvPrice.setText("$ " + paymentPrice);
                tvMoney.setText("$ " + paymentPrice);
                // A discount of zero or less hides the crossed-out price and the coupon line. A
                // positive discount, for example 5, shows originalPrice crossed out and the coupon
                // text filled with 5.
                if (new BigDecimal(discountPrice).compareTo(BigDecimal.ZERO) <= 0) {
                    tvPrice1.setVisibility(View.GONE);
                    tvCouponUsed.setVisibility(View.GONE);
                } else {
                    tvPrice1.setVisibility(View.VISIBLE);
                    tvCouponUsed.setVisibility(View.VISIBLE);
                    tvPrice1.setText("$ " + originalPrice);
                    tvCouponUsed.setText(String.format(getResources().getString(R.string.tv_coupon_used), discountPrice));
                }
                break;
            case RECHARGEGETHTTP: // 获取银行卡列表和钱包信息
                dismissLoadingDialog();
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) data;
                // Index 1 of requestKeys selects the wallet object and index 0 the card list. The
                // dialog is created once and reused, so later refreshes only replace its data.
                WalletDetailBean.WalletBean wallet = JsonConverter.parseObject(jsonObject.getJSONObject(requestKeys[1]), WalletDetailBean.class).getWallet();
                if (bankDialog == null) bankDialog = new PaymentDialog(this, this);
                bankDialog.setPaymentData(paymentPrice, AppUtils.formatAmount(wallet.getCommision()), JsonConverter.parseList(jsonObject.getJSONArray(requestKeys[0]), BankBean.class));
                if (!bankDialog.isShowing()) bankDialog.show();
                break;
            case FOURTHGETHTTP:
                com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) data;
                // The reply's data string drives the next step for the current payType, and the id
                // is kept for polling.
                handlePaymentResult(object.getString("data"));
                orderId = object.getString("id");
                break;
            case ORDERRESULTGETHTTPE:// 轮询订单支付结果
                int state = (int) data;
                pollTimer.cancel();
                // State 3 counts as paid. The timer is cancelled on every reply. Once getCount
                // reaches 3, state 3 succeeds and any other state shows the error. Before that,
                // states 0 or 4 fail, 1 or 2 schedule another poll, and 3 or any other value
                // succeeds. Example: getCount 1 with state 2 polls again, while getCount 3 with
                // state 2 shows the error.
                if (pollTimer.getCount() >= 3) {
                    dismissLoadingDialog();
                    if (state != 3) {
                        ToastUtils.showWarning(MyApplication.getInstance().getString(R.string.toast_pay_error));
                    } else {
                        onPaySuccess();
                    }
                } else {
                    if (state != 3) {
                        if (state == 0 || state == 4) {
                            dismissLoadingDialog();
                            ToastUtils.showWarning(MyApplication.getInstance().getString(R.string.toast_pay_error));
                        } else if (state == 1 | state == 2) {
                            pollTimer.schedule();
                        } else {
                            dismissLoadingDialog();
                            onPaySuccess();
                        }
                    } else {
                        dismissLoadingDialog();
                        onPaySuccess();
                    }
                }

                break;
        }
    }

    @Override
    public void onFailure(String error, Constants.HTTPSTATUS status, Object requestFor) {
        // All four requests only clear the loading dialog on failure. No message is shown here,
        // and a failed poll is not rescheduled.
        switch (status) {
            case FIRSTGETHTTP:
            case FOURTHGETHTTP:
            case RECHARGEGETHTTP:
            case ORDERRESULTGETHTTPE:
                dismissLoadingDialog();
                break;
        }
    }

    @Override
    public void onResult(int type, String id, int autoPayment) {
        // Called with the method chosen in PaymentDialog. Google Pay (2) without availability and
        // WeChat (4) without the app return early, which leaves the dialog open and payType
        // unchanged.
        if (type == 2 && !googlePayAvailable) {
            ToastUtils.showInfoRes(R.string.toast_google_wallet);
            return;
        } else if (type == 4) {
            if (!AppUtils.isWeChatInstalled(this)) {
                ToastUtils.showInfo(MyApplication.getAppContext().getString(R.string.toast_weixin_client));
                return;
            }
        }

        bankDialog.dismiss();
        showLoadingDialogNoCancel();
        payType = type;
        Map<String, Object> paramsMap = SharedMapHolder.obtainMap();
        // Maps dialog types to the server's paymentMethod. Type 0 sends the saved card's id and
        // auto flag as 4; 1 sends 1, 3 sends 3 and 4 sends 2. Type 2 instead opens the Google Pay
        // sheet for paymentPrice, and its result returns in onActivityResult.
        switch (type) {
            case 0:// 已登记的Card
                paramsMap.put("cardId", id);
                paramsMap.put("paymentMethod", 4);
                paramsMap.put("auto", autoPayment);
                break;
            case 1:
                paramsMap.put("cardId", "0");
                paramsMap.put("paymentMethod", 1);
                break;
            case 2:
                dismissLoadingDialog();
                payHelper.loadPaymentData(paymentPrice);
                return;
            case 3:
                paramsMap.put("cardId", "0");
                paramsMap.put("paymentMethod", 3);
                break;
            case 4:
                paramsMap.put("cardId", "0");
                paramsMap.put("paymentMethod", 2);
                break;
        }
        presenter.submitPayment(paramsMap);

        // Logged after the request is sent, and only for types that reach the server here, since
        // type 2 returns before this point.
        if ( !fromPreferential ) {
            AnalyticsTracker.getInstance().logEvent("开通会员按钮", "支付");
        } else {
            AnalyticsTracker.getInstance().logEvent("开通会员按钮(优惠券)", "支付");
        }
    }
}
