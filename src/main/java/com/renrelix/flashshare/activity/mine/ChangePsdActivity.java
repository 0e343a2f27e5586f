/*
 * Lets the user set or change the account's security passcode after confirming a code sent to
 * their phone or email. The launching intent's "type" extra picks the channel, "1" for phone and
 * "2" for email. getIntentData then loads the matching account from UserSession and shows it
 * masked. The code button and the confirm button call the VerifyRequests presenter, and its
 * replies arrive in onSuccess and onFailure keyed by HTTPSTATUS. A successful update records that
 * a password exists and closes the screen.
 */
package com.renrelix.flashshare.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.presenter.VerifyRequests;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.utils.UserSession;
import com.renrelix.flashshare.utils.CodeCountdownTimer;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.PrefsHelper;
import com.renrelix.flashshare.utils.KeyboardAdjuster;
import com.renrelix.flashshare.widget.LoadingButton;
import com.renrelix.flashshare.widget.XEditText;

import java.util.Map;

public class ChangePsdActivity extends BaseActivity<VerifyRequests> implements RequestCallback {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.et_code)
    XEditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_code_hint)
    TextView tvCodeHint;
    @BindView(R.id.tv_psd)
    TextView tvPsd;
    @BindView(R.id.et_psd)
    XEditText etPsd;
    @BindView(R.id.tv_psd_hint)
    TextView tvPsdHint;
    @BindView(R.id.tv_psd_sure)
    TextView tvPsdSure;
    @BindView(R.id.et_psd_sure)
    XEditText etPsdSure;
    @BindView(R.id.tv_psd_sure_hint)
    TextView tvPsdSureHint;
    @BindView(R.id.tv_confirm)
    LoadingButton tvConfirm;

    /**
     * codeType holds the channel from the intent and is sent as the update's type; account is the
     * phone number or email the code goes to.
     */
    private String codeType="", account="";
    private CodeCountdownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_psd;
    }

    /**
     * 提示验证码已发送并开启计时器
     */
    private void startCodeCountdown() {
        ToastUtils.showErrorRes(R.string.toast_send_sms_ok);
        // The timer is built on the first successful send and reused afterwards, counting 60
        // seconds in 1-second steps on the code button.
        if (countDownTimer == null) {
            countDownTimer = new CodeCountdownTimer(tvCode, 60000L, 1000L, v -> {
            });
        }
        // Clearing finished before start lets a reused timer run a fresh countdown.
        countDownTimer.finished = false;
        countDownTimer.start();
    }

    /**
     * 设置字体
     */
    private void applyFonts() {
        FontManager.getInstance().applySemiBold(tvTitle);
        FontManager.getInstance().applyRegular(
                tvContent,
                etCode,
                tvCode,
                tvCodeHint,
                tvPsd,
                etPsd,
                tvPsdHint,
                tvPsdSure,
                etPsdSure,
                tvPsdSureHint
        );
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The title differs between creating a passcode and changing an existing one.
        if (UserSession.hasPassword()){
            tvTitle.setText(R.string.tv_change_security_passcode);
        }else tvTitle.setText(R.string.tv_security_passcode1);
        // Reading the intent before the fonts and layout setup fills tvContent with the masked
        // destination.
        getIntentData();
        KeyboardAdjuster.assistKeyboardAdjust(this, R.id.layout_root);
        applyFonts();
    }

    /**
     * 获取intent传递过来的参数
     */
    private void getIntentData() {
        //获取传递过来的参数
        codeType = getIntent().getExtras().getString("type");
        // The launching intent must carry the "type" string extra. Values other than "1" and "2"
        // leave account empty and tvContent unchanged.
        if (codeType.equals("1")){
            account = UserSession.getPhone();
            // The area code comes from preferences instance 1, the key ChangePhoneActivity writes
            // after a phone change, and is shown as "+code masked-number".
            tvContent.setText("+"+PrefsHelper.getInstance(1).get("areaCode", "")+" "+AppUtils.maskPhoneNumber(account));
        }else if (codeType.equals("2")){
            account = UserSession.getEmail();
            tvContent.setText(AppUtils.maskEmail(account));
        }
    }

    @OnClick({
            R.id.tv_code,
            R.id.tv_confirm
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                // The loading dialog appears before the branch, so it is dismissed only by the
                // SMSGETHTTP or EMAILGETHTTP reply.
                hideKeyboardIfNeeded();
                showLoadingDialogNoCancel();
                Map<String, Object> mapSms = SharedMapHolder.obtainMap();
                if (codeType.equals("1")){
                    mapSms.put("areaCode", PrefsHelper.getInstance(1).get("areaCode", ""));
                    mapSms.put("tel", account);
                    // Both channels send type 4, the purpose value this screen uses for passcode
                    // codes.
                    mapSms.put("type", 4);
                    presenter.sendSmsCode(mapSms);
                }else if (codeType.equals("2")){
                    mapSms.put("email", account);
                    mapSms.put("type", 4);
                    presenter.sendEmailCode(mapSms);
                }
                break;
            case R.id.tv_confirm://点击确定
                hideKeyboardIfNeeded();
                // All three hints are cleared first, so only the first failing check leaves an
                // error.
                tvCodeHint.setText("");
                tvPsdHint.setText("");
                tvPsdSureHint.setText("");
                AppUtils.clearEditTextSelection(etCode, etPsd, etPsdSure);
                String code = etCode.getText().toString();
                String psd = etPsd.getText().toString();
                String psdSure = etPsdSure.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    tvCodeHint.setText(etCode.getHint().toString());
                    AppUtils.focusEditText(etCode);
                    return;
                }
                // The passcode needs at least 4 characters: "123" is rejected, while "1234"
                // passes.
                if (TextUtils.isEmpty(psd) || psd.length() < 4) {
                    tvPsdHint.setText(etPsd.getHint().toString());
                    AppUtils.focusEditText(etPsd);
                    return;
                }
                // The confirmation must match exactly. An empty confirmation fails here because
                // the passcode is already known to be non-empty.
                if (!psdSure.equals(psd)) {
                    tvPsdSureHint.setText(R.string.tv_two_different_inputs);
                    AppUtils.focusEditText(etPsdSure);
                    return;
                }
                showLoadingDialogNoCancel();
                Map<String, Object> map = SharedMapHolder.obtainMap();
                // The same channel value that chose where the code went tells the server how to
                // check it.
                map.put("type", codeType);//验证方式
                map.put("code", code);//验证码
                map.put("password", psd);//新密码
                map.put("confirmPassword", psdSure);//确认密码
                presenter.updatePassword(map);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown keeps updating tvCode, so it is cancelled before the activity is torn
        // down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected VerifyRequests createPresenter() {
        return new VerifyRequests(this, this);
    }

    @Override
    public void onSuccess(Object results, Constants.HTTPSTATUS status, Object object) {
        // FIRSTGETHTTP is the passcode update reply, while the SMS and email statuses are code
        // sends that start the countdown.
        switch (status) {
            case FIRSTGETHTTP:
                dismissLoadingDialog();
                // Records in preferences instance 1 that a password now exists.
                PrefsHelper.getInstance(1).put("password", true);
                ToastUtils.showError(MyApplication.getAppContext().getString(R.string.toast_change_pwd_ok));
                finish();
                break;
            case SMSGETHTTP:
            case EMAILGETHTTP:
                dismissLoadingDialog();
                startCodeCountdown();
                break;
        }
    }

    @Override
    public void onFailure(String errorMessage, Constants.HTTPSTATUS status, Object object) {
        // Each failure only dismisses the loading dialog, leaving the entered values for a retry.
        switch (status) {
            case FIRSTGETHTTP:
            case SMSGETHTTP:
            case EMAILGETHTTP:
                dismissLoadingDialog();
                break;
        }
    }
}
