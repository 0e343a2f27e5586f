/*
 * Collects a phone number with an area code, asks the server for an SMS code, then opens the
 * code-entry screen. The area starts as the CityBean saved under "DEFAULT_TEL_AREA", or a built-in
 * default. Picking one in ChoosePhoneActivity (request code 1001) replaces it through
 * onActivityResult and saves it again. The next button checks the input length against the area's
 * format and calls presenter.fetchSmsCode, whose SMSGETHTTP result arrives in onSuccess or
 * onFailure. EventBus registration spans onCreate to onDestroy, and an enabled BooleanHolder event
 * closes the screen with RESULT_OK.
 */
package com.renrelix.flashshare.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.presenter.RegistrationRequests;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.event.BooleanHolder;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.KeyboardAdjuster;
import com.renrelix.flashshare.utils.PrefsHelper;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.utils.address_inde_xutils.CityBean;
import com.renrelix.flashshare.utils.glide.ImageLoader;
import com.renrelix.flashshare.widget.LoadingButton;
import com.renrelix.flashshare.widget.XEditText;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindPhoneActivity extends BaseActivity<RegistrationRequests> implements RequestCallback {


    @BindView(R.id.et_account)
    XEditText etAccount;
    @BindView(R.id.tv_next)
    LoadingButton tvNext;
    @BindView(R.id.tv_code)
    TextView tvTitle, tvTitle2, tvCode;

    @BindView(R.id.iv_code)
    ImageView ivCode;

    /**
     * Input text as shown, with the separator spaces from the format pattern; set on each next
     * click and read again in onSuccess.
     */
    private String phone;
    private String phoneFormat;
    /**
     * Currently selected area, set by loadDefaultAreaCode and replaced by the entity returned from
     * the country picker.
     */
    private CityBean cityBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        KeyboardAdjuster.assistKeyboardAdjust(BindPhoneActivity.this,
                R.id.layout_root);

        applyFonts();
        loadDefaultAreaCode();
    }

    // Loads the saved default area code (falls back to +1) and shows it
    private void loadDefaultAreaCode() {
        cityBean = PrefsHelper.getInstance(0)
                .getObject("DEFAULT_TEL_AREA", CityBean.class);
        // The fallback is written back to preferences, so later opens read the same default
        // instead of building it again.
        if (cityBean == null || TextUtils.isEmpty(cityBean.getId())) {
            cityBean = new CityBean();
            cityBean.setId("1");
            cityBean.setFlag("");
            cityBean.setFormat("xxx-xxx-xxxx");
            PrefsHelper.getInstance(0).putObject("DEFAULT_TEL_AREA", cityBean);
        }
        phoneFormat = cityBean.getFormat();
        // The pattern's length is also the length the next button requires: "xxx-xxx-xxxx" is 12
        // characters, so the typed text must be 12 long.
        etAccount.setFormatPattern(phoneFormat," ");
        // An empty flag URL falls back to the bundled flag image rather than a network load.
        if (!TextUtils.isEmpty(cityBean.getFlag())) {
            ImageLoader.getInstance().load(BindPhoneActivity.this, cityBean.getFlag(), ivCode, 3, null);
        } else {
            ivCode.setImageResource(R.mipmap.img_american_flag);
        }
        tvCode.setText("+" + cityBean.getId());
    }

    // Applies the fonts to the title, code and input views
    private void applyFonts() {
        FontManager.getInstance().applySemiBold(tvTitle);
        FontManager.getInstance().applyRegular(tvTitle2, tvCode);
        FontManager.getInstance().applyMedium(etAccount);
    }

    /**
     * Delivered on the main thread; a holder with enabled false is ignored, and enabled true
     * closes this screen with RESULT_OK and no slide animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isLoginSuccess(BooleanHolder holder) {
        if (!holder.getEnabled()) {
            return;
        }
        setSlideAnimEnabled(false);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used when opening ChoosePhoneActivity from layout_phone.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            if (data != null && (cityBean = data.getParcelableExtra("entity")) != null) {
                // Old digits are cleared because they were formatted for the previous area's
                // pattern.
                etAccount.setText("");
                phoneFormat = cityBean.getFormat();
                etAccount.setFormatPattern(phoneFormat, " ");
                ImageLoader.getInstance().load(BindPhoneActivity.this, cityBean.getFlag(), ivCode, 3, null);
                tvCode.setText("+" + cityBean.getId());
                // Saving the pick makes it the default that loadDefaultAreaCode reads next time.
                PrefsHelper.getInstance(0).putObject("DEFAULT_TEL_AREA", cityBean);
            }
        }
    }

    @OnClick
    public void onClickListener(View view) {
        switch (view.getId()) {

            case R.id.layout_phone:
                AppUtils.startActivityForResult(BindPhoneActivity.this, ChoosePhoneActivity.class, 1001);
                break;

            case R.id.tv_next:
                phone = etAccount.getText().toString();
                // The length check counts separators too, so a complete number typed for a
                // 12-character pattern passes, while 11 characters shows the warn_tel toast.
                int format_len = cityBean.getFormat().length();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showInfo(MyApplication.getAppContext().getString(R.string.toast_phone_null));
                    return;
                } else if (phone.length() != format_len) {
                    ToastUtils.showInfo(MyApplication.getAppContext().getString(R.string.warn_tel));
                    return;
                }
                // The dialog and loading state stay until onSuccess or onFailure for SMSGETHTTP
                // clears them.
                showPopupDialog();
                tvNext.startLoading();
                Map map = SharedMapHolder.obtainMap();
                map.put("areaCode", cityBean.getId());
                // Spaces are stripped for the request, so "555 123 4567" is sent as "5551234567".
                map.put("tel", phone.replaceAll(" ", ""));
                map.put("type", 2);
                presenter.fetchSmsCode(map);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered in onDestroy, so isLoginSuccess
        // receives events only while this activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }


    @Override
    protected RegistrationRequests createPresenter() {
        // Both arguments are this activity, which implements RequestCallback and receives the
        // presenter's results.
        return new RegistrationRequests(this, this);
    }

    @Override
    public void onSuccess(Object result, Constants.HTTPSTATUS actionType,
                          Object tag) {
        switch (actionType) {
            case SMSGETHTTP:// 获取短信验证码
                if (phone.equals("") || cityBean.getId().equals("")) return;
                Bundle bundle = new Bundle();
                bundle.putString("codeType", "2");
                // The phone passed on is the input as typed, spaces included, while the SMS
                // request carried the digits only.
                bundle.putString("phone", phone);
                bundle.putString("areaCode", cityBean.getId());
                AppUtils.startActivityWithExtras(BindPhoneActivity.this, EnterCodeActivity.class, bundle);
                dismissPopupDialog();
                tvNext.stopLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String errorMsg, Constants.HTTPSTATUS actionType, Object tag) {
        // Only SMSGETHTTP failures are handled: the dialog and loading button are cleared so the
        // user can press next again; errorMsg is not shown.
        switch (actionType) {
            default:
                break;
            case SMSGETHTTP:// 获取短信验证码
                dismissPopupDialog();
                tvNext.stopLoading();
                break;
        }
    }
}
