/*
 * The figures are filled by setWithdrawData, which stores the amount and fee terms, copies the
 * bank list, and then either computes the fee and the net amount with BigDecimal or, while free
 * withdrawals remain, shows the fee as free with the full amount as net. That net value,
 * withdrawAmount, decides whether confirm proceeds. A tap on the bank row opens a BankChooseDialog
 * in mode 0 with the current list and selectedIndex. updateSelectedBank keeps that index in range
 * and shows the masked number. The certification check reads a stored flag and then shows a notice
 * whose confirm calls onStartKyc, shows a toast, or opens AddBankAccountActivity.
 */
package com.renrelix.flashshare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.mine.AddBankAccountActivity;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.listener.ActionListener;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.mvp.model.BankBean;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.PrefsHelper;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.widget.LoadingButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet for withdrawing to a bank account. It shows the amount, the fee and the net amount.
 * On confirm it passes the chosen bank id to callback.onCardSelected and dismisses. With no bank
 * accounts, both the bank row and the button go to the certification check instead.
 */
public class WithdrawDialog extends Dialog {
    private Context context;

    private TextView tv_title;

    private ImageView img_close;

    private LinearLayout layout_bank;

    private TextView bank_name, tv_bank_num;

    private TextView tv_amount, tv_amount_price;

    private TextView tv_surcharge, tv_surcharge_price;

    private TextView tv_free_hint;

    private TextView tv_total, tv_price;

    private LoadingButton tv_withdrawal;
    /**
     * Fee terms as decimal strings; the charge is fixedFee + amount × feeRate.
     */
    private String fixedFee = "0", feeRate = "0";

    private BankChooseDialog chooseDialog;
    /**
     * Index into bankList. It is not private, so other classes in this package can set it, and
     * each read first resets it to 0 when out of range.
     */
    int selectedIndex = 0;
    /**
     * amountText is the requested amount and withdrawAmount the net after fees. withdrawAmount
     * stays "0" until setWithdrawData runs, so confirm is refused before then.
     */
    private String amountText, withdrawAmount = "0";

    ActionListener callback;

    private NoticeDialogBuilder certificationDialog;

    private List<BankBean> bankList = new ArrayList<>();
    public WithdrawDialog(Context context, ActionListener callback) {
        super(context, R.style.dialog);
        this.context = context;
        this.callback = callback;
        final Window window=getWindow();
        setContentView(R.layout.dialog_withdrawal);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.commonui_bottomanim);
        window.setGravity(Gravity.BOTTOM);
        this.setCanceledOnTouchOutside(true);

        findViews();
        applyTheme();
        setupListeners();
    }

    private void applyTheme() {
        FontManager.getInstance().applyBold(tv_title);
        FontManager.getInstance().applySemiBold(tv_total, tv_price);
        FontManager.getInstance().applyRegular(bank_name, tv_bank_num, tv_amount, tv_amount_price,
                tv_surcharge, tv_surcharge_price, tv_free_hint);
    }

    private void setupListeners() {
        img_close.setOnClickListener(view -> dismiss());

        // With cards, the chooser is built once and reloaded on each open; with no cards, the row
        // runs the certification check.
        layout_bank.setOnClickListener(view -> {
            if (bankList.size() > 0) {
                if (chooseDialog == null) {
                    chooseDialog = new BankChooseDialog(context, 0, new ForwardingListener(this));
                }
                chooseDialog.setData(bankList, selectedIndex);
                chooseDialog.show();
            } else {
               handleCertification();
            }
        });

        tv_withdrawal.setOnClickListener(view -> {
            if (bankList.size() > 0) {
                // The net amount must be above zero: an amount of 1.00 with a fixed fee of 1.50
                // gives -0.50, which only shows a toast.
                if (new BigDecimal(withdrawAmount).compareTo(BigDecimal.ZERO) <= 0) {
                    ToastUtils.showInfoRes(R.string.toast_withdrawal_error);
                    return;
                }

                if (callback != null) {
                    // The bounds check runs again because the list may have changed since the last
                    // selection.
                    if (selectedIndex >= bankList.size()) {
                        selectedIndex = 0;
                    }
                    callback.onCardSelected(bankList.get(selectedIndex).getId());
                }
                // Closes even when no callback is set.
                dismiss();
            } else {
               handleCertification();
            }
        });
    }

    private void handleCertification() {
        // "1": not certified, "2": certification pending
        String flag = "" + PrefsHelper.getInstance(1).get("certification", "1");
        // "1" is the default passed when no flag is stored.
        if (flag.equals("1")) {
            if (certificationDialog == null) {
                certificationDialog = new NoticeDialogBuilder(context);
                certificationDialog.build();
                certificationDialog.setContent(context.getString(R.string.toast_no_certification));
                certificationDialog.setLeftClickListener(view -> certificationDialog.dismiss());
                // Confirming closes the notice, calls onStartKyc, and then closes this sheet.
                certificationDialog.setRightClickListener(view -> {
                    certificationDialog.dismiss();
                    if (callback != null) {
                        callback.onStartKyc();
                    }
                    dismiss();
                });
            }
            certificationDialog.show();
        } else if (flag.equals("2")) {
            ToastUtils.showInfoRes(R.string.toast_certification_load);
        } else {
            AppUtils.startActivity(context, AddBankAccountActivity.class);
        }
    }

    /**
     * Needs a non-empty bankList, since index 0 is read after the reset. It also switches the
     * button from the add-card label to the withdraw label.
     */
    final void updateSelectedBank() {
        if (selectedIndex >= bankList.size()) {
            selectedIndex = 0;
        }
        tv_bank_num.setText(AppUtils.maskBankCard(bankList.get(selectedIndex).getNumber()));
        tv_withdrawal.setText(context.getString(R.string.tv_withdrawal));
    }

    private void findViews() {
        tv_title            = findViewById(R.id.tv_title);
        img_close           = findViewById(R.id.iv_close);
        layout_bank         = findViewById(R.id.layout_bank);
        bank_name           = findViewById(R.id.tv_bank);
        tv_bank_num         = findViewById(R.id.tv_bank_num);
        tv_amount           = findViewById(R.id.tv_amount);
        tv_amount_price     = findViewById(R.id.tv_amount_price);
        tv_surcharge        = findViewById(R.id.tv_surcharge);
        tv_surcharge_price  = findViewById(R.id.tv_surcharge_price);
        tv_free_hint        = findViewById(R.id.tv_free_hint);
        tv_total            = findViewById(R.id.tv_total);
        tv_price            = findViewById(R.id.tv_price);
        tv_withdrawal       = findViewById(R.id.tv_withdrawal);
    }

    /**
     * Both results are cut, not rounded, to two places. For amount 100, fixedFee 1 and feeRate
     * 0.015, the charge is 1 + 1.5 = 2.50 and the net is 97.50. For amount 10.33 with feeRate 0.01
     * and no fixed fee, 0.1033 is cut to 0.10 and the net is 10.23.
     */
    private void recalculateAmount() {
        try {
            String charge = new BigDecimal(fixedFee)
                    .add(new BigDecimal(amountText).multiply(new BigDecimal(feeRate)))
                    .setScale(2, BigDecimal.ROUND_DOWN).toPlainString();

            tv_surcharge_price.setText("$ " + charge);

            // Subtracts the charge after it has been cut, so the net is computed from the charge
            // shown on screen.
            withdrawAmount = new BigDecimal(amountText).subtract(new BigDecimal(charge))
                    .setScale(2, BigDecimal.ROUND_DOWN)
                    .toPlainString();
            tv_price.setText("$ " + withdrawAmount);
        } catch (Exception ignored) {

        }
    }

    /**
     * free is parsed as a BigDecimal outside any try, so text that is not a number throws here. A
     * value above zero skips the fee entirely.
     */
    public void setWithdrawData(int accountChange, String free, String amount, String fixedFee, String feeRate, List<BankBean> list) {
        this.amountText = amount;
        this.fixedFee   = fixedFee;
        this.feeRate    = feeRate;
        bankList.clear();
        bankList.addAll(list);

        if (new BigDecimal(free).compareTo(BigDecimal.ZERO) <= 0) {
            tv_free_hint.setVisibility(View.GONE);
            recalculateAmount();
        } else {
            tv_free_hint.setText(String.format(context.getString(R.string.tv_free_withdrawals), free));
            tv_free_hint.setVisibility(View.VISIBLE);

            tv_surcharge_price.setText(MyApplication.getAppContext().getString(R.string.tv_free));
            withdrawAmount = amount;
            tv_price.setText("$ " + amount);
        }
        // With no cards, the row and the button show add-card hints, and both lead to the
        // certification check.
        if (bankList.size() > 0) {
            updateSelectedBank();
        } else {
            tv_bank_num.setText(MyApplication.getAppContext().getString(R.string.hint_add_card));
            tv_withdrawal.setText(MyApplication.getAppContext().getString(R.string.tv_add_card));
        }
        tv_amount_price.setText("$ " + amountText);
        // Refreshes an open chooser so it shows the new list.
        if (chooseDialog != null && chooseDialog.isShowing()) {
            chooseDialog.setData(bankList, selectedIndex);
        }
    }
}
