/*
 * Collects a four-digit payment password through four single-character boxes and hands the joined
 * digits to a MessageListener once the fourth digit is typed. A shared TextWatcher sends each
 * typed digit to inputDigit, which advances digitIndex and moves focus to the next box.
 * dispatchKeyEvent routes the delete key to deleteDigit, which steps the index back and clears a
 * box. dismiss clears all input, so reopening starts at the first box. The forget-password link
 * opens SecurityActivity, and tapping the input row shows the soft keyboard.
 */
package com.renrelix.flashshare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.mine.SecurityActivity;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.listener.MessageListener;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.widget.MyTextView;

/**
 * 支付密码输入框dialog
 */

public class PayPasswordDialog extends Dialog {

    private ImageView iv_close;
    /**
     * One digit per box, read left to right to form the password.
     */
    private MyTextView digit1, digit2, digit3, digit4;
    private LinearLayout layout_input;
    private TextView dialog_pay_title,forget_pwd;

    private MessageListener listener;
    private TextWatcher textWatcher;
    /**
     * Assigned only when the fourth digit arrives, and reset to an empty string by clearInput.
     */
    private String password;
    private Context context;
    /**
     * Counts the digits entered, from 0 to 4; its value decides which box inputDigit focuses next
     * and which box deleteDigit clears.
     */
    private int digitIndex = 0;

    public PayPasswordDialog(Context context,  MessageListener listener) {
        super(context, R.style.dialog_pay_pwd);

        this.context = context;
        this.listener = listener;

        setContentView(R.layout.dialog_pwd);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        // bindViews also sets fonts, wires events and puts focus on the first box, so the dialog
        // is ready for input once the constructor returns.
        bindViews();

    }

    private void bindViews() {
        dialog_pay_title = findViewById(R.id.tv_title);
        iv_close = findViewById(R.id.iv_close);
        forget_pwd = findViewById(R.id.tv_forget_pwd);
        digit1 = findViewById(R.id.txt_code1_v);
        digit2 = findViewById(R.id.txt_code2_v);
        digit3 = findViewById(R.id.txt_code3_v);
        digit4 = findViewById(R.id.txt_code4_v);
        layout_input = findViewById(R.id.layout_input_v);

        bindFonts();
        bindEvents();

        // Focus starts on digit1 so the first keystroke fills the first box.
        digit1.requestFocus();
    }



    private void bindFonts() {
        FontManager.getInstance().applyRegular(dialog_pay_title, forget_pwd);
    }

    private void bindEvents() {

        // 跳到忘记密码界面
        forget_pwd.setOnClickListener(view -> AppUtils.startActivity(context, SecurityActivity.class));

        iv_close.setOnClickListener(v -> {
            dismiss();
        });

        layout_input.setOnClickListener(v -> {

            // 显示键盘
            AppUtils.showSoftKeyboard(context, layout_input);
        });

        // One watcher serves all four boxes; it ignores which box changed and relies on digitIndex
        // alone.
        textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                String lastNumberStr = editable.toString();

                // Empty text is skipped, so boxes cleared by deleteDigit or clearInput are never
                // counted as input.
                if (!TextUtils.isEmpty(lastNumberStr)) {
                    // Only a single character from 0 to 9 reaches inputDigit; any other text, such
                    // as "12", falls to default and is ignored.
                    switch (editable.toString()) {
                        case "0":
                            inputDigit(0);
                            break;
                        case "1":
                            inputDigit(1);
                            break;
                        case "2":
                            inputDigit(2);
                            break;
                        case "3":
                            inputDigit(3);
                            break;
                        case "4":
                            inputDigit(4);
                            break;
                        case "5":
                            inputDigit(5);
                            break;
                        case "6":
                            inputDigit(6);
                            break;
                        case "7":
                            inputDigit(7);
                            break;
                        case "8":
                            inputDigit(8);
                            break;
                        case "9":
                            inputDigit(9);
                            break;
                        default:
                            break;
                    }
                }
            }
        };

        digit1.addTextChangedListener(textWatcher);
        digit2.addTextChangedListener(textWatcher);
        digit3.addTextChangedListener(textWatcher);
        digit4.addTextChangedListener(textWatcher);
    }

    @Override
    public void dismiss() {

        clearInput();
        super.dismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Delete is caught at dialog level whichever box has focus, and only for actions other
        // than ACTION_UP, so one press removes one digit rather than two.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            //回退键

            if (event.getAction() != KeyEvent.ACTION_UP) {

                //撤销一个数字
                deleteDigit();
            }
        }

        // The event is still passed on, so the focused view handles it as well.
        return super.dispatchKeyEvent(event);
    }

    private void deleteDigit() {

        // An index of N clears box N and refocuses it. For example, after three digits the index
        // is 3, so this clears digit3, sets the index to 2 and leaves focus on digit3 for the
        // replacement; at index 0 nothing happens.
        switch (digitIndex) {
            case 1:
                digitIndex--;
                digit1.setText("");
                digit1.requestFocus();
                break;
            case 2:
                digitIndex--;
                digit2.setText("");
                digit2.requestFocus();
                break;
            case 3:
                digitIndex--;
                digit3.setText("");
                digit3.requestFocus();
                break;
            case 4:
                // Restores the cursor that inputDigit hid when the fourth digit completed the
                // entry.
                digit4.setCursorVisible(true);
                digitIndex--;
                digit4.setText("");
                digit4.requestFocus();
                break;
            default:
                break;
        }
    }

    /**
     * With a null listener the completed password is simply dropped.
     */
    private void submitPassword() {
        if (listener != null)
            listener.onMessage(password);
    }

    /**
     * The typed character is already in the focused box when the watcher calls this; the method
     * only advances the index and focus.
     */
    private void inputDigit(int i) {

        String digitStr = "" + i;

        // For example, the first digit lands in digit1 at index 0, which becomes 1 with focus
        // moved to digit2. At index 3 the fourth digit completes the entry: boxes holding
        // "1","2","3","4" give "1234", the keyboard hides and the listener is called. At index 4
        // any further input is ignored.
        switch (digitIndex) {
            case 0:
                digitIndex++;
                digit2.requestFocus();
                break;
            case 1:
                digitIndex++;
                digit3.requestFocus();
                break;
            case 2:
                digitIndex++;
                digit4.requestFocus();
                break;
            case 3:
                digitIndex++;

                // Hides the cursor because no box remains to fill.
                digit4.setCursorVisible(false);

                // 输入完成
                password = digit1.getText().toString() + digit2.getText().toString() + digit3.getText().toString() + digit4.getText().toString();

                AppUtils.hideSoftKeyboard(context, layout_input);
                submitPassword();

                break;
            default:
                break;
        }
    }

    /**
     * Resets the index, the password and all four boxes; the empty texts set here are skipped by
     * the watcher. This can also be called without dismissing, to start entry over.
     */
    public void clearInput() {

        password = "";
        digitIndex = 0;
        digit1.setText("");
        digit1.requestFocus();
        digit2.setText("");
        digit3.setText("");
        digit4.setText("");
        digit4.setCursorVisible(true);
    }
}
