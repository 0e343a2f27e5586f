/*
 * Shows the agreement text in a modal dialog that the user can close only through its two buttons.
 * The constructor inflates the layout, finds the views, builds the text with two clickable links,
 * applies fonts and wires the buttons, in that order, because each step uses the views found
 * before it. Tapping a link opens a web page with the matching address. The left button runs a
 * logout sequence, and the right button stores actionType through UserSession.setVersion, so
 * callers set actionType with setActionType before the user accepts.
 */
package com.renrelix.flashshare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.WebViewActivity;
import com.renrelix.flashshare.activity.login.LoginActivity;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.common.ActivityStack;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.common.LocaleManager;
import com.renrelix.flashshare.event.LogoutEvent;
import com.renrelix.flashshare.event.TextFlagHolder;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.PrefsHelper;
import com.renrelix.flashshare.utils.UserSession;

import org.greenrobot.eventbus.EventBus;

public class AgreementDialog extends Dialog {

    /**
     * Context from the caller, used to start the login screen and the web page activity.
     */
    private Context context;

    private TextView tv_title;

    private TextView tv_content;

    private TextView tv_left, tv_right;

    /**
     * Passed to UserSession.setVersion on accept; it stays -1 unless setActionType is called
     * first.
     */
    private int actionType = -1;

    public AgreementDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        final Window window = getWindow();
        // Must run before findViews, because findViewById searches this content.
        setContentView(R.layout.dialog_agreement);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back press and outside touches are both disabled, so the dialog closes only through
        // tv_left or tv_right, and each of them calls dismiss.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        findViews();
        applyTheme();
        setClickListeners();
    }

    private void applyTheme() {
        FontManager.getInstance().applySemiBold(tv_title, tv_left, tv_right);
        FontManager.getInstance().applyRegular(tv_content);
    }

    private void setClickListeners() {
        // Posts LogoutEvent first, then finishes the stacked activities, clears the preferences,
        // posts TextFlagHolder(false) and starts the login screen; the dialog is dismissed last.
        tv_left.setOnClickListener(view -> {
            EventBus.getDefault().post(new LogoutEvent());
            ActivityStack.getInstance().finishActivities();
            PrefsHelper.getInstance(1).clear();
            EventBus.getDefault().post(new TextFlagHolder(false));
            AppUtils.startActivity(context, LoginActivity.class);
            dismiss();
        });

        tv_right.setOnClickListener(view -> {
            // Stores the value given to setActionType, or -1 if it was never set, then closes.
            UserSession.setVersion(actionType);
            dismiss();
        });
    }

    private void findViews() {
        tv_title   = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_left    = findViewById(R.id.tv_left);
        tv_right   = findViewById(R.id.tv_right);

        // The text comes from the application context, so its language follows that context's
        // resources.
        SpannableString spannableString = new SpannableString(MyApplication.getAppContext().getString(R.string.tv_agreement_content));

        // Span offsets depend on the localized agreement text
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openWebPage(Constants.getInstance().userAgreementUrl);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the link in the paint's link color with no underline; the privacy span
                // below does the same.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        // Offsets are fixed per language code, and any code other than zh, en or es gets no link.
        // languageCode must not be null, since equals is called on it.
        if (LocaleManager.languageCode.equals("zh")) {
            spannableString.setSpan(userAgreementSpan, 60, 66, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (LocaleManager.languageCode.equals("en")) {
            spannableString.setSpan(userAgreementSpan, 63, 74, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (LocaleManager.languageCode.equals("es")) {
            spannableString.setSpan(userAgreementSpan, 63, 74, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openWebPage(Constants.getInstance().privacyPolicyUrl);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };

        if (LocaleManager.languageCode.equals("zh")) {
            spannableString.setSpan(privacyPolicySpan, 67, 73, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (LocaleManager.languageCode.equals("en")) {
            // For en and es the privacy link runs from offset 78 to the end of the text, so it
            // covers everything after that offset.
            spannableString.setSpan(privacyPolicySpan, 78, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (LocaleManager.languageCode.equals("es")) {
            spannableString.setSpan(privacyPolicySpan, 78, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // LinkMovementMethod makes the ClickableSpans respond to taps; without it the links are
        // only drawn.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a tapped link from showing a colored box.
        tv_content.setHighlightColor(MyApplication.getAppContext().getResources().getColor(R.color.transparent));
        tv_content.setText(spannableString);
    }

    /**
     * The address goes under the "url" key of the extras bundle for WebViewActivity.
     */
    private void openWebPage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        AppUtils.startActivityWithExtras(context, WebViewActivity.class, bundle);
    }

    /**
     * Read only when tv_right is clicked, so call this any time before that click.
     */
    public void setActionType(int action) {
        actionType = action;
    }

}
