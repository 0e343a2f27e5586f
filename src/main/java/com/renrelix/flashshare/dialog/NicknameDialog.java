/*
 * Dialog with a single text field for editing a nickname; confirm passes the trimmed text to
 * NicknameListener and closes the dialog. The constructor finds the views, so setNickname can
 * prefill the field at any time after construction.
 */
package com.renrelix.flashshare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.widget.XEditText;

public class NicknameDialog extends Dialog {

    private TextView tv_title;

    private XEditText nickname;

    private TextView tv_cancel, tv_confirm;

    private NicknameListener listener;

    public NicknameDialog(Context context, NicknameListener listener) {
        super(context, R.style.dialog);
        this.listener = listener;
        final Window window = getWindow();

        setContentView(R.layout.dialog_change_nickname);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(true);
        findViews();
        applyTheme();
        setClickListeners();
    }

    private void findViews() {
        tv_title   = findViewById(R.id.tv_title);
        nickname   = findViewById(R.id.et_name);
        tv_cancel  = findViewById(R.id.tv_cancel);
        tv_confirm = findViewById(R.id.tv_confirm);
    }

    private void applyTheme() {
        FontManager.getInstance().applySemiBold(nickname);
        FontManager.getInstance().applyRegular(tv_title, tv_cancel, tv_confirm);
    }

    private void setClickListeners() {
        tv_cancel.setOnClickListener(view -> dismiss());

        tv_confirm.setOnClickListener(view -> {
            // Leading and trailing spaces are dropped before the check, so a field with only
            // spaces counts as empty. In that case a toast appears and the dialog stays open.
            String nick = nickname.getText().toString().trim();
            if (TextUtils.isEmpty(nick)) {
                ToastUtils.showInfoRes(R.string.toast_nickname_null);
                return;
            }

            // With no listener set, confirm leaves the dialog open.
            if (listener != null) {
                listener.onNicknameSubmitted(nick);
                dismiss();
            }
        });
    }

    public void setNickname(String nick) {
        nickname.setText(nick);
    }

    public interface NicknameListener {
        void onNicknameSubmitted(String nick);
    }
}
