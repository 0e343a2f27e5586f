/*
 * Binds an email address to the account through a verification code. The send-code button checks
 * the address, asks the presenter to mail a code and, on success, starts a one-minute countdown on
 * that button. The confirm button checks the address and code and submits both. Each failed check
 * writes its hint under the field and focuses it. A successful bind saves the address, posts
 * EmailBoundEvent and closes the screen, while failures only undo the loading state.
 */
package com.renrelix.flashshare.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.presenter.VerifyRequests;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.event.EmailBoundEvent;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.CodeCountdownTimer;
import com.renrelix.flashshare.utils.KeyboardAdjuster;
import com.renrelix.flashshare.utils.PrefsHelper;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.widget.LoadingButton;
import com.renrelix.flashshare.widget.XEditText;

import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class BindEmailActivity extends BaseActivity<VerifyRequests> implements RequestCallback {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.et_email)
    XEditText etEmail;
    @BindView(R.id.tv_email_hint)
    TextView tvEmailHint;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_code)
    XEditText etCode;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.tv_code_hint)
    TextView tvCodeHint;
    @BindView(R.id.tv_confirm)
    LoadingButton tvConfirm;

    private CodeCountdownTimer codeTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_email;
    }

    /**
     * 检测邮箱合法性
     */
    private boolean isValidEmail(String email) {
        String regex = "^[a-zA-Z0-9_\\-\\.]+@[a-zA-Z0-9_\\-]+(\\.[a-zA-Z0-9_\\-]+)+$";
        return Pattern.matches(regex, email);
    }

    private void applyTextFonts() {
        FontManager.getInstance().applySemiBold(tvTitle);
        FontManager.getInstance().applyRegular(tvEmail, tvHint, etEmail, tvEmailHint, tvCode, etCode, tvSendCode, tvCodeHint);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        KeyboardAdjuster.assistKeyboardAdjust(this, R.id.layout_root);
        applyTextFonts();
    }

    @OnClick({R.id.tv_confirm, R.id.tv_send_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send_code:
                // Old hints are cleared first, so a passing check leaves no stale message.
                tvEmailHint.setText("");
                AppUtils.clearEditTextSelection(etEmail);

                // An empty field shows the field's own hint text as the error.
                if (TextUtils.isEmpty(etEmail.getText().toString())) {
                    tvEmailHint.setText(etEmail.getHint().toString());
                    AppUtils.focusEditText(etEmail);

                    return;
                }
                if (!isValidEmail(etEmail.getText().toString())) {
                    tvEmailHint.setText(R.string.hint_email_error);
                    AppUtils.focusEditText(etEmail);

                    return;
                }
                showLoadingDialogNoCancel();
                Map<String, Object> paramsMap = SharedMapHolder.obtainMap();
                paramsMap.put("email", etEmail.getText().toString());
                paramsMap.put("type", 5);
                // The reply arrives in onSuccess as EMAILGETHTTP, which starts the countdown.
                presenter.sendEmailCode(paramsMap);
                break;
            case R.id.tv_confirm:
                tvEmailHint.setText("");
                tvCodeHint.setText("");
                AppUtils.clearEditTextSelection(etEmail, etCode);

                // Checks run in order (empty email, email format, empty code) and stop at the
                // first failure. The code itself is not format-checked.
                String email = etEmail.getText().toString();
                String code = etCode.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    tvEmailHint.setText(etEmail.getHint().toString());
                    AppUtils.focusEditText(etEmail);

                    return;
                }
                if (!isValidEmail(email)) {
                    tvEmailHint.setText(R.string.hint_email_error);
                    AppUtils.focusEditText(etEmail);

                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    tvCodeHint.setText(etCode.getHint().toString());
                    AppUtils.focusEditText(etCode);

                    return;
                }
                // The popup and the button spinner are both undone in the FIRSTGETHTTP branch of
                // onSuccess or onFailure.
                showPopupDialog();
                tvConfirm.startLoading();
                // Reuses the paramsMap variable declared in the send-code case, since both cases
                // share the switch scope.
                paramsMap = SharedMapHolder.obtainMap();
                paramsMap.put("email", email);
                paramsMap.put("code", code);
                presenter.bindEmail(paramsMap);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a running countdown so it stops updating tvSendCode after the screen is gone.
        if (null != codeTimer) {
            codeTimer.cancel();
            codeTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected VerifyRequests createPresenter() {
        return new VerifyRequests(this, this);
    }

    @Override
    public void onSuccess(Object data, Constants.HTTPSTATUS status, Object requestFor) {
        switch (status) {
            case FIRSTGETHTTP: // 绑定邮箱
                dismissPopupDialog();
                tvConfirm.stopLoading();
                // Stores whatever the email field holds when the reply arrives in
                // PrefsHelper.getInstance(1), then notifies subscribers through EmailBoundEvent.
                PrefsHelper.getInstance(1).put("email", etEmail.getText().toString());
                EventBus.getDefault().post(new EmailBoundEvent());
                ToastUtils.showErrorRes(R.string.toast_bind_email_ok);
                finish();
                break;
            case EMAILGETHTTP: // 发送邮箱验证码
                ToastUtils.showErrorRes(R.string.toast_send_sms_ok);
                dismissLoadingDialog();
                // The timer is created once and reused. It runs 60000 ms in total with 1000 ms
                // ticks on tvSendCode, and its finish callback does nothing. finished is reset to
                // false before each restart so the timer runs again.
                if (codeTimer == null) {
                    codeTimer = new CodeCountdownTimer(tvSendCode, 1000 * 60, 1000, finished -> {});
                }
                codeTimer.finished = false;
                codeTimer.start();
                break;
        }
    }

    @Override
    public void onFailure(String error, Constants.HTTPSTATUS status, Object requestFor) {
        // Only the matching loading state is cleared; no error text is shown here.
        switch (status) {
            case FIRSTGETHTTP:
                dismissPopupDialog();
                tvConfirm.stopLoading();
                break;
            case EMAILGETHTTP: // 发送邮箱验证码
                dismissLoadingDialog();
                break;
        }
    }
}
