/*
 * Shows the user's account security state (password, masked phone, masked email, and link status
 * for WeChat, Google and Facebook) and lets the user link or unlink those third-party accounts.
 * initData loads the starting state from UserSession and PrefsHelper. Tapping a row goes through
 * onClick, which opens another screen, shows a dialog, or starts a provider sign-in. Each sign-in
 * path stores the provider id in openId and calls bindThirdParty: a ShareSDK listener for WeChat,
 * the activity result for Google, and a FacebookLogin listener for Facebook. The presenter replies
 * through onSuccess or onFailure, and the shared bindType tells them which provider's flag,
 * preference and label to update.
 */
package com.renrelix.flashshare.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.FacebookLogin;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.dialog.NoticeDialogBuilder;
import com.renrelix.flashshare.dialog.VerificationMethodDialog;
import com.renrelix.flashshare.event.EmailBoundEvent;
import com.renrelix.flashshare.event.PhoneChangedEvent;
import com.renrelix.flashshare.presenter.VerifyRequests;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.PrefsHelper;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.utils.UserSession;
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

public class SecurityActivity
    extends BaseActivity<VerifyRequests>
    implements RequestCallback {

  @BindView(R.id.tv_account_security)
  TextView tvAccountSecurity;

  @BindView(R.id.tv_security_passcode)
  TextView tvSecurityPasscode;

  @BindView(R.id.tv_security_passcode_data)
  TextView tvSecurityPasscodeData;

  @BindView(R.id.tv_phone_number)
  TextView tvPhoneNumber;

  @BindView(R.id.tv_phone_number_content)
  TextView tvPhoneNumberContent;

  @BindView(R.id.tv_email)
  TextView tvEmail;

  @BindView(R.id.tv_email_content)
  TextView tvEmailContent;

  @BindView(R.id.tv_third)
  TextView tvThird;

  @BindView(R.id.tv_facebook)
  TextView tvFacebook;

  @BindView(R.id.tv_facebook_status)
  TextView tvFacebookStatus;

  @BindView(R.id.tv_google)
  TextView tvGoogle;

  @BindView(R.id.tv_google_status)
  TextView tvGoogleStatus;

  @BindView(R.id.tv_we_chat)
  TextView tvWeChat;

  @BindView(R.id.tv_we_chat_status)
  TextView tvWeChatStatus;

  /**
   * Becomes true once a non-empty session email has been seen. It decides whether the phone number
   * can be changed.
   */
  private boolean emailBound;

  /**
   * Masked email for display, left empty when none is on record. The passcode and email rows test
   * it for emptiness.
   */
  private String email;

  private String phoneNumber;

  /**
   * Link flags are loaded from preferences in initData and rewritten in onSuccess. Each decides
   * whether tapping its provider row starts a link or offers an unlink.
   */
  private boolean googleBound;

  private boolean weChatBound;

  private boolean facebookBound;

  /**
   * Created the first time it is needed and reused on later taps.
   */
  private NoticeDialogBuilder bindEmailDialog;

  /**
   * One dialog shared by all three providers. Its text and confirm action are replaced each time
   * it is shown.
   */
  private NoticeDialogBuilder unbindDialog;

  private VerificationMethodDialog passcodeDialog;

  private Platform wechatPlatform;

  private GoogleSignInClient googleSignInClient;

  /**
   * Created on the first WeChat attempt and reused after that. onDestroy clears it.
   */
  private WeChatAuthListener authListener;

  private FacebookLogin loginHelper;

  /**
   * Provider account id from the most recent successful sign-in, sent by bindThirdParty.
   */
  private String openId;

  /**
   * Filled by the WeChat and Facebook sign-ins but not included in the bind request.
   */
  private String userName;

  private String userIcon;

  // Account type being bound or unbound: 1 WeChat, 2 Google, 4 Facebook.
  private int bindType;

  /**
   * With these defaults the email reads as empty and every provider as unlinked until initData
   * reads the stored values.
   */
  public SecurityActivity(){
    emailBound = false;
    email = "";
    phoneNumber = "";
    googleBound = false;
    weChatBound = false;
    facebookBound = false;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_security;
  }

  @Override
  protected VerifyRequests createPresenter() {
    return new VerifyRequests(this, this);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    // The email row changes only when an email exists and loses its drawables. Otherwise it keeps
    // its layout text and emailBound stays false.
    if (!AppUtils.isEmptyValue(UserSession.getEmail())) {
      email = AppUtils.maskEmail(UserSession.getEmail());
      tvEmailContent.setCompoundDrawables(null, null, null, null);
      tvEmailContent.setText(email);
      emailBound = true;
    }
    phoneNumber = AppUtils.maskPhoneNumber(UserSession.getPhone());
    // The flags are stored under bindGoogle, bindWeiXin and bindFacebook and default to unlinked.
    // onSuccess writes the same keys.
    googleBound = (Boolean) PrefsHelper.getInstance(1).get("bindGoogle", Boolean.valueOf(false));
    weChatBound = (Boolean) PrefsHelper.getInstance(1).get("bindWeiXin", Boolean.valueOf(false));
    facebookBound = (Boolean) PrefsHelper.getInstance(1).get("bindFacebook", Boolean.valueOf(false));
    // For example, area code 86 gives "+86 " followed by the masked number. With no stored code
    // the text starts with "+ ".
    tvPhoneNumberContent.setText("+" + PrefsHelper.getInstance(1).get("areaCode", "") + " " + phoneNumber);
    if (googleBound) {
      tvGoogleStatus.setText(getString(R.string.tv_linked));
    } else {
      tvGoogleStatus.setText(getString(R.string.tv_unlinked));
    }
    if (weChatBound) {
      tvWeChatStatus.setText(getString(R.string.tv_linked));
    } else {
      tvWeChatStatus.setText(getString(R.string.tv_unlinked));
    }
    if (facebookBound) {
      tvFacebookStatus.setText(getString(R.string.tv_linked));
    } else {
      tvFacebookStatus.setText(getString(R.string.tv_unlinked));
    }
    // The Google client and the Facebook helper are created here and must exist before their rows
    // are tapped or a result arrives in onActivityResult.
    refreshTextStyles();
    initGoogleClient();
    initFacebookLogin();
  }

  private void initGoogleClient() {
    // Default sign-in plus the email scope. Only the account id is used for binding later.
    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
        GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestEmail()
        .build();
    this.googleSignInClient = GoogleSignIn.getClient(this, gso);
  }

  private void loginWeChat() {
    // The non-cancelable loading dialog stays up until a listener callback or the bind response
    // dismisses it.
    showLoadingDialogNoCancel();
    if (authListener == null) {
      authListener = new WeChatAuthListener();
    }
    wechatPlatform = ShareSDK.getPlatform(
        Wechat.NAME);
    // Removing any stored authorization forces a new sign-in, so the id bound comes from this
    // attempt.
    if (wechatPlatform.isAuthValid()) {
      wechatPlatform.removeAccount(true);
    }
    wechatPlatform.setPlatformActionListener(authListener);
    wechatPlatform.SSOSetting(false);
    // showUser(null) asks for the current user's info. The outcome arrives in WeChatAuthListener.
    wechatPlatform.showUser(null);
  }

  /**
   * Only a completion with a non-empty user id goes on to binding. Every other callback just
   * dismisses the loading dialog.
   */
  private class WeChatAuthListener
      implements PlatformActionListener {

    @Override
    public void onComplete(Platform platform, int i,
        HashMap<String, Object> hashMap) {
      // 8: user info request
      if (i == 8) {
        final PlatformDb platDB = platform.getDb();
        String userId = platDB.getUserId();
        if (!TextUtils.isEmpty(userId)) {
          userName = platDB.getUserName();
          userIcon = platDB.getUserIcon();
          openId = userId;
          // The loading dialog stays open here. onSuccess or onFailure dismisses it when the bind
          // request returns.
          bindThirdParty();
        } else {
          dismissLoadingDialog();
        }
      } else {
        dismissLoadingDialog();
      }
    }

    @Override
    public void onError(Platform platform, int i,
        Throwable throwable) {
      dismissLoadingDialog();
    }

    @Override
    public void onCancel(Platform platform, int i) {
      dismissLoadingDialog();
    }
  }

  private void loginGoogle() {
    // Signing out first clears the cached Google account, so the sign-in screen appears again
    // instead of reusing the last account.
    googleSignInClient.signOut();
    Intent signInIntent = googleSignInClient.getSignInIntent();
    // onActivityResult matches request code 1003 to send the result to handleGoogleSignIn.
    startActivityForResult(
        signInIntent,
        1003);
  }

  private void loginFacebook() {
    showLoadingDialogNoCancel();
    // Logging out before login keeps an earlier Facebook session from being reused.
    loginHelper.logout();
    loginHelper.login();
  }

  private void refreshTextStyles() {
    FontManager.getInstance().applyRegular(
        tvAccountSecurity,
        tvSecurityPasscode,
        tvSecurityPasscodeData,
        tvPhoneNumber,
        tvPhoneNumberContent,
        tvEmail,
        tvEmailContent,
        tvThird,
        tvFacebook,
        tvFacebookStatus,
        tvGoogle,
        tvGoogleStatus,
        tvWeChat,
        tvWeChatStatus);
  }

  private void bindThirdParty() {
    // The request carries the provider id and the bindType set in onClick. onSuccess treats the
    // FIRSTGETHTTP status as this call's reply.
    Map<String, Object> map = SharedMapHolder.obtainMap();
    map.put("openId", openId);
    map.put("type", bindType);
    presenter.bindAccount(map);
  }

  private void unbindThirdParty() {
    showLoadingDialogNoCancel();
    // Unbinding sends only the type, with no openId. Its reply arrives as SECENDGETHTTP.
    Map<String, Object> map = SharedMapHolder.obtainMap();
    map.put("type", bindType);
    presenter.unbindAccount(map);
  }

  private void handleGoogleSignIn(Task<GoogleSignInAccount> task) {
    try {
      // getResult throws ApiException when sign-in fails or is cancelled. The catch then shows the
      // same error toast as a missing account or id.
      GoogleSignInAccount account = task.getResult(ApiException.class);
      if (account != null) {
        String id = account.getId();
        if (!TextUtils.isEmpty(id)) {
          openId = id;
          account.getDisplayName();
          if (account.getPhotoUrl() != null) {
            account.getPhotoUrl().getPath();
          }
          // No loading dialog was shown before the Google screen, so one is shown here on the UI
          // thread before binding.
          runOnUiThread(() -> {
            showLoadingDialogNoCancel();
            bindThirdParty();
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

  private void initFacebookLogin() {
    loginHelper = new FacebookLogin(this);
    // The listener's arguments s, s1 and s2 are stored as openId, userName and userIcon. An empty
    // s ends the attempt without binding.
    loginHelper.setListener(new FacebookLogin.LoginListener() {
      @Override
      public void onLoginSuccess(String s, String s1, String s2) {
        if (!TextUtils.isEmpty(s)) {
          openId = s;
          userName = s1;
          userIcon = s2;
          runOnUiThread(() -> bindThirdParty());
        } else {
          dismissLoadingDialog();
        }
      }

      @Override
      public void onError(String s) {
        dismissLoadingDialog();
        ToastUtils.showInfo(s);
      }

      @Override
      public void onLoginCancel() {
        dismissLoadingDialog();
      }
    });
  }

  /**
   * Runs on the main thread, so it can update views directly. It re-reads the session email just
   * as initData does, so the phone and passcode rows change behaviour without reopening the
   * screen.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void bindEmail(EmailBoundEvent messageEvent) {
    if (!AppUtils.isEmptyValue(UserSession.getEmail())) {
      email = AppUtils.maskEmail(UserSession.getEmail());
      tvEmailContent.setCompoundDrawables(null, null, null, null);
      tvEmailContent.setText(email);
      emailBound = true;
    }
  }

  /**
   * If the session phone is empty the event is ignored and the old number stays on screen.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void changePhone(PhoneChangedEvent messageEvent) {
    if (!AppUtils.isEmptyValue(UserSession.getPhone())) {
      phoneNumber = AppUtils.maskPhoneNumber(UserSession.getPhone());
      tvPhoneNumberContent.setText("+" + PrefsHelper.getInstance(1).get("areaCode", "") + " " + phoneNumber);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode,
      Intent data) {
    // Every result goes to the Facebook callback manager first, since it needs the result to
    // finish its login flow. Google is handled afterwards, only for code 1003.
    loginHelper.getCallbackManager().onActivityResult(
        requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
    // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent()
    if (requestCode == 1003) {
      Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
      handleGoogleSignIn(task);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with the unregister in onDestroy. The two @Subscribe methods receive events only
    // between these calls.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy() {
    // Logging out and releasing the Facebook helper, and detaching the WeChat listener, stop
    // provider callbacks from reaching the destroyed activity.
    if (loginHelper != null) {
      loginHelper.logout();
      loginHelper.release();
      loginHelper = null;
    }
    if (googleSignInClient != null) {
      googleSignInClient = null;
    }
    if (wechatPlatform != null) {
      wechatPlatform.setPlatformActionListener(null);
      wechatPlatform = null;
    }
    if (authListener != null) {
      authListener = null;
    }
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Checked on every resume, so the label reflects a password set on another screen: "Change" in
    // color_999 when one exists, "Set" in color_333 otherwise.
    if (UserSession.hasPassword()) {
      tvSecurityPasscodeData.setText(R.string.tv_change);
      tvSecurityPasscodeData.setTextColor(getResources().getColor(R.color.color_999));
    } else {
      tvSecurityPasscodeData.setText(R.string.tv_set);
      tvSecurityPasscodeData.setTextColor(getResources().getColor(R.color.color_333));
    }
  }

  @OnClick({R.id.layout_security_passcode,
      R.id.layout_phone_number,
      R.id.layout_email,
      R.id.layout_facebook,
      R.id.layout_google,
      R.id.layout_we_chat})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.layout_security_passcode:
        // With no email on record the user goes straight to ChangePsdActivity with type "1". With
        // an email, the user first picks a verification method in a dialog that is created once.
        if (TextUtils.isEmpty(email)) {
          Bundle bundle = new Bundle();
          bundle.putString("type", "1");
          AppUtils.startActivityWithExtras(
              this,
              ChangePsdActivity.class,
              bundle);
        } else {
          if (passcodeDialog == null) {
            passcodeDialog = new VerificationMethodDialog(this);
          }
          passcodeDialog.show();
        }
        break;
      case R.id.layout_phone_number:
        // Changing the phone number needs a bound email. Otherwise a prompt offers to open
        // BindEmailActivity, and that prompt is built only once.
        if (emailBound) {
          AppUtils.startActivity(this, ChangePhoneActivity.class);
        } else {
          if (bindEmailDialog == null) {
            bindEmailDialog = new NoticeDialogBuilder(this);
            bindEmailDialog.build();
            bindEmailDialog.setContent(getString(
                R.string.dialog_title_bind_email));
            bindEmailDialog.setLeftText(getString(R.string.tv_cancel));
            bindEmailDialog.setRightText(getString(R.string.tv_add1));
            bindEmailDialog.setLeftClickListener(v ->
                bindEmailDialog.dismiss());
            bindEmailDialog.setRightClickListener(v -> {
              AppUtils.startActivity(this, BindEmailActivity.class);
              bindEmailDialog.dismiss();
            });
          }
          bindEmailDialog.show();
        }
        break;
      case R.id.layout_email:
        // Tapping the email row does nothing once an email is shown.
        if (TextUtils.isEmpty(email)) {
          AppUtils.startActivity(this, BindEmailActivity.class);
        }
        break;
      case R.id.layout_we_chat:
        // When WeChat is unlinked, bindType is set before sign-in so the bind reply updates
        // WeChat. Signing in also needs the WeChat client to be installed.
        if (!weChatBound) {
          if (AppUtils.isWeChatInstalled(this)) {
            bindType = 1;
            loginWeChat();
          } else {
            ToastUtils.showInfo(MyApplication.getAppContext().getString(R.string.toast_weixin_client));
          }
        } else {
          // The shared dialog gets its cancel and confirm labels only when first built, whichever
          // provider row builds it.
          if (unbindDialog == null) {
            unbindDialog = new NoticeDialogBuilder(this);
            unbindDialog.build();
            unbindDialog.setLeftText(getString(R.string.tv_cancel));
            unbindDialog.setRightText(getString(R.string.tv_to_unbind));
            unbindDialog.setLeftClickListener(v -> unbindDialog.dismiss());
          }
          // Content and confirm action are replaced on every tap, so the dialog always unbinds the
          // provider whose row was tapped. bindType is set only on confirm, so cancelling leaves
          // it unchanged.
          unbindDialog.setContent(getString(R.string.dialog_content_unbind_wechat));
          unbindDialog.setRightClickListener(v -> {
            unbindDialog.dismiss();
            bindType = 1;
            unbindThirdParty();
          });
          unbindDialog.show();
        }
        break;
      case R.id.layout_google:
        if (!googleBound) {
          bindType = 2;
          loginGoogle();
        } else {
          if (unbindDialog == null) {
            unbindDialog = new NoticeDialogBuilder(this);
            unbindDialog.build();
            unbindDialog.setLeftText(getString(R.string.tv_cancel));
            unbindDialog.setRightText(getString(R.string.tv_to_unbind));
            unbindDialog.setLeftClickListener(v -> unbindDialog.dismiss());
          }
          unbindDialog.setContent(getString(R.string.dialog_content_unbind_google));
          unbindDialog.setRightClickListener(v -> {
            unbindDialog.dismiss();
            bindType = 2;
            unbindThirdParty();
          });
          unbindDialog.show();
        }
        break;
      case R.id.layout_facebook:
        if (!facebookBound) {
          bindType = 4;
          loginFacebook();
        } else {
          if (unbindDialog == null) {
            unbindDialog = new NoticeDialogBuilder(this);
            unbindDialog.build();
            unbindDialog.setLeftText(getString(R.string.tv_cancel));
            unbindDialog.setRightText(getString(R.string.tv_to_unbind));
            unbindDialog.setLeftClickListener(v -> unbindDialog.dismiss());
          }
          unbindDialog.setContent(getString(R.string.dialog_content_unbind_facebook));
          unbindDialog.setRightClickListener(v -> {
            unbindDialog.dismiss();
            bindType = 4;
            unbindThirdParty();
          });
          unbindDialog.show();
        }
        break;
      default:
          break;
    }
  }

  @Override
  public void onSuccess(Object object,
      Constants.HTTPSTATUS httpstatus,
      Object requestTag) {
    // bindType picks which flag, preference key and label to update. The new flag is saved so
    // initData shows it next time. Any other bindType value still shows the toast but changes
    // nothing.
    switch (httpstatus) {
      case FIRSTGETHTTP:
        // bind third party.
        dismissLoadingDialog();
        ToastUtils.showErrorRes(R.string.toast_bind_ok);
        if (bindType == 1) {
          weChatBound = true;
          PrefsHelper.getInstance(1).put("bindWeiXin", weChatBound);
          tvWeChatStatus.setText(getString(R.string.tv_linked));
        } else if (bindType == 2) {
          googleBound = true;
          PrefsHelper.getInstance(1).put("bindGoogle", googleBound);
          tvGoogleStatus.setText(getString(R.string.tv_linked));
        } else if (bindType == 4) {
          facebookBound = true;
          PrefsHelper.getInstance(1).put("bindFacebook", facebookBound);
          tvFacebookStatus.setText(getString(R.string.tv_linked));
        }
        break;
      case SECENDGETHTTP:
        // unbind third party.
        dismissLoadingDialog();
        // The mirror of the bind case: the flag is cleared, saved as false, and the label reads
        // unlinked.
        ToastUtils.showErrorRes(R.string.toast_unbind_ok);
        if (bindType == 1) {
          weChatBound = false;
          PrefsHelper.getInstance(1).put("bindWeiXin", weChatBound);
          tvWeChatStatus.setText(getString(R.string.tv_unlinked));
        } else if (bindType == 2) {
          googleBound = false;
          PrefsHelper.getInstance(1).put("bindGoogle", googleBound);
          tvGoogleStatus.setText(getString(R.string.tv_unlinked));
        } else if (bindType == 4) {
          facebookBound = false;
          PrefsHelper.getInstance(1).put("bindFacebook", facebookBound);
          tvFacebookStatus.setText(getString(R.string.tv_unlinked));
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onFailure(String message,
      Constants.HTTPSTATUS httpstatus,
      Object requestTag) {
    // A failure only dismisses the loading dialog. The link flags and labels keep their earlier
    // values.
    switch (httpstatus) {
      case FIRSTGETHTTP:
      case SECENDGETHTTP:
        dismissLoadingDialog();
        break;
      default:
        break;
    }
  }
}
