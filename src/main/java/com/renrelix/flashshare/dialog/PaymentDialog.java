/*
 * Bottom sheet for choosing how to pay an amount, with one row per entry of the payment string
 * array, an auto-renew checkbox and a confirm button. The constructor only inflates empty rows.
 * setPaymentData fills them, sets their click handlers and reapplies the current selection, so it
 * must be called before the rows do anything. Row 0 pays by card and opens a BankChooseDialog in
 * mode 1, and its PayBankSelector writes selectedBank back here; row 1 pays from balance. The
 * button passes the type, the card id and the auto-renew flag to ResultListener.onResult, or opens
 * AddCreditCardActivity when the card type is chosen with no cards.
 */
package com.renrelix.flashshare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.mine.AddCreditCardActivity;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.listener.ResultListener;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.mvp.model.BankBean;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.widget.LoadingButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PaymentDialog extends Dialog {

    private Context context;

    private TextView tv_title;

    private ImageView img_close;

    private LinearLayout layout_payment;

    private CheckBox cb_automatic_renewal;

    private TextView tv_total, tv_price;

    private LoadingButton tv_button;
    /**
     * Row labels, one row per entry.
     */
    private String[] payments;

    /**
     * Row icons, read with the same index as payments.
     */
    private TypedArray payment_pic;

    /**
     * Index of the selected row, starting at 0 (card).
     */
    private int selectedType = 0;
    /**
     * Amount due as a decimal string; the balance option needs a balance at least this large.
     */
    private String minAmount = "0";
    /**
     * 1 means on and 0 means off. It starts at 1 to match the checkbox, which initViews checks
     * before this listener is attached.
     */
    private int autoRenew = 1;
    private String balance = "0";
    private BankChooseDialog bankDialog;
    /**
     * Not private, because PayBankSelector writes this index and reads bankList.
     */
    int selectedBank = 0;
    List<BankBean> bankList = new ArrayList<>();
    private ResultListener callback;

    public PaymentDialog(Context context, ResultListener callback) {
        super(context, R.style.dialog);
        this.callback = callback;
        this.context = context;
        final Window window=getWindow();

        setContentView(R.layout.dialog_choose_pay);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.commonui_bottomanim);
        window.setGravity(Gravity.BOTTOM);
        this.setCanceledOnTouchOutside(true);
        initViews(context);
        applyTheme();
        setClickListeners();
    }

    private void setClickListeners() {
        img_close.setOnClickListener(view -> dismiss());

        cb_automatic_renewal.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                autoRenew = 1;
            } else {
                autoRenew = 0;
            }
        });

        // Type 0: card, type 1: balance
        tv_button.setOnClickListener(view -> {
            if (callback != null) {
                // The card type with no saved cards opens the add-card screen and does not call
                // back.
                if (selectedType == 0) {
                    if (bankList.size() == 0) {
                        AppUtils.startActivity(context, AddCreditCardActivity.class);
                    } else {
                        callback.onResult(selectedType, bankList.get(selectedBank).getId(), autoRenew);
                    }
                } else if (selectedType == 1) {
                    // Compared as BigDecimal: balance "5.00" against minAmount "9.99" is below 0,
                    // so a toast shows and no result is sent; equal values pass. Text that is not
                    // a number throws here.
                    if (new BigDecimal(balance).compareTo(new BigDecimal(minAmount)) < 0) {
                        ToastUtils.showInfoRes(R.string.toast_balance_error);
                        return;
                    }

                    // Balance and any other type send an empty id. autoRenew is sent unchanged,
                    // even though the checkbox is hidden for these types.
                    callback.onResult(selectedType, "", autoRenew);
                } else {
                    callback.onResult(selectedType, "", autoRenew);
                }
            }
        });

    }

    private void initViews(Context context) {
        img_close = (ImageView)findViewById(R.id.iv_close);
        tv_title = (TextView)findViewById(R.id.tv_title);
        layout_payment = (LinearLayout)findViewById(R.id.layout_payment);
        cb_automatic_renewal = (CheckBox)findViewById(R.id.cb_automatic_renewal);
        tv_total = (TextView)findViewById(R.id.tv_total);
        tv_price = (TextView)findViewById(R.id.tv_price);
        tv_button = (LoadingButton) findViewById(R.id.tv_button);
        cb_automatic_renewal.setChecked(true);
        payments = context.getResources().getStringArray(R.array.payment);
        payment_pic = context.getResources().obtainTypedArray(R.array.payment_pic);
        layout_payment.removeAllViews();
        for (int i = 0; i < payments.length; i ++) {
            // The rows stay blank until setPaymentData binds them.
            View view = LayoutInflater.from(context).inflate(R.layout.item_choose_pay_type, null);
            layout_payment.addView(view);
        }
    }

    private void applyTheme() {
        FontManager.getInstance().applyBold(tv_title);
        FontManager.getInstance().applyRegular(cb_automatic_renewal);
        FontManager.getInstance().applySemiBold(tv_total, tv_price);
    }

    private void selectPayType(int index) {
        // Works only when there are exactly three rows, because the loop below addresses rows 0 to
        // 2. Otherwise the selection and the button text stay as they were.
        if (layout_payment == null || layout_payment.getChildCount() != 3 || index >= 3) {
            return;
        }
        selectedType = index;
        for (int i = 0; i < 3; i ++) {
            if (i == index) {
                layout_payment.getChildAt(i).findViewById(R.id.layout_root).setSelected(true);
                layout_payment.getChildAt(i).findViewById(R.id.iv_check).setSelected(true);
            } else {
                layout_payment.getChildAt(i).findViewById(R.id.layout_root).setSelected(false);
                layout_payment.getChildAt(i).findViewById(R.id.iv_check).setSelected(false);
            }
        }

        // Non-card types always show the confirm label. The card type shows the add-card label
        // when there are no cards, which matches the button's branch. INVISIBLE keeps the
        // checkbox's space in the layout.
        if (selectedType != 0) {
            tv_button.setText(MyApplication.getAppContext().getString(R.string.tv_confirm_payment));
            cb_automatic_renewal.setVisibility(View.INVISIBLE);
        } else {
            if (bankList.size() > 0) {
                tv_button.setText(MyApplication.getAppContext().getString(R.string.tv_confirm_payment));
            } else {
                tv_button.setText(MyApplication.getAppContext().getString(R.string.tv_add_card));
            }
            cb_automatic_renewal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * amount is shown as the price and becomes minAmount; bl becomes the balance. If the new card
     * list is shorter than selectedBank, selection resets: index 1 with only one card left becomes
     * 0.
     */
    public void setPaymentData(String amount, String bl, List<BankBean> list) {
        balance = bl;
        minAmount = amount;
        bankList.clear();
        bankList.addAll(list);
        if (selectedBank >= bankList.size()) {
            selectedBank = 0;
        }
        tv_price.setText("$ " + amount);
        for (int i = 0; i < layout_payment.getChildCount(); i ++) {
            View view = layout_payment.getChildAt(i);
            LinearLayout layout_root = view.findViewById(R.id.layout_root);
            ImageView img_logo = view.findViewById(R.id.iv_pic);
            TextView payment = view.findViewById(R.id.tv_payment);
            LinearLayout layout_hint = view.findViewById(R.id.layout_hint);
            TextView tv_hint = view.findViewById(R.id.tv_hint);
            ImageView img_arrow = view.findViewById(R.id.iv_right);
            // The icon comes from payment_pic at the same index, with 0 returned as the id when
            // that entry has none.
            img_logo.setImageResource(payment_pic.getResourceId(i, 0));
            FontManager.getInstance().applyRegular(payment, tv_hint);
            payment.setText(payments[i]);
            if (i == 0) {
                layout_hint.setVisibility(View.VISIBLE);
                if (bankList.size() > 0) {
                    img_arrow.setVisibility(View.VISIBLE);
                    tv_hint.setText(AppUtils.maskBankCard(bankList.get(selectedBank).getNumber()));
                    // The chooser is built once with a PayBankSelector bound to this row's hint
                    // view. It is reloaded with the current list and selection each time it opens.
                    layout_hint.setOnClickListener(view1 -> {
                        if (bankDialog == null) {
                            bankDialog = new BankChooseDialog(context, 1, new PayBankSelector(PaymentDialog.this, tv_hint));
                        }
                        bankDialog.setData(bankList, selectedBank);
                        bankDialog.show();
                    });
                } else {
                    img_arrow.setVisibility(View.GONE);
                    tv_hint.setText(MyApplication.getAppContext().getString(R.string.hint_add_card));
                    // Clears any earlier listener, so the row no longer opens the chooser after a
                    // rebind with no cards.
                    layout_hint.setOnClickListener(null);
                }
            } else if (i == 1) {
                layout_hint.setVisibility(View.VISIBLE);
                img_arrow.setVisibility(View.GONE);
                tv_hint.setText("$ " + bl);
            } else {
                // Rows from index 2 on have no hint line, so their height is set to qb_px_110
                // directly.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_root.getLayoutParams();
                params.height = AppUtils.dimenToPixels(R.dimen.qb_px_110);
                layout_root.setLayoutParams(params);
                layout_hint.setVisibility(View.GONE);
            }
            // Copy of i, because the lambda needs an effectively final value.
            int index = i;
            view.setOnClickListener(view1 -> selectPayType(index));
        }
        // Refreshes an open chooser so it shows the new list.
        if (bankDialog != null && bankDialog.isShowing()) {
            bankDialog.setData(bankList, selectedBank);
        }
        // Reapplies the current type so the button label follows the new card count.
        selectPayType(selectedType);
    }
}
