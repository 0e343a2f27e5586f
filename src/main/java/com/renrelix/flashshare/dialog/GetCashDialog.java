/*
 * Builds a full-width dialog anchored to the bottom of the screen. It shows a localized line with
 * a few characters enlarged and recoloured, and an open button that logs an analytics event,
 * starts BecomeMemberActivity and closes the dialog. The constructor must set the content view
 * before initViews, because findViewById only resolves once the layout is inflated. initViews must
 * also run before applyRichText and bindClicks, since both use the fields it fills.
 * setButtonVisible can be called at any time after construction to show or hide the button row.
 */
package com.renrelix.flashshare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.mine.BecomeMemberActivity;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.common.AnalyticsTracker;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.common.LocaleManager;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.FontSpan;

public class GetCashDialog extends Dialog {

    private TextView richText, button, hint, openButton;
    private LinearLayout buttonLayout;

    public GetCashDialog(Context context) {
        super(context, R.style.dialog);
        Window window = getWindow();
        setContentView(R.layout.dialog_scan);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the screen width and
        // its height follows the content.
        window.setLayout(-1, -2);
        window.setWindowAnimations(R.style.commonui_bottomanim);
        window.setGravity(Gravity.BOTTOM);
        // Touching outside the window cancels the dialog, which also dismisses it.
        setCanceledOnTouchOutside(true);
        initViews();
        applyRichText();
        bindClicks(context);
    }

    private void initViews() {
        richText = findViewById(R.id.tv_price);
        button = findViewById(R.id.tv_button);
        hint = findViewById(R.id.tv_hint);
        openButton = findViewById(R.id.tv_open);
        buttonLayout = findViewById(R.id.layout_button);
    }

    /**
     * Sets the typefaces of the four text views first, then builds a SpannableString from
     * R.string.rich_get_cash. Each language highlights two adjacent ranges, and each range gets
     * three spans: a typeface, the qb_px_62 size in pixels and the app colour.
     * LocaleManager.languageCode must be non-null here, because equals is called on it.
     */
    private void applyRichText() {
        FontManager.getInstance().applyRegular(button, hint);
        FontManager.getInstance().applyBold(openButton);
        FontManager.getInstance().applySemiBold(richText);
        SpannableString mRichContentPrefix = new SpannableString(MyApplication
                .getAppContext().getString(R.string.rich_get_cash));

        // For zh, index 2 (one character) gets the medium typeface and indices 3 to 4 get the
        // semibold one. The offsets are fixed, so this translation needs at least 5 characters, or
        // setSpan throws IndexOutOfBoundsException.
        if (LocaleManager.languageCode.equals("zh")) {
            mRichContentPrefix.setSpan(new FontSpan(FontManager.getInstance().getMediumTypeface()),
                    2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRichContentPrefix.setSpan(new AbsoluteSizeSpan(AppUtils.dimenToPixels(R.dimen.qb_px_62)),
                    2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRichContentPrefix.setSpan(new ForegroundColorSpan(MyApplication.getInstance()
                    .getResources().getColor(R.color.color_app)), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRichContentPrefix.setSpan(new FontSpan(FontManager.getInstance().getSemiBoldTypeface()),
                    3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRichContentPrefix.setSpan(new AbsoluteSizeSpan(AppUtils.dimenToPixels(R.dimen.qb_px_62)),
                    3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRichContentPrefix.setSpan(new ForegroundColorSpan(MyApplication.getInstance()
                    .getResources().getColor(R.color.color_app)), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (LocaleManager.languageCode.equals("en")) {
            mRichContentPrefix.setSpan(new FontSpan(FontManager.getInstance().getMediumTypeface()),
                    0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRichContentPrefix.setSpan(new AbsoluteSizeSpan(AppUtils.dimenToPixels(R.dimen.qb_px_62)),
                    0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRichContentPrefix.setSpan(new ForegroundColorSpan(MyApplication.getInstance()
                    .getResources().getColor(R.color.color_app)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRichContentPrefix.setSpan(new FontSpan(FontManager.getInstance().getSemiBoldTypeface()),
                    1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRichContentPrefix.setSpan(new AbsoluteSizeSpan(AppUtils.dimenToPixels(R.dimen.qb_px_62)),
                    1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRichContentPrefix.setSpan(new ForegroundColorSpan(MyApplication.getInstance()
                    .getResources().getColor(R.color.color_app)), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (LocaleManager.languageCode.equals("es")) {
            mRichContentPrefix.setSpan(new FontSpan(FontManager.getInstance().getMediumTypeface()),
                    0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRichContentPrefix.setSpan(new AbsoluteSizeSpan(AppUtils.dimenToPixels(R.dimen.qb_px_62)),
                    0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRichContentPrefix.setSpan(new ForegroundColorSpan(MyApplication.getInstance()
                    .getResources().getColor(R.color.color_app)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRichContentPrefix.setSpan(new FontSpan(FontManager.getInstance().getSemiBoldTypeface()),
                    1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRichContentPrefix.setSpan(new AbsoluteSizeSpan(AppUtils.dimenToPixels(R.dimen.qb_px_62)),
                    1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRichContentPrefix.setSpan(new ForegroundColorSpan(MyApplication.getInstance()
                    .getResources().getColor(R.color.color_app)), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // For any other language no span is added, and the text shows in the view's semibold font
        // at its layout size and colour.
        richText.setText(mRichContentPrefix);
    }

    private void bindClicks(Context context) {
        // The lambda captures the constructor's context, so BecomeMemberActivity is started from
        // that context rather than from getContext().
        openButton.setOnClickListener(view -> {
            AnalyticsTracker.getInstance().logEvent("\u5f00\u901a\u4f1a\u5458", "\u4f18\u60e0\u5238\u8fdb\u5165");
            Bundle bundle = new Bundle();
            // Passed as an extra to the member screen. Dismissing after the launch closes this
            // dialog once the new activity has been requested.
            bundle.putBoolean("isNeedDialog", false);
            AppUtils.startActivityWithExtras(context, BecomeMemberActivity.class, bundle);
            dismiss();
        });
    }

    /**
     * GONE also removes the row's space from the layout, unlike INVISIBLE, so the dialog's
     * wrap-content height shrinks when the row is hidden.
     */
    public void setButtonVisible(boolean visible) {
        if (visible) {
            buttonLayout.setVisibility(View.VISIBLE);
        } else {
            buttonLayout.setVisibility(View.GONE);
        }
    }
}
