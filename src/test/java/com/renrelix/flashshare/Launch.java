package com.renrelix.flashshare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.FacebookSdk;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.huawei.hms.hmsscankit.RemoteView;
import com.mob.MobSDK;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.common.CryptoUtils;
import com.renrelix.flashshare.entity.ShopDetailEntity;
import com.renrelix.flashshare.network.ApiProvider;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.utils.AppUtils;
import com.stripe.android.PaymentConfiguration;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host's part: starts the app as Android would and prints what the screen shows.
 * mvn -q test -Dtest=Launch [-Dscreen=activity class] [-Dapi=base url of the stub server [-Dws=its WebSocket url]]
 *     [-Dsteps="type:et_phone=5550100;tap:btn_next"] (run in order, ';' between steps)
 *     [-Dsteps=@file] (the file's lines as they are written to it, one step a line, until a line "end" or a minute
 *     with no new line)
 * Steps: type:view id=text, tap:view id or shown text, back, grant (what the screen asked for last),
 *     scan:QR text (the camera sees it), at:lat,lng (the device's location), marker:shop title (on the map).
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
    static ActivityController<? extends Activity> build(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    public static Activity start(Intent intent) throws Exception {
        Activity activity = build(intent).setup().get();
        settle();
        return activity;
    }

    /**
     * What SplashActivity sets up besides its check (initSdks) and later screens rely on, for a run or a test that
     * starts behind the check. Left out: Glide's request manager of the splash itself, and the provider install and
     * the push token, which the stand-ins do not have.
     */
    public static void splashSetUp() {
        Application app = RuntimeEnvironment.getApplication();
        MobSDK.init(app);
        MobSDK.submitPolicyGrantResult(true, null);
        PaymentConfiguration.init(app, "YOUR_STRIPE_PUBLISHABLE_KEY");
        WXAPIFactory.createWXAPI(app, "YOUR_WECHAT_APP_ID", true).registerApp("YOUR_WECHAT_APP_ID");
        FacebookSdk.sdkInitialize(app);
        AppConfig.screenWidth = app.getResources().getDisplayMetrics().widthPixels;
        AppConfig.screenHeight = app.getResources().getDisplayMetrics().heightPixels;
        AppConfig.packageName = app.getPackageName();
        AppConfig.versionName = AppUtils.getVersionName(app);
        AppConfig.versionCode = AppUtils.getVersionCode(app);
        AppConfig.osVersion = Build.VERSION.RELEASE;
        AppConfig.deviceModel = Build.MODEL;
        AppConfig.systemLanguage = AppUtils.getSystemLanguage();
    }

    /** A screen Launch started: how it runs, its intent, and the screen that started it for a result (request code >= 0). */
    static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Screen caller;
        final int requestCode;

        Screen(Intent intent, Screen caller, int requestCode) throws Exception {
            this.controller = build(intent);
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /** The screens Launch started, as Android's back stack: the last one is shown. */
    static final List<Screen> stack = new ArrayList<>();

    static Activity top() {
        return stack.get(stack.size() - 1).activity();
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
            splashSetUp();
        }
        push(intent, -1);
        show(top());
        follow();
        // -Dsteps="a;b", or -Dsteps=@file: the file's lines as they are written to it
        String steps = System.getProperty("steps", "");
        Path file = steps.startsWith("@") ? Paths.get(steps.substring(1)) : null;
        List<String> lines = file == null ? Arrays.asList(steps.split(";")) : written(file);
        long last = System.currentTimeMillis();
        for (int i = 0; !stack.isEmpty(); i++) {
            while (file != null && i >= lines.size() && System.currentTimeMillis() - last < 60000) {
                // the app runs on while the user writes
                tick();
                follow();
                lines = written(file);
            }
            if (i >= lines.size() || lines.get(i).trim().equals("end") || stack.isEmpty()) break;
            last = System.currentTimeMillis();
            String step = lines.get(i).trim();
            if (step.isEmpty() || !act(top(), step)) continue;
            settle();
            System.out.println("> " + step);
            show(top());
            follow();
        }
        if (stack.isEmpty()) System.out.println("== no screen: the app is closed");
    }

    /** The whole lines written to the steps file so far. */
    static List<String> written(Path file) throws java.io.IOException {
        String text = Files.exists(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : "";
        text = text.substring(0, text.lastIndexOf('\n') + 1);
        return text.isEmpty() ? new ArrayList<>() : Arrays.asList(text.split("\n"));
    }

    /** One step on the shown screen; false (and a word why) when it finds nothing to act on. */
    static boolean act(Activity activity, String step) throws Exception {
        String[] kv = step.split(":", 2);
        String arg = kv.length > 1 ? kv[1] : "";
        switch (kv[0]) {
            case "back":
                // a showing dialog takes the press first
                List<Dialog> dialogs = dialogs(activity);
                if (dialogs.isEmpty()) activity.onBackPressed();
                else dialogs.get(0).onBackPressed();
                return true;
            case "grant":
                return grant(stack.get(stack.size() - 1));
            case "scan":
                // the camera sees that QR code
                if (RemoteView.handCode(arg)) return true;
                System.out.println("no camera scanning on " + activity.getClass().getSimpleName());
                return false;
            case "at":
                // the device's location fix
                String[] at = arg.split(",");
                Location location = new Location("gps");
                location.setLatitude(Double.parseDouble(at[0].trim()));
                location.setLongitude(Double.parseDouble(at[1].trim()));
                FusedLocationProviderClient.handLocation(location);
                return true;
            case "marker":
                return marker(activity, arg);
            default:
                String[] target = kv[0].equals("type") ? arg.split("=", 2) : new String[]{arg};
                View view = find(activity, target[0], !kv[0].equals("type"));
                if (view == null) {
                    System.out.println("no view " + target[0] + " on " + activity.getClass().getSimpleName());
                    return false;
                }
                if (kv[0].equals("type")) {
                    ((TextView) view).setText(target.length > 1 ? target[1] : "");
                } else {
                    view.performClick();
                }
                return true;
        }
    }

    /**
     * The view of that id, or (tap) the clickable view that holds that shown text: in the screen's showing dialogs
     * first, the latest first, then in the screen.
     */
    static View find(Activity activity, String name, boolean tap) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : dialogs(activity)) roots.add(dialog.getWindow().getDecorView());
        roots.add(activity.getWindow().getDecorView());
        for (View root : roots) {
            View view = id != 0 ? root.findViewById(id) : tap ? withText(root, name) : null;
            while (id == 0 && view != null && !view.isClickable()) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            if (view != null) return view;
        }
        return null;
    }

    static View withText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The dialogs the screen shows, the latest first. */
    static List<Dialog> dialogs(Activity activity) {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            if (dialog.isShowing() && owner == activity) showing.add(0, dialog);
        }
        return showing;
    }

    /**
     * Grants what the screen asked for last and hands it the answer as Android does: the screen is paused under the
     * system's request and resumes after its onRequestPermissionsResult.
     */
    static boolean grant(Screen screen) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen.activity()).getLastRequestedPermission();
        if (asked == null) {
            System.out.println("no permission asked on " + screen.activity().getClass().getSimpleName());
            return false;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // the system's answer comes back as the result of its request screen
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted);
        screen.controller.pause();
        shadowOf(screen.activity()).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, answer);
        screen.controller.resume();
        return true;
    }

    /** Taps the marker of the shop of that title on the screen's map. */
    static boolean marker(Activity activity, String title) {
        List<Fragment> fragments = activity instanceof FragmentActivity
                ? ((FragmentActivity) activity).getSupportFragmentManager().getFragments() : new ArrayList<>();
        for (Fragment fragment : fragments) {
            GoogleMap map = fragment instanceof SupportMapFragment ? ((SupportMapFragment) fragment).getMap() : null;
            for (Marker marker : map == null ? new ArrayList<Marker>() : map.getMarkers()) {
                if (marker.getTag() instanceof ShopDetailEntity && title.equals(((ShopDetailEntity) marker.getTag()).getTitle())) {
                    map.performMarkerClick(marker);
                    return true;
                }
            }
        }
        System.out.println("no marker " + title + " on " + activity.getClass().getSimpleName());
        return false;
    }

    /** Starts a screen on top of the shown one, which is paused and then stopped under it. */
    static void push(Intent intent, int requestCode) throws Exception {
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) below.controller.pause();
        stack.add(new Screen(intent, below, requestCode));
        task();
        stack.get(stack.size() - 1).controller.setup();
        if (below != null) below.controller.stop();
        // its window is hidden under the new one
        if (below != null) below.activity().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.GONE);
        settle();
    }

    /**
     * Follows the screens as Android does and prints each one it shows: the screens started meanwhile go on top;
     * a screen that finished leaves the stack and hands its result to the screen that started it for one, and the
     * one then on top resumes.
     */
    static void follow() throws Exception {
        for (boolean moved = true; moved && !stack.isEmpty(); ) {
            moved = false;
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult next; (next = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                shadowOf(top()).getNextStartedActivity();
                started.add(0, next);
            }
            for (ShadowActivity.IntentForResult next : started) {
                // other apps' screens and the system's permission request are not the app's
                if (next.intent.getComponent() == null) continue;
                push(next.intent, next.requestCode);
                show(top());
                moved = true;
            }
            Screen shown = stack.get(stack.size() - 1);
            List<Screen> closed = new ArrayList<>();
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity().isFinishing()) closed.add(stack.remove(i));
            }
            if (closed.isEmpty()) continue;
            moved = true;
            if (closed.contains(shown)) shown.controller.pause();
            task();
            Screen now = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (now != null && now != shown) now.controller.restart();
            for (Screen screen : closed) {
                if (screen.requestCode >= 0 && stack.contains(screen.caller)) {
                    shadowOf(screen.caller.activity()).receiveResult(screen.intent,
                            shadowOf(screen.activity()).getResultCode(), shadowOf(screen.activity()).getResultIntent());
                }
            }
            if (now != null && now != shown) now.controller.resume();
            for (Screen screen : closed) {
                if (screen == shown) screen.controller.stop();
                screen.controller.destroy();
            }
            if (now != null && now != shown) {
                settle();
                show(now.activity());
            }
        }
    }

    /** The device's running tasks: the app's own while a screen of it is open, the shown screen on top. */
    static void task() {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (!stack.isEmpty()) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.baseActivity = stack.get(0).intent.getComponent();
            task.topActivity = stack.get(stack.size() - 1).intent.getComponent();
            task.numActivities = stack.size();
            tasks.add(task);
        }
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    /** Runs the app for a while (its clock as the real one), so that replies of the server reach the screen. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) tick();
    }

    static int ticks;
    static Bitmap frame;

    static void tick() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        if (++ticks % 4 == 0 && !stack.isEmpty()) draw(top());
        Thread.sleep(50);
    }

    /**
     * A device's frame of the shown screen: its window is visible (a Chronometer ticks only then; Robolectric leaves
     * every window GONE) and it is drawn (an animation that goes on in onDraw goes on).
     */
    static void draw(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.dispatchWindowVisibilityChanged(View.VISIBLE);
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) return;
        if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
            frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        }
        decor.draw(new Canvas(frame));
    }

    static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "  ");
        List<Dialog> dialogs = dialogs(activity);
        if (!dialogs.isEmpty()) {
            System.out.println("  dialog:");
            print(dialogs.get(0).getWindow().getDecorView(), "    ");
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
