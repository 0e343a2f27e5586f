/*
 * Presents a bottom sheet that lets the user choose phone or email verification, then opens
 * ChangePsdActivity with that choice. Setup matches the other bottom sheets: a full-width window
 * with bottom gravity and a slide animation, followed by view lookup, font setup and click
 * binding. Each option passes a "type" string extra through AppUtils.startActivityWithExtras and
 * then dismisses, while the close icon or a touch outside only dismisses.
 */
package com.renrelix.flashshare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.mine.ChangePsdActivity;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.utils.AppUtils;

/**
 * 验证方式
 * 底部弹出的dialog
 */

public class VerificationMethodDialog extends Dialog {

    private ImageView iv_close;
    private TextView verificationTitle,t_p_title,t_e_title;
    private LinearLayout vc_phone,vc_email;

    public VerificationMethodDialog(Context context) {
        super(context, R.style.dialog);

        Window dialogWindow = this.getWindow();
        setContentView(R.layout.dialog_choose_verification_method);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(R.style.commonui_bottomanim);  // 添加动画
        dialogWindow.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);

        bindviews();

        bindFonts();

        // The constructor's context is passed on so the click lambdas can start the activity from
        // it.
        bindEvents(context);
    }

    private void bindviews() {

        verificationTitle = findViewById(R.id.tv_title);
        iv_close = findViewById(R.id.iv_close);
        vc_phone = findViewById(R.id.layout_phone);
        t_p_title = findViewById(R.id.tv_phone);
        vc_email = findViewById(R.id.layout_email);
        t_e_title = findViewById(R.id.tv_email);
    }

    private void bindFonts(){
        FontManager.getInstance().applyBold(verificationTitle);
        FontManager.getInstance().applyRegular(t_p_title,t_e_title);
    }

    private void bindEvents(Context context) {

        iv_close.setOnClickListener(v -> dismiss());

        vc_phone.setOnClickListener(v -> {
            // The phone option sends type "1" and the email option below sends "2", both stored as
            // Strings rather than ints.
            Bundle bundle = new Bundle();
            bundle.putString("type", "1");
            AppUtils.startActivityWithExtras(context, ChangePsdActivity.class,bundle);
            // The sheet is dismissed only after the activity launch has been requested.
            dismiss();
        });
        vc_email.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("type", "2");
            AppUtils.startActivityWithExtras(context, ChangePsdActivity.class,bundle);
            dismiss();
        });

    }

}
