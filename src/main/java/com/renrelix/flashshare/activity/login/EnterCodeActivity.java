/*
 * Collects a six-digit SMS code in six one-character boxes and sends it with the phone number and
 * area code from the launching Intent, either to log in or to bind a third-party account. One
 * shared TextWatcher passes each typed digit to digitEntered, and dispatchKeyEvent passes delete
 * presses to deleteLastDigit; both move codeIndex and the focus one box at a time. When the sixth
 * digit arrives, the boxes are joined and submitted through the presenter, whose results come back
 * to onSuccess or onFailure. A successful login or bind saves the session, posts
 * BooleanHolder(true) on EventBus and finishes with RESULT_OK; a failure clears the boxes; a
 * successful SMS resend restarts the 60-second countdown.
 */
package com.renrelix.flashshare.activity.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.presenter.RegistrationRequests;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.CodeCountdownTimer;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.utils.UserSession;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.event.BooleanHolder;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EnterCodeActivity extends BaseActivity<RegistrationRequests> implements RequestCallback {
    /**
     * Number of boxes filled so far; digitEntered and deleteLastDigit keep it between 0 and 6.
     */
    private int codeIndex = 0;
    private String verifyCode;
    private String codeType = "";
    private String phone = "";
    private String areaCode = "";

    @BindView(R.id.txt_code1_v)
    EditText edt_code1;
    @BindView(R.id.txt_code2_v)
    EditText edt_code2;
    @BindView(R.id.txt_code3_v)
    EditText edt_code3;
    @BindView(R.id.txt_code4_v)
    EditText edt_code4;
    @BindView(R.id.txt_code5_v)
    EditText edt_code5;
    @BindView(R.id.txt_code6_v)
    EditText edt_code6;
    @BindView(R.id.layout_input_v)
    LinearLayout layoutInputV;
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    private CodeCountdownTimer countDownTimer;


    /**
     * Creates the timer only on the first call, with 60,000 ms in total and a 1,000 ms tick on
     * tvGetCode, and reuses it after that. Its finished flag is cleared before every start. Runs
     * from initData on entry and again after each successful SMS request, and shows the sent-SMS
     * toast each time.
     */
    private void startCountDown() {
        ToastUtils.showErrorRes(R.string.toast_send_sms_ok);
        if (countDownTimer == null) {
            countDownTimer = new CodeCountdownTimer(tvGetCode, 60 * 1000, 1000, done -> {
            });
        }
        countDownTimer.finished = false;
        countDownTimer.start();
    }

    /**
     * Runs after a failed login or bind. Clearing a box fires the watcher with empty text, which
     * it ignores, so codeIndex stays at 0 while the boxes empty. The sixth box's cursor, hidden by
     * digitEntered when the code was completed, is shown again.
     */
    private void resetCode() {
        this.verifyCode = "";
        this.codeIndex = 0;
        edt_code1.setText("");
        edt_code1.requestFocus();
        edt_code2.setText("");
        edt_code3.setText("");
        edt_code4.setText("");
        edt_code5.setText("");
        edt_code6.setText("");
        edt_code6.setCursorVisible(true);
    }

    private void applyTheme() {
        FontManager.getInstance().applyAldrich(tvTitle);
        FontManager.getInstance().applyRegular(tvTitle2, tvPhone, tvGetCode);
        FontManager.getInstance().applyBold(edt_code1, edt_code2, edt_code3, edt_code4, edt_code5, edt_code6);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enter_code;
    }

    /**
     * 输入监听
     */
    private TextWatcher textWatcher;

    private void addTextWatchers() {
        textWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only text that is exactly one digit character reaches digitEntered. Empty text
                // from clearing a box is ignored, and so is any other content, such as "12" or
                // "a".
                if (!TextUtils.isEmpty(s + "")) {
                    switch (s + "") {
                        case "9":
                            digitEntered(9);
                            break;
                        case "0":
                            digitEntered(0);
                            break;
                        case "1":
                            digitEntered(1);
                            break;
                        case "2":
                            digitEntered(2);
                            break;
                        case "3":
                            digitEntered(3);
                            break;
                        case "4":
                            digitEntered(4);
                            break;
                        case "5":
                            digitEntered(5);
                            break;
                        case "6":
                            digitEntered(6);
                            break;
                        case "7":
                            digitEntered(7);
                            break;
                        case "8":
                            digitEntered(8);
                            break;
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        // The watcher is not told which box changed, so the position always comes from codeIndex
        // and not from the edited view.
        edt_code1.addTextChangedListener(textWatcher);
        edt_code2.addTextChangedListener(textWatcher);
        edt_code3.addTextChangedListener(textWatcher);
        edt_code4.addTextChangedListener(textWatcher);
        edt_code5.addTextChangedListener(textWatcher);
        edt_code6.addTextChangedListener(textWatcher);
    }

    /**
     * Each accepted digit moves codeIndex up by one and moves focus to the next box, so a digit
     * typed in box 1 at codeIndex 0 leaves codeIndex at 1 with box 2 focused. When codeIndex is
     * already 6, nothing happens.
     */
    private void digitEntered(int number) {
        String str = number + "";
        switch (codeIndex) {
            case 0:
                codeIndex++;
                edt_code2.requestFocus();
                break;
            case 1:
                codeIndex++;
                edt_code3.requestFocus();
                break;
            case 2:
                codeIndex++;
                edt_code4.requestFocus();
                break;
            case 3:
                codeIndex++;
                edt_code5.requestFocus();
                break;
            case 4:
                codeIndex++;
                edt_code6.requestFocus();
                break;
            // On the last box the code is read back from all six boxes in order, so boxes holding
            // 1, 2, 3, 4, 5 and 6 give "123456". The keyboard is then hidden and the code
            // submitted.
            case 5:
                codeIndex++;
                edt_code6.setCursorVisible(false);
                verifyCode = edt_code1.getText().toString() + edt_code2.getText().toString() + edt_code3.getText().toString() +
                        edt_code4.getText().toString() + edt_code5.getText().toString() + edt_code6.getText().toString();
                AppUtils.hideSoftKeyboard(EnterCodeActivity.this, layoutInputV);


                submitVerifyCode();
                break;
        }
    }

    /**
     * Clears the box at position codeIndex, which is the last filled box, focuses it and steps
     * codeIndex back by one. For example, after three digits codeIndex 3 clears box 3 and leaves
     * codeIndex 2 with box 3 focused, so the next digit refills it. At 0 nothing happens, and the
     * cleared text is ignored by the watcher.
     */
    private void deleteLastDigit() {
        switch (this.codeIndex) {
            case 6:
                edt_code6.setCursorVisible(true);
                codeIndex--;
                edt_code6.setText("");
                edt_code6.requestFocus();
                break;
            case 5:
                codeIndex--;
                edt_code5.setText("");
                edt_code5.requestFocus();
                break;
            case 4:
                codeIndex--;
                edt_code4.requestFocus();
                edt_code4.setText("");
                break;
            case 3:
                codeIndex--;
                edt_code3.setText("");
                edt_code3.requestFocus();
                break;
            case 2:
                codeIndex--;
                edt_code2.setText("");
                edt_code2.requestFocus();
                break;
            case 1:
                codeIndex--;
                edt_code1.setText("");
                edt_code1.requestFocus();
                break;
        }
    }

    /**
     * The loading dialog cannot be cancelled. It is dismissed in onSuccess or onFailure when the
     * presenter reports back.
     */
    private void submitVerifyCode() {
        try {
            showLoadingDialogNoCancel();
            Map parameters = SharedMapHolder.obtainMap();
            parameters.put("areaCode",areaCode);
            parameters.put("tel", phone.replaceAll(" ", ""));
            parameters.put("verifyCode", verifyCode);
            // Only codeType "1" (login) and "2" (bindThirdPartyAccount, which also carries
            // openId and type from AppConfig) send a request. Spaces are stripped from the phone,
            // so "555 0100" is sent as "5550100".
            if (codeType.equals("1")) {
                presenter.login(parameters);
            } else if (codeType.equals("2")) {
                parameters.put("openId", AppConfig.thirdPartyOpenId);
                parameters.put("type", AppConfig.thirdPartyType);
                presenter.bindThirdPartyAccount(parameters);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Every action except ACTION_UP counts, so one press deletes once on its down event, and a
        // held key deletes again on each repeated event. The event still goes on to super so the
        // focused box handles it as well.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() != KeyEvent.ACTION_UP) {
            deleteLastDigit();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops it from updating tvGetCode after the screen is gone. The null
        // checks skip any box that is not bound when the watchers are removed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (edt_code1 != null) {
            edt_code1.removeTextChangedListener(textWatcher);
        }
        if (edt_code2 != null) {
            edt_code2.removeTextChangedListener(textWatcher);
        }
        if (edt_code3 != null) {
            edt_code3.removeTextChangedListener(textWatcher);
        }
        if (edt_code4 != null) {
            edt_code4.removeTextChangedListener(textWatcher);
        }
        if (edt_code5 != null) {
            edt_code5.removeTextChangedListener(textWatcher);
        }
        if (edt_code6 != null) {
            edt_code6.removeTextChangedListener(textWatcher);
        }
        super.onDestroy();
    }

    /**
     * The get-code link asks for a new SMS with the same area code, the phone number without
     * spaces, and codeType sent as "type". The countdown restarts only when that request succeeds.
     * Tapping the input row just opens the soft keyboard.
     */
    @OnClick({R.id.layout_input_v, R.id.tv_get_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                showLoadingDialogNoCancel();
                Map map = SharedMapHolder.obtainMap();
                map.put("areaCode",areaCode);
                map.put("tel", phone.replaceAll(" ", ""));
                map.put("type", codeType);
                presenter.fetchSmsCode(map);
                break;
            case R.id.layout_input_v:
                AppUtils.showSoftKeyboard(EnterCodeActivity.this, layoutInputV);
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The launching Intent must carry extras holding codeType, phone and areaCode. The label
        // keeps the phone's spaces, so area "1" and phone "555 0100" show as "+1 555 0100", while
        // requests strip the spaces.
        codeType = getIntent().getExtras().getString("codeType");
        phone = getIntent().getExtras().getString("phone");
        areaCode = getIntent().getExtras().getString("areaCode");
        tvPhone.setText("+" + areaCode + " " + phone);
        applyTheme();
        addTextWatchers();
        edt_code1.requestFocus();
        startCountDown();// 开始倒计时
    }

    @Override
    protected RegistrationRequests createPresenter() {
        // This activity implements RequestCallback, so the presenter's results return to onSuccess
        // and onFailure.
        return new RegistrationRequests(this, this);
    }

    @Override
    public void onSuccess(Object data, Constants.HTTPSTATUS status, Object extra) {
        // THRIDAYGETHTTP and FIRSTGETHTTP share one completion path, where data is cast to the
        // JSONObject that is saved as the login info. The slide animation is turned off before
        // finish.
        switch (status) {
            case THRIDAYGETHTTP://所有验证都完成了，返回
            case FIRSTGETHTTP:
                dismissLoadingDialog();
                JSONObject userInfoDto = (JSONObject) data;
                if (codeType.equals("1")) {
                    ToastUtils.showErrorRes(R.string.toast_login_ok);
                } else if (codeType.equals("2")) {
                    ToastUtils.showErrorRes(R.string.toast_bind_ok);
                }
                UserSession.saveLoginInfo(userInfoDto);
                setSlideAnimEnabled(false);
                EventBus.getDefault().post(new BooleanHolder(true));
                setResult(RESULT_OK);
                hideKeyboard();
                finish();
                break;
            case SMSGETHTTP://点击发验证码
                dismissLoadingDialog();
                startCountDown();
                break;
        }
    }

    @Override
    public void onFailure(String message, Constants.HTTPSTATUS status, Object extra) {
        // A failed login or bind empties the boxes so the whole code is typed again from the first
        // box. A failed SMS request only dismisses the dialog and leaves the countdown as it is.
        switch (status) {
            case THRIDAYGETHTTP:
            case FIRSTGETHTTP:
                dismissLoadingDialog();
                resetCode();
                break;
            case SMSGETHTTP:
                dismissLoadingDialog();
                break;
        }
    }
}
