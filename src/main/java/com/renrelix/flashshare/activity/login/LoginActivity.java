/*
 * Drives the login screen through two routes: a phone-number route that asks the server for an SMS
 * code and then opens EnterCodeActivity, and three third-party routes that each get an account id,
 * store it with a numeric type in openId and loginType, and send both through
 * submitThirdPartyLogin. Server replies arrive in onSuccess or onFailure, keyed by HTTPSTATUS.
 * These close the loading UI and, for a third-party reply, post a BooleanHolder on EventBus.
 * isLoginSuccess receives that event on the main thread, sets the result and finishes. initData
 * must run before any click, since it creates the sign-in helpers and sets currentArea, which the
 * phone route reads.
 */
package com.renrelix.flashshare.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.WebViewActivity;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.common.FacebookLogin;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.common.LocaleManager;
import com.renrelix.flashshare.event.BooleanHolder;
import com.renrelix.flashshare.presenter.RegistrationRequests;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.utils.address_inde_xutils.CityBean;
import com.renrelix.flashshare.utils.UserSession;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.PrefsHelper;
import com.renrelix.flashshare.utils.KeyboardAdjuster;
import com.renrelix.flashshare.utils.glide.ImageLoader;
import com.renrelix.flashshare.widget.LoadingButton;
import com.renrelix.flashshare.widget.MyToolBar;
import com.renrelix.flashshare.widget.XEditText;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the RequestCallback for its own presenter, so every request the presenter issues reports
 * back to onSuccess or onFailure here.
 */
public class LoginActivity extends BaseActivity<RegistrationRequests> implements RequestCallback {

    /**
     * Request code for the Google sign-in intent; 1001 is used for the area picker, so
     * onActivityResult tells the two results apart by these values.
     */
    private static final int REQUEST_CODE_GOOGLELOGIN = 1003;

    @BindView(R.id.myToolBar)
    MyToolBar myToolBar;
    @BindView(R.id.et_account)
    XEditText etAccount;
    @BindView(R.id.tv_next)
    LoadingButton tvNext;
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.layout_phone)
    LinearLayout layoutPhone;
    @BindView(R.id.tv_hint1)
    TextView tvHint1;
    @BindView(R.id.iv_wexin)
    ImageView ivWexin;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    /**
     * Selected calling area: its id is sent as areaCode, and its format both drives input
     * formatting and fixes the phone length that is accepted.
     */
    private CityBean currentArea;
    private String areaFormat;
    /**
     * Raw text from etAccount with separators included, kept so onSuccess can forward the number
     * once the SMS request succeeds.
     */
    private String phoneNumber;
    private FacebookLogin thirdPartyAuthHelper;
    /**
     * openId, userName and userIcon are filled by whichever third-party route finished last, and
     * are read by submitThirdPartyLogin and the SECENDGETHTTP branch.
     */
    private String openId;
    private String userName;
    private String userIcon;
    /**
     * Third-party type sent to the server: 1 for WeChat, 2 for Google, 4 for the FacebookLogin
     * helper; set in onClickListener before each login starts.
     */
    private int loginType;
    private Platform wechatPlatform;
    private ShareActionListener shareListener;
    /**
     * Whether finish plays the bottom slide transition; isLoginSuccess may turn it off.
     */
    private boolean animateOnFinish = true;
    private GoogleSignInClient googleSignInClient;
    /**
     * Set only when a third-party login reply arrives; isLoginSuccess reads it to choose the exit
     * animation.
     */
    private boolean loginCompleted = false;

    /**
     * A successful result is moved to the UI thread with runOnUiThread before the request is
     * built. An empty id, an error or a cancel only closes the loading dialog that
     * loginWithFacebook opened.
     */
    private void initAuthHelper() {
        thirdPartyAuthHelper = new FacebookLogin(this);
        thirdPartyAuthHelper.setListener(new FacebookLogin.LoginListener() {
            @Override
            public void onLoginSuccess(String openId, String userName, String userIcon) {
                if (!TextUtils.isEmpty(openId)) {
                    LoginActivity.this.openId = openId;
                    LoginActivity.this.userName = userName;
                    LoginActivity.this.userIcon = userIcon;
                    runOnUiThread(() -> submitThirdPartyLogin());
                } else {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
                ToastUtils.showInfo(msg);
            }

            @Override
            public void onLoginCancel() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Requests email on top of the default sign-in scope; the client is reused by loginWithGoogle
     * and dropped in onDestroy.
     */
    private void initGoogleClient() {
        googleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());
    }

    /**
     * Logging out first clears any earlier session in the helper, so login starts a fresh
     * authorization; the non-cancelable dialog stays until a listener callback closes it.
     */
    private void loginWithFacebook() {
        showLoadingDialogNoCancel();
        thirdPartyAuthHelper.logout();
        thirdPartyAuthHelper.login();
    }

    /**
     * Signing out first means the last account is not reused without asking. No loading dialog is
     * shown here; handleGoogleSignIn opens one once it has an id. The result comes back through
     * onActivityResult with REQUEST_CODE_GOOGLELOGIN.
     */
    private void loginWithGoogle() {
        googleSignInClient.signOut();
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, REQUEST_CODE_GOOGLELOGIN);
    }

    /**
     * One listener is reused across attempts. A still-valid authorization is removed so that
     * showUser must authorize again. Its result arrives in ShareActionListener, which either
     * submits the login or closes the dialog.
     */
    private void loginWithWechat() {
        showLoadingDialogNoCancel();
        if (shareListener == null) {
            shareListener = new ShareActionListener();
        }
        wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
        if (wechatPlatform.isAuthValid()) {
            wechatPlatform.removeAccount(true);
        }
        wechatPlatform.setPlatformActionListener(shareListener);
        wechatPlatform.SSOSetting(false);
        wechatPlatform.showUser(null);
    }

    private void applyFonts() {
        FontManager.getInstance().applySemiBold(tvTitle);
        FontManager.getInstance().applyRegular(tvTitle2, tvCode, tvHint, tvHint1);
        FontManager.getInstance().applyMedium(etAccount);
    }

    /**
     * Sends only openId and loginType; the reply is handled in onSuccess under SECENDGETHTTP.
     */
    private void submitThirdPartyLogin() {
        Map<String, Object> maps = SharedMapHolder.obtainMap();
        maps.put("openId", openId);
        maps.put("type", loginType);
        presenter.thirdPartyLogin(maps);
    }

    private void openWebPage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        AppUtils.startActivityWithExtras(LoginActivity.this, WebViewActivity.class, bundle);
    }

    /**
     * Loads the saved calling area, or builds and saves a default with id 1, an empty flag and
     * pattern xxx-xxx-xxxx, so currentArea is never null after this runs. A flag URL, when
     * present, is loaded into ivCode; otherwise a bundled flag image is shown.
     */
    private void initAreaAndAgreement() {
        currentArea = PrefsHelper.getInstance(0).getObject("DEFAULT_TEL_AREA", CityBean.class);
        if ((currentArea == null) || (TextUtils.isEmpty(currentArea.getId()))) {
            currentArea = new CityBean();
            currentArea.setId("1");
            currentArea.setFlag("");
            currentArea.setFormat("xxx-xxx-xxxx");
            PrefsHelper.getInstance(0).putObject("DEFAULT_TEL_AREA", currentArea);
        }
        areaFormat = currentArea.getFormat();
        etAccount.setFormatPattern(areaFormat, " ");
        if (!TextUtils.isEmpty(currentArea.getFlag())) {
            ImageLoader.getInstance().load(this, currentArea.getFlag(), ivCode, 3, null);
        } else {
            ivCode.setImageResource(R.mipmap.img_american_flag);
        }
        tvCode.setText("+" + currentArea.getId());

        // The link ranges inside the agreement text depend on the language of the string resource
        SpannableString spannableString = new SpannableString(getString(R.string.rich_login_text));
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openWebPage(Constants.getInstance().userAgreementUrl);
            }

            // Keeps the link color but removes the underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

        };
        // Span offsets are fixed per language; for any language other than zh, en or es, no
        // user-agreement link is set.
        if (LocaleManager.languageCode.equals("zh"))
            spannableString.setSpan(userAgreementSpan, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        else if (LocaleManager.languageCode.equals("en"))
            spannableString.setSpan(userAgreementSpan, 22, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        else if (LocaleManager.languageCode.equals("es"))
            spannableString.setSpan(userAgreementSpan, 22, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openWebPage(Constants.getInstance().privacyPolicyUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

        };
        // The privacy link runs from its start offset to the end of the string, so any text
        // appended to the resource also becomes part of the link.
        if (LocaleManager.languageCode.equals("zh"))
            spannableString.setSpan(privacySpan, 14, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        else if (LocaleManager.languageCode.equals("en"))
            spannableString.setSpan(privacySpan, 37, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        else if (LocaleManager.languageCode.equals("es"))
            spannableString.setSpan(privacySpan, 37, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets the spans receive clicks; the transparent highlight
        // color hides the tap highlight.
        tvHint.setMovementMethod(LinkMovementMethod.getInstance());
        tvHint.setHighlightColor(getResources().getColor(R.color.transparent));
        tvHint.setText(spannableString);
    }

    /**
     * The transition is applied after super.finish so that it replaces the default exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        if (animateOnFinish) overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
    }

    /**
     * Runs on the main thread for each BooleanHolder posted on the default bus while this activity
     * is registered. A true event keeps the exit animation only if loginCompleted is set, as it is
     * after a bound third-party login here. A false event, the unbound case, always keeps the
     * animation. Both cases return RESULT_OK.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isLoginSuccess(BooleanHolder event) {
        if (event.getEnabled()) {
            animateOnFinish = loginCompleted;
        } else {
            animateOnFinish = true;
        }
        setResult(RESULT_OK);
        hideKeyboard();
        finish();
    }

    /**
     * Every result goes to the helper's callback manager first, so its login result reaches the
     * listener set in initAuthHelper. The Google branch runs for any result code, so a cancelled
     * chooser ends in handleGoogleSignIn's toast. The area branch needs RESULT_OK and non-null
     * data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        thirdPartyAuthHelper.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_GOOGLELOGIN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignIn(task);
        } else if (resultCode == RESULT_OK && requestCode == 1001) {
            if (null != data) {
                currentArea = data.getParcelableExtra("entity");
                if (null != currentArea) {
                    // Clears the old number, since it was formatted with the previous area's
                    // pattern.
                    etAccount.setText("");
                    areaFormat = currentArea.getFormat();
                    etAccount.setFormatPattern(areaFormat, " ");
                    ImageLoader.getInstance().load(this, currentArea.getFlag(), ivCode, 3, null);
                    tvCode.setText("+" + currentArea.getId());
                    // Saved so that the next launch of this screen starts with the same area.
                    PrefsHelper.getInstance(0).putObject("DEFAULT_TEL_AREA", currentArea);
                }
            }
        }
    }

    @OnClick({R.id.iv_wexin, R.id.iv_google, R.id.iv_facebook, R.id.tv_next, R.id.layout_phone})
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                phoneNumber = etAccount.getText().toString();
                // The entered text must match the pattern length exactly; with the default pattern
                // xxx-xxx-xxxx, only a 12-character entry passes.
                int validLength = currentArea.getFormat().length();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showInfo(MyApplication.getAppContext().getString(R.string.toast_phone_null));
                    return;
                } else if (phoneNumber.length() != validLength) {
                    ToastUtils.showInfo(MyApplication.getAppContext().getString(R.string.warn_tel));
                    return;
                }
                // The popup and the button spinner are both cleared in the SMSGETHTTP branch of
                // onSuccess or onFailure.
                showPopupDialog();
                tvNext.startLoading();
                Map<String, Object> maps = SharedMapHolder.obtainMap();
                maps.put("areaCode", currentArea.getId());
                // Spaces from the formatted input are removed before sending. Type 1 here matches
                // the codeType "1" that onSuccess passes on.
                maps.put("tel", phoneNumber.replaceAll(" ", ""));
                maps.put("type", 1);
                presenter.fetchSmsCode(maps);
                break;
            case R.id.iv_wexin:
                // WeChat login needs the client app installed; without it, only a toast is shown
                // and loginType is left unchanged.
                if (AppUtils.isWeChatInstalled(LoginActivity.this)) {
                    loginType = 1;
                    loginWithWechat();
                } else {
                    ToastUtils.showInfo(MyApplication.getAppContext().getString(R.string.toast_weixin_client));
                }
                break;
            case R.id.iv_google:
                loginType = 2;
                loginWithGoogle();
                break;
            case R.id.iv_facebook:
                loginType = 4;
                loginWithFacebook();
                break;
            case R.id.layout_phone:
                // Request code 1001 matches the area branch in onActivityResult.
                AppUtils.startActivityForResult(this, ChoosePhoneActivity.class, 1001);
                break;
        }
    }

    /**
     * Registering on the default bus lets isLoginSuccess receive BooleanHolder events; onDestroy
     * undoes this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Logs out and releases the helper, and detaches the listener from the WeChat platform object
     * so it no longer calls back into this activity.
     */
    @Override
    protected void onDestroy() {
        if (thirdPartyAuthHelper != null) {
            thirdPartyAuthHelper.logout();
            thirdPartyAuthHelper.release();
            thirdPartyAuthHelper = null;
        }
        if (googleSignInClient != null) {
            googleSignInClient = null;
        }
        if (wechatPlatform != null) {
            wechatPlatform.setPlatformActionListener(null);
            wechatPlatform = null;
        }
        if (shareListener != null) {
            shareListener = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected RegistrationRequests createPresenter() {
        return new RegistrationRequests(this, this);
    }

    /**
     * Order matters here. The sign-in helpers must exist before onActivityResult forwards to
     * thirdPartyAuthHelper, and initAreaAndAgreement sets the currentArea that the phone route
     * reads. The loading dialog opened here is closed by either CONFIGGETHTTPE callback.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        applyFonts();
        KeyboardAdjuster.assistKeyboardAdjust(this, R.id.layout_root);
        setSlideAnimEnabled(false);
        initAuthHelper();
        initGoogleClient();
        initAreaAndAgreement();
        showLoadingDialogNoCancel();
        presenter.fetchAgreementVersion();
    }

    /**
     * A missing account, an empty id or an ApiException, including a cancelled chooser, all end in
     * the same toast. Only a non-empty id fills openId, userName and userIcon, with a missing
     * photo stored as an empty string; the dialog is then shown and the login submitted.
     */
    private void handleGoogleSignIn(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                String id = account.getId();
                if (!TextUtils.isEmpty(id)) {
                    openId = id;
                    userName = account.getDisplayName();
                    if (account.getPhotoUrl() != null) {
                        userIcon = account.getPhotoUrl().toString();
                    } else {
                        userIcon = "";
                    }
                    runOnUiThread(() -> {
                        showLoadingDialogNoCancel();
                        submitThirdPartyLogin();
                    });
                } else {
                    ToastUtils.showInfoRes(R.string.toast_get_info_error);
                }
            } else {
                ToastUtils.showInfoRes(R.string.toast_get_info_error);
            }
        } catch (ApiException e) {
            ToastUtils.showInfoRes(R.string.toast_get_info_error);
            e.printStackTrace();
        }
    }

    /**
     * tag names the request that replied; the branches that read returnObj cast it to a fastjson
     * JSONObject.
     */
    @Override
    public void onSuccess(Object returnObj, Constants.HTTPSTATUS tag, Object obj2) {
        switch (tag) {
            case SMSGETHTTP:
                // Returns without opening the code screen if the number or the area id is empty.
                if (phoneNumber.equals("") || currentArea.getId().equals("")) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("codeType", "1");
                bundle.putString("phone", phoneNumber.replaceAll(" ", ""));
                bundle.putString("areaCode", currentArea.getId());
                AppUtils.startActivityWithExtras(LoginActivity.this, EnterCodeActivity.class, bundle);
                dismissPopupDialog();
                tvNext.stopLoading();
                break;
            // Stores the third-party identity in AppConfig statics whatever the bind state. An
            // isBind of "1" means the reply carries user data under info, which is saved before
            // true is posted; any other value posts false. In both cases isLoginSuccess then
            // finishes this screen.
            case SECENDGETHTTP:
                dismissLoadingDialog();
                JSONObject result2 = (JSONObject) returnObj;
                loginCompleted = true;
                AppConfig.bindState = result2.getString("isBind");
                AppConfig.thirdPartyOpenId = openId;
                AppConfig.thirdPartyType = "" + loginType;
                AppConfig.thirdUserName = userName;
                AppConfig.thirdUserIcon = userIcon;
                if (AppConfig.bindState.equals("1")) {
                    JSONObject jsonObject = result2.getJSONObject("info");
                    UserSession.saveLoginInfo(jsonObject);
                    ToastUtils.showErrorRes(R.string.toast_login_ok);
                    EventBus.getDefault().post(new BooleanHolder(true));
                } else {
                    EventBus.getDefault().post(new BooleanHolder(false));
                }
                break;
            // Reply to fetchAgreementVersion from initData; user.version is stored in UserSession,
            // and getIntValue gives 0 when version is absent.
            case CONFIGGETHTTPE:
                dismissLoadingDialog();
                JSONObject jsonObject = (JSONObject) returnObj;
                JSONObject user = jsonObject.getJSONObject("user");
                int version = user.getIntValue("version");
                UserSession.setVersion(version);
                break;
        }
    }

    /**
     * Each branch only undoes the loading UI that its request started; no message is shown here.
     */
    @Override
    public void onFailure(String errorMessage, Constants.HTTPSTATUS tag, Object obj2) {
        switch (tag) {
            case SMSGETHTTP:
                dismissPopupDialog();
                tvNext.stopLoading();
                break;
            case SECENDGETHTTP:
                dismissLoadingDialog();
                break;
            case CONFIGGETHTTPE:
                dismissLoadingDialog();
                break;
        }
    }

    /**
     * Receives WeChat callbacks for showUser. Only ACTION_USER_INFOR with a non-empty user id
     * leads to a login, and that user id from PlatformDb becomes openId. Any other action, an
     * error or a cancel just closes the dialog.
     */
    private class ShareActionListener implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            if (action == Platform.ACTION_USER_INFOR) {
                PlatformDb db = platform.getDb();
                String accessToken = db.getUserId();
                if (!TextUtils.isEmpty(accessToken)) {
                    userName = db.getUserName();
                    userIcon = db.getUserIcon();
                    openId = accessToken;
                    submitThirdPartyLogin();
                } else {
                    dismissLoadingDialog();
                }
            } else {
                dismissLoadingDialog();
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            dismissLoadingDialog();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            dismissLoadingDialog();
        }
    }
}
