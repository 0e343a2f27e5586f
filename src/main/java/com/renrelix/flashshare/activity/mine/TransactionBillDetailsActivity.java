/*
 * Shows the details of one wallet transaction, which is passed in as a JSON string. initData
 * parses the record and loads three label arrays: types, payment methods and statuses. It then
 * applies fonts and calls showDetails, which must come last because it indexes into those arrays.
 * showDetails turns the record's numeric codes into labels and falls back to the "other" string
 * for any code outside an array. It also shows or hides the card-number and deduction-reason rows
 * based on the transaction type and the deduction flag. No presenter is created, so the screen
 * renders only what it is given.
 */
package com.renrelix.flashshare.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.presenter.BaseRequestHandler;
import com.renrelix.flashshare.mvp.model.WalletRecordBean;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.JsonConverter;

public class TransactionBillDetailsActivity extends BaseActivity {
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_type_data)
    TextView tvTypeData;
    @BindView(R.id.tv_payment_method)
    TextView tvPaymentMethod;
    @BindView(R.id.tv_payment_method_data)
    TextView tvPaymentMethodData;
    @BindView(R.id.tv_card_number)
    TextView tvCardNumber;
    @BindView(R.id.tv_card_number_data)
    TextView tvCardNumberData;
    @BindView(R.id.layout_card_number)
    LinearLayout layoutCardNumber;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_time_data)
    TextView tvTimeData;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_order_number_data)
    TextView tvOrderNumberData;
    @BindView(R.id.tv_deductions_reason)
    TextView tvDeductionsReason;
    @BindView(R.id.tv_deductions_reason_data)
    TextView tvDeductionsReasonData;
    @BindView(R.id.layout_deductions_reason)
    LinearLayout layoutDeductionsReason;

    /**
     * Record being shown; while it is null, showDetails leaves every view with its layout default.
     */
    private WalletRecordBean walletRecord;
    /**
     * Label arrays indexed by the zero-based codes that showDetails computes; all three are filled
     * in initData before showDetails reads them.
     */
    private String[] typeNames;
    private String[] paymentMethodNames;
    private String[] statusNames;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transaction_bill_details;
    }
    private void applyFonts() {

        FontManager.getInstance().applySemiBold(tvPrice);
        FontManager.getInstance().applyRegular(tvStatus, tvType, tvTypeData, tvPaymentMethod, tvPaymentMethodData, tvCardNumber,
                tvCardNumberData, tvTime, tvTimeData, tvOrderNumber, tvOrderNumberData, tvDeductionsReason, tvDeductionsReasonData);
    }
    private void showDetails() {
        if (walletRecord != null) {
            // An income value of "0" marks money going out and gets a minus sign; any other value,
            // including an empty string, is shown as a credit.
            if (walletRecord.getIncome().equals("0")) {
                tvPrice.setText("-$" + AppUtils.formatAmount(walletRecord.getAmount()));
            } else {
                tvPrice.setText("+$" + AppUtils.formatAmount(walletRecord.getAmount()));
            }
            // type and payment method are stored 1-based
            int type = walletRecord.getType() - 1;
            // Example: a stored type of 3 becomes index 2, and a stored payment method of 2
            // becomes index 1 into paymentMethodNames.
            int paymentMethod = walletRecord.getPaymentMethod() - 1;
            String typeName, paymentMethodName, paymentMethodStatus;
            // A negative index, or one past the end of the array, shows the "other" label instead
            // of throwing.
            if (type < 0 || type >= typeNames.length) {
                typeName = getString(R.string.tv_other);
            } else {
                typeName = typeNames[type];
            }
            tvTypeData.setText(typeName);

            // Default for type indices that no branch below handles; for those types the payment
            // label and card row keep whatever the layout already shows.
            paymentMethodName = getString(R.string.tv_other);
            // Indices 0, 2, 5 and 6 (stored types 1, 3, 6 and 7) show a real payment method name
            // and, only when a card number exists, its masked form.
            if (type == 0 || type == 2 || type == 5 || type == 6) {
                tvPaymentMethod.setText(R.string.tv_payment_method);
                if (paymentMethod < 0 || paymentMethod >= paymentMethodNames.length) {
                    paymentMethodName = getString(R.string.tv_other);
                } else {
                    paymentMethodName = paymentMethodNames[paymentMethod];
                }
                if (TextUtils.isEmpty(walletRecord.getCardNumber())) {
                    layoutCardNumber.setVisibility(View.GONE);
                } else {
                    layoutCardNumber.setVisibility(View.VISIBLE);
                    tvCardNumberData.setText(AppUtils.maskBankCard(walletRecord.getCardNumber()));
                }
            } else if (type == 3) {
                // Index 3 (stored type 4) always reads as a platform reward with no card row,
                // whatever payment method is stored.
                tvPaymentMethod.setText(R.string.tv_payment_method);
                paymentMethodName = getString(R.string.tv_platform_reward);
                layoutCardNumber.setVisibility(View.GONE);
            } else if (type == 1 || type == 4) {
                // Indices 1 and 4 turn the payment row into a surcharge row holding the fee. The
                // card row is always shown; with no card number it displays the first payment
                // method name.
                tvPaymentMethod.setText(R.string.tv_surcharge);
                paymentMethodName = "$" + AppUtils.formatAmount(walletRecord.getFee());
                if (TextUtils.isEmpty(walletRecord.getCardNumber())) {
                    layoutCardNumber.setVisibility(View.VISIBLE);
                    tvCardNumberData.setText(paymentMethodNames[0]);
                } else {
                    layoutCardNumber.setVisibility(View.VISIBLE);
                    tvCardNumberData.setText(AppUtils.maskBankCard(walletRecord.getCardNumber()));
                }
            } else if (type == 7) {
                // Index 7 (stored type 8) is labelled as the security deposit with no card row.
                tvPaymentMethod.setText(R.string.tv_payment_method);
                paymentMethodName = getString(R.string.tv_security_deposit);
                layoutCardNumber.setVisibility(View.GONE);
            } else if (type == 8) {
                // Index 8 (stored type 9) shows the same platform-reward label as index 3.
                tvPaymentMethod.setText(R.string.tv_payment_method);
                paymentMethodName = getString(R.string.tv_platform_reward);
                layoutCardNumber.setVisibility(View.GONE);
            }
            tvPaymentMethodData.setText(paymentMethodName);

            // Status is used as a zero-based index as it stands, unlike type and payment method,
            // which are shifted down by one.
            int status = walletRecord.getStatus();

            if (status < 0 || status >= statusNames.length) {
                paymentMethodStatus = getString(R.string.tv_other);
            } else {
                paymentMethodStatus = statusNames[status];
            }
            tvStatus.setText(paymentMethodStatus);

            // Statuses 1 and 2 are drawn in the color_ff9119 resource; every other status,
            // including out-of-range ones, uses color_80.
            if (status == 1 || status == 2) {
                tvStatus.setTextColor(getResources().getColor(R.color.color_ff9119));
            } else {
                tvStatus.setTextColor(getResources().getColor(R.color.color_80));
            }
            // The creation time is formatted with a date pattern that runs down to seconds.
            tvTimeData.setText(AppUtils.formatEncodedTimestamp(walletRecord.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"));
            tvOrderNumberData.setText(walletRecord.getOrderNum());
            // Only an adminDeduct value of exactly 2 reveals the deduction-reason row; every other
            // value hides it.
            if (walletRecord.getAdminDeduct() == 2) {
                layoutDeductionsReason.setVisibility(View.VISIBLE);
                tvDeductionsReasonData.setText(walletRecord.getAdminDeductReason());
            } else {
                layoutDeductionsReason.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected BaseRequestHandler createPresenter() {
        // A null presenter means this screen issues no requests.
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The record is read from the "data" string extra, and getExtras() is dereferenced
        // directly, so the launching intent must carry extras with that key.
        walletRecord = JsonConverter.parseObject(getIntent().getExtras().getString("data"), WalletRecordBean.class);
        typeNames = getResources().getStringArray(R.array.transaction);
        paymentMethodNames = getResources().getStringArray(R.array.transaction_pay);
        statusNames = getResources().getStringArray(R.array.transaction_status);
        // Fonts are applied before the text is filled in; showDetails changes only text, colour
        // and visibility, so the fonts stay in place.
        applyFonts();
        showDetails();
    }
}
