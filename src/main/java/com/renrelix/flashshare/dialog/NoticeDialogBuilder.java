/*
 * Wraps a plain Dialog built from a notice layout, with a title, content text, a warning line and
 * left and right buttons, and offers chained setters. build() must run first: it inflates the
 * layout, looks up every view and creates the dialog. Every other method dereferences those
 * fields, so calling any of them earlier throws NullPointerException. Both buttons dismiss the
 * dialog by default, and show() and dismiss() delegate to the wrapped dialog.
 */
package com.renrelix.flashshare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.common.FontManager;

/**
 * 通用的通知dialog
 */
public class NoticeDialogBuilder {

    /**
     * Created only in build(), so it stays null until then.
     */
    private Dialog dialog;

    private LinearLayout leftLayout;
    private LinearLayout rightLayout;

    private TextView titleText;
    private TextView contentText;
    private TextView warnText;

    private TextView leftText;
    private TextView rightText;

    /**
     * Hidden together with the left button by hideLeftButton.
     */
    private View divider; //左边按钮分割线

    private Context context;

    public NoticeDialogBuilder(Context context) {
        this.context = context;
    }

    public NoticeDialogBuilder build() {

        // A null root is passed because the inflated view is handed straight to setContentView
        // below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_normal_notice, null);
        divider = contentView.findViewById(R.id.line);
        leftLayout = contentView.findViewById(R.id.layout_left_dialog);
        rightLayout = contentView.findViewById(R.id.layout_right_dialog);

        titleText = contentView.findViewById(R.id.txt_title_dialog);
        contentText = contentView.findViewById(R.id.txt_content_dialog);
        warnText = contentView.findViewById(R.id.txt_warn_dialog);

        leftText = contentView.findViewById(R.id.txt_left_dialog);
        rightText = contentView.findViewById(R.id.txt_right_dialog);

        dialog = new Dialog(context, R.style.NormalNoticeDialog);
        dialog.setContentView(contentView);

        // These are the default actions; setLeftClickListener and setRightClickListener replace
        // them rather than add to them.
        leftLayout.setOnClickListener(v -> {dialog.dismiss();});
        rightLayout.setOnClickListener(v -> {dialog.dismiss();});

        // Applies the regular font to all five text views in one call.
        FontManager.getInstance().applyRegular(titleText, contentText, warnText,  leftText, rightText);

        // Cancelable by default; setCancelable can change this after build().
        dialog.setCancelable(true);
        return this;
    }


    public NoticeDialogBuilder setContent(String content) {
        contentText.setText(content);
        return this;
    }

    public NoticeDialogBuilder setTitle(String title) {
        // Forces the title visible whatever visibility the layout gave it.
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
        return this;
    }

    public NoticeDialogBuilder setRightClickListener(View.OnClickListener clickListener) {
        // Replaces the default dismiss action, so the given listener must call dismiss() itself if
        // the dialog should close on a tap.
        rightLayout.setOnClickListener(clickListener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public NoticeDialogBuilder setRightText(String rightText) {
        this.rightText.setText(rightText);
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public NoticeDialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public NoticeDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public NoticeDialogBuilder setLeftClickListener(View.OnClickListener clickListener) {
        leftLayout.setOnClickListener(clickListener);
        return this;
    }

    /**
     * Only hides: passing false leaves the current visibility unchanged, so this cannot bring back
     * a hidden button.
     */
    public NoticeDialogBuilder hideLeftButton(boolean isHide) {
        if (isHide) {
            divider.setVisibility(View.GONE);
            leftLayout.setVisibility(View.GONE);
        }
        return this;
    }

    public NoticeDialogBuilder setLeftText(String leftText) {
        this.leftText.setText(leftText);
        return this;
    }
}
