/*
 * Shows two rental offers for one cabinet, a membership price and an hourly price, loads them from
 * the server and passes the chosen option to the next screen. initData reads the cabinet code,
 * styles the text, reads the user's deposit state and starts a bind request. A successful bind
 * chains a second request for shop and membership prices, and that reply fills the price texts and
 * unlocks the pay button. onClick records the selected offer, proceedToPayment picks the next
 * activity and its "type" extra, and an OK result for request 1006 or a failure of either request
 * closes this screen.
 */
package com.renrelix.flashshare.activity.rent;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.AnalyticsTracker;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.common.LocaleManager;
import com.renrelix.flashshare.presenter.BindRequests;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.dialog.GetCashDialog;
import com.renrelix.flashshare.dialog.NoticeDialogBuilder;
import com.renrelix.flashshare.dialog.SureRentDialog;
import com.renrelix.flashshare.mvp.model.ShopBean;
import com.renrelix.flashshare.mvp.model.VipPriceBean;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.FontSpan;
import com.renrelix.flashshare.utils.JsonConverter;
import com.renrelix.flashshare.utils.UserSession;
import com.renrelix.flashshare.widget.LoadingButton;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Serves as the presenter's callback: both requests report back through onSuccess and onFailure,
 * and the status value tells them apart.
 */
public class ChoosePaymentActivity extends BaseActivity<BindRequests>
    implements RequestCallback {
  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.tv_no_deposit) TextView tvNoDeposit;
  @BindView(R.id.tv_hot) TextView tvHot;
  @BindView(R.id.tv_membership) TextView tvMembership;
  @BindView(R.id.tv_hot_price) TextView tvHotPrice;
  @BindView(R.id.tv_hot_original_price) TextView tvHotOriginalPrice;
  @BindView(R.id.layout_hot) RelativeLayout layoutHot;
  @BindView(R.id.tv_tourist) TextView tvTourist;
  @BindView(R.id.tv_tourist_price) TextView tvTouristPrice;
  @BindView(R.id.layout_tourist) RelativeLayout layoutTourist;
  @BindView(R.id.tv_pay) LoadingButton tvPay;
  @BindView(R.id.tv_pricing_rule) TextView tvPricingRule;
  @BindView(R.id.tv_time_sharing_billing) TextView tvTimeSharingBilling;
  @BindView(R.id.tv_time_sharing_billing_content) TextView tvTimeSharingBillingContent;
  @BindView(R.id.tv_deposit_rules) TextView tvDepositRules;
  @BindView(R.id.tv_deposit_rules_content) TextView tvDepositRulesContent;
  @BindView(R.id.tv_deposit_withdrawal) TextView tvDepositWithdrawal;
  @BindView(R.id.tv_deposit_withdrawal_content) TextView tvDepositWithdrawalContent;

  /**
   * Replaced in initData by the intent's "cabinet" extra; it is sent with both requests and passed
   * on to the next screen.
   */
  private String cabinetCode = "";

  /**
   * Used twice, as the keys of the combined request and as the keys read from its JSON reply, so
   * index 0 must stay the shop entry and index 1 the membership price entry.
   */
  private String[] requestKeys = new String[] {"SHOP_DETAIL", "USER_VIP_PRICE"};
  /**
   * These price strings are filled only when the price reply arrives; until then unitPrice stays
   * empty and onClick ignores the pay button.
   */
  private String originalPrice = "";
  private String discountPrice = "";
  private String paymentPrice = "";
  private String unitPrice = "";

  /**
   * payType 0 会员租借
   */
  private int payType = 0;
  /**
   * Tapping the hot layout sets this to 0 and tapping the tourist layout sets it to 1; only 1
   * routes the pay button through the confirmation dialog.
   */
  private int rentMode = 0;
  private boolean hasDeposit = false;

  @OnClick({
      R.id.layout_hot, R.id.layout_tourist, R.id.tv_pay
  }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.layout_hot:
        rentMode = 0;
        payType = 0;
        layoutHot.setBackgroundResource(R.drawable.img_payment_bg_select);
        layoutTourist.setBackgroundResource(R.drawable.img_payment_bg_unselected);
        break;
      // Selecting the tourist layout leaves payType unchanged; payType changes here only through
      // the hot layout or the dialog's choice.
      case R.id.layout_tourist:
        rentMode = 1;
        layoutHot.setBackgroundResource(R.drawable.img_payment_bg_unselected);
        layoutTourist.setBackgroundResource(R.drawable.img_payment_bg_select);
        break;
      case R.id.tv_pay:
        // Blocks payment until the price reply has set unitPrice.
        if (TextUtils.isEmpty(unitPrice))
          return;
        if (rentMode == 1) {
          // The dialog is built once and reused, and its price text is refreshed on every show.
          if (payTypeDialog == null) {
            payTypeDialog = new SureRentDialog(this, new SureRentDialog.RentChoiceListener() {
              @Override
              public void onChoose(int choice) {
                // The dialog's choice becomes payType, and proceedToPayment then routes by it.
                payType = choice;
                proceedToPayment();
              }
            });
          }
          payTypeDialog.setPriceText(unitPrice);
          payTypeDialog.show();
        } else {
          proceedToPayment();
        }
        break;
    }
  }

  /**
   * Maps the deposit state and payType to the next screen. With a deposit, payType 0 sends type 1,
   * and payType 1 opens RentActivity directly without waiting for a result. Without a deposit,
   * payType 0 sends type 2 and payType 1 sends type 0. Any other payType falls through with no
   * "type" extra. For example, a user without a deposit who picks the tourist layout and then
   * choice 1 in the dialog reaches ChoosePayTypeActivity with type 0.
   */
  private void proceedToPayment() {
    // TextUtils.isEmpty covers both null and the empty string, so a missing cabinet extra stops
    // the flow here.
    if (TextUtils.isEmpty(cabinetCode))
      return;
    Bundle bundle = new Bundle();
    bundle.putString("cabinet", cabinetCode);
    if (hasDeposit && payType == 0) {
      AnalyticsTracker.getInstance().logEvent("会员租借", "点击");
      bundle.putInt("type", 1);
    } else if (hasDeposit && payType == 1) {
      AppUtils.startActivityWithExtras(ChoosePaymentActivity.this, RentActivity.class, bundle);
      return;
    } else if (!hasDeposit && payType == 0) {
      AnalyticsTracker.getInstance().logEvent("会员租借", "点击");
      bundle.putInt("type", 2);
    } else if (!hasDeposit && payType == 1) {
      bundle.putInt("type", 0);
    }
    bundle.putBoolean("isNeedRent", true);
    // Request code 1006 must match the check in onActivityResult, or this screen stays open after
    // the next one succeeds.
    AppUtils.startActivityWithExtrasForResult(ChoosePaymentActivity.this,
        ChoosePayTypeActivity.class, bundle, 1006);
  }

  /**
   * Created lazily on the first pay tap while rentMode is 1.
   */
  private SureRentDialog payTypeDialog;

  @Override protected int getLayoutId() {
    return R.layout.activity_choose_payment;
  }

  @Override protected BindRequests createPresenter() {
    return new BindRequests(this, this);
  }

  @Override protected void initData(Bundle savedInstanceState) {
    // getString yields null when the "cabinet" extra is absent, and proceedToPayment then does
    // nothing.
    cabinetCode = getIntent().getExtras().getString("cabinet");

    applyTextTheme();
    // hasDeposit is set here once per creation, and proceedToPayment relies on it.
    updateDepositViews();
    // The request runs last because it sends cabinetCode, which has to be read from the intent
    // first.
    requestBindDetails();
  }

  private void updateDepositViews() {
    if (UserSession.isDeposit()) {
      hasDeposit = true;
      tvNoDeposit.setVisibility(View.GONE);
    } else {
      hasDeposit = false;
      tvNoDeposit.setVisibility(View.VISIBLE);
    }

    // Only the zh locale fills the deposit amount into the rules text; every other locale formats
    // that slot with an empty string.
    if (LocaleManager.languageCode.equals("zh")) {
      tvDepositRulesContent.setText(String.format(getResources().getString(R.string.tv_deposit_rules_content), UserSession.getPayDeposit()));
    } else {
      tvDepositRulesContent.setText(String.format(getResources().getString(R.string.tv_deposit_rules_content), ""));
    }

    // This text is set whether or not tvNoDeposit is visible.
    tvNoDeposit.setText(String.format(getResources().getString(R.string.tv_no_vip), UserSession.getPayDeposit()));
  }

  private void applyTextTheme() {
    FontManager.getInstance().applyBold(tvTitle, tvHot);
    FontManager.getInstance().applyRegular(tvNoDeposit, tvMembership, tvTourist,
        tvTimeSharingBilling, tvTimeSharingBillingContent, tvDepositRules, tvDepositRulesContent,
        tvDepositWithdrawal, tvDepositWithdrawalContent);
    FontManager.getInstance().applySemiBold(tvPricingRule);
  }

  private void requestBindDetails() {
    // The non-cancellable loading dialog stays up across both chained requests: a successful bind
    // doesn't dismiss it, and only the price reply or a failure of either request does.
    showLoadingDialogNoCancel();
    Map<String, Object> map = SharedMapHolder.obtainMap();
    map.put("code", cabinetCode);
    map.put("type", 2);
    presenter.bindVip(map);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result for request 1006 closes this screen, with the slide animation turned off;
    // a cancelled result leaves the user here to choose again.
    if (resultCode == RESULT_OK && requestCode == 1006) {
      setSlideAnimEnabled(false);
      finish();
    }
  }

  @Override public void onSuccess(Object _data, Constants.HTTPSTATUS status, Object extra) {
    switch (status) {
      // When the bind reply has "open" set to true, a cash dialog is shown without its button;
      // either way, the shop and price request follows with the same cabinet code.
      case BINDGEGETHTTP:
        JSONObject bindJob = (JSONObject) _data;
        boolean open = bindJob.getBoolean("open");
        if (open) {
          GetCashDialog getCashDialog = new GetCashDialog(this);
          getCashDialog.setButtonVisible(false);
          getCashDialog.show();
        }
        Map<String, Object> map = SharedMapHolder.obtainMap();
        map.put("cabinet", cabinetCode);
        presenter.fetchShopAndVipPrice(requestKeys, map);
        break;
      case FIRSTGETHTTP:
        dismissLoadingDialog();

        JSONObject mainObj = (JSONObject) _data;
        // The reply is keyed by requestKeys, so the membership price is read from index 1 and the
        // shop from index 0.
        VipPriceBean vipPriceBean = JsonConverter.parseObject(mainObj.getJSONObject(requestKeys[1]),
            VipPriceBean.class);
        ShopBean shopBean =
            JsonConverter.parseObject(mainObj.getJSONObject(requestKeys[0]), ShopBean.class);

        originalPrice = AppUtils.formatAmount(vipPriceBean.getOriginalPrice());
        discountPrice = AppUtils.formatAmount(vipPriceBean.getDiscountPrice());
        paymentPrice = AppUtils.formatAmount(vipPriceBean.getPaymentPrice());
        unitPrice = AppUtils.formatAmount(shopBean.getUnitPrice());

        // The BigDecimal is built from the formatted string, so formatAmount has to return plain
        // numeric text here, or this throws NumberFormatException.
        BigDecimal discount = new BigDecimal(discountPrice);

        // A discount of zero or less hides the struck-through original price: for "0.00",
        // compareTo returns 0 and the view becomes GONE.
        if (discount.compareTo(BigDecimal.ZERO) <= 0) {
          tvHotOriginalPrice.setVisibility(View.GONE);
        } else {
          tvHotOriginalPrice.setVisibility(View.VISIBLE);
        }
        setPriceTexts(paymentPrice, originalPrice, unitPrice);

        // shopUnitPrice is derived the same way as unitPrice; the billing text takes unit price,
        // maximum charge and original price, in that order, as its format arguments.
        String maxCharge = AppUtils.formatAmount(shopBean.getAmountMax());
        String shopUnitPrice = AppUtils.formatAmount(shopBean.getUnitPrice());
        tvTimeSharingBillingContent.setText(String.format(getString(R.string.tv_time_sharing_billing_content), shopUnitPrice, maxCharge, originalPrice));

        break;
    }
  }

  @Override public void onFailure(String _code, Constants.HTTPSTATUS status, Object extra) {
    switch (status) {
      // A failed bind closes the screen at once without a message.
      case BINDGEGETHTTP:
        dismissLoadingDialog();
        finish();
        break;
      case FIRSTGETHTTP:
        dismissLoadingDialog();
        // The notice shows the failure text with only the right button; however the dialog is
        // closed, its dismiss listener finishes the activity.
        NoticeDialogBuilder payFailedDialog = new NoticeDialogBuilder(this);
        payFailedDialog.build();
        payFailedDialog.setContent(_code);
        payFailedDialog.hideLeftButton(true);
        payFailedDialog.setRightClickListener(view ->
            payFailedDialog.dismiss());
        payFailedDialog.setOnDismissListener((DialogInterface.OnDismissListener) dialog ->
            finish());
        payFailedDialog.show();
        break;
    }
  }

  /**
   * 设置价格文字
   */
  private void setPriceTexts(String yearPrice, String originalPrice, String touristPrice) {
    // The yearly and hourly texts use the same three-range scheme. The first two characters of the
    // formatted template get the medium face at qb_px_30, the inserted price gets the bold face at
    // qb_px_48, and the rest goes back to the regular face at qb_px_30. The ranges assume each
    // price sits at index 2 of its template, and the formatted string must be at least 2 plus the
    // price length long, or setSpan throws.
    SpannableString spanPriceYear =
        new SpannableString(String.format(getString(R.string.rich_price_year), yearPrice));
    spanPriceYear.setSpan(new FontSpan(FontManager.getInstance().getMediumTypeface()), 0, 2,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spanPriceYear.setSpan(new AbsoluteSizeSpan(AppUtils.dimenToPixels(R.dimen.qb_px_30)), 0, 2,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Example: for yearPrice "99.00", which has length 5, the bold large span covers indices 2 to
    // 6 and the regular span runs from 7 to the end.
    spanPriceYear.setSpan(new FontSpan(FontManager.getInstance().getBoldTypeface()), 2,
        2 + yearPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spanPriceYear.setSpan(new AbsoluteSizeSpan(AppUtils.dimenToPixels(R.dimen.qb_px_48)), 2,
        2 + yearPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spanPriceYear.setSpan(new FontSpan(FontManager.getInstance().getRegularTypeface()),
        2 + yearPrice.length(), spanPriceYear.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spanPriceYear.setSpan(new AbsoluteSizeSpan(AppUtils.dimenToPixels(R.dimen.qb_px_30)),
        2 + yearPrice.length(), spanPriceYear.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvHotPrice.setText(spanPriceYear);

    SpannableString spanPriceyear =
        new SpannableString(String.format(getString(R.string.rich_price_year1), originalPrice));
    // The original price only changes faces, medium for the first character and regular for the
    // rest, and keeps the view's own text size.
    spanPriceyear.setSpan(new FontSpan(FontManager.getInstance().getMediumTypeface()), 0, 1,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spanPriceyear.setSpan(new FontSpan(FontManager.getInstance().getRegularTypeface()), 1,
        spanPriceyear.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvHotOriginalPrice.setText(spanPriceyear);
    tvHotOriginalPrice.getPaint().setAntiAlias(true);//抗锯齿
    // setFlags replaces the paint's flags with exactly strike-through and anti-alias, which draws
    // the line through the old price.
    tvHotOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线

    // The hourly text repeats the yearly scheme with touristPrice, which the caller passes as
    // unitPrice.
    SpannableString spanPriceHour =
        new SpannableString(String.format(getString(R.string.rich_price_hour), touristPrice));
    spanPriceHour.setSpan(new FontSpan(FontManager.getInstance().getMediumTypeface()), 0, 2,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spanPriceHour.setSpan(new AbsoluteSizeSpan(AppUtils.dimenToPixels(R.dimen.qb_px_30)), 0, 2,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spanPriceHour.setSpan(new FontSpan(FontManager.getInstance().getBoldTypeface()), 2,
        2 + touristPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spanPriceHour.setSpan(new AbsoluteSizeSpan(AppUtils.dimenToPixels(R.dimen.qb_px_48)), 2,
        2 + touristPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spanPriceHour.setSpan(new FontSpan(FontManager.getInstance().getRegularTypeface()),
        2 + touristPrice.length(), spanPriceHour.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spanPriceHour.setSpan(new AbsoluteSizeSpan(AppUtils.dimenToPixels(R.dimen.qb_px_30)),
        2 + touristPrice.length(), spanPriceHour.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvTouristPrice.setText(spanPriceHour);
  }
}
