/*
 * Splash screen that starts third-party SDK setup and device-info capture on a worker thread, then
 * decides how to enter the app. When the app is not debuggable, it first checks the app signature
 * and exits if the check fails. Otherwise it checks storage permissions (request 101), then
 * location permissions (102), and then opens the main page or the guide according to a stored
 * first-run flag. onPermissionResult continues the same chain, so the storage step always comes
 * before the location step.
 */
package com.renrelix.flashshare.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.facebook.FacebookSdk;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.ActivityStack;
import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.common.MapUtils;
import com.renrelix.flashshare.presenter.BaseRequestHandler;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.PrefsHelper;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.utils.glide.GlideUtils;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mob.MobSDK;
import com.stripe.android.PaymentConfiguration;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class SplashActivity extends BaseActivity {

    private void goToMainOrGuide() {
        // Determine if it is the first run
        String firstStr = PrefsHelper.getInstance(0).get("isFirst", "0");
        if (firstStr.equals("1")) {
            // Jump to the main page
            AppUtils.startActivity(this, MainActivity.class);
        } else {
            // Jump to user guide page
            AppUtils.startActivity(this, GuideActivity.class);
        }
        // Finishing removes the splash from the back stack, so Back on the next screen does not
        // return here.
        finish();
    }

    private void initSdks() {
        // SDK setup runs on a worker thread so it does not hold up the splash. Any exception ends
        // the remaining steps and its stack trace is printed, so AppConfig fields set after the
        // failing call keep their old values.
        new Thread(() -> {
            try {
                GlideUtils.getRequestManager(SplashActivity.this);
                if (MapUtils.isPlayServicesAvailable()) {
                    try {
                        ProviderInstaller.installIfNeeded(MyApplication.getInstance());
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    }
                }
                MobSDK.init(MyApplication.getInstance());
                MobSDK.submitPolicyGrantResult(true, null);
                PaymentConfiguration.init(MyApplication.getInstance(), "YOUR_STRIPE_PUBLISHABLE_KEY");
                WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", true).registerApp("YOUR_WECHAT_APP_ID");
                FacebookSdk.sdkInitialize(MyApplication.getInstance());
                // These AppConfig statics are filled on the worker thread after the SDK calls
                // above, so code that runs right after initData can still see their earlier
                // values.
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                AppConfig.screenWidth = screenWidth;
                AppConfig.screenHeight = screenHeight;
                AppConfig.packageName = getPackageName();
                AppConfig.versionName = AppUtils.getVersionName(MyApplication.getInstance());
                AppConfig.versionCode = AppUtils.getVersionCode(MyApplication.getInstance());
                AppConfig.osVersion = Build.VERSION.RELEASE;
                AppConfig.deviceModel = Build.MODEL;
                AppConfig.systemLanguage = AppUtils.getSystemLanguage();

                // The token arrives later through the listener. A failed fetch writes nothing, so
                // any FCM_TOKEN stored earlier stays in preferences.
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
                        task -> {
                            if (!task.isSuccessful()) {
                                return;
                            }
                            String token = task.getResult();
                            PrefsHelper.getInstance(0).put("FCM_TOKEN", token);
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    private void clearData() {
        // Called only when the signature check in initData fails.
        ActivityStack.getInstance().exitApp();
    }

    // Check location permission
    private void checkLocationPermission() {
        // Only when both fine and coarse location are already granted does the request get
        // skipped. Otherwise the answer comes back as request 102 in onPermissionResult.
        if (hasPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION})) {
            goToMainOrGuide();
        } else {
            requestPermissions(102, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION});
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected BaseRequestHandler createPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // SDK setup starts before the signature check, so it runs even when the check then ends
        // the app.
        initSdks();
        setSlideAnimEnabled(false);
        // A failed check shows a toast and exits without requesting any permission or opening the
        // next screen.
        if (!AppUtils.isDebuggable(this)) {
            if (!AppUtils.checkAppSignature(this, getPackageName(), "MD5")) {
                ToastUtils.showInfoRes(R.string.toast_please_install_the_genuine_application);
                clearData();
                return;
            }
        }
        // Check read and write permissions
        if (hasPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE})) {
            // Unlike the path where the permission is granted after a request, this path does not
            // call createAppDirectories.
            AppConfig.storagePermissionGranted = true;
            checkLocationPermission();
        } else {
            // Request permission to read and write cards
            requestPermissions(101, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate so the theme is in place before any content
        // view is set.
        MyApplication.unsetValue = 0;
        setTheme(R.style.AppTheme_No);
        super.onCreate(savedInstanceState);
    }

    // Back is ignored while the splash screen is shown
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onPermissionResult(int requestCode, int[] grantResults, boolean allSucceed) {
        // A denial does not stop the flow. A refused storage request records false and still moves
        // on to the location check, and the location result opens the next screen whether or not
        // it was granted.
        super.onPermissionResult(requestCode, grantResults, allSucceed);
        switch (requestCode) {
            // Storage permission
            case 101:
                if (allSucceed) {
                    // Create app folder
                    AppUtils.createAppDirectories();
                    AppConfig.storagePermissionGranted = true;
                } else {
                    AppConfig.storagePermissionGranted = false;
                }
                checkLocationPermission();
                break;
            // Location permission
            case 102:
                goToMainOrGuide();
                break;
        }
    }
}
