/*
 * Sets up process-wide state when the app starts and keeps it current as activities come and go.
 * attachBaseContext loads the saved locale. onCreate publishes the static instance, context and
 * connectivity service, then initialises libraries, edge-swipe back navigation, activity lifecycle
 * callbacks and finalizer tuning. The lifecycle callbacks count started activities to spot returns
 * to the foreground, when the clipboard is checked for an invite link, and they reapply the locale
 * to any activity that lacks it. Memory callbacks shrink Glide's caches.
 */
package com.renrelix.flashshare.application;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.billy.android.swipe.SmartSwipe;
import com.billy.android.swipe.SmartSwipeBack;
import com.lanvolin.netbua.LanvolinNetStatusBus;
import com.renrelix.flashshare.activity.MainActivity;
import com.renrelix.flashshare.activity.SplashActivity;
import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.common.LocaleManager;
import com.renrelix.flashshare.common.MainHandler;
import com.renrelix.flashshare.common.StartupHelper;
import com.renrelix.flashshare.event.NameHolder;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.DeviceIdInitializer;
import com.renrelix.flashshare.utils.glide.GlideUtils;
import com.google.firebase.FirebaseApp;
import com.yalantis.ucrop.UCropActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import jetpack.lym.org.dragimageview.ImagesViewerActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Mainly used to initiate some data
 */
public class MyApplication extends MultiDexApplication {


    /**
     * Assigned in onCreate; getInstance returns null before then.
     */
    private static MyApplication instance;
    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped, so it is zero when
     * every started activity has stopped.
     */
    private int activeActivityCount;
    private boolean isForeground;
    public static int unsetValue = -1;

    private static ConnectivityManager connectivityManager;

    private static Context appContext;

    // Check network connectivity
    public static boolean isNetworkConnected() {
        // Uses the static connectivityManager set in onCreate, so it must not be called before the
        // application is created; a null active network counts as disconnected.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Raises the finalizer timeout and stops the FinalizerWatchdogDaemon.
     */
    private void tuneFinalizerDaemons() {
        try {
            Class<?> clazz = Class.forName("java.lang.Daemons");
            Field field = clazz.getDeclaredField("MAX_FINALIZE_NANOS");
            field.setAccessible(true);
            // Raises the finalizer time limit in the hidden java.lang.Daemons class to
            // Long.MAX_VALUE by reflection; the field is static, hence the null receiver.
            field.set(null, Long.MAX_VALUE);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Runs independently of the first block, so a failure there does not stop the watchdog
        // from being halted. The stop method is looked up on the superclass and called on the
        // static INSTANCE, and any Throwable is printed and ignored.
        try {
            Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method method = clazz.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            Object finalizerWatchdogDaemon = field.get(null);
            method.invoke(finalizerWatchdogDaemon);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // UCropActivity gets its context wrapped at creation with any exception swallowed;
                // checkActivity still runs for it afterwards.
                if (activity instanceof UCropActivity) {
                    try {
                        LocaleManager.wrapContext(activity);
                    } catch (Exception ignored) {
                    }
                }
                checkActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Count started activities to detect the return to the foreground
                activeActivityCount++;
                checkActivity(activity);
                // A change from zero to one started activity means the app just came to the
                // foreground, which includes first launch.
                if (activeActivityCount == 1) {
                    Log.e("aa", "从后台回到前台");
                    // Reads the clipboard half a second later on the main handler. If the text
                    // starts with the invite base URL, every occurrence of that URL is removed and
                    // the rest is posted on the default EventBus as a NameHolder, so copying the
                    // base URL followed by an agent id yields that id.
                    MainHandler.getHandler().postDelayed(() -> {
                        AppConfig.clipboardText = AppUtils.getClipboardText();
                        if (AppConfig.clipboardText.startsWith(Constants.getInstance().inviteBaseUrl)) {
                            String agentId = AppConfig.clipboardText.replaceAll(Constants.getInstance().inviteBaseUrl, "");
                            EventBus.getDefault().post(new NameHolder(agentId));
                        }
                    }, 500);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                checkActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {
                activeActivityCount--;
                // Dropping back to zero started activities means the app went to the background.
                if (activeActivityCount == 0) {
                    isForeground = false;
                    Log.e("aa", "从前台回到后台");
                }
            }

            @Override
            public void onActivitySaveInstanceState(
                    Activity activity,
                    Bundle outState
            ) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs against base before super.attachBaseContext attaches it, so the locale is loaded
        // before the application context exists.
        LocaleManager.loadSavedLocale(base);
        super.attachBaseContext(base);
        // MultiDex.install needs the attached base context, so it comes after
        // super.attachBaseContext.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The system language is read before super handles the new configuration, then the
        // application's own locale is wrapped on top again.
        AppConfig.systemLanguage = AppUtils.getSystemLanguage();
        super.onConfigurationChanged(newConfig);
        LocaleManager.wrapContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // These static fields are set first because later initialisers and static accessors depend
        // on them; LanvolinNetStatusBus below receives getInstance(), which is null until instance
        // is assigned.
        connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        appContext = getApplicationContext();
        instance = this;

        FirebaseApp.initializeApp(this);

        AppConfig.appDir = AppUtils.packageToPath(getPackageName());
        AppUtils.createAppDirectories();
        LocaleManager.wrapContext(this);
        // network init
        LanvolinNetStatusBus.getInstance().init(getInstance());
        StartupHelper.init();
        DeviceIdInitializer.initDeviceId();

        // swipe init
        SmartSwipeBack.activitySlidingBack(this, activity -> {
            // Exclude certain activities
            if (activity instanceof MainActivity) {
                return false;
            } else if (activity instanceof SplashActivity) {
                return false;
            } else if (activity instanceof ImagesViewerActivity) {
                return false;
            }
            // Other Activities are allowed to slide
            return true;
        }, SmartSwipe.dp2px(20, this),
                0,
                1140850688,
                SmartSwipe.dp2px(20, this),
                0.5f,
                1);

        // Registered here, before any activity exists, so every activity start and stop is counted
        // from the beginning.
        registerLifecycleCallbacks();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        tuneFinalizerDaemons();
    }


    /**
     * Skips wrapping when LocaleManager reports the locale already applied, so the repeated calls
     * from create, start and resume only wrap when needed.
     */
    private void checkActivity(Activity activity) {
        if (!LocaleManager.isLocaleApplied(activity)) {
            LocaleManager.wrapContext(activity);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops Glide's whole in-memory cache.
        GlideUtils.getRequestManager(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden, the memory cache is cleared outright; Glide is then given every
        // level to trim by its own rules.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            GlideUtils.getRequestManager(this).clearMemory();
        }
        GlideUtils.getRequestManager(this).trimMemory(level);
    }
}
