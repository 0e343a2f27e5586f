/*
 * Deposit screen. It shows whether a deposit is paid and how much, and either sends an unpaid user
 * to the payment screen or runs a refund for a paid one. The refund path runs as follows. onClick
 * checks that the deposit is above zero and checks the password error count, then asks the
 * presenter for the current order. The order reply either blocks the refund or opens a confirm
 * dialog. chooseWithdrawMethod then leads to the password dialog, either directly or after a
 * refund-method or bank-card choice. The entered password reaches onMessage, which calls withdraw.
 * Fee values, bankType and isOriginal start from intent extras and are refreshed from wallet
 * details; every reply comes back through onSuccess or onFailure, keyed by HTTPSTATUS.
 */
package com.renrelix.flashshare.activity.mine;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.WebViewActivity;
import com.renrelix.flashshare.activity.rent.ChoosePayTypeActivity;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.presenter.WalletRequest;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.dialog.NoticeDialogBuilder;
import com.renrelix.flashshare.dialog.PayPasswordDialog;
import com.renrelix.flashshare.dialog.RefundMethodDialog;
import com.renrelix.flashshare.dialog.WithdrawDialog;
import com.renrelix.flashshare.listener.ActionListener;
import com.renrelix.flashshare.listener.IndexListener;
import com.renrelix.flashshare.listener.MessageListener;
import com.renrelix.flashshare.event.BankAccountAddedEvent;
import com.renrelix.flashshare.event.DepositChangedEvent;
import com.renrelix.flashshare.mvp.model.BankBean;
import com.renrelix.flashshare.mvp.model.OrderBean;
import com.renrelix.flashshare.mvp.model.VipPriceBean;
import com.renrelix.flashshare.mvp.model.WalletDetailBean;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.JsonConverter;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.utils.UserSession;
import com.renrelix.flashshare.widget.LoadingButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DepositActivity extends BaseActivity<WalletRequest> implements RequestCallback, ActionListener
        , MessageListener, IndexListener {

    @BindView(R.id.iv_status)
    ImageView ivStatus;
    /**
     * The binding class sets tvHint from tv_hint and tvDepositNum from tv_deposit_num.
     */
    @BindView(R.id.tv_deposit_num)
    TextView tvHint, tvDepositNum;
    @BindView(R.id.tv_pay_deposit)
    LoadingButton tvPayDeposit;
    private NoticeDialogBuilder confirmDialog;
    private WithdrawDialog bankDialog;
    private PayPasswordDialog passwordDialog;
    /**
     * Sent as the refund's cardId in onMessage: "0" when the password dialog was opened without a
     * card choice, otherwise the id picked from the bank list.
     */
    private String cardId = "";
    /**
     * pwdErrCount stays -1 until a wallet-detail reply arrives, and onClick ignores refund taps
     * while it is -1; bankType and isOriginal are first set from intent extras.
     */
    private int bankType = -1, isOriginal = -1,pwdErrCount=-1;
    private RefundMethodDialog methodDialog;
    private NoticeDialogBuilder pwdErrorDialog;
    /**
     * Passed to WithdrawDialog as strings; the defaults are replaced by intent extras in initData
     * and later by wallet details.
     */
    private String depositAmount = "0", freeSurplusCount = "0", constant = "0", ratio = "0";

    /**
     * A paid user gets wallet details, which hold the error count, fees and refund method; an
     * unpaid user gets the VIP price, whose deposit amount fills the amount text.
     */
    private void refreshWallet() {
        showLoadingDialogNoCancel();
        if (UserSession.isDeposit()) {
            presenter.getWalletDetail();
        } else {
            presenter.fetchVipPrice();
        }
    }

    /**
     * With bankType 1 and isOriginal 1 the user picks a method in RefundMethodDialog, answered
     * through onIndex. With bankType 1 and any other isOriginal the bank list is fetched. With any
     * other bankType the password is asked for directly.
     */
    private void chooseWithdrawMethod() {
        if (bankType == 1) {
            if (isOriginal == 1) {
                if (methodDialog == null) {
                    methodDialog = new RefundMethodDialog(this, this);
                }
                methodDialog.show();
            } else {
                fetchBankCards();
            }
        } else {
            showPasswordDialog();
        }
    }

    private void showPasswordDialog() {
        // Resets cardId so a card chosen in an earlier attempt is not sent with this refund.
        cardId = "0";
        if (passwordDialog == null) {
            passwordDialog = new PayPasswordDialog(this, this);
        }
        passwordDialog.show();
    }

    /**
     * For an unpaid user the amount text is left as it is and is filled later by the VIP price
     * reply that refreshWallet requests at the end.
     */
    private void refreshDepositView() {
        if (UserSession.isDeposit()) {
            depositAmount = AppUtils.formatAmount(UserSession.getDeposit());
            // The doubled small tags shrink the currency prefix relative to the amount.
            tvDepositNum.setText(Html.fromHtml("<small><small>$ </small></small>" + depositAmount));
            tvHint.setText(getString(R.string.hint_rent_bank));
            ivStatus.setImageResource(R.mipmap.img_deposit_pic_pay);
            tvPayDeposit.setText(getString(R.string.tv_refund_deposit));
        } else {
            tvHint.setText(getString(R.string.hint_pay_deposit));
            ivStatus.setImageResource(R.mipmap.img_deposit_pic_unpaid);
            tvPayDeposit.setText(getString(R.string.tv_pay_deposit));
        }
        refreshWallet();
    }

    private void applyFonts() {
        FontManager.getInstance().applyRegular(tvHint);
        FontManager.getInstance().applyBold(tvDepositNum);
    }

    @OnClick
    public void onClick() {
        if (UserSession.isDeposit()) {
            // Parsed as BigDecimal so forms such as "0.00" compare equal to zero and show the
            // nothing-to-refund toast.
            BigDecimal bigDecimal = new BigDecimal(UserSession.getDeposit());
            if (bigDecimal.compareTo(BigDecimal.ZERO) <= 0) {
                ToastUtils.showInfo(getString(R.string.toast_refund_deposit));
                return;
            }
            // wallet details not loaded yet
            if (pwdErrCount==-1){
                return;
            }
            // Same threshold as the wallet-detail branch: at 5 or more errors the refund stops at
            // the error dialog.
            if (pwdErrCount>=5){
                showPwdErrorDialog();
                return;
            }

            showLoadingDialogNoCancel();
            // The refund continues in the FOURTHGETHTTP branch once the order check returns.
            presenter.checkCurrentOrder();
        } else {
            Bundle bundle = new Bundle();
            // Extras read by ChoosePayTypeActivity: type 0 and isNeedRent false.
            bundle.putInt("type", 0);
            bundle.putBoolean("isNeedRent", false);
            AppUtils.startActivityWithExtras(this, ChoosePayTypeActivity.class, bundle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed before the activity goes away, so no dialog window outlives
        // it.
        if (bankDialog != null) {
            bankDialog.dismiss();
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        if (passwordDialog != null) {
            passwordDialog.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; the reply is stored by the USERINFOGETHTTP branch, and a failure
        // of this request is not handled in onFailure.
        presenter.getUserInfo();
    }

    @Override
    public void onStartKyc() {
        showLoadingDialogNoCancel();
        // The returned URL is opened in WebViewActivity by the KYCGETHTTP branch.
        presenter.getKycUrl();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addBank(BankAccountAddedEvent event) {
        // Refetches bank accounts only while the bank dialog is open, so a newly added account
        // appears in it; the reply refreshes that dialog without reopening it.
        if (bankDialog != null && bankDialog.isShowing()) {
            showLoadingDialogNoCancel();
            Map<String, Object> params = SharedMapHolder.obtainMap();
            params.put("type", 2);
            presenter.getBankCards(params);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deposit(DepositChangedEvent event) {
        // Also receives the event this activity posts after a successful refund.
        refreshDepositView();
    }

    @Override
    public void onIndex(int tag) {
        // Tag 0 asks for the password with no card; tag 1 fetches the bank list so a card can be
        // chosen first.
        if (tag == 0) {
            showPasswordDialog();
        } else if (tag == 1) {
            fetchBankCards();
        }
    }

    /**
     * msg is the entered password. The refund always sends amount 0 and type 1, with cardId as set
     * by showPasswordDialog or onCardSelected.
     */
    @Override
    public void onMessage(String msg) {

        showLoadingDialogNoCancel();
        Map<String, Object> params = SharedMapHolder.obtainMap();
        params.put("password", msg);
        params.put("cardId", cardId);
        params.put("amount", 0);
        params.put("type", 1);
        // Success is handled in THRIDAYGETHTTP; failure clears the password input and reloads
        // wallet details.
        presenter.withdraw(params);

    }

    @Override
    public void onCardSelected(String id) {
        // The chosen id replaces the "0" set by showPasswordDialog, and onMessage sends it with
        // the password.
        cardId = id;
        if (passwordDialog == null) {
            passwordDialog = new PayPasswordDialog(this,this);
        }
        passwordDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deposit;
    }

    @Override
    protected WalletRequest createPresenter() {
        return new WalletRequest(this, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        applyFonts();
        // The starting intent must carry these extras; Bundle returns null for a missing string
        // key and 0 for a missing int key.
        Bundle bundle = getIntent().getExtras();
        freeSurplusCount = bundle.getString("freeSurplusCount");
        constant = bundle.getString("constant");
        ratio = bundle.getString("ratio");
        bankType = bundle.getInt("isBank");
        isOriginal = bundle.getInt("isOriginal");
        refreshDepositView();
    }

    /**
     * Built once, with only its right button shown, which closes it.
     */
    private void showPwdErrorDialog() {

        if (pwdErrorDialog == null) {

            pwdErrorDialog = new NoticeDialogBuilder(this);
            pwdErrorDialog.build();
            pwdErrorDialog.setTitle(getString(R.string.dialog_content_pwd_error));
            pwdErrorDialog.hideLeftButton(true);
            pwdErrorDialog.setRightClickListener(v -> pwdErrorDialog.dismiss());

        }
        pwdErrorDialog.show();
    }

    private void fetchBankCards() {
        showLoadingDialogNoCancel();
        Map<String, Object> params = SharedMapHolder.obtainMap();
        // Type 2 is sent for the bank list here and in addBank; the reply fills WithdrawDialog in
        // SECENDGETHTTP.
        params.put("type", 2);
        presenter.getBankCards(params);
    }

    @Override
    public void onSuccess(Object result, Constants.HTTPSTATUS status, Object whichOperate) {

        switch (status) {

            case FIRSTGETHTTP:
                dismissLoadingDialog();
                // Only reached for unpaid users, whose required deposit comes from the VIP price.
                VipPriceBean vipPriceBean = JsonConverter.parseObject(result, VipPriceBean.class);
                depositAmount = AppUtils.formatAmount(vipPriceBean.getDepositPrice());
                tvDepositNum.setText(Html.fromHtml("<small><small>$ </small></small>" + depositAmount));
                break;
            case SECENDGETHTTP:
                dismissLoadingDialog();
                List<BankBean> list = new ArrayList<>();
                list.addAll(JsonConverter.parseList(result, BankBean.class));
                if (bankDialog == null) {
                    bankDialog = new WithdrawDialog(this, this);
                }
                // The dialog gets the current fee values and deposit amount along with the freshly
                // parsed card list.
                bankDialog.setWithdrawData(0, freeSurplusCount, depositAmount, constant, ratio, list);
                // Already showing when this reply comes from the addBank refresh, so the dialog is
                // only updated in that case.
                if (!bankDialog.isShowing()) {
                    bankDialog.show();
                }
                break;
            case THRIDAYGETHTTP:
                // passwordDialog exists here because onMessage, which leads to this reply, is
                // called from it.
                passwordDialog.dismiss();
                ToastUtils.showErrorRes(R.string.toast_withdrawal_ok);
                dismissLoadingDialog();
                // Updates the session first, so refreshDepositView below shows the unpaid state
                // and requests the VIP price.
                UserSession.setDeposit("0");
                UserSession.setIsDeposit("2");
                EventBus.getDefault().post(new DepositChangedEvent());
                refreshDepositView();
                break;
            case FOURTHGETHTTP:
                dismissLoadingDialog();
                OrderBean bean = JsonConverter.parseObject(result, OrderBean.class);

                // A reply with a non-empty order id means an order is in progress, and the refund
                // stops with a warning.
                if (!AppUtils.isEmptyValue(bean)) {
                    if (!TextUtils.isEmpty(bean.getId())) {

                        ToastUtils.showWarning(MyApplication.getAppContext().getString(R.string.toast_have_order_no_deposit));
                        return;
                    }

                }
                // confirmDialog is shared by the refund and set-password prompts, so each branch
                // resets title, texts and both listeners every time.
                if (UserSession.hasPassword()) {
                    if (confirmDialog == null) {
                        confirmDialog = new NoticeDialogBuilder(this);
                        confirmDialog.build();
                    }
                    confirmDialog.setTitle(getString(R.string.dialog_title_refund_deposit));
                    confirmDialog.setLeftText(getString(R.string.tv_confirm));
                    confirmDialog.setRightText(getString(R.string.tv_cancel));
                    confirmDialog.setLeftClickListener((View.OnClickListener) v -> {
                        confirmDialog.dismiss();
                        chooseWithdrawMethod();
                    });
                    confirmDialog.setRightClickListener(v -> {
                        confirmDialog.dismiss();
                    });
                    confirmDialog.show();

                } else {
                    if (confirmDialog == null) {
                        confirmDialog = new NoticeDialogBuilder(this);
                        confirmDialog.build();
                    }
                    confirmDialog.setTitle(getString(R.string.dialog_title_set_pwd));
                    confirmDialog.setLeftClickListener((View.OnClickListener) v -> confirmDialog.dismiss());
                    confirmDialog.setLeftText(getString(R.string.tv_later));
                    confirmDialog.setRightText(getString(R.string.tv_go_to_set));
                    confirmDialog.setRightClickListener(v -> {
                        confirmDialog.dismiss();
                        AppUtils.startActivity(this, SecurityActivity.class);
                    });
                    confirmDialog.show();
                }
                break;
            case WALLETGETHTTP:
                dismissLoadingDialog();
                WalletDetailBean walletDetailBean = JsonConverter.parseObject(result, WalletDetailBean.class);
                pwdErrCount = walletDetailBean.getPwdErrCount();
                // If the count reaches 5 while the password dialog is open, the dialog is swapped
                // for the error dialog.
                if (pwdErrCount >= 5) {
                    if (passwordDialog!=null&&passwordDialog.isShowing()) {
                        passwordDialog.dismiss();
                        showPwdErrorDialog();
                    }
                }
                // These values feed WithdrawDialog the next time the bank list is shown, and
                // bankType and isOriginal steer chooseWithdrawMethod.
                WalletDetailBean.FeeBean feeBean = walletDetailBean.getFee();
                freeSurplusCount = feeBean.getFreeSurplusCount();
                constant = AppUtils.formatAmount(feeBean.getConstant());
                ratio = feeBean.getRatio();
                WalletDetailBean.DepositBackMethodBean backMethodBean = walletDetailBean.getDepositBackMethod();
                bankType = backMethodBean.getIsBank();
                isOriginal = backMethodBean.getIsOriginal();
                break;
            case USERINFOGETHTTP:
                UserSession.saveUserInfo((JSONObject) result);
                break;
            case KYCGETHTTP:
                dismissLoadingDialog();
                // An empty result opens no page.
                if (result.toString().equals("")) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", result.toString());
                AppUtils.startActivityWithExtras(this, WebViewActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onFailure(String error, Constants.HTTPSTATUS status, Object whichOperate) {
        switch (status) {
            case THRIDAYGETHTTP:
            case FOURTHGETHTTP:
                // Refreshes pwdErrCount and the refund settings after a failed refund or order
                // check, then clears any typed password.
                presenter.getWalletDetail();
                if (passwordDialog != null) {
                    passwordDialog.clearInput();
                }
                // falls through to dismiss the loading dialog
            case FIRSTGETHTTP:
            case SECENDGETHTTP:
            case KYCGETHTTP:
            case WALLETGETHTTP:
                // Every listed status ends by closing the loading dialog; any other status is left
                // unhandled.
                dismissLoadingDialog();
                break;
        }
    }
}
