package com.renrelix.flashshare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.network.ApiProvider;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.UserSession;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** Base of the job tests: the stub server on a free port, the app pointed at it, helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start(0);
        Launch.install();
        Launch.holdExit();
        // what the splash leaves behind it
        MyApplication.unsetValue = 0;
        Launch.splashSetUp();
        allowStarts();
        // ButterKnife's click guard is static and a test may end between a click and its reset
        Launch.setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // screens of earlier tests are gone: a fresh event bus
        Launch.setStatic(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        Launch.pointAt(server.getBaseUrl(), server.getWsUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Screens started by a test come faster than AppUtils' double-tap guard lets them: reset it. */
    protected static void allowStarts() {
        try {
            Launch.setStatic(AppUtils.class, "lastActivityStartTime", Long.MIN_VALUE / 2);
            Launch.setStatic(AppUtils.class, "lastThrottledStartTime", Long.MIN_VALUE / 2);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs a user in on the server and stores the session as the login screen does. */
    protected JSONObject login(String areaCode, String tel) {
        String token = server.login(areaCode, tel);
        JSONObject user = server.userInfo(tel);
        user.put("token", token);
        UserSession.saveLoginInfo(user);
        return user;
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        settle();
        return controller.get();
    }

    /** As a user waits for a screen to load: the app's calls to the server are answered and their replies handled. */
    protected void settle() {
        waitFor(() -> callsInFlight() == 0);
        // a batch's replies reach the main thread just after its last call ends
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        waitFor(() -> callsInFlight() == 0);
    }

    private static int callsInFlight() {
        int n = 0;
        for (String name : new String[]{"apiInstance", "plainApiInstance"}) {
            try {
                Field field = ApiProvider.class.getDeclaredField(name);
                field.setAccessible(true);
                Object api = field.get(null);
                if (api == null) continue;
                Object handler = Proxy.getInvocationHandler(api);
                Field outer = handler.getClass().getDeclaredField("this$0");
                outer.setAccessible(true);
                Dispatcher calls = ((OkHttpClient) ((Retrofit) outer.get(handler)).callFactory()).dispatcher();
                n += calls.runningCallsCount() + calls.queuedCallsCount();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return n;
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
    }

    /** The main looper's clock moves on by ms, running what falls due. */
    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity started last, or null. */
    protected Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    // ---- shared by the job tests

    /** A user's tap: a while after the last screen start (see allowStarts), then the screen answers. */
    protected void click(View view) {
        idle();
        allowStarts();
        view.performClick();
        idle();
    }

    protected void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    protected void click(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    /** What view id of a screen, dialog or row shows, with the texts inside it (as a LoadingButton shows them). */
    protected static String textOf(Object in, int id) {
        return texts(in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id));
    }

    /** The texts a view shows, with those of the views inside it. */
    protected static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) b.append(texts(((ViewGroup) view).getChildAt(i)));
        return b.toString();
    }

    /** The text of the last toast, "" if none (the app's toasts carry their own view). */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : t.getView() == null ? ShadowToast.getTextOfLatestToast() : texts(t.getView());
    }

    /** A plain-JSON call to the stub server, as another device of the user of token sends it; the reply, which must be err 0. */
    protected JSONObject post(String token, String path, Object... keysAndValues) {
        JSONObject body = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) body.put(keysAndValues[i].toString(), keysAndValues[i + 1]);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.setRequestProperty("x-safe-token", token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            JSONObject reply = JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(path + " " + reply, 0, reply.getIntValue("err"));
            return reply;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
