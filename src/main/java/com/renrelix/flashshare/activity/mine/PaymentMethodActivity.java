/*
 * Shows the payment-method screen: one entry leads to credit cards, one to bank accounts, and an
 * auto-renew area toggles renewal through the wallet presenter. initData loads the card list, and
 * the card-added and card-deleted events reload it, so hasCreditCard follows the latest list
 * reply. onResume reads the renewal flag from UserSession and shows it on the switch. A tap on the
 * renew area does one of three things: it sends the user to add a card, asks for confirmation
 * before cancelling, or turns renewal on directly. Each presenter reply clears the loading dialog,
 * and a successful reply also updates the local flags.
 */
package com.renrelix.flashshare.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.dialog.NoticeDialogBuilder;
import com.renrelix.flashshare.event.CreditCardAddedEvent;
import com.renrelix.flashshare.event.CreditCardDeletedEvent;
import com.renrelix.flashshare.presenter.WalletRequest;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.JsonUtils;
import com.renrelix.flashshare.utils.PrefsHelper;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.utils.UserSession;
import com.suke.widget.SwitchButton;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 支付方法
 */
public class PaymentMethodActivity extends BaseActivity<WalletRequest> implements RequestCallback {

  @BindView(R.id.tv_credit_card) TextView tvCreditCard;//信用卡

  @BindView(R.id.tv_bank_account) TextView tvBankAccount;//银行卡

  @BindView(R.id.tv_automatic_renewal) TextView tvAutomaticRenewal;//自动续费

  @BindView(R.id.switch_button) SwitchButton switchButton;//自动续费按钮

  /**
   * Local copy of the renewal state. It is set in onResume and flipped on each successful toggle,
   * and it decides whether a tap cancels through the dialog or renews directly.
   */
  private boolean autoRenew = false;//自动续费

  /**
   * Stays false until the first card-list reply, so a tap on the renew area before then sends the
   * user to add a card.
   */
  private boolean hasCreditCard = false;//是否有信用卡

  /**
   * Built the first time the user tries to cancel, then reused for later taps.
   */
  private NoticeDialogBuilder renewDialog;//续签弹框

  //获取卡片列表
  private void loadCardList() {
    // The non-cancellable loading dialog stays up until onSuccess or onFailure dismisses it.
    showLoadingDialogNoCancel();
    Map map = SharedMapHolder.obtainMap();
    // The request map is the same in all three card-list calls in this class, with type set to 1.
    map.put("type",1);
    presenter.getBankCards(map);
  }

  private void applyFonts() {
    FontManager.getInstance().applyRegular(tvCreditCard, tvBankAccount, tvAutomaticRenewal);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    applyFonts();
    loadCardList();
  }

  /**
   * Delivered on the main thread. It refreshes the card list without showing the loading dialog.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void addCreditCard(CreditCardAddedEvent event) {//添加信用卡通知
    //获取卡片列表
    Map map = SharedMapHolder.obtainMap();
    map.put("type",1);
    presenter.getBankCards(map);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void delCreditCard(CreditCardDeletedEvent event) {//删除信用卡通知
    //获取卡片列表
    Map map = SharedMapHolder.obtainMap();
    map.put("type",1);
    presenter.getBankCards(map);
  }

  @OnClick({R.id.tv_credit_card, R.id.tv_bank_account, R.id.view_button})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_credit_card://信用卡
        AppUtils.startActivity(this, CreditCardActivity.class);
        break;
      case R.id.tv_bank_account://银行卡
        AppUtils.startActivity(this, BankAccountActivity.class);
        break;
      case R.id.view_button://自动续费
        // With no card known, renewal is not toggled; the user is sent to add a card instead, and
        // a later card event refreshes hasCreditCard.
        if (!hasCreditCard) {//是否有信用卡
          ToastUtils.showInfoRes(R.string.toast_bind_credit_card);
          AppUtils.startActivity(this, AddCreditCardActivity.class);
        } else {
          if (autoRenew) {//如果已签约
            //弹框解约
            if (renewDialog == null) {
              NoticeDialogBuilder builder = new NoticeDialogBuilder(this);
              builder.build();
              builder.setContent(getString(R.string.dialog_title_renew));
              builder.setLeftText(getString(R.string.tv_confirm));
              builder.setRightText(getString(R.string.tv_cancel));
              // renewDialog is assigned below before the dialog is first shown, so it is non-null
              // by the time either button runs.
              builder.setLeftClickListener(v -> {
                renewDialog.dismiss();
                showLoadingDialogNoCancel();
                // The same presenter call is used for both cancelling and renewing; onSuccess then
                // flips autoRenew.
                presenter.toggleAutoRenew();//解约
              });
              builder.setRightClickListener(v -> {
                renewDialog.dismiss();
              });
              renewDialog = builder;
            }
            renewDialog.show();
          } else {
            showLoadingDialogNoCancel();
            presenter.toggleAutoRenew();//续约
          }
        }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered after super.onCreate and removed in onDestroy, so card events arrive only while
    // the activity is alive.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    //返回自动续费
    autoRenew = UserSession.isAutoRenew();
    switchButton.setChecked(autoRenew);
  }

  @Override
  protected WalletRequest createPresenter() {
    return new WalletRequest(this,this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_payment_method;
  }

  @Override
  public void onSuccess(Object result, Constants.HTTPSTATUS httpstatus, Object extra) {
    switch (httpstatus) {
      case SECENDGETHTTP://获取卡片列表，是否有信用卡
        dismissLoadingDialog();
        JSONArray jsonArray = JsonUtils.parseArray((JSONArray) result);
        // Any card in the reply counts. An empty array sets the flag back to false, for example
        // after the last card is deleted.
        if(jsonArray.size() > 0){
          hasCreditCard = true;
        }else{
          hasCreditCard = false;
        }
        break;
      case FIRSTGETHTTP://续约，解约
        dismissLoadingDialog();
        // Toggled rather than read from the reply, because success is taken to mean the state
        // flipped. For example, true becomes false after a confirmed cancel, and that value is
        // then stored and shown.
        autoRenew = !autoRenew;
        PrefsHelper.getInstance(1).put("autoRenew",autoRenew);
        switchButton.setChecked(autoRenew);
        break;
    }
  }

  @Override
  public void onFailure(String errorCode, Constants.HTTPSTATUS httpstatus, Object extra) {
    // A failure only clears the loading dialog; hasCreditCard and autoRenew keep their previous
    // values, so the switch is left as it was.
    switch (httpstatus) {
      case FIRSTGETHTTP:
      case SECENDGETHTTP:
        dismissLoadingDialog();
        break;
    }
  }

}
