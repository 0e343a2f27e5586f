package com.renrelix.flashshare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.common.CryptoUtils;
import com.renrelix.flashshare.network.ApiProvider;
import com.renrelix.flashshare.network.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The host's part: starts the app as Android would and prints what the screen shows.
 * mvn -q test -Dtest=Launch [-Dscreen=activity class] [-Dapi=base url of the stub server [-Dws=its WebSocket url]]
 *     [-Dsteps="type:et_phone=5550100;tap:btn_next"] (view ids by name, run in order, ';' between steps)
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** The package holds a signature as an installed APK would; it is not the genuine one. */
    public static void install() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).signatures = new Signature[]{new Signature("30820122300d06092a")};
    }

    /**
     * The app closes itself with System.exit (ActivityStack.exitApp): here that would end the JVM that hosts it,
     * so the host turns the exit into an exception that exitApp catches, and records it.
     */
    public static volatile int exits;

    @SuppressWarnings("removal")
    public static void holdExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                for (StackTraceElement frame : new Throwable().getStackTrace()) {
                    if (frame.getClassName().equals("com.renrelix.flashshare.common.ActivityStack")) {
                        exits++;
                        throw new SecurityException("exit " + status);
                    }
                }
            }
        });
    }

    /**
     * Points the app at the stub server: Constants' API, directions and WebSocket URLs, and
     * CryptoUtils.publicKey from the server's key (GET /_publicKey).
     */
    public static void pointAt(String api, String ws) throws Exception {
        String root = api.replaceFirst("v1/?$", "");
        Constants.apiBaseUrl = api.endsWith("/") ? api : api + "/";
        Constants.directionsUrl = root + "maps/api/directions/json";
        Constants.socketUrl = ws;
        try (java.io.InputStream in = new java.net.URL(root + "_publicKey").openStream()) {
            CryptoUtils.publicKey = CryptoUtils.parsePublicKey(new String(in.readAllBytes(), "UTF-8").trim());
        }
        // the Retrofit clients are made from apiBaseUrl on first use
        setStatic(ApiProvider.class, "apiInstance", null);
        setStatic(ApiProvider.class, "plainApiInstance", null);
    }

    static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        java.lang.reflect.Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The launcher activity of the manifest, found the way Android's launcher finds it. */
    public static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        return intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void run() throws Exception {
        install();
        holdExit();
        String api = System.getProperty("api");
        if (api != null && !api.isEmpty()) {
            java.net.URL url = new java.net.URL(api);
            pointAt(api, System.getProperty("ws", "ws://" + url.getHost() + ":" + (url.getPort() + 1) + "/production"));
        }
        String screen = System.getProperty("screen");
        Intent intent = screen == null || screen.isEmpty() ? launcherIntent()
                : new Intent().setClassName(RuntimeEnvironment.getApplication(), screen);
        if (screen != null && !screen.isEmpty()) {
            // behind the signature check, as the splash leaves it
            MyApplication.unsetValue = 0;
        }
        Activity activity = start(intent);
        show(activity);
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (step.isEmpty()) continue;
            String[] kv = step.split(":", 2);
            String[] target = kv[1].split("=", 2);
            View view = activity.findViewById(activity.getResources().getIdentifier(target[0], "id", activity.getPackageName()));
            if (view == null) {
                System.out.println("no view " + target[0] + " on " + activity.getClass().getSimpleName());
                continue;
            }
            if (kv[0].equals("type")) {
                ((TextView) view).setText(target.length > 1 ? target[1] : "");
            } else {
                view.performClick();
            }
            settle();
            System.out.println("> " + step);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                show(activity);
                activity = start(next);
            }
            show(activity);
        }
    }

    /** Runs the main looper for a while, so that replies of the server reach the screen. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            System.out.println("  toast:");
            if (toast.getView() != null) print(toast.getView(), "    ");
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            System.out.println("  next: " + (next.getComponent() != null ? next.getComponent().getClassName() : next));
        }
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && (view.getGlobalVisibleRect(new android.graphics.Rect()) || !view.isAttachedToWindow())) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            String id = view.getId() > 0 ? name(view) + ": " : "";
            if (text != null && text.length() > 0) System.out.println(indent + id + text);
            else if (hint != null && hint.length() > 0) System.out.println(indent + id + "(" + hint + ")");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }

    static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
