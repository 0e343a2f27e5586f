/*
 * Lets the user pay for a deposit, a membership, both, or an existing order (bizType 0 to 3), then
 * confirms the payment and moves on. initData reads the intent extras, inflates one empty row per
 * payment name and calls requestPayInfo. The RECHARGEGETHTTP reply sets the prices, fills the rows
 * and loads the card list and wallet balance. A button click runs submitPayment, then requestPay,
 * then onSuccess. From there a payment finishes at once, or it waits on the third-party step while
 * payPoller polls the order status and a TextHolder event may arrive. Each of these success paths
 * meets in handlePaySuccess, which shares selectedMethod, price, depositPrice and payOrderId with
 * the rest.
 */
package com.renrelix.flashshare.activity.rent;

import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.mine.AddCreditCardActivity;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.common.AnalyticsTracker;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.common.IdleTimer;
import com.renrelix.flashshare.dialog.BankChooseDialog;
import com.renrelix.flashshare.listener.BooleanListener;
import com.renrelix.flashshare.event.CreditCardAddedEvent;
import com.renrelix.flashshare.event.DepositChangedEvent;
import com.renrelix.flashshare.event.VipChangedEvent;
import com.renrelix.flashshare.event.OrderEvent;
import com.renrelix.flashshare.event.TextHolder;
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
import com.renrelix.flashshare.utils.UserSession;
import com.renrelix.flashshare.widget.LoadingButton;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.stripe.android.model.GooglePayResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the screen, it receives every presenter reply through onSuccess and onFailure.
 * onBoolean stores the Google Pay readiness flag that submitPayment checks.
 */
public class ChoosePayTypeActivity extends BaseActivity<WalletRequest> implements RequestCallback, BooleanListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_payment)
    LinearLayout layoutPayment;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_button)
    LoadingButton tvButton;
    @BindView(R.id.tv_payment_hint)
    TextView tvPaymentHint;
    @BindView(R.id.tv_payment_hint1)
    TextView tvPaymentHint1;
    @BindView(R.id.iv_open)
    ImageView ivOpen;
    @BindView(R.id.layout_open)
    LinearLayout layoutOpen;
    @BindView(R.id.tv_deposit)
    TextView tvDeposit;
    @BindView(R.id.tv_deposit_data)
    TextView tvDepositData;
    @BindView(R.id.tv_membership)
    TextView tvMembership;
    @BindView(R.id.tv_membership_data)
    TextView tvMembershipData;
    @BindView(R.id.cb_automatic_renewal)
    CheckBox cbAutomaticRenewal;
    @BindView(R.id.layout_deposit)
    LinearLayout layoutDeposit;
    @BindView(R.id.layout_membership)
    LinearLayout layoutMembership;

    /**
     * Created the first time the card hint is tapped, then reused; its data is refreshed on each
     * tap and after every card-list reload.
     */
    private BankChooseDialog cardPicker;
    /**
     * Its timeout asks the server for the status of payOrderId; handlePayResponse starts it, and
     * the status, event and destroy paths cancel it. getCount caps the polling at three results.
     */
    private IdleTimer payPoller;
    /**
     * Starts the Google Pay sheet and the Alipay confirmation for this screen.
     */
    private GooglePayHelper paymentHelper;

    //当前选中的支付方式
    private int selectedMethod = 0;
    //订单总金额
    private String price = "0";
    //押金金额
    private String depositPrice = "0";
    //业务类型，默认值为-1，0为充电宝押金，1为会员，2为充电宝押金+会员
    private int bizType = -1;
    //选择的自动续费模式
    private int autoRenew = 1;
    //储存从接口获取的可用银行卡
    List<BankBean> bankCards = new ArrayList<>();
    //最新添加或选择的银行卡位置
    int selectedCardIndex = 0;
    //钱包余额
    private String walletBalance = "";
    //用判断租借类型
    private boolean needRent = false;
    //充电柜ID
    private String cabinetId = "";
    //订单id
    private String orderId = "";
    //ChoosePayTypeActivity用到的请求字符串
    private String requestKeys[] = {"CARD_LIST", "WALLET_INFO", "USER_VIP_PRICE"};

    //设备是否支持google钱包
    private boolean googleWalletReady = false;
    //支付订单ID
    private String payOrderId = "";
    //支付方式数组
    private String paymentNames[];
    /**
     * Icons matched to paymentNames by index; it is recycled in onDestroy.
     */
    private TypedArray paymentIcons;

    /**
     * Shows a blocking dialog that is closed in the RECHARGEGETHTTP branch of onSuccess or in
     * onFailure.
     */
    private void requestPayInfo() {
        showLoadingDialogNoCancel();
        Map<String, Object> params = SharedMapHolder.obtainMap();
        params.put("type", 1);
        presenter.loadPayInfo(requestKeys, params);
    }

    /**
     * Only inflates blank rows, one per payment name. The RECHARGEGETHTTP branch fills them later
     * by the same index, so the rows must exist before that reply arrives.
     */
    private void initPaymentViews() {
        // Checked before setAutoRenewListener is attached, which matches autoRenew's default of 1.
        cbAutomaticRenewal.setChecked(true);

        paymentNames = getResources().getStringArray(R.array.payment);
        paymentIcons = getResources().obtainTypedArray(R.array.payment_pic);
        layoutPayment.removeAllViews();
        for (int i = 0; i < paymentNames.length; i++) {
            View v = LayoutInflater.from(this).inflate(R.layout.item_choose_pay_type, null);
            layoutPayment.addView(v);
        }

        // Fills the no-VIP hint with the deposit amount taken from the session.
        tvPaymentHint1.setText(String.format(getResources().getString(R.string.tv_no_vip), UserSession.getPayDeposit()));
    }

    private void applyFonts() {
        FontManager fontManager = FontManager.getInstance();
        fontManager.applyBold(tvTitle);
        fontManager.applyRegular(tvPaymentHint, cbAutomaticRenewal, tvMembership, tvMembershipData, tvDeposit, tvDepositData);
        fontManager.applySemiBold(tvTotal, tvPrice);
    }

    /**
     * Keeps autoRenew in step with the checkbox so requestPay sends the current choice.
     */
    private void setAutoRenewListener() {
        cbAutomaticRenewal.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                autoRenew = 1;
            } else {
                autoRenew = 0;
            }
        });
    }

    //提交支付
    private void submitPayment() {
        // Wallet payment needs a balance of at least the price. For example, balance "3.00"
        // against price "5.00" compares to -1, shows the toast and stops.
        if (selectedMethod == 1 && (new BigDecimal(walletBalance)).compareTo(new BigDecimal(price)) < 0) {
            ToastUtils.showInfoRes(R.string.toast_balance_error);
            return;
        }
        // googleWalletReady only becomes true through onBoolean; until then Google Pay is refused.
        if (selectedMethod == 2 && !googleWalletReady) {
            ToastUtils.showInfoRes(R.string.toast_google_wallet);
            return;
        }
        // Stops before the dialog opens if the WeChat client is missing, because case 4 later
        // hands a URI to that app.
        if (selectedMethod == 4) {
            boolean isInstall = AppUtils.isWeChatInstalled(this);
            if (!isInstall) {
                ToastUtils.showInfo(MyApplication.getAppContext().getString(R.string.toast_weixin_client));
                return;
            }
        }

        // The dialog stays up until a pay reply or failure arrives, or, in the Google Pay case, is
        // closed straight away.
        showLoadingDialogNoCancel();
        Map<String, Object> params = SharedMapHolder.obtainMap();
        switch (selectedMethod) {
            case 0:
                // The card's id goes out as both cardId and token.
                params.put("cardId", bankCards.get(selectedCardIndex).getId());
                params.put("paymentMethod", 4);
                params.put("method", 4);
                params.put("token", bankCards.get(selectedCardIndex).getId());
                break;
            case 1:
                params.put("cardId", "0");
                params.put("paymentMethod", 1);
                params.put("method", 1);
                break;
            case 2:
                // No request is sent here. The dialog is closed because the Google Pay sheet takes
                // over; onActivityResult's 10001 branch later sends method 6 with the returned
                // token.
                dismissLoadingDialog();
                paymentHelper.loadPaymentData(price);
                return;
            case 3:
                params.put("cardId", "0");
                params.put("paymentMethod", 3);
                params.put("method", 3);
                break;
            case 4:
                params.put("cardId", "0");
                params.put("paymentMethod", 2);
                params.put("method", 2);
                break;
        }

        requestPay(params);
    }

    /**
     * Wallet payments need no third-party step, so they succeed straight away. Every other method
     * arms the poller before leaving the app, so a status check fires even if no result event
     * comes back.
     */
    private void handlePayResponse(String data) {
        if (selectedMethod == 1) {
            dismissLoadingDialog();
            handlePaySuccess();
            return;
        }

        payPoller.schedule();

        switch (selectedMethod) {
            case 3:
                // The server's data string is passed to the helper to confirm the Alipay payment.
                paymentHelper.confirmAlipayPayment(data);
                break;
            case 4:
                //微信支付
                Intent it = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                // The server's data is treated as a link and opened with ACTION_VIEW.
                it.setData(Uri.parse(data));
                startActivity(it);
                break;
        }
    }

    /**
     * Card payment for a bill that includes a deposit shows the total minus the deposit, and the
     * deposit as zero. For example, price "15.00" and deposit "10.00" show "$ 5.00" and "$ 0.00".
     * Any other choice shows both amounts unchanged.
     */
    private void updatePriceViews() {
        if (selectedMethod == 0 && (bizType == 0 || bizType == 2)) {
            tvPrice.setText("$ " + (new BigDecimal(price).subtract(new BigDecimal(depositPrice))));
            tvDepositData.setText("$ 0.00");
        } else {
            tvPrice.setText("$ " + price);
            tvDepositData.setText("$ " + depositPrice);
        }
    }

    /**
     * Success can arrive by more than one path: an id of "0", the poller, the payEvent or the
     * wallet branch. This flag makes sure the session is updated and the next screen opened once
     * only.
     */
    private boolean isRepeat = false;

    private void handlePaySuccess() {
        if (isRepeat) {
            return;
        }
        isRepeat = true;

        switch (bizType) {
            case 0:
                if (selectedMethod == 0) {
                    UserSession.setDeposit("0");
                } else {
                    // The deposit is stored multiplied by 100 as a plain string. For example,
                    // "10.00" becomes "1000.00". A card payment records "0" instead, in step with
                    // the zero deposit updatePriceViews shows.
                    UserSession.setDeposit((new BigDecimal(depositPrice).multiply(new BigDecimal("100"))).toPlainString());
                }

                UserSession.setIsDeposit("1");
                EventBus.getDefault().post(new DepositChangedEvent());
                break;
            case 1:
                // Writes "30" under vipDue in the preferences store chosen by getInstance(1), then
                // tells listeners the VIP state changed.
                PrefsHelper.getInstance(1).put("vipDue", "30");
                EventBus.getDefault().post(new VipChangedEvent());
                break;
            case 2:
                PrefsHelper.getInstance(1).put("vipDue", "30");
                if (selectedMethod == 0) {
                    UserSession.setDeposit("0");
                } else {
                    UserSession.setDeposit((new BigDecimal(depositPrice).multiply(new BigDecimal("100"))).toPlainString());
                }

                UserSession.setIsDeposit("1");

                EventBus.getDefault().post(new VipChangedEvent());
                EventBus.getDefault().post(new DepositChangedEvent());
                break;
            case 3:
                EventBus.getDefault().post(new OrderEvent());
                break;
        }

        // Without a rental, it opens the success screen, with isVip true only for bizType 1. With
        // a rental and a cabinet id, it opens RentActivity for that cabinet. A rental with no
        // cabinet returns without finishing, and because isRepeat stays true, later success
        // signals do nothing.
        if (!needRent) {
            Bundle extras = new Bundle();

            if (bizType == 1) {
                extras.putBoolean("isVip", true);
            } else {
                extras.putBoolean("isVip", false);
            }

            AppUtils.startActivityWithExtras(this, PaymentSuccessActivity.class, extras);
        } else if (!cabinetId.equals("")) {
            if (bizType == 1 || bizType == 2) {
                AnalyticsTracker.getInstance().logEvent("会员租借", "支付成功");
            }

            Bundle bundle = new Bundle();
            bundle.putString("cabinet", cabinetId);
            AppUtils.startActivityWithExtras(this, RentActivity.class, bundle);
        } else {
            return;
        }
        // Turns off the slide animation before setResult and finish, so the caller sees RESULT_OK
        // as this screen closes.
        setSlideAnimEnabled(false);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Reloads cards, wallet and prices when a card is added, for example after onClick opened
     * AddCreditCardActivity. No dialog is shown, but the reply still calls dismissLoadingDialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addCreditCard(CreditCardAddedEvent event) {
        Map<String, Object> params = SharedMapHolder.obtainMap();
        params.put("type", 1);
        presenter.loadPayInfo(requestKeys, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The Google Pay result is turned into JSON, read as a Stripe GooglePayResult, and its
            // token id is sent as both googleToken and token with method 6. A JSONException only
            // prints a stack trace, and no dialog is open yet at that point.
            case 10001:
                if (resultCode == RESULT_OK) {
                    PaymentData paymentData = PaymentData.getFromIntent(data);
                    try {
                        JSONObject object = new JSONObject(paymentData.toJson());
                        GooglePayResult result = GooglePayResult.fromJson(object);

                        showLoadingDialogNoCancel();
                        Map<String, Object> params = SharedMapHolder.obtainMap();
                        params.put("cardId", "0");
                        params.put("paymentMethod", 6);
                        params.put("googleToken", result.getToken().getId());
                        params.put("method", 6);
                        params.put("token", result.getToken().getId());
                        requestPay(params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    System.out.println("===================RESULT_CANCELED");
                } else if (resultCode == AutoResolveHelper.RESULT_ERROR) {
                    Status status = AutoResolveHelper.getStatusFromIntent(data);
                    System.out.println("===================RESULT_ERROR" + status);
                }
                break;
        }
    }


    @OnClick(value = {R.id.tv_button, R.id.iv_open})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_button:
                // An empty walletBalance means the pay-info reply has not arrived yet, so the
                // click is ignored.
                if (TextUtils.isEmpty(walletBalance)) {
                    return;
                }

                if (selectedMethod == 0) {
                    // With no saved card, the card choice opens the add-card screen instead of
                    // paying.
                    if (bankCards.size() > 0) {
                        submitPayment();
                    } else {
                        AppUtils.startActivity(this, AddCreditCardActivity.class);
                    }
                } else {
                    submitPayment();
                }

                break;
            case R.id.iv_open:
                // Shows or hides the deposit and membership breakdown. The arrow for it is only
                // visible when bizType is 2.
                if (layoutOpen.getVisibility() == View.GONE) {
                    ivOpen.setImageResource(R.mipmap.img_mine_next_down);
                    layoutOpen.setVisibility(View.VISIBLE);
                } else {
                    ivOpen.setImageResource(R.mipmap.img_mine_next_up);
                    layoutOpen.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so payEvent and addCreditCard only run
        // while the activity is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels the poller so no status query fires after the screen is gone. The null checks
        // cover a destroy that happens before initData created these.
        if (payPoller != null) {
            payPoller.cancel();
        }

        if (paymentIcons != null) {
            paymentIcons.recycle();
        }

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payEvent(TextHolder holder) {
        payPoller.cancel();
        dismissLoadingDialog();
        if (holder.getText().equals("1")) {
            handlePaySuccess();
        } else {
            ToastUtils.showWarning(MyApplication.getAppContext().getString(R.string.toast_pay_error));
        }
    }

    /**
     * Sends the request to a different presenter call for each bizType; values outside 0 to 3 send
     * nothing. "auto" is added only for card payments of bizType 1 and 2.
     */
    private void requestPay(Map<String, Object> params) {
        if (bizType == 0) {
            presenter.payDeposit(params);
        } else if (bizType == 1) {
            if (selectedMethod == 0) {
                params.put("auto", autoRenew);
            }
            presenter.submitPayment(params);
        } else if (bizType == 2) {
            if (selectedMethod == 0) {
                params.put("auto", autoRenew);
            }

            presenter.payMembershipWithDeposit(params);
        } else if (bizType == 3) {
            params.put("orderId", orderId);
            presenter.payOrder(params);
        }

        // The payment attempt is logged only for a membership rental at a known cabinet.
        if (needRent && !TextUtils.isEmpty(cabinetId)) {
            if (bizType == 1 || bizType == 2) {
                AnalyticsTracker.getInstance().logEvent("会员租借", "支付");
            }
        }
    }

    /**
     * Acts only when exactly three rows exist and pos is below 3; otherwise selectedMethod stays
     * as it was. It marks the chosen row and its check icon as selected and clears the rest, so
     * drawable states show the choice.
     */
    private void selectMethod(int pos) {
        if (layoutPayment != null && layoutPayment.getChildCount() == 3 && pos < 3) {
            selectedMethod = pos;

            for (int i = 0; i < 3; i++) {
                if (i == pos) {
                    layoutPayment.getChildAt(i).findViewById(R.id.layout_root).setSelected(true);
                    layoutPayment.getChildAt(i).findViewById(R.id.iv_check).setSelected(true);
                } else {
                    layoutPayment.getChildAt(i).findViewById(R.id.layout_root).setSelected(false);
                    layoutPayment.getChildAt(i).findViewById(R.id.iv_check).setSelected(false);
                }
            }

            // For a deposit alone, auto-renew never shows. Otherwise it shows only for the card
            // choice. Both branches label the button "add card" when the card choice has no saved
            // card.
            if (bizType == 0) {
                cbAutomaticRenewal.setVisibility(View.INVISIBLE);

                if (selectedMethod != 0) {
                    tvButton.setText(getString(R.string.tv_confirm_payment));
                } else {
                    if (bankCards.size() > 0) {
                        tvButton.setText(getString(R.string.tv_confirm_payment));
                    } else {
                        tvButton.setText(getString(R.string.tv_add_card));
                    }
                }
            } else {
                if (selectedMethod != 0) {
                    tvButton.setText(getString(R.string.tv_confirm_payment));
                    cbAutomaticRenewal.setVisibility(View.INVISIBLE);
                } else {
                    if (bankCards.size() > 0) {
                        tvButton.setText(getString(R.string.tv_confirm_payment));
                    } else {
                        tvButton.setText(getString(R.string.tv_add_card));
                    }

                    cbAutomaticRenewal.setVisibility(View.VISIBLE);
                }
            }

            // Prices depend on the chosen method, so the totals are redrawn on every selection.
            updatePriceViews();
        }
    }

    @Override
    public void onBoolean(boolean bool) {
        // Stores the readiness value that submitPayment checks before starting Google Pay.
        googleWalletReady = bool;
    }

    @Override
    protected WalletRequest createPresenter() {
        // The activity serves as both the context and the callback the presenter reports to.
        return new WalletRequest(this, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // bizType defaults to 0 from getInt when "type" is missing. price is taken from the extras
        // only when an orderId is passed; otherwise the pay-info reply sets it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            bizType = extras.getInt("type");
            needRent = extras.getBoolean("isNeedRent");
            if (extras.containsKey("cabinet")) {
                cabinetId = extras.getString("cabinet");
            }

            if (extras.containsKey("orderId")) {
                this.orderId = extras.getString("orderId");
                this.price = extras.getString("price");
            }
        }

        applyFonts();

        // The rows must exist before requestPayInfo, because the reply fills them by index.
        initPaymentViews();

        if (bizType == 2) {
            ivOpen.setVisibility(View.VISIBLE);
        } else {
            ivOpen.setVisibility(View.INVISIBLE);
        }

        // Deposit already paid: both hints are hidden. Renting: a VIP sees the second hint and
        // others the first. Otherwise only the first hint shows, and not for a membership alone.
        if (UserSession.isDeposit()) {
            tvPaymentHint.setVisibility(View.GONE);
            tvPaymentHint1.setVisibility(View.GONE);
        } else if (needRent) {
            if (UserSession.isVip()) {
                tvPaymentHint.setVisibility(View.GONE);
                tvPaymentHint1.setVisibility(View.VISIBLE);
            } else {
                tvPaymentHint.setVisibility(View.VISIBLE);
                tvPaymentHint1.setVisibility(View.GONE);
            }
        } else {
            if (bizType == 1) {
                tvPaymentHint.setVisibility(View.GONE);
            } else {
                tvPaymentHint.setVisibility(View.VISIBLE);
            }

            tvPaymentHint1.setVisibility(View.GONE);
        }



        paymentHelper = new GooglePayHelper(this, this);
        setAutoRenewListener();

        requestPayInfo();

        // Created after the pay-info request because it is only armed by handlePayResponse once a
        // payment is under way.
        payPoller = new IdleTimer(new IdleTimer.TimeoutListener() {
            @Override
            public void onTimeout() {
                // Without an id from a pay reply there is no order to ask about, so the timeout
                // does nothing.
                if (TextUtils.isEmpty(payOrderId)) {
                    return;
                }

                Map<String, Object> params = SharedMapHolder.obtainMap();
                params.put("id", payOrderId);
                presenter.pollOrderStatus(params);
            }
        });
    }

    @Override
    public void onSuccess(Object result, Constants.HTTPSTATUS requestCode, Object params) {
        switch (requestCode) {
            // These four codes are the replies to the four pay calls in requestPay and share one
            // handling. The returned id becomes payOrderId for polling.
            case FIRSTGETHTTP:
            case SIXGETHTTP:
            case FIVEGETHTTP:
            case FOURTHGETHTTP:
                com.alibaba.fastjson.JSONObject payResponse = (com.alibaba.fastjson.JSONObject) result;
                //id为"0"时直接完成支付，无需调用第三方支付
                payOrderId = payResponse.getString("id");
                if (payOrderId.equals("0")) {
                    dismissLoadingDialog();
                    handlePaySuccess();
                } else {
                    handlePayResponse(payResponse.getString("data"));
                }

                break;
            // Reply to requestPayInfo and addCreditCard: the card list, wallet and prices, keyed
            // by requestKeys.
            case RECHARGEGETHTTP:
                dismissLoadingDialog();
                com.alibaba.fastjson.JSONObject response = (com.alibaba.fastjson.JSONObject) result;

                WalletDetailBean.WalletBean wallet = JsonConverter.parseObject(response.getJSONObject(requestKeys[1]),
                        WalletDetailBean.class).getWallet();
                VipPriceBean vipPriceBean = JsonConverter.parseObject(response.getJSONObject(requestKeys[2]), VipPriceBean.class);

                // The deposit is always refreshed. For bizType 2 the price is membership plus
                // deposit; for example, "9.99" plus "10.00" gives "19.99". bizType 3 keeps the
                // price passed in the extras.
                depositPrice = AppUtils.formatAmount(vipPriceBean.getDepositPrice());

                if (bizType == 0) {
                    price = AppUtils.formatAmount(vipPriceBean.getDepositPrice());
                } else if (bizType == 1) {
                    price = AppUtils.formatAmount(vipPriceBean.getPaymentPrice());
                } else if (bizType == 2) {
                    price = (new BigDecimal(AppUtils.formatAmount(vipPriceBean.getPaymentPrice()))).add(new BigDecimal(AppUtils.formatAmount(vipPriceBean.getDepositPrice()))).toPlainString();
                    tvDepositData.setText("$ " + AppUtils.formatAmount(vipPriceBean.getDepositPrice()));
                    tvMembershipData.setText("$ " + AppUtils.formatAmount(vipPriceBean.getPaymentPrice()));
                }

                updatePriceViews();

                // The list is replaced, not appended to, so repeated reloads never duplicate
                // cards.
                bankCards.clear();
                bankCards.addAll(JsonConverter.parseList(response.getJSONArray(requestKeys[0]), BankBean.class));

                // Row content is set by index, in step with paymentNames and paymentIcons. Row 0
                // shows the card, row 1 the wallet balance, and the other rows are shortened with
                // their hint hidden.
                for (int i = 0; i < layoutPayment.getChildCount(); i++) {

                    View view = layoutPayment.getChildAt(i);
                    LinearLayout layoutRoot = view.findViewById(R.id.layout_root);
                    ImageView ivPic = view.findViewById(R.id.iv_pic);
                    TextView tvPayment = view.findViewById(R.id.tv_payment);
                    LinearLayout layoutHint = view.findViewById(R.id.layout_hint);
                    TextView tvHint = view.findViewById(R.id.tv_hint);
                    ImageView ivRight = view.findViewById(R.id.iv_right);
                    TextView tvDepositFree = view.findViewById(R.id.tv_deposit_free);

                    ivPic.setImageResource(paymentIcons.getResourceId(i, 0));

                    FontManager.getInstance().applyRegular(tvPayment, tvHint, tvDepositFree);
                    tvPayment.setText(paymentNames[i]);

                    if (i == 0) {
                        layoutHint.setVisibility(View.VISIBLE);
                        if (bankCards.size() > 0) {
                            ivRight.setVisibility(View.VISIBLE);
                            tvHint.setText(AppUtils.maskBankCard(bankCards.get(selectedCardIndex).getNumber()));

                            // The picker is given the current list and index on each tap, and
                            // BankPickListener receives the hint view it may update.
                            layoutHint.setOnClickListener(v -> {
                                if (cardPicker == null) {
                                    cardPicker = new BankChooseDialog(this, 1, new BankPickListener(this, tvHint));
                                }

                                cardPicker.setData(bankCards, selectedCardIndex);
                                if (!cardPicker.isShowing()) {
                                    cardPicker.show();
                                }
                            });
                        } else {
                            ivRight.setVisibility(View.GONE);
                            tvHint.setText(getString(R.string.hint_add_card));
                            layoutHint.setOnClickListener(null);
                        }

                        if (bizType == 0 || bizType == 2) {
                            tvDepositFree.setVisibility(View.VISIBLE);
                        } else {
                            tvDepositFree.setVisibility(View.GONE);
                        }
                    } else if (i == 1) {
                        layoutHint.setVisibility(View.VISIBLE);
                        ivRight.setVisibility(View.GONE);
                        // This is the only place walletBalance is set, which unlocks the pay
                        // button in onClick.
                        walletBalance = AppUtils.formatAmount(wallet.getCommision());
                        tvHint.setText("$ " + walletBalance);
                    } else {
                        RelativeLayout.LayoutParams animParams = (RelativeLayout.LayoutParams) layoutRoot.getLayoutParams();
                        animParams.height = AppUtils.dimenToPixels(R.dimen.qb_px_110);
                        layoutRoot.setLayoutParams(animParams);
                        layoutHint.setVisibility(View.GONE);
                    }

                    // A final copy of i is needed for the lambda; each row click selects its own
                    // index.
                    int pos = i;
                    view.setOnClickListener(v -> selectMethod(pos));
                }

                // Reapplies the current choice so the button text and renewal checkbox reflect the
                // card list that just arrived.
                selectMethod(selectedMethod);

                // An open picker is refreshed in place so it does not keep showing the old card
                // list.
                if (cardPicker != null && cardPicker.isShowing()) {
                    cardPicker.setData(bankCards, selectedCardIndex);
                }
                break;
            // The status query's result is an int status. The poller is cancelled first, and only
            // the "still pending" branch arms it again.
            case ORDERRESULTGETHTTPE:
                int payStatus = (int) result;

                payPoller.cancel();

                //最多申请3次结果
                if (payPoller.getCount() >= 3) {
                    dismissLoadingDialog();
                    if (payStatus != 3) {
                        ToastUtils.showWarning(MyApplication.getInstance().getString(R.string.toast_pay_error));
                    } else {
                        handlePaySuccess();
                    }
                } else {
                    if (payStatus == 0 || payStatus == 4) {
                        dismissLoadingDialog();
                        ToastUtils.showWarning(MyApplication.getInstance().getString(R.string.toast_pay_error));
                    } else if ((payStatus == 1) | (payStatus == 2)) {
                        payPoller.schedule();
                    } else {
                        dismissLoadingDialog();
                        handlePaySuccess();
                    }
                }
                break;
        }
    }

    /**
     * Every request only closes the dialog on failure; no message is shown and the poller is not
     * armed again.
     */
    @Override
    public void onFailure(String errorMsg, Constants.HTTPSTATUS requestCode, Object params) {
        switch (requestCode) {
            case FIRSTGETHTTP:
            case SIXGETHTTP:
            case FIVEGETHTTP:
            case FOURTHGETHTTP:
            case RECHARGEGETHTTP:
            case ORDERRESULTGETHTTPE:
                dismissLoadingDialog();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_pay_type;
    }
}
