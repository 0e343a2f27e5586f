/*
 * Lets the signed-in user replace their phone number after proving both the account email and the
 * new number with codes. initData shows the masked email from UserSession and restores the last
 * chosen country code from preferences. Tapping the area-code row opens ChoosePhoneActivity, and
 * onActivityResult applies the code picked there. The two send buttons and the confirm button
 * check the inputs, fill a request map and call the VerifyRequests presenter, whose replies arrive
 * in onSuccess and onFailure keyed by HTTPSTATUS. A successful change stores the new number, posts
 * PhoneChangedEvent and closes the screen.
 */
package com.renrelix.flashshare.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.login.ChoosePhoneActivity;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.event.PhoneChangedEvent;
import com.renrelix.flashshare.presenter.VerifyRequests;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.utils.address_inde_xutils.CityBean;
import com.renrelix.flashshare.utils.UserSession;
import com.renrelix.flashshare.utils.CodeCountdownTimer;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.PrefsHelper;
import com.renrelix.flashshare.utils.KeyboardAdjuster;
import com.renrelix.flashshare.utils.glide.ImageLoader;
import com.renrelix.flashshare.widget.LoadingButton;
import com.renrelix.flashshare.widget.XEditText;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChangePhoneActivity extends BaseActivity<VerifyRequests> implements RequestCallback {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.et_email_code)
    XEditText etEmailCode;
    @BindView(R.id.tv_send_email_code)
    TextView tvSendEmailCode;
    @BindView(R.id.tv_email_code_hint)
    TextView tvEmailCodeHint;
    @BindView(R.id.tv_new_phone_number)
    TextView tvNewPhoneNumber;
    @BindView(R.id.iv_are_code)
    ImageView ivAreCode;
    @BindView(R.id.tv_are_code)
    TextView tvAreCode;
    @BindView(R.id.layout_are_code)
    LinearLayout layoutAreCode;
    @BindView(R.id.et_phone)
    XEditText etPhone;
    @BindView(R.id.tv_phone_hint)
    TextView tvPhoneHint;
    @BindView(R.id.tv_phone_code)
    TextView tvPhoneCode;
    @BindView(R.id.et_phone_code)
    XEditText etPhoneCode;
    @BindView(R.id.tv_send_phone_code)
    TextView tvSendPhoneCode;
    @BindView(R.id.tv_phone_code_hint)
    TextView tvPhoneCodeHint;
    @BindView(R.id.tv_confirm)
    LoadingButton tvConfirm;
    @BindView(R.id.viewPhone)
    View viewPhone;

    /**
     * Country code in use; it supplies the id sent as areaCode, the flag image and the format
     * whose length a valid number must match. After initEmailAndAreaCode it is never null, and
     * onActivityResult only replaces it with a non-null value.
     */
    private CityBean areaCodeBean;
    /**
     * email starts as "" and is only replaced when the session has an address, so the
     * send-email-code check can detect a missing email without a null test.
     */
    private String phoneFormat, phone, email = "";
    /**
     * Created lazily on the first successful send and reused for later sends; onDestroy cancels
     * both.
     */
    private CodeCountdownTimer emailCountDownTimer, phoneCountDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    /**
     * 显示当前邮箱并初始化区号
     */
    private void initEmailAndAreaCode() {
        // The email code is always sent to the session address, and the user never types the email
        // on this screen.
        if (!AppUtils.isEmptyValue(UserSession.getEmail())) {
            email = UserSession.getEmail();
            tvEmail.setText(AppUtils.maskEmail(UserSession.getEmail()));
        }

        // When nothing is saved yet or the saved entry has an empty id, a default with id "1", no
        // flag URL and format "xxx-xxx-xxxx" is built and saved, so later reads find a usable
        // entry.
        areaCodeBean = PrefsHelper.getInstance(0).getObject("DEFAULT_TEL_AREA", CityBean.class);
        if (areaCodeBean == null ||
                TextUtils.isEmpty(areaCodeBean.getId())) {
            areaCodeBean = new CityBean();
            areaCodeBean.setId("1");
            areaCodeBean.setFlag("");
            areaCodeBean.setFormat("xxx-xxx-xxxx");
            PrefsHelper.getInstance(0).putObject("DEFAULT_TEL_AREA", areaCodeBean);
        }
        //区号对应的号码格式
        phoneFormat = areaCodeBean.getFormat();
        // The same format string later serves as the length check in onClick, so the pattern and
        // the check must stay in step.
        etPhone.setFormatPattern(phoneFormat, " ");
        // An empty flag URL falls back to the bundled flag image instead of attempting a load.
        if (!TextUtils.isEmpty(areaCodeBean.getFlag()))
            ImageLoader.getInstance().load(
                    this, areaCodeBean.getFlag(), ivAreCode, 3, null);
        else ivAreCode.setImageResource(R.mipmap.img_american_flag);
        // Shown with a plus sign, for example id "1" gives "+1"; only the bare id is sent to the
        // server.
        tvAreCode.setText("+" + areaCodeBean.getId());
    }

    /**
     * 设置字体
     */
    private void applyFonts() {
        FontManager.getInstance().applySemiBold(tvTitle);
        FontManager.getInstance().applyRegular(
                tvEmail,
                etEmailCode,
                tvSendEmailCode,
                tvEmailCodeHint,
                tvNewPhoneNumber,
                tvAreCode,
                etPhone,
                tvPhoneHint,
                tvPhoneCode,
                etPhoneCode,
                tvSendPhoneCode,
                tvPhoneCodeHint
        );
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Layout adjustment is set up before the fields are filled; the email and area code need
        // the bound views that BaseActivity is expected to have set up by now.
        KeyboardAdjuster.assistKeyboardAdjust(ChangePhoneActivity.this, R.id.layout_root);
        applyFonts();
        initEmailAndAreaCode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 1001 is the request code used when the area-code row opens ChoosePhoneActivity, and
            // the picked country arrives as the "entity" extra.
            if (requestCode == 1001 && data != null) {
                areaCodeBean = data.getParcelableExtra("entity");
                if (areaCodeBean == null) return;
                // The number is cleared because text typed for the old format would not match the
                // new one's pattern or length.
                etPhone.setText("");
                phoneFormat = areaCodeBean.getFormat();
                etPhone.setFormatPattern(phoneFormat, " ");
                ImageLoader.getInstance().load(
                        this, areaCodeBean.getFlag(), ivAreCode, 3, null);
                tvAreCode.setText("+" + areaCodeBean.getId());
                //保存数据
                PrefsHelper.getInstance(0).putObject("DEFAULT_TEL_AREA", areaCodeBean);
            }
        }
    }

    @OnClick({
            R.id.layout_are_code,
            R.id.tv_send_email_code,
            R.id.tv_send_phone_code,
            R.id.tv_confirm
    })
    public void onClick(View view) {
        switch (view.getId()) {
            // Each hint and the phone underline colour are reset first, so only the first failing
            // check below leaves an error showing.
            case R.id.tv_confirm://点击确定
                tvEmailCodeHint.setText("");
                tvPhoneHint.setText("");
                tvPhoneCodeHint.setText("");
                viewPhone.setBackgroundColor(getResources().getColor(R.color.color_e7ebf1));
                AppUtils.clearEditTextSelection(etEmailCode, etPhone, etPhoneCode);
                final String emailCode = etEmailCode.getText().toString();
                phone = etPhone.getText().toString();
                final String code = etPhoneCode.getText().toString();
                // Checks run in screen order: email code, phone present, phone length, then SMS
                // code, and each failure focuses its field and stops.
                if (TextUtils.isEmpty(emailCode)) {
                    tvEmailCodeHint.setText(etEmailCode.getHint().toString());
                    AppUtils.focusEditText(etEmailCode);
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    tvPhoneHint.setText(getString(R.string.toast_phone_null));
                    AppUtils.focusEditText(etPhone);
                    viewPhone.setBackgroundColor(getResources().getColor(R.color.color_d0021b));
                    return;
                }
                // The typed text, separators included, must be exactly as long as the format. With
                // "xxx-xxx-xxxx" that is 12 characters, so "555 123 4567" passes and "555 123 456"
                // does not.
                int phoneLength = areaCodeBean.getFormat().length();
                if (phone.length() != phoneLength) {
                    tvPhoneHint.setText(getString(R.string.warn_tel));
                    AppUtils.focusEditText(etPhone);
                    viewPhone.setBackgroundColor(getResources().getColor(R.color.color_d0021b));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    tvPhoneCodeHint.setText(etPhoneCode.getHint().toString());
                    AppUtils.focusEditText(etPhoneCode);
                    return;
                }

                // Both the popup dialog and the button spinner stay up until onSuccess or
                // onFailure handles FIRSTGETHTTP.
                showPopupDialog();
                tvConfirm.startLoading();
                // The map comes from a shared holder instead of being created here; every key the
                // request needs is put below.
                Map<String, Object> map = SharedMapHolder.obtainMap();
                map.put("emailCode", emailCode);//邮箱验证码
                map.put("areaCode", areaCodeBean.getId());//区号
                // Spaces are removed before sending, so "555 123 4567" goes out as "5551234567"
                // alongside the separate areaCode.
                map.put("tel", phone.replaceAll(" ", ""));//新手机号
                map.put("code", code);//手机验证码
                presenter.updateTel(map);
                break;
            case R.id.tv_send_email_code:
                tvEmailCodeHint.setText("");
                AppUtils.clearEditTextSelection(etEmailCode);
                // The email comes from the session rather than from an input, so this error only
                // appears when the account has no email stored.
                if (TextUtils.isEmpty(email)) {
                    tvEmailCodeHint.setText(getString(R.string.toast_email_null));
                    AppUtils.focusEditText(etEmailCode);
                    return;
                }
                showLoadingDialogNoCancel();
                Map<String, Object> mapFive = SharedMapHolder.obtainMap();
                mapFive.put("email", email);
                // The type value tells the server what the email code is for; this screen uses 3
                // for email and 1 for SMS.
                mapFive.put("type", 3);
                presenter.sendEmailCode(mapFive);
                break;
            case R.id.tv_send_phone_code://发送短信
                tvPhoneHint.setText("");
                viewPhone.setBackgroundColor(getResources().getColor(R.color.color_e7ebf1));
                AppUtils.clearEditTextSelection(etPhone);
                phone = etPhone.getText().toString();
                // The new number gets the same empty and length checks as on confirm, so no code
                // is requested for a number that confirm would reject.
                int length = areaCodeBean.getFormat().length();
                if (TextUtils.isEmpty(phone)) {
                    tvPhoneHint.setText(getString(R.string.toast_phone_null));
                    AppUtils.focusEditText(etPhone);
                    viewPhone.setBackgroundColor(getResources().getColor(R.color.color_d0021b));
                    return;
                }
                if (phone.length() != length) {
                    tvPhoneHint.setText(getString(R.string.warn_tel));
                    AppUtils.focusEditText(etPhone);
                    viewPhone.setBackgroundColor(getResources().getColor(R.color.color_d0021b));
                    return;
                }

                showLoadingDialogNoCancel();
                Map<String, Object> mapSms = SharedMapHolder.obtainMap();
                mapSms.put("areaCode", areaCodeBean.getId());
                mapSms.put("tel", phone.replaceAll(" ", ""));
                mapSms.put("type", 1);
                presenter.sendSmsCode(mapSms);
                break;
            case R.id.layout_are_code:
                // The result comes back through onActivityResult under request code 1001.
                AppUtils.startActivityForResult(ChangePhoneActivity.this, ChoosePhoneActivity.class, 1001);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The timers keep ticking and writing to the send buttons, so they are cancelled before
        // the views go away.
        if (emailCountDownTimer != null) {
            emailCountDownTimer.cancel();
            emailCountDownTimer = null;
        }
        if (phoneCountDownTimer != null) {
            phoneCountDownTimer.cancel();
            phoneCountDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected VerifyRequests createPresenter() {
        return new VerifyRequests(this, this);
    }

    @Override
    public void onSuccess(Object results, Constants.HTTPSTATUS status, Object object) {
        // FIRSTGETHTTP carries the confirm request's reply, while SMSGETHTTP and EMAILGETHTTP
        // carry the two code sends, as the matching dialogs show.
        switch (status) {
            case FIRSTGETHTTP:
                dismissPopupDialog();
                tvConfirm.stopLoading();
                // The new number and area code are saved locally and a PhoneChangedEvent is posted before
                // the screen closes.
                PrefsHelper.getInstance(1).put("phone", etPhone.getTextEx());
                PrefsHelper.getInstance(1).put("areaCode", areaCodeBean.getId());
                EventBus.getDefault().post(new PhoneChangedEvent());
                ToastUtils.showErrorRes(R.string.toast_change_phone_ok);
                finish();
                break;
            case SMSGETHTTP:
                dismissLoadingDialog();
                ToastUtils.showErrorRes(R.string.toast_send_sms_ok);
                // The timer counts 60 seconds in 1-second steps on the SMS send button, and its
                // callback does nothing.
                if (phoneCountDownTimer == null)
                    phoneCountDownTimer = new CodeCountdownTimer(tvSendPhoneCode, 60000L, 1000L, v -> {
                    });
                // The finished flag is cleared before each start, so a timer kept from an earlier
                // send counts again.
                phoneCountDownTimer.finished = false;
                phoneCountDownTimer.start();
                break;
            case EMAILGETHTTP:
                dismissLoadingDialog();
                ToastUtils.showErrorRes(R.string.toast_send_sms_ok);
                if (emailCountDownTimer == null)
                    emailCountDownTimer = new CodeCountdownTimer(tvSendEmailCode, 60000L, 1000L, v -> {
                    });
                emailCountDownTimer.finished = false;
                emailCountDownTimer.start();
                break;
        }
    }

    @Override
    public void onFailure(String errorMessage, Constants.HTTPSTATUS status, Object object) {
        // A failure only takes down the progress that the matching request put up, leaving the
        // inputs as typed for another try.
        switch (status) {
            case FIRSTGETHTTP:
                dismissPopupDialog();
                tvConfirm.stopLoading();
                break;
            case SMSGETHTTP:
            case EMAILGETHTTP:
                dismissLoadingDialog();
                break;
        }
    }

}
