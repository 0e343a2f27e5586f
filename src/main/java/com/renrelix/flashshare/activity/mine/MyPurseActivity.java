/*
 * Runs the wallet screen, which shows the commission balance and the deposit status and drives a
 * withdrawal. onResume asks the WalletRequest presenter for user info and wallet detail. onSuccess
 * and onFailure route each reply by its HTTPSTATUS and store the fee, count and lock values that
 * onClick checks later. A withdrawal goes from the withdraw click to a bank card request, then
 * WithdrawDialog, onCardSelected, PayPasswordDialog, onMessage, the withdraw request and a wallet
 * refresh. EventBus events for an added bank account or a changed deposit re-fetch cards or wallet
 * data, while the activity is registered between onCreate and onDestroy.
 */
package com.renrelix.flashshare.activity.mine;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.WebViewActivity;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.dialog.NoticeDialogBuilder;
import com.renrelix.flashshare.dialog.PayPasswordDialog;
import com.renrelix.flashshare.dialog.WithdrawDialog;
import com.renrelix.flashshare.event.BankAccountAddedEvent;
import com.renrelix.flashshare.event.DepositChangedEvent;
import com.renrelix.flashshare.listener.ActionListener;
import com.renrelix.flashshare.listener.MessageListener;
import com.renrelix.flashshare.mvp.model.BankBean;
import com.renrelix.flashshare.mvp.model.WalletDetailBean;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.presenter.WalletRequest;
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

/**
 * Also receives the callbacks of the card and password dialogs, because it passes itself as their
 * listener when it builds them.
 */
public class MyPurseActivity extends BaseActivity<WalletRequest> implements RequestCallback
        , ActionListener, MessageListener {

    @BindView(R.id.tv_withdraw)
    LoadingButton tvWithdraw;
    @BindView(R.id.iv_balance)
    ImageView ivBalance;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_balance_num)
    TextView tvBalanceNum;
    @BindView(R.id.layout_top)
    LinearLayout layoutTop;
    @BindView(R.id.tv_deposit)
    TextView tvDeposit;
    @BindView(R.id.tv_deposit_num)
    TextView tvDepositNum;
    @BindView(R.id.layout_deposit)
    LinearLayout layoutDeposit;

    @BindView(R.id.tv_transaction_bill)
    TextView tvTransactionBill;

    /**
     * Built lazily on the first card-list reply and reused after that; addBank uses its showing
     * state to tell whether the withdrawal flow is open.
     */
    private WithdrawDialog bankDialog;

    /**
     * Holds the formatted deposit written by refreshDepositText, not the wallet balance shown in
     * tvBalanceNum.
     */
    private String balance = "0";
    /**
     * The string fields below are parsed with BigDecimal in onClick, so each must hold a plain
     * decimal once used; the "0" defaults make the amount checks fail until a wallet reply
     * arrives.
     */
    private String commission = "0";
    /**
     * Stays empty until the first wallet reply, and a layout_deposit click is ignored while it is
     * empty.
     */
    private String freeSurplusCount = "";
    /**
     * constant and ratio are read in onClick only after pwdErrCount has left -1, and that happens
     * in the same wallet reply that fills them.
     */
    private String constant = "";
    private String ratio = "";
    private String cardId = "";
    private String monthSurplusCount = "0";

    /**
     * Both stay at -1 until the wallet reply, and DepositActivity receives them unchanged.
     */
    private int isBank = -1;
    private int isOriginal = -1;

    private NoticeDialogBuilder setPwdDialog,pwdErrorDialog;
    private PayPasswordDialog pwdDialog;

    private int pwdErrCount = -1;//用户输入密码错误的次数 -1表示没初始化过  大于等于5表示已锁

    /**
     * Uses fixed dimension resources for the image size and adds the status bar height to its top
     * margin; it then draws the deposit text once, from the session.
     */
    private void layoutBalanceImage() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dimenToPixels(R.dimen.qb_px_357),
                AppUtils.dimenToPixels(R.dimen.qb_px_261));
        int top = AppUtils.dimenToPixels(R.dimen.qb_px_132);
        params.setMargins(0, getStatusBarHeight() + top, 0, 0);
        ivBalance.setLayoutParams(params);
        refreshDepositText();
    }

    /**
     * Three outcomes: deposit flag set with an amount above zero shows "$" plus the amount in grey
     * (a formatted "20.00" becomes "$20.00"); flag set with zero or less shows the free text; flag
     * unset shows the paid text in orange.
     */
    private void refreshDepositText(){
        balance = AppUtils.formatAmount(UserSession.getDeposit());
        //保证金显示
        if (UserSession.isDeposit()) {
            // formatAmount must return a plain number here, or the BigDecimal constructor throws
            // NumberFormatException.
            BigDecimal bd = new BigDecimal(balance);
            if(bd.compareTo(BigDecimal.ZERO) > 0){
                tvDepositNum.setTextColor(getResources().getColor(R.color.color_999));
                tvDepositNum.setText("$"+balance);
            }
            else{
                tvDepositNum.setTextColor(getResources().getColor(R.color.color_999));
                tvDepositNum.setText(getString(R.string.tv_deposit_free));
            }
        } else {
            tvDepositNum.setTextColor(getResources().getColor(R.color.color_ff9119));
            tvDepositNum.setText(getString(R.string.tv_paid));
        }
    }

    private void applyTypeface() {
        FontManager.getInstance().applyRegular(tvBalance, tvDeposit,
                tvDepositNum, tvTransactionBill);
        FontManager.getInstance().applyBold(tvBalanceNum);
    }

    /**
     * Built once with only its right button, which just closes it; later calls show the same
     * instance.
     */
    private void showPwdErrorDialog(){
        if(pwdErrorDialog == null){
            pwdErrorDialog = new NoticeDialogBuilder(this);
            pwdErrorDialog.build();
            pwdErrorDialog.setContent(getString(R.string.dialog_content_pwd_error));
            pwdErrorDialog.hideLeftButton(true);
            pwdErrorDialog.setRightClickListener(view -> pwdErrorDialog.dismiss());
        }
        pwdErrorDialog.show();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_purse;
    }

    private void showWalletLoading() {
        showLoadingDialogNoCancel();
    }

    /**
     * Shows a loading dialog that cannot be cancelled before onResume starts the wallet request;
     * the WALLETGETHTTP reply or failure dismisses it.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        applyTypeface();
        layoutBalanceImage();
        showWalletLoading();
    }

    /**
     * Acts only while the card dialog is open, so an account added during a withdrawal reloads the
     * card list (type 2) and the reply refreshes the open dialog in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addBank(BankAccountAddedEvent event) {
        if (bankDialog != null && bankDialog.isShowing()) {
            showLoadingDialogNoCancel();
            Map<String, Object> params = SharedMapHolder.obtainMap();
            params.put("type", 2);
            presenter.getBankCards(params);
        }
    }

    /**
     * Redraws the deposit text from the session at once and also requests fresh wallet data from
     * the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deposit(DepositChangedEvent event) {
        presenter.getWalletDetail();
        refreshDepositText();
    }

    /**
     * Stores the chosen card so that onMessage can send it with the password, and builds the
     * password dialog on first use.
     */
    @Override
    public void onCardSelected(String cardId) {
        this.cardId = cardId;
        if (null == pwdDialog) {
            pwdDialog = new PayPasswordDialog(this, this);
        }
        pwdDialog.show();
    }

    @OnClick(value = {R.id.tv_withdraw, R.id.layout_deposit, R.id.img_right_bar,
            R.id.tv_transaction_bill})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_withdraw:
                // Clicks do nothing until a wallet reply has set the error count.
                if(pwdErrCount == -1)return;
                if(pwdErrCount >= 5){
                    showPwdErrorDialog();
                    return;
                }
                // Each check below stops at the first failing rule and shows its own error toast.
                BigDecimal bd = new BigDecimal(commission);
                if (bd.compareTo(BigDecimal.ZERO) <= 0) {
                    ToastUtils.showErrorRes(R.string.toast_balance_error);
                    return;
                }
                BigDecimal bdCount = new BigDecimal(monthSurplusCount);
                if(bdCount.compareTo(BigDecimal.ZERO) <= 0){
                    ToastUtils.showErrorRes(R.string.toast_withdrawal_rules);
                    return;
                }
                //手续费 = 固定费用 + 余额 * 比例
                BigDecimal temp1 = new BigDecimal(constant);
                BigDecimal temp2 = new BigDecimal(commission);
                BigDecimal temp3 = new BigDecimal(ratio);
                // Example: constant 1.00, commission 100.00 and ratio 0.02 give 1.00 + 2.0000 =
                // 3.0000, which becomes "3.00"; ROUND_DOWN cuts toward zero, so 3.019 becomes
                // 3.01.
                String poundage = temp1.add(temp2.multiply(temp3)).setScale(2, BigDecimal.ROUND_DOWN).toPlainString();

                // Example: 100.00 - 3.00 = "97.00"; with commission 1.00 and a fee of 1.02 the
                // result is -0.02, and the next check blocks it.
                String availableCommission = new BigDecimal(commission).subtract(new BigDecimal(poundage)).setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
                BigDecimal temp4 = new BigDecimal(availableCommission);
                if(temp4.compareTo(BigDecimal.ZERO) <= 0){
                    ToastUtils.showErrorRes(R.string.toast_withdrawal_error);
                    return;
                }
                // With a payment password set, the click only loads the cards, and the
                // SECENDGETHTTP reply opens the card dialog. Without one, the user is offered the
                // way to SecurityActivity.
                if (UserSession.hasPassword()) {
                    showLoadingDialogNoCancel();
                    Map<String, Object> params = SharedMapHolder.obtainMap();
                    params.put("type", 2);
                    presenter.getBankCards(params);
                } else {
                    if (null == setPwdDialog) {
                        setPwdDialog = new NoticeDialogBuilder(this);
                        setPwdDialog.build();
                        setPwdDialog.setContent(getString(R.string.dialog_title_set_pwd));
                        setPwdDialog.setLeftText(getString(R.string.tv_later));
                        setPwdDialog.setRightText(getString(R.string.tv_go_to_set));
                        setPwdDialog.setLeftClickListener(view1 -> setPwdDialog.dismiss());
                        setPwdDialog.setRightClickListener(view1 -> {
                            setPwdDialog.dismiss();
                            AppUtils.startActivity(this, SecurityActivity.class);
                        });
                    }
                    setPwdDialog.show();
                }
                break;
            case R.id.layout_deposit:
                // The deposit screen receives the fee settings and the two refund flags from the
                // last wallet reply.
                if (TextUtils.isEmpty(freeSurplusCount)) return;
                Bundle bundle = new Bundle();
                bundle.putString("freeSurplusCount", freeSurplusCount);
                bundle.putString("constant", constant);
                bundle.putString("ratio", ratio);
                bundle.putInt("isBank", isBank);
                bundle.putInt("isOriginal", isOriginal);
                AppUtils.startActivityWithExtras(MyPurseActivity.this, DepositActivity.class, bundle);
                break;
            case R.id.img_right_bar:
                AppUtils.startActivity(this, WithdrawalRulesActivity.class);
                break;
            case R.id.tv_transaction_bill:
                AppUtils.startActivity(MyPurseActivity.this, TransactionBillActivity.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers after super.onCreate, so the subscriber methods can use the presenter and
        // views that the base class sets up.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Closes every dialog built so far so that none of their windows outlives the activity.
        if (bankDialog != null) bankDialog.dismiss();
        if (setPwdDialog != null) setPwdDialog.dismiss();
        if (pwdDialog != null) pwdDialog.dismiss();
        if (pwdErrorDialog != null) pwdErrorDialog.dismiss();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs again on each return, for example from SecurityActivity, so hasPassword and the wallet
     * values are current before the next click.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.getUserInfo();
        presenter.getWalletDetail();
    }

    @Override
    public void onMessage(String message) {
        // The entered text is sent as the password for the card stored by onCardSelected.
        showLoadingDialogNoCancel();
        Map<String, Object> params = SharedMapHolder.obtainMap();
        params.put("password", message);
        params.put("cardId", cardId);
        // The amount is fixed at 0 for every request sent from here, and type 2 matches the card
        // query.
        params.put("amount", 0);
        params.put("type", 2);
        presenter.withdraw(params);
    }

    @Override
    protected WalletRequest createPresenter() {
        return new WalletRequest(this, this);
    }

    /**
     * The KYCGETHTTP reply opens the returned URL in WebViewActivity.
     */
    @Override
    public void onStartKyc() {
        showLoadingDialogNoCancel();
        presenter.getKycUrl();
    }

    /**
     * tag carries the reply payload, and its type depends on the service: a JSONObject for user
     * info and parseable data for the others.
     */
    @Override
    public void onSuccess(Object tag, Constants.HTTPSTATUS service, Object object) {

        switch (service) {
            case USERINFOGETHTTP:
                // Updates the session that hasPassword reads; this case leaves any loading dialog
                // alone.
                UserSession.saveUserInfo((JSONObject) tag);
                break;
            case WALLETGETHTTP:
                dismissLoadingDialog();
                WalletDetailBean walletBean = JsonConverter.parseObject(tag, WalletDetailBean.class);
                //用户当前输入密码错误的次数
                pwdErrCount = walletBean.getPwdErrCount();
                //当前已锁定，提醒用户，并关闭密码输入的弹窗
                if(pwdErrCount >= 5){
                    if(pwdDialog != null && pwdDialog.isShowing()){
                        pwdDialog.dismiss();
                        showPwdErrorDialog();
                    }
                }
                WalletDetailBean.FeeBean wallet = walletBean.getFee();

                freeSurplusCount = wallet.getFreeSurplusCount();//免费次数
                monthSurplusCount = wallet.getMonthSurplusCount();
                // constant and commission go through formatAmount, while ratio is stored as
                // received.
                constant = AppUtils.formatAmount(wallet.getConstant());
                ratio = wallet.getRatio();
                commission = AppUtils.formatAmount(walletBean.getWallet().getCommision());
                //余额显示
                tvBalanceNum.setText(Html.fromHtml("<small><small>" + "$ " + "</small></small>" + commission));

                //押金退回方式
                WalletDetailBean.DepositBackMethodBean bean = walletBean.getDepositBackMethod();
                //是否提现到银行卡
                isBank = bean.getIsBank();
                //是否按原路退回
                isOriginal = bean.getIsOriginal();
                break;
            case THRIDAYGETHTTP:
                // On success the password dialog closes, the withdraw loading dialog is replaced
                // by a new one, and a wallet reload brings the new balance.
                pwdDialog.dismiss();
                dismissLoadingDialog();
                showWalletLoading();
                presenter.getWalletDetail();
                ToastUtils.showInfoRes(R.string.toast_withdrawal_ok);
                break;
            case SECENDGETHTTP:
                dismissLoadingDialog();
                // The parsed cards are copied into a new list before it goes to the dialog.
                List<BankBean> cardList = new ArrayList<>();
                List<BankBean> cards = JsonConverter.parseList(tag, BankBean.class);
                cardList.addAll(cards);
                if (bankDialog == null) {
                    bankDialog = new WithdrawDialog(this, this);
                }
                bankDialog.setWithdrawData(0, freeSurplusCount, commission, constant, ratio, cardList);
                // The card dialog is not reshown when it is already open, as after a BankAccountAddedEvent
                // refresh.
                if (!bankDialog.isShowing()) {
                    bankDialog.show();
                }
                break;
            case KYCGETHTTP:
                dismissLoadingDialog();
                String url = tag.toString();
                // An empty URL only closes the loading dialog.
                if (url.equals("")) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                AppUtils.startActivityWithExtras(this, WebViewActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onFailure(String error, Constants.HTTPSTATUS service, Object object) {

        // USERINFOGETHTTP failures are ignored, and the listed cases close the loading dialog.
        switch (service) {
            case WALLETGETHTTP:
            case KYCGETHTTP:
            case SECENDGETHTTP:
                dismissLoadingDialog();
                break;
            case THRIDAYGETHTTP:
                // Re-fetching the wallet after a failed withdrawal brings the new error count,
                // which may lock the flow; clearing the input lets the user try again.
                presenter.getWalletDetail();
                pwdDialog.clearInput();
                dismissLoadingDialog();
                break;
        }
    }
}
