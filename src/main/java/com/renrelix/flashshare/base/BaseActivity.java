/*
 * Shared base for the app's screens. It sets up locale, orientation and the status bar, then
 * builds the presenter and binds views in a fixed order, and releases them again in onDestroy.
 * onCreate calls the subclass hooks createPresenter, getLayoutId and initData, in that order, but
 * only after the MyApplication.unsetValue check passes; otherwise the user is sent back to the
 * splash screen. The two loading dialogs are created on first show, reused afterwards and
 * dismissed in onDestroy. Permission results come back through onRequestPermissionsResult into the
 * overridable onPermissionResult.
 */
package com.renrelix.flashshare.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanvolin.netbua.LanvolinNetStatusBus;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.MainActivity;
import com.renrelix.flashshare.activity.SplashActivity;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.common.ActivityStack;
import com.renrelix.flashshare.common.LocaleManager;
import com.renrelix.flashshare.common.StatusBarHelper;
import com.renrelix.flashshare.presenter.BaseRequestHandler;
import com.renrelix.flashshare.dialog.BlockingLoadingDialog;
import com.renrelix.flashshare.dialog.LottieLoadingDialog;
import com.renrelix.flashshare.utils.ActivityConfigUtils;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.DeviceUtils;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.widget.MyToolBar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseActivity<T extends BaseRequestHandler> extends AppCompatActivity {

    /**
     * Set by ButterKnife in onCreate and released in onDestroy; it stays null if onCreate returns
     * or fails before binding.
     */
    private Unbinder unbinder;
    /*是否开启滑动动画*/
    private boolean isAnimOpen = true;

    /**
     * Built by createPresenter in each onCreate that gets past the splash check; it is detached
     * and set to null in onDestroy.
     */
    protected T presenter;

    private MyToolBar myToolBar;

    protected LottieLoadingDialog lottieLoadingDialog;

    protected BlockingLoadingDialog blockingLoadingDialog;

    /**
     * Optional view with id status_bar in the subclass layout; statusBarHeight stays 0 until
     * onCreate reaches the layout step, and getStatusBarHeight returns it as is.
     */
    private View status_bar;
    private int statusBarHeight = 0;


    /**
     * Uses reflection to set screenOrientation in this activity's private ActivityInfo to
     * unspecified, so a fixed orientation from the manifest is not applied; if the field cannot be
     * reached it prints the stack trace and returns false.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Asks the platform whether this activity's window theme is translucent or floating. It reads
     * the internal Window attribute set and passes it to the hidden static
     * ActivityInfo.isTranslucentOrFloating; any reflection failure gives false.
     */
    private boolean isTranslucentOrFloating() {
        boolean result = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            result = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Keeps only uiMode, the day/night bits, from the incoming override and copies every other
     * field from the base context's current configuration. A null override is passed through
     * unchanged.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        LocaleManager.wrapContext(newBase);
        super.attachBaseContext(newBase);
    }

    /**
     * Tries the Meizu helper first and the MIUI one only if that returned false (short-circuit
     * ||). The generic light status bar call runs only when neither reported success.
     */
    protected void applyStatusBarMode(boolean enableNight) {
        boolean result = StatusBarHelper.setMeizuStatusBarDarkMode(this, enableNight)
                || StatusBarHelper.setMiuiStatusBarDarkMode(this, enableNight);
        if (!result) {
            StatusBarHelper.setLightStatusBar(this, this, enableNight);
        }
    }

    /**
     * Only hiding is handled, so passing true leaves the view as it is. Hiding needs the layout to
     * contain a status_bar view, because the field is used without a null check.
     */
    public void setStatusBarVisible(boolean visible) {
        if (!visible) {
            status_bar.setVisibility(View.GONE);
        }
    }

    /**
     * The slide transition is applied right after super.finish so it replaces the default exit
     * animation; setSlideAnimEnabled(false) turns it off for this instance.
     */
    @Override
    public void finish() {
        super.finish();
        if (isAnimOpen) overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * 设置标题名称
     */
    public void setToolBarTitle(String title) {
        // A null or empty title is ignored and the current title stays. myToolBar is null when the
        // layout has no myToolBar view.
        if (myToolBar == null || TextUtils.isEmpty(title)) return;
        myToolBar.setTitle(title);
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    public void setSlideAnimEnabled(boolean enable) {
        isAnimOpen = enable;
    }

    /**
     * Shares lottieLoadingDialog with showLoadingDialogNoCancel, and the cancel flag only counts
     * when the dialog is first built. So after showLoadingDialog(true), a later
     * showLoadingDialogNoCancel() shows the same cancelable dialog again. A call while it is
     * showing does nothing, and nothing is shown once the activity is finishing.
     */
    public void showLoadingDialog(boolean cancel) {
        if (isFinishing()) {
            return;
        }

        if (null == lottieLoadingDialog) {
            lottieLoadingDialog = new LottieLoadingDialog(this, cancel);
            lottieLoadingDialog.show();
            lottieLoadingDialog.playAnimation();
        } else if (!lottieLoadingDialog.isShowing()) {
            lottieLoadingDialog.show();
            lottieLoadingDialog.playAnimation();
        }
    }

    public void hideKeyboard() {

        // Uses the token of the whole window, from the decor view, so no focused view has to be
        // found.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            View view = getWindow().getDecorView();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }


    }

    /**
     * Asks for dark status bar text: on API 23 and up through the system light-status-bar flag,
     * below that through the vendor paths in applyStatusBarMode. onCreate calls it right after
     * super.onCreate.
     */
    public void applyStatusBarTheme() {
        boolean showBlackText = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.toggleLightStatusBarFlag(this, showBlackText);
        } else {
            applyStatusBarMode(showBlackText);
        }
    }

    public MyToolBar getToolBar() {
        return myToolBar;
    }

    /**
     * On API 21 and up the activity closes through finishAfterTransition, which lets a return
     * transition play before finishing; older versions use the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reapplies the stored locale when the activity handles a configuration change itself instead
     * of being recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleManager.wrapContext(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {

            // Locale, stack registration, config and orientation are all set before
            // super.onCreate, so the window and any restored fragments are created with them.
            LocaleManager.wrapContext(this);


            // MainActivity is registered under its own key and every other screen under the shared
            // one; restartToSplash clears them through resetActivities.
            if (this instanceof MainActivity) {
                ActivityStack.getInstance().register(ActivityStack.KEYS_MAIN, this);
            } else {
                ActivityStack.getInstance().register(ActivityStack.KEYS_ACTIVITY, this);
            }

            ActivityConfigUtils.applyConfig(this);
            // Portrait is requested for every screen; on API 26 the setRequestedOrientation
            // override drops this request for translucent or floating activities.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // Android 8.0 throws when a translucent or floating activity has a fixed orientation,
            // so for those the manifest orientation is cleared before super.onCreate reads it.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                if (isTranslucentOrFloating()) {
                    fixOrientation();
                }
            }

            super.onCreate(savedInstanceState);

            applyStatusBarTheme();

            // restartToSplash finishes this activity, so onCreate returns right after it.
            if (MyApplication.unsetValue == -1) {
                // On this path presenter and unbinder stay null, and onDestroy checks both for
                // null.
                restartToSplash();
                return;
            }

            // The presenter is created before setContentView and initData, so subclasses can use presenter
            // inside initData.
            presenter = createPresenter();
            // status_bar and myToolBar are looked up in this layout and may be absent.
            setContentView(getLayoutId());

            status_bar = findViewById(R.id.status_bar);
            statusBarHeight = AppUtils.getStatusBarHeight();

            // The placeholder is resized to the real status bar height so that the content below
            // it starts under the system bar.
            if (null != status_bar) {
                ViewGroup.LayoutParams layoutParams = status_bar.getLayoutParams();
                layoutParams.height = statusBarHeight;
                status_bar.setLayoutParams(layoutParams);
            }

            // Binding comes after setContentView so ButterKnife finds the views, and before
            // initData so subclasses can use them.
            unbinder = ButterKnife.bind(this);
            myToolBar = findViewById(R.id.myToolBar);
            initData(savedInstanceState);
            // The toolbar back handler is attached after initData, and only when the layout has a
            // myToolBar view.
            setToolBarBackListener();
        } catch (Exception e) {
            // Any exception during setup, including one from the subclass initData, is shown as a
            // toast and logged using only its toString.
            ToastUtils.showInfo(e.toString());
            Log.e("activity", e.toString());
            // A screen whose setup failed is closed rather than left half built.
            finish();
        }
    }

    /**
     * Releases the presenter first, then the ButterKnife bindings, then dismisses both dialogs
     * while the window still exists so they do not leak it.
     */
    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }

        if (null != unbinder) {
            unbinder.unbind();
        }

        if (lottieLoadingDialog != null) {
            lottieLoadingDialog.dismiss();
            lottieLoadingDialog = null;
        }

        if (null != blockingLoadingDialog) {
            blockingLoadingDialog.dismiss();
            blockingLoadingDialog = null;
        }


        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden on every pause so it does not stay open over the next screen.
        hideKeyboard();
        super.onPause();
    }

    /**
     * Only the first entry of grantResults decides isSuccess. If two permissions are requested and
     * the first is granted but the second denied, onPermissionResult gets true. An empty array, as
     * from a cancelled request, gives false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionResult(requestCode, grantResults, true);
        } else {
            onPermissionResult(requestCode, grantResults, false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The activity is registered in onStart and unregistered in onStop, so network status
        // events reach it only while it is visible.
        LanvolinNetStatusBus.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LanvolinNetStatusBus.getInstance().unregister(this);
    }

    /**
     * Empty hook that subclasses override to react to results of requestPermissions.
     */
    public void onPermissionResult(int requestCode, int[] grantResults, boolean isSuccess) {

    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void hideKeyboardIfNeeded() {

        // Only Huawei devices on API 27 and up hide the keyboard here; elsewhere the call does
        // nothing.
        if (DeviceUtils.isHuawei() && Build.VERSION.SDK_INT >= 27) {

            hideKeyboard();

        }

    }

    /**
     * The opposite of applyStatusBarTheme: it asks for light status bar text by passing false
     * through the same two paths.
     */
    public void applyStatusBarLight() {

        boolean showBlackText = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.toggleLightStatusBarFlag(this, showBlackText);
        } else {
            applyStatusBarMode(showBlackText);
        }

    }

    /**
     * Clears every tracked activity, then starts the splash screen in a fresh task (CLEAR_TASK
     * with NEW_TASK empties the old one) and finishes this activity.
     */
    protected void restartToSplash() {

        ActivityStack.getInstance().resetActivities();

        Intent startIntent = new Intent(this, SplashActivity.class);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(startIntent);

        finish();

    }

    /**
     * On API 26, requests from translucent or floating activities are dropped without notice,
     * which includes the portrait request in onCreate; on other versions they are passed on.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    public void setToolBarBackListener() {
        if (myToolBar != null) {
            // Tapping the left toolbar area finishes the activity and then hides the keyboard.
            myToolBar.setLayoutLeftClick(v -> {
                finish();
                hideKeyboard();
            });
        }
    }

    /**
     * Called once in onCreate before the layout is set; onDestroy also copes with a null result.
     */
    protected abstract T createPresenter();

    public void showLoadingDialogNoCancel() {

        if (isFinishing()) {
            return;
        }

        if (null == lottieLoadingDialog) {
            lottieLoadingDialog = new LottieLoadingDialog(this, false);
            lottieLoadingDialog.show();
            lottieLoadingDialog.playAnimation();
        } else if (!lottieLoadingDialog.isShowing()) {
            lottieLoadingDialog.show();
            lottieLoadingDialog.playAnimation();
        }

    }

    /**
     * Follows the same create-then-reuse rule as the loading dialog, but for the separate blocking
     * dialog, so both can be showing at once.
     */
    public void showPopupDialog() {

        if (isFinishing()) {
            return;
        }

        if (null == blockingLoadingDialog) {
            blockingLoadingDialog = new BlockingLoadingDialog(this);
            blockingLoadingDialog.show();

        } else if (!blockingLoadingDialog.isShowing()) {
            blockingLoadingDialog.show();
        }

    }

    /**
     * Does nothing while the activity is finishing and leaves the dialog to onDestroy, which
     * dismisses it and clears the field.
     */
    public void dismissLoadingDialog() {

        if (null != lottieLoadingDialog && !isFinishing() && lottieLoadingDialog.isShowing()) {
            lottieLoadingDialog.dismiss();
        }

    }

    public void dismissPopupDialog() {

        if (null != blockingLoadingDialog && !isFinishing() && blockingLoadingDialog.isShowing()) {
            blockingLoadingDialog.dismiss();
        }

    }

    /**
     * Returns true only if every listed permission is granted; with no arguments the loop never
     * runs and the result is true.
     */
    public boolean hasPermissions(String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The request code comes first here, unlike the framework's requestPermissions(String[], int);
     * results arrive in onRequestPermissionsResult.
     */
    public void requestPermissions(int requestCode, String... perms) {
        ActivityCompat.requestPermissions(this, perms, requestCode);
    }

}
