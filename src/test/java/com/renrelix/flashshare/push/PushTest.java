/*
 * Checks push handling end to end under Robolectric: Firebase messages delivered to the messaging
 * service, the notifications it posts, the receiver that routes their links, and the WebSocket
 * manager's binding, pushed events, payment settling and reconnect timing. EventBus and
 * WebSocketManager keep static state, so freshProcess resets it through reflection before each
 * test, closing any earlier socket and clearing its pending handler work. Tests move the clock
 * with later and idle, and observe the server through its log and handshake count. The helpers at
 * the end route taps, deliver messages, read and write statics, and fake the device's task list.
 */
package com.renrelix.flashshare.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.renrelix.flashshare.AppTest;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.MainActivity;
import com.renrelix.flashshare.activity.SplashActivity;
import com.renrelix.flashshare.activity.WebViewActivity;
import com.renrelix.flashshare.activity.mine.BecomeMemberActivity;
import com.renrelix.flashshare.activity.mine.MyCenterActivity;
import com.renrelix.flashshare.activity.mine.MyReferralVipActivity;
import com.renrelix.flashshare.activity.mine.NewsDetailsActivity;
import com.renrelix.flashshare.activity.mine.OrderDetailsActivity;
import com.renrelix.flashshare.activity.rent.PaymentSuccessActivity;
import com.renrelix.flashshare.dialog.PaymentDialog;
import com.renrelix.flashshare.event.TextFlagHolder;
import com.renrelix.flashshare.service.MyFireBaseMessagingService;
import com.renrelix.flashshare.service.NotificationReceiver;
import com.renrelix.flashshare.utils.PrefsHelper;
import com.renrelix.flashshare.websocket.WebSocketManager;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/** Push messages, notifications, in-app links and the WebSocket, against the stub server. */
public class PushTest extends AppTest {

    @Before
    public void freshProcess() {
        // what a new process starts with, although the app keeps these for its life
        setStatic(EventBus.class, "defaultInstance", null);
        // the socket of an earlier test, its retries and pings
        WebSocketClient old = (WebSocketClient) getStatic(WebSocketManager.class, "socket");
        // Disconnects first and waits for the old client to close, so its callbacks cannot reach
        // this test's server.
        WebSocketManager.disconnect();
        // A null socket means no earlier test connected, so there is nothing to wait for.
        if (old != null) waitFor(old::isClosed);
        ((Handler) getStatic(WebSocketManager.class, "reconnectHandler")).removeCallbacksAndMessages(null);
        ((Handler) getStatic(WebSocketManager.class, "handler")).removeCallbacksAndMessages(null);
        // Clears the retry state, so a drop in this test starts the delay series at its first
        // step.
        setStatic(WebSocketManager.class, "reconnecting", false);
        setStatic(WebSocketManager.class, "retryCount", 0);
        // Most tests need the app's task to exist; notificationLinksOpenTheirScreens switches it
        // off itself.
        appInFront(true);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void pushWithALinkShowsANotificationWhoseTapOpensTheMessage() {
        // Logs in with the shown values; the user's id addresses the notice.
        JSONObject user = login("1", "5550131");
        server.addNotice(user.getString("id"), "Power bank returned", "Thank you for returning it.");
        // The notice id is the last quoted word of the latest push, and the regex keeps only that
        // word.
        String id = last(server.pushes()).replaceAll(".*\"(\\w+)\"$", "$1");

        // Builds the message as Firebase delivers it: title and body under notification keys, and
        // the in-app link as data.
        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("gcm.notification.title", "FlashShare").putExtra("gcm.notification.body", "You have a new message")
                .putExtra("link", "flash://app/notice?id=" + id + "&type=0"));
        List<Notification> shown = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        // The notification is posted on channel "1".
        assertEquals("1", n.getChannelId());
        assertEquals("FlashShare", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("You have a new message", n.extras.getString(Notification.EXTRA_TEXT));

        // Tapping sends the notification's content PendingIntent, which must start the notice's
        // details screen.
        tap(n);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), next.getComponent().getClassName());
        NewsDetailsActivity news = open(NewsDetailsActivity.class, next);
        // The title comes from the server, so the wait ends once the notice has loaded.
        waitFor(() -> "Power bank returned".equals(textOf(news, R.id.tv_title)));
        assertEquals("Thank you for returning it.", textOf(news, R.id.tv_content));
    }

    @Test
    public void pushWhileLoggedOutOrWithoutNotificationShowsNothing() {
        // Delivered logged out, with a title.
        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("gcm.notification.title", "Hi"));
        login("1", "5550132");
        // Delivered logged in, with a link but no title or body; neither message may post a
        // notification.
        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("link", "flash://app/reward"));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void newPushTokenIsStoredAndBindsTheDevice() {
        login("1", "5550133");
        open(MainActivity.class);
        // A new token must be saved under FCM_TOKEN and then sent to bindDevice as the device
        // field; MainActivity is opened first.
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "fcm-token-133"));
        assertEquals("fcm-token-133", PrefsHelper.getInstance(0).get("FCM_TOKEN", ""));
        waitFor(() -> server.log().stream().anyMatch(l -> l.contains("bindDevice") && l.contains("\"device\":\"fcm-token-133\"")));
    }

    @Test
    public void webSocketBindsItsConnectionAndBringsNoticesAndRewardsToTheScreens() {
        JSONObject user = login("1", "5550134");
        open(MainActivity.class);
        // Opening the main screen connects the socket and binds its client id once.
        waitFor(() -> boundClients() == 1);
        assertTrue(WebSocketManager.isConnected());

        MyCenterActivity center = open(MyCenterActivity.class);
        // The hint layout shows, while its dot stays hidden until a notice arrives over the
        // socket.
        waitFor(() -> center.findViewById(R.id.layout_hint).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, center.findViewById(R.id.view_hint).getVisibility());
        server.addNotice(user.getString("id"), "Welcome", "Hello");
        waitFor(() -> center.findViewById(R.id.view_hint).getVisibility() == View.VISIBLE);

        // a referral reward: the main screen reloads the user
        long asked = server.log().stream().filter(l -> l.contains("x/user/stateInfo")).count();
        // Counting the stateInfo calls before the push lets the wait below detect a new one.
        server.pushTo(user.getString("id"), "reward", "200");
        waitFor(() -> server.log().stream().filter(l -> l.contains("x/user/stateInfo")).count() > asked);
    }

    @Test
    public void paymentSettledOverTheWebSocketEndsTheCheckoutBeforeThePoll() {
        login("1", "5550137");
        open(MainActivity.class);
        waitFor(() -> boundClients() == 1);
        // Makes the payment option ready before the member screen loads.
        PaymentsClient.handReadyToPay(true);
        BecomeMemberActivity screen = open(BecomeMemberActivity.class);
        waitFor(() -> textOf(screen, R.id.tv_price).equals("$ 9.99"));
        screen.findViewById(R.id.tv_to_pay).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentDialog);
        PaymentDialog dialog = (PaymentDialog) ShadowDialog.getLatestDialog();
        ((LinearLayout) dialog.findViewById(R.id.layout_payment)).getChildAt(2).performClick();
        PaymentsClient.handPaymentData("{\"paymentMethodData\":{\"tokenizationData\":{\"token\":\"{\\\"id\\\":\\\"tok_visa\\\"}\"}}}");
        dialog.findViewById(R.id.tv_button).performClick();
        // Waits until the checkout has created its payment on the server.
        waitFor(() -> server.lastPaymentId() != null);
        // Switched off once the checkout has used it.
        PaymentsClient.handReadyToPay(false);
        // the clock stands still: the 10 s poll has not run, the WebSocket's "pay" 1 ends it
        server.setPaid(server.lastPaymentId());
        // started skips the other activities that the checkout launched.
        waitFor(() -> started(screen, PaymentSuccessActivity.class));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void droppedWebSocketRetriesAfterFibonacciDelaysUntilBackThenBindsAgain() throws Exception {
        login("1", "5550135");
        open(MainActivity.class);
        waitFor(() -> boundClients() == 1);
        // Handshakes so far; each retry adds one.
        int tries = server.webSocketHandshakes();
        server.dropWebSockets(true);
        waitFor(this::socketClosed);
        // while the server turns it down: a try after 2 s, then 3 s, then 5 s
        for (int delay : new int[]{2, 3, 5}) {
            // One millisecond before each delay ends no new handshake has been made; at the delay
            // exactly one is made and refused again. The delays 2, 3 and 5 s are each the sum of
            // the two before.
            later(delay * 1000 - 1);
            assertEquals(tries, server.webSocketHandshakes());
            later(1);
            int expected = ++tries;
            waitFor(() -> server.webSocketHandshakes() == expected && socketClosed());
        }
        // Once the server accepts again, the next delay, 8 s, brings the socket back and makes a
        // second bindDevice call.
        server.dropWebSockets(false);
        later(8000);
        waitFor(() -> WebSocketManager.isConnected() && boundClients() == 2);
    }

    @Test
    public void aLogoutWhileARetryWaitsEndsTheRetries() {
        login("1", "5550138");
        open(MainActivity.class);
        waitFor(() -> boundClients() == 1);
        int tries = server.webSocketHandshakes();
        server.dropWebSockets(true);
        waitFor(this::socketClosed);
        // the session ends, as a refused agreement ends it
        EventBus.getDefault().post(new TextFlagHolder(false));
        // Lets the logout handling run before the server accepts connections again.
        idle();
        server.dropWebSockets(false);
        // Ten seconds cover the pending 2 s retry and more; no socket and no new handshake show
        // that the retries were cancelled.
        later(10000);
        assertNull(getStatic(WebSocketManager.class, "socket"));
        assertEquals(tries, server.webSocketHandshakes());
    }

    @Test
    public void notificationLinksOpenTheirScreens() {
        login("1", "5550136");
        // A web link opens the web screen and passes the link on as the url extra.
        assertRoute("https://www.vendor.example/promo", WebViewActivity.class);
        assertEquals("https://www.vendor.example/promo", started.getStringExtra("url"));
        // An in-app path passes its query string on as ad_link.
        assertRoute("flash://app/order?orderId=77", OrderDetailsActivity.class);
        assertEquals("orderId=77", started.getStringExtra("ad_link"));
        assertRoute("flash://app/reward", MyReferralVipActivity.class);
        // The reward link has no query, so no ad_link is set.
        assertNull(started.getStringExtra("ad_link"));
        // an unknown in-app path or no link opens nothing
        assertRoute("flash://app/unknown?id=1", null);
        assertRoute(null, null);
        // logged out: nothing; the app without a task: the launcher screen
        PrefsHelper.getInstance(1).clear();
        assertRoute("flash://app/reward", null);
        // With no task of the app, a valid link opens SplashActivity instead.
        appInFront(false);
        assertRoute("flash://app/reward", SplashActivity.class);
    }

    // ------------------------------------------------------------------ helpers

    private Intent started;

    /**
     * Feeds the receiver a tap intent, with or without a link, and keeps the started activity in
     * started for the caller's checks on its extras. A null screen means nothing may start;
     * otherwise the class must match and the intent must carry FLAG_ACTIVITY_NEW_TASK, which
     * starting from a non-activity context requires.
     */
    private void assertRoute(String link, Class<?> screen) {
        Intent tap = new Intent(app(), NotificationReceiver.class);
        if (link != null) tap.putExtra("link", link);
        new NotificationReceiver().onReceive(app(), tap);
        idle();
        started = shadowOf(app()).getNextStartedActivity();
        if (screen == null) {
            // The link is the failure message, so a failed check names the link that misrouted.
            assertNull(link, started);
        } else {
            assertEquals(link, screen.getName(), started.getComponent().getClassName());
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    /** Whether the activity started that screen (skipping other starts, as the Google Pay sheet). */
    private static boolean started(android.app.Activity activity, Class<?> screen) {
        Intent i;
        // Drains the activity's queue of started intents until one matches, so each start checked
        // here is used up.
        while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
            // Intents without a component, such as implicit ones, are skipped.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return true;
        }
        return false;
    }

    private void deliver(Intent message) {
        // Builds the service with the message as its intent and starts it once, as the system
        // would deliver a Firebase event; startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(MyFireBaseMessagingService.class, message).create().startCommand(0, 1);
        idle();
    }

    private void tap(Notification n) {
        try {
            // send throws a checked exception if the PendingIntent was cancelled; it is turned
            // into a test failure.
            n.contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
    }

    private int boundClients() {
        // Counts bindDevice calls that carry a non-empty client id, which are the socket bindings,
        // leaving out token bindings that send device instead.
        return (int) server.log().stream().filter(l -> l.contains("bindDevice") && l.matches(".*\"client\":\"[^\"]+\".*")).count();
    }

    private boolean socketClosed() {
        WebSocketClient socket = (WebSocketClient) getStatic(WebSocketManager.class, "socket");
        // False when there is no socket at all, so a wait ends only on a socket that existed and
        // then closed.
        return socket != null && socket.isClosed();
    }

    /** The device's task list: this app's main screen on top, or no task of the app. */
    private static void appInFront(boolean inFront) {
        // Only topActivity is set on the task; inFront false gives an empty task list.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), MainActivity.class);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(inFront ? Collections.singletonList(task) : Collections.emptyList());
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String last(List<String> list) {
        // Throws on an empty list; it is used only after a push has been made.
        return list.get(list.size() - 1);
    }

    private static Object getStatic(Class<?> c, String name) {
        try {
            // Reads a private static field by name; a missing field fails the test as an
            // AssertionError.
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> c, String name, Object value) {
        try {
            // Writes a private static field by name; a missing field or a value of the wrong type
            // fails the test.
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
