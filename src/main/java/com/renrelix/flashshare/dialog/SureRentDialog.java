/*
 * Asks the user to choose between becoming a member and continuing a rental. The member button
 * reports 0 to the RentChoiceListener and the confirm button reports 1, and each closes the dialog
 * afterwards. The constructor binds the views, then sets fonts and builds the highlighted
 * rich_become_vip line, then wires the clicks. setPriceText fills the price line from the
 * tv_one_price format and can be called any time after construction.
 */
package com.renrelix.flashshare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.common.LocaleManager;
import com.renrelix.flashshare.utils.FontSpan;

public class SureRentDialog extends Dialog {

    private TextView title, priceText, hint, timeText, vipButton, confirmButton;

    private RentChoiceListener listener;

    public SureRentDialog(Context context, RentChoiceListener callback) {
        super(context, R.style.dialog);
        listener = callback;
        Window window = getWindow();
        setContentView(R.layout.dialog_sure_rent);
        window.setLayout(-1, -2);
        setCanceledOnTouchOutside(true);
        initViews();
        setupText();
        bindClicks();
    }

    private void initViews() {
        title = findViewById(R.id.tv_title);
        priceText = findViewById(R.id.tv_price);
        hint = findViewById(R.id.tv_hint);
        timeText = findViewById(R.id.tv_time);
        vipButton = findViewById(R.id.tv_vip);
        confirmButton = findViewById(R.id.tv_confirm);
    }

    /**
     * Sets typefaces first; priceText gets semibold, so text set later by setPriceText appears in
     * that font.
     */
    private void setupText() {
        FontManager.getInstance().applyRegular(title, hint, vipButton, confirmButton, timeText);
        FontManager.getInstance().applySemiBold(priceText);

        SpannableString mSpannableString = new SpannableString(MyApplication.getAppContext().getString(R.string.rich_become_vip));
        // zh highlights from index 5 to the end of the string, whatever its length. en and es both
        // highlight the fixed range 5 to 20, so those translations need at least 21 characters, or
        // setSpan throws IndexOutOfBoundsException. Any other language gets no span.
        if (LocaleManager.languageCode.equals("zh")) {
            mSpannableString.setSpan(new FontSpan(FontManager.getInstance().getSemiBoldTypeface()),
                    5, mSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannableString.setSpan(new ForegroundColorSpan(MyApplication.getInstance().
                    getResources().getColor(R.color.color_ff9119)), 5, mSpannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (LocaleManager.languageCode.equals("en")) {
            // The semibold typeface and the color_ff9119 colour cover the same range, so the
            // highlighted words change both font and colour together.
            mSpannableString.setSpan(new FontSpan(FontManager.getInstance().getSemiBoldTypeface()),
                    5, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannableString.setSpan(new ForegroundColorSpan(MyApplication.getInstance().
                    getResources().getColor(R.color.color_ff9119)), 5, 21,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (LocaleManager.languageCode.equals("es")) {
            mSpannableString.setSpan(new FontSpan(FontManager.getInstance().getSemiBoldTypeface()),
                    5, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannableString.setSpan(new ForegroundColorSpan(MyApplication.getInstance().
                    getResources().getColor(R.color.color_ff9119)), 5, 21,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        timeText.setText(mSpannableString);
    }

    private void bindClicks() {
        // Each button calls the listener at most once and then dismisses, so a second tap cannot
        // report again.
        vipButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onChoose(0);
            }
            dismiss();
        });

        confirmButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onChoose(1);
            }
            dismiss();
        });
    }

    /**
     * The price string fills the placeholder in tv_one_price via String.format, so that resource
     * must contain exactly one string placeholder.
     */
    public void setPriceText(String price) {
        priceText.setText(String.format(MyApplication.getAppContext().getString(R.string.tv_one_price), price));
    }

    /**
     * The dialog calls onChoose from its two button handlers, just before dismiss.
     */
    public interface RentChoiceListener {
        /**
         * index == 0 代表成为会员;
         * index == 1 代表继续租借
         */
        void onChoose(int index);
    }
}
