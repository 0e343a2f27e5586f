/*
 * Shows a bottom share sheet and sends each tap to a share target, the clipboard or the listener.
 * The constructor sets up the window, then inflates the layout, looks up the views, sets their
 * fonts and binds their clicks, in that order, because each step uses the fields the one before it
 * filled. onClick picks the action by view id, and all but the close icon leave the sheet open.
 * The same ImageCallback is kept here and handed on to PictureSelectDialog.
 */
package com.renrelix.flashshare.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.listener.ImageCallback;
import com.renrelix.flashshare.common.AnalyticsTracker;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.common.ShareHelper;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.UserSession;

/**
 * Share sheet. Every target except close acts without dismissing the sheet.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Filled by initViews from dialog_share. Until then they are null, so applyFonts and
     * bindClicks must run after it.
     */
    private TextView shareTitle, facebookButton, googleButton,
            wechatButton, momentsButton, pictureButton, copyLinkButton;

    private ImageView closeIcon;

    /**
     * Stored for ShareHelper and PictureSelectDialog. The Facebook branch casts it to Activity;
     * the Google branch passes it as a plain Context.
     */
    private Context context;

    private TextView addressButton;

    /**
     * May be null. Only the tv_address branch checks for null; the picture branch passes it on as
     * it is.
     */
    private ImageCallback listener;


    public ShareDialog(Context context, ImageCallback listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.listener = listener;
        Window window = getWindow();
        // Must come before initViews, because findViewById only finds views once the content view
        // is set.
        setContentView(R.layout.dialog_share);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the full width and is as
        // tall as its content.
        window.setLayout(-1, -2);
        window.setWindowAnimations(R.style.commonui_bottomanim);
        window.setGravity(Gravity.BOTTOM);
        // A tap outside the sheet cancels it, which is the only way besides iv_close to close it
        // from this class.
        setCanceledOnTouchOutside(true);
        initViews();
        // applyFonts and bindClicks dereference the view fields, so a view id missing from the
        // layout throws a NullPointerException here.
        applyFonts();

        bindClicks();
    }

    private void initViews() {
        shareTitle = findViewById(R.id.tv_share);
        closeIcon = findViewById(R.id.iv_close);
        facebookButton = findViewById(R.id.tv_facebook);
        googleButton = findViewById(R.id.tv_google);
        wechatButton = findViewById(R.id.tv_wetchat);
        momentsButton = findViewById(R.id.tv_moments);
        pictureButton = findViewById(R.id.tv_picture);
        copyLinkButton = findViewById(R.id.tv_copy_link);
        addressButton = findViewById(R.id.tv_address);
    }

    private void applyFonts() {
        FontManager.getInstance().applyRegular(facebookButton, googleButton, wechatButton,
                momentsButton, pictureButton, copyLinkButton, addressButton);
        FontManager.getInstance().applyBold(shareTitle);
    }

    private void bindClicks() {
        closeIcon.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        momentsButton.setOnClickListener(this);
        pictureButton.setOnClickListener(this);
        copyLinkButton.setOnClickListener(this);
        addressButton.setOnClickListener(this);
    }

    /**
     * Each share branch logs an analytics event under the same category before acting.
     */
    @Override
    public void onClick(View view) {
        // An id that matches no case falls through and does nothing.
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_facebook:
                AnalyticsTracker.getInstance().logEvent("\u5206\u4eab\u597d\u53cb", "Facebook\u5206\u4eab");
                // context is cast to Activity, so this dialog must be created with an Activity
                // context or this click throws ClassCastException.
                ShareHelper.shareToFacebook((Activity) context, "FlashShare");
                break;
            case R.id.tv_google:
                AnalyticsTracker.getInstance().logEvent("\u5206\u4eab\u597d\u53cb", "Google\u5206\u4eab");
                // Unlike the Facebook branch, this one passes the context without a cast, so any
                // Context works.
                ShareHelper.shareToGooglePlus(context, "FlashShare");
                break;
            case R.id.tv_wetchat:
                AnalyticsTracker.getInstance().logEvent("\u5206\u4eab\u597d\u53cb", "\u5fae\u4fe1\u597d\u53cb\u5206\u4eab");
                // Sends the invite URL with "FlashShare" as the title and the hint string as the
                // description.
                ShareHelper.shareWebpageToWeixin(UserSession.getInviteUrl(), "FlashShare",
                        MyApplication.getAppContext().getString(R.string.hint_message_to_share));
                break;
            case R.id.tv_moments:
                AnalyticsTracker.getInstance().logEvent("\u5206\u4eab\u597d\u53cb", "\u670b\u53cb\u5708\u5206\u4eab");
                // hint_message_to_share is passed as both the title and the description.
                ShareHelper.shareWebpageToMoments(UserSession.getInviteUrl(), MyApplication.getAppContext().
                        getString(R.string.hint_message_to_share), MyApplication.getAppContext().getString(R.string.hint_message_to_share));
                break;
            case R.id.tv_picture:
                AnalyticsTracker.getInstance().logEvent("\u5206\u4eab\u597d\u53cb", "\u4fdd\u5b58\u56fe\u7247\u5206\u4eab");
                // Opens the picture picker on top of this sheet, which stays open, and hands it
                // the same listener.
                new PictureSelectDialog(context, listener).show();
                break;
            case R.id.tv_copy_link:
                AnalyticsTracker.getInstance().logEvent("\u5206\u4eab\u597d\u53cb", "\u590d\u5236\u94fe\u63a5\u5206\u4eab");
                // The message and the invite URL are joined with no separator.
                AppUtils.copyToClipboard(MyApplication.getAppContext().getString(R.string.hint_message_to_share) +
                        UserSession.getInviteUrl());
                break;
            case R.id.tv_address:
                // Only forwards to the listener's onShareToContacts; when the listener is null, the click
                // does nothing.
                if (listener != null) {
                    listener.onShareToContacts();
                }
                break;
        }
    }
}
