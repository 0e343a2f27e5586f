/*
 * Presents a bottom sheet offering two refund methods and reports the user's choice as an index to
 * an IndexListener. The constructor sets the content view, stretches the window to full width,
 * anchors it to the bottom with a slide animation, and then looks up views, sets fonts and binds
 * clicks. Choosing a row calls back with 0 for the same-way option or 1 for the checking-account
 * option, then dismisses. The close icon or a touch outside dismisses without any callback.
 */
package com.renrelix.flashshare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.listener.IndexListener;

/**
 * 退款方式选择
 * 底部弹出的dialog
 */

public class RefundMethodDialog extends Dialog {

    private ImageView iv_close;
    private TextView refundMethodTitle,sw_text,ca_text;
    private LinearLayout same_way,checking_account;

    /**
     * 回调
     */
    private IndexListener callback;

    public RefundMethodDialog(Context context, IndexListener listener) {
        super(context, R.style.dialog);
        this.callback = listener;

        Window dialogWindow = this.getWindow();
        setContentView(R.layout.dialog_choose_refund);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(R.style.commonui_bottomanim);  // 添加动画
        dialogWindow.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);

        // Order matters: bindFonts and bindEvents use the fields that bindviews fills, and calling
        // them earlier would throw NullPointerException.
        bindviews();

        bindFonts();

        bindEvents();
    }

    private void bindviews() {

        refundMethodTitle = findViewById(R.id.tv_title);
        iv_close = findViewById(R.id.iv_close);
        same_way = findViewById(R.id.layout_same_way);
        sw_text = findViewById(R.id.tv_same_way);
        checking_account = findViewById(R.id.layout_checking_account);
        ca_text = findViewById(R.id.tv_checking_account);

    }

    private void bindFonts(){
        FontManager.getInstance().applyBold(refundMethodTitle);
        FontManager.getInstance().applyRegular(sw_text,ca_text);
    }

    private void bindEvents() {

        iv_close.setOnClickListener(v -> dismiss());

        // The callback runs before dismiss; with a null listener the row only closes the sheet.
        same_way.setOnClickListener(v -> {
            if (callback!= null)
                callback.onIndex(0);
            dismiss();
        });
        checking_account.setOnClickListener(v -> {
            if (callback!= null)
                callback.onIndex(1);
            dismiss();
        });

    }

}
