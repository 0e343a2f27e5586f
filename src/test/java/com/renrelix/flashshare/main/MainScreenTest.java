/*
 * Drives the main map screen against the stub server: shop markers around the location fix, the
 * shop sheet and walking route, the locate-me permission, login-gated buttons, the running-order
 * banner and its live cost, returns pushed by the server, the agreement dialog, clipboard invite
 * codes and exiting with back. A fix is handed to FusedLocationProviderClient by deviceAt and
 * dropped after each test, and AppConfig.hasActiveOrder is cleared before each one. Orders are
 * created by posting straight to the server in rent, and the app is then opened to see what it
 * shows. The helpers app, map and started are static so ShopsTest can reuse them.
 */
package com.renrelix.flashshare.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.provider.Settings;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.renrelix.flashshare.AppTest;
import com.renrelix.flashshare.Launch;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.MainActivity;
import com.renrelix.flashshare.activity.PreferentialActivity;
import com.renrelix.flashshare.activity.QuestionnaireSurveyActivity;
import com.renrelix.flashshare.activity.QuestionsActivity;
import com.renrelix.flashshare.activity.ScanActivity;
import com.renrelix.flashshare.activity.ScoreActivity;
import com.renrelix.flashshare.activity.login.LoginActivity;
import com.renrelix.flashshare.activity.mine.BecomeMemberActivity;
import com.renrelix.flashshare.activity.mine.MyCenterActivity;
import com.renrelix.flashshare.activity.mine.MyReferralActivity;
import com.renrelix.flashshare.activity.mine.OrderDetailsActivity;
import com.renrelix.flashshare.activity.shop.SearchActivity;
import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.entity.ShopDetailEntity;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.utils.UserSession;
import com.renrelix.flashshare.widget.scrolllayout.ScrollLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** Jobs of the main map screen against the stub server. */
public class MainScreenTest extends AppTest {

    @Before
    public void noActiveOrder() {
        // Static flag: clearing it stops a running order from an earlier test from showing here.
        AppConfig.hasActiveOrder = false;
    }

    @After
    public void noFix() {
        // Drops the handed fix so the next test has no location unless it calls deviceAt.
        FusedLocationProviderClient.handLocation(null);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void opensLoggedOutWithShopMarkersAroundTheCameraCentre() {
        deviceAt(34.0522, -118.2437);
        MainActivity main = openMain();
        // Markers appear once the shop query returns; marker finds one by the title of its
        // ShopDetailEntity tag.
        waitFor(() -> marker(main, "Harbor Street Coffee") != null);
        // asked around the camera centre, which the location fix set
        assertTrue(server.log().stream().anyMatch(l -> l.contains("shop/location {\"latitude\":34.0522")));
        // no order: no running-order banner
        assertEquals(View.GONE, main.findViewById(R.id.layout_order).getVisibility());
        // Logged out, the avatar button opens the login screen.
        assertOpens(main, R.id.iv_header, LoginActivity.class);
    }

    @Test
    public void tappingAMarkerOpensTheShopSheetAndDrawsTheWalkingRoute() {
        deviceAt(34.0522, -118.2437);
        MainActivity main = openMain();
        waitFor(() -> marker(main, "Central Library") != null);
        map(main).performMarkerClick(marker(main, "Central Library"));
        // Waits for both a route polyline and the sheet's shop name, since the test needs both
        // before checking either.
        waitFor(() -> !map(main).getPolylines().isEmpty() && "Central Library".equals(textOf(main, R.id.tv_shop_name)));
        assertEquals("630 West Fifth Street, Downtown", textOf(main, R.id.tv_address_content));
        assertFalse(textOf(main, R.id.tv_operation_content).isEmpty());
        // The directions request runs from the device fix to the shop, whose latitude starts
        // 34.0506.
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("GET directions 34.0522,-118.2437 -> 34.0506")));
        // the route summary (minutes, distance) is the marker's info window
        assertTrue(((TextView) map(main).getInfoWindow().findViewById(R.id.txt_info)).getText().toString().contains("min"));
        // dragged up to the full sheet, where the navigation button shows
        ((ScrollLayout) main.findViewById(R.id.scroll_down_layout)).scrollToClose();
        // One second lets the sheet finish moving before the navigation button is tapped.
        later(1000);
        click(main, R.id.iv_navigation);
        Intent nav = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        // Navigation is handed out as an ACTION_VIEW geo URI at the shop's latitude.
        assertTrue(nav.getDataString().startsWith("geo:34.0506"));
    }

    @Test
    public void locateMeAsksForPermissionThenMovesTheCamera() {
        MainActivity main = openMain();
        idle();
        // Opening without location permission requests it with request code 102.
        assertEquals(102, shadowOf(main).getLastRequestedPermission().requestCode);
        deviceAt(34.0622, -118.2437);
        click(main, R.id.iv_location);
        // The camera moves to the new fix, which lies north of 34.06, at zoom 14.
        waitFor(() -> map(main).getCameraPosition().target.latitude > 34.06);
        assertEquals(14, map(main).getCameraPosition().zoom, 0.01);
    }

    @Test
    public void buttonsNeedLoginThenOpenTheirScreens() {
        MainActivity out = openMain();
        // Logged out, scan leads to login while search and service open without a session.
        assertOpens(out, R.id.layout_scan, LoginActivity.class);
        assertOpens(out, R.id.iv_search, SearchActivity.class);
        assertOpens(out, R.id.iv_service, QuestionsActivity.class);
        login("1", "5550101");
        MainActivity in = openMain();
        assertOpens(in, R.id.iv_header, MyCenterActivity.class);
        assertOpens(in, R.id.iv_vip, BecomeMemberActivity.class);
        assertOpens(in, R.id.layout_news, MyReferralActivity.class);
        click(in, R.id.layout_scan);
        // Logged in, the first scan tap asks for camera permission with code 100; once CAMERA and
        // VIBRATE are granted the same tap opens the scanner.
        assertEquals(100, shadowOf(in).getLastRequestedPermission().requestCode);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
        assertOpens(in, R.id.layout_scan, ScanActivity.class);
    }

    @Test
    public void runningOrderShowsItsLiveCostAndBlocksAnotherScan() {
        JSONObject user = login("1", "5550102");
        // Moving the server clock back 7,800,000 ms (2 h 10 min) before renting makes the order
        // look that old when the app reads it.
        server.advanceClock(-(2 * 3600 + 600) * 1000L);
        String orderId = rent(user);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
        MainActivity main = openMain();
        waitFor(() -> "Renting".equals(textOf(main, R.id.tv_order_type)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_order).getVisibility());
        // Robolectric's window never turns app-visible, so the chronometer does not tick by itself
        Chronometer timer = main.findViewById(R.id.tv_order_time);
        // Calling the tick listener by hand makes the banner compute its time and cost once.
        timer.getOnChronometerTickListener().onChronometerTick(timer);
        assertTrue(textOf(main, R.id.tv_order_time).startsWith("02:10:"));
        // 2 h 10 min: three started hours at $1.00
        assertEquals("$3.00", textOf(main, R.id.tv_order_money));
        assertEquals("$1.00 / hour", textOf(main, R.id.tv_order_one_price));
        click(main, R.id.layout_scan);
        // With an order running, scan shows a toast instead of starting the scanner.
        assertEquals("You already have a power bank rented", toast());
        click(main, R.id.tv_order);
        Intent details = nextStarted(main);
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Tapping the banner passes the running order's id to the details screen.
        assertEquals(orderId, details.getStringExtra("orderId"));
    }

    @Test
    public void returnPushedByTheServerShowsToastThenQuestionnaireOrRating() throws Exception {
        JSONObject user = login("1", "5550103");
        String orderId = rent(user);
        MainActivity main = openMain();
        // Waits for the banner and for a bindDevice call with a non-empty client, so the return
        // push can reach the app.
        waitFor(() -> "Renting".equals(textOf(main, R.id.tv_order_type)) && socketBound());
        server.returnPowerBank(battery(user), "CAB101A");
        waitFor(() -> "Power bank returned".equals(toast()));
        // The first, quick return opens the questionnaire for that order.
        assertEquals(orderId, started(QuestionnaireSurveyActivity.class).getStringExtra("orderId"));
        // a return after 65 minutes is paid for, then rated
        post(user.getString("token"), "x/order/rent", "cabinet", "CAB101A", "source", 1);
        MainActivity again = openMain();
        waitFor(() -> "Renting".equals(textOf(again, R.id.tv_order_type)));
        // 3900 s is 65 minutes, which is two started hours.
        server.advanceClock(3900 * 1000L);
        allowStarts(); // an hour after the questionnaire
        String paid = server.returnPowerBank(battery(user), "CAB101A");
        waitFor(() -> "Unpaid".equals(textOf(again, R.id.tv_order_type)));
        // Two started hours at $1.00 give the $2.00 shown while the order is unpaid.
        assertEquals("$2.00", textOf(again, R.id.tv_order_money));
        post(user.getString("token"), "x/order/toPay", "orderId", paid, "paymentMethod", 6, "googleToken", "tok");
        // Marking the Google Pay payment paid on the server is what leads to the rating screen.
        server.setPaid(server.lastPaymentId());
        waitFor(() -> started(ScoreActivity.class) != null);
    }

    @Test
    public void newerAgreementDeclinedLogsOutAndAcceptedIsKept() {
        login("1", "5550105");
        MainActivity main = openMain();
        waitFor(() -> agreement() != null);
        // Declining the newer agreement with the left button logs out and starts the login screen.
        agreement().findViewById(R.id.tv_left).performClick();
        idle();
        assertFalse(UserSession.isLoggedIn());
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        login("1", "5550105");
        openMain();
        waitFor(() -> agreement() != null);
        // Accepting with the right button stores version 1 and keeps the session.
        agreement().findViewById(R.id.tv_right).performClick();
        assertEquals(1, UserSession.getAgreementVersion());
        assertTrue(UserSession.isLoggedIn());
    }

    @Test
    public void inviteLinkOnTheClipboardBindsTheCode() {
        server.login("1", "5550107");
        // A second user's invite code is placed on the clipboard as the invite base URL plus the
        // code.
        String code = server.userInfo("5550107").getString("inviteCode");
        clipboard().setPrimaryClip(ClipData.newPlainText("l", Constants.getInstance().inviteBaseUrl + code));
        login("1", "5550108");
        // the device's task list: this app's main screen on top
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), MainActivity.class);
        // The activity manager reports MainActivity as the top task of the app.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.List.of(task));
        MainActivity main = openMain();
        // Gives the screen 600 ms before the test waits for the bind request carrying the code.
        later(600);
        waitFor(() -> server.log().stream().anyMatch(l -> l.contains("x/user/vip/bind") && l.contains(code)));
        waitFor(() -> started(PreferentialActivity.class) != null);
        // Once the code is bound, the clipboard holds empty text.
        assertEquals("", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = openMain();
        main.onBackPressed();
        assertEquals("Press back again to exit", toast());
        // Launch.exits is read between presses; the second press must raise it by exactly one and
        // finish the screen.
        int exits = Launch.exits;
        main.onBackPressed();
        assertEquals(exits + 1, Launch.exits);
        assertTrue(main.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private void deviceAt(double lat, double lng) {
        // Grants both location permissions, turns location mode to high accuracy and hands the
        // fix, so the app can both ask for and get a location.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(app().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lng);
        FusedLocationProviderClient.handLocation(l);
    }

    static GoogleMap map(FragmentActivity a) {
        // Finds the SupportMapFragment by its "map" tag; getMap returns null until the fragment
        // has its map.
        return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentByTag("map")).getMap();
    }

    private static Marker marker(MainActivity a, String title) {
        for (Marker m : map(a).getMarkers()) {
            // Every marker's tag is cast to ShopDetailEntity; null is returned when no title
            // matches.
            if (title.equals(((ShopDetailEntity) m.getTag()).getTitle())) return m;
        }
        return null;
    }

    private void assertOpens(Activity a, int id, Class<?> screen) {
        click(a, id);
        Intent next = nextStarted(a);
        // A null intent is compared as null, so a tap that starts nothing fails the assertion
        // instead of throwing.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
    }

    private MainActivity openMain() {
        MainActivity main = open(MainActivity.class);
        // 100 ms gives the screen a frame for layout and window visibility.
        later(100); // a frame: layout and window visibility
        return main;
    }

    /** The next started screen of that class, skipping others (settings pages, ...), or null. */
    static Intent started(Class<?> screen) {
        Intent i;
        // Drains the started-activity queue: intents of other classes are thrown away and will not
        // be seen by later calls.
        while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        return null;
    }

    private Dialog agreement() {
        later(100);
        Dialog d = ShadowDialog.getLatestDialog();
        // The agreement dialog is told apart from other dialogs by having tv_right.
        return d != null && d.isShowing() && d.findViewById(R.id.tv_right) != null ? d : null;
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private boolean socketBound() {
        // The regex needs a quoted, non-empty client value in the bindDevice line.
        return server.log().stream().anyMatch(l -> l.contains("bindDevice") && l.matches(".*\"client\":\"[^\"]+\".*"));
    }

    /** Deposit paid by Google Pay, then a power bank rented at CAB101A (ejected at once); the order id. */
    private String rent(JSONObject user) {
        post(user.getString("token"), "x/userOrder/deposit", "paymentMethod", 6, "googleToken", "tok");
        server.setPaid(server.lastPaymentId());
        // An eject delay of 0 makes the rent finish ejecting at once.
        server.setEjectDelayMillis(0);
        return post(user.getString("token"), "x/order/rent", "cabinet", "CAB101A", "source", 1).getJSONObject("data").getString("id");
    }

    private String battery(JSONObject user) {
        // The battery id of the undone order is what the return push names.
        return post(user.getString("token"), "x/order/undone").getJSONObject("data").getString("battery");
    }
}
