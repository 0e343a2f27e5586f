/*
 * Tests the shop search and shop detail screens against the stub server, then the rules the map
 * and the order banner use: marker backgrounds from rent and return counts, the opening-hours
 * text, polyline decoding and the running cost. Before each test a location fix is put in the
 * static AppConfig fields and any running order is cleared. The rows and names helpers lay the
 * search list out at a fixed size so its rows exist without a real window. bind and cost build a
 * ShopDetailEntity or OrderBean by hand and run the same binder and banner code the screens use.
 */
package com.renrelix.flashshare.main;

import static com.renrelix.flashshare.main.MainScreenTest.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.renrelix.flashshare.AppTest;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.MainActivity;
import com.renrelix.flashshare.activity.ScanActivity;
import com.renrelix.flashshare.activity.login.LoginActivity;
import com.renrelix.flashshare.activity.mine.BecomeMemberActivity;
import com.renrelix.flashshare.activity.shop.SearchActivity;
import com.renrelix.flashshare.activity.shop.ShopDetailsActivity;
import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.common.GeoPoint;
import com.renrelix.flashshare.common.MapUtils;
import com.renrelix.flashshare.common.PolylineDecoder;
import com.renrelix.flashshare.common.ShopDetailBinder;
import com.renrelix.flashshare.entity.ShopDetailEntity;
import com.renrelix.flashshare.mvp.model.OrderBean;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.widget.MapView;
import com.renrelix.flashshare.widget.recyclerview.GifXRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** Search and shop details against the stub server, and the rules the map and the order banner rest on. */
public class ShopsTest extends AppTest {

    @Before
    public void nearTheUser() {
        // Static fields: a running order from an earlier test would otherwise change what these
        // screens show.
        AppConfig.hasActiveOrder = false;
        // the fix the map screen got before the user opened the search
        AppConfig.latitude = 34.0522;
        AppConfig.longitude = -118.2437;
    }

    @Test
    public void searchByKeywordAndFilterThenOpenTheShop() {
        SearchActivity search = open(SearchActivity.class);
        // an empty keyword lists every shop, nearest first
        waitFor(() -> names(search).size() == 5);
        assertEquals("Harbor Street Coffee", names(search).get(0));
        ((EditText) search.findViewById(R.id.et_search)).setText("library");
        click(search, R.id.iv_search);
        waitFor(() -> names(search).equals(List.of("Central Library")));
        ((EditText) search.findViewById(R.id.et_search)).setText("");
        click(search, R.id.tv_choose_type);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_rent).performClick();
        // The Rent filter leaves four shops and drops Sunset Diner.
        waitFor(() -> names(search).size() == 4);
        assertFalse(names(search).contains("Sunset Diner"));
        assertEquals("Rent", textOf(search, R.id.tv_choose_type));
        click(search, R.id.tv_choose_type);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_return).performClick();
        // The Return filter also leaves four but drops Union Station Kiosk.
        waitFor(() -> names(search).size() == 4 && !names(search).contains("Union Station Kiosk"));
        rows(search).get(0).performClick();
        Intent details = nextStarted(search);
        assertEquals(ShopDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The first row passes its shop id "101" as the "id" extra.
        assertEquals("101", details.getStringExtra("id"));
    }

    @Test
    public void shopDetailsShowTheShopAndNavigate() {
        ShopDetailsActivity shop = open(ShopDetailsActivity.class, details("101"));
        waitFor(() -> "Harbor Street Coffee".equals(textOf(shop, R.id.tv_shop_name)));
        assertEquals("120 Harbor Street, Bayview", textOf(shop, R.id.tv_address_content));
        // The counts of power banks to rent and slots to return come from shop 101's record.
        assertEquals("4", textOf(shop, R.id.tv_rent_number));
        assertEquals("2", textOf(shop, R.id.tv_return_number));
        assertFalse(textOf(shop, R.id.tv_operation_content).isEmpty());
        assertTrue(((ConvenientBanner<?>) shop.findViewById(R.id.convenientBanner)).isCanLoop());
        click(shop, R.id.iv_navigation);
        Intent nav = nextStarted(shop);
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        // The navigation intent is a geo URI with shop 101's coordinates.
        assertEquals("geo:34.0522,-118.2437", nav.getDataString());
        click(shop, R.id.layout_vip);
        // Logged out, the membership row leads to login.
        assertEquals(LoginActivity.class.getName(), nextStarted(shop).getComponent().getClassName());
    }

    @Test
    public void scanningAFriendsInviteOnTheShopOpensMembership() throws Exception {
        // A second user on the server supplies the invite code the scan will carry.
        server.login("1", "5550201");
        String code = server.userInfo("5550201").getString("inviteCode");
        login("1", "5550202");
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
        ShopDetailsActivity shop = open(ShopDetailsActivity.class, details("102"));
        waitFor(() -> "Central Library".equals(textOf(shop, R.id.tv_shop_name)));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.layout_vip).getVisibility());
        click(shop, R.id.layout_shop_scan);
        Intent scan = nextStarted(shop);
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        allowStarts(); // the user spends a while in the scanner
        // The scanner's answer comes back as a "scanResult" extra holding the invite base URL plus
        // the code.
        shadowOf(shop).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("scanResult", Constants.getInstance().inviteBaseUrl + code));
        waitFor(() -> {
            Intent next = MainScreenTest.started(BecomeMemberActivity.class);
            return next != null && next.getBooleanExtra("isNeedDialog", false);
        });
        // The log line ending "-> 0" shows the bind succeeded on the server.
        assertTrue(server.log().stream().anyMatch(l -> l.contains("x/user/vip/bind") && l.contains(code) && l.endsWith("-> 0")));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void markerColourFollowsRentAndReturnCounts() {
        // Each pair is rent then return count: both above zero, rent only, return only, none;
        // index i picks the matching background in small and big.
        int[][] counts = {{2, 3}, {2, 0}, {0, 3}, {0, 0}};
        int[] small = {R.mipmap.img_home_iconbg_all, R.mipmap.img_home_iconbg_rent, R.mipmap.img_home_iconbg_return, R.mipmap.img_home_iconbg_offline};
        int[] big = {R.mipmap.img_home_iconbg_all2, R.mipmap.img_home_iconbg_rent2, R.mipmap.img_home_iconbg_return2, R.mipmap.img_home_iconbg_offline2};
        for (int i = 0; i < counts.length; i++) {
            ShopDetailEntity shop = new ShopDetailEntity();
            shop.setRentNum(counts[i][0]);
            shop.setReturnNum(counts[i][1]);
            assertEquals(small[i], background(MapUtils.createSmallMarker(app(), shop)));
            assertEquals(big[i], background(MapUtils.createBigMarker(app(), shop)));
        }
    }

    @Test
    public void todaysHoursJoinYesterdaysLateSlotAndShowClosedOtherwise() {
        // Of the four entries only the two daytime slots come back, ordered by start; the empty
        // string is dropped.
        assertArrayEquals(new String[]{"08:00-12:00", "14:00-18:00"},
                ShopDetailBinder.sortTimeSlots(new String[]{"14:00-18:00", "", "08:00-12:00", "19:00-20:00"}));
        TextView hours = new TextView(app());
        // A shop with no times at all shows "Closed".
        bind(null, hours);
        assertEquals("Closed", hours.getText().toString());
        bind("00:00-23:59", hours);
        // Each slot is followed by a space, so one slot ends in a trailing space.
        assertEquals("00:00-23:59 ", hours.getText().toString());
        // every day 22:00-02:00: yesterday's slot runs on to 02:00 today
        bind("22:00-02:00", hours);
        SimpleDateFormat hhmm = new SimpleDateFormat("HHmm");
        // The clock read as HHmm, e.g. 01:30 gives 130, decides whether the overnight slot is open
        // now.
        int now = Integer.parseInt(hhmm.format(new Date()));
        assertEquals(now <= 200 || now >= 2200 ? "00:00-02:00 22:00-02:00 " : "Closed", hours.getText().toString());
    }

    @Test
    public void decodesAnEncodedPolyline() {
        List<GeoPoint> points = PolylineDecoder.decode("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
        // Expected values are in millionths of a degree, e.g. 38500000 is 38.5; the delta of 1
        // allows rounding.
        int[][] expected = {{38500000, -120200000}, {40700000, -120950000}, {43252000, -126453000}};
        assertEquals(3, points.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], points.get(i).getLatE6(), 1);
            assertEquals(expected[i][1], points.get(i).getLngE6(), 1);
        }
    }

    @Test
    public void runningOrderCostIsPerStartedHourUpToTheCapAndEjectingShowsItsPanel() {
        MainActivity main = open(MainActivity.class);
        assertEquals("$25.00", cost(main, 30 * 60, "4"));   // 31 started hours, capped at amountMax
        assertEquals("$0.00", cost(main, 4, "4"));          // the first 5 minutes are free
        assertEquals("Free", cost(main, 90, "3"));          // members
        OrderBean ejecting = new OrderBean();
        ejecting.setId("2");
        // Status 3 is the ejecting state, whose panel must become visible.
        ejecting.setStatus(3);
        ((MapView) main.findViewById(R.id.main_map)).updateOrder(ejecting, false, main.findViewById(R.id.scroll_down_layout));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_ejecting_power_bank).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    private static Intent details(String id) {
        // The shop screen reads the shop id from the "id" extra.
        return new Intent(app(), ShopDetailsActivity.class).putExtra("id", id);
    }

    private static List<View> rows(SearchActivity a) {
        RecyclerView rv = ((GifXRecyclerView) a.findViewById(R.id.recyclerView)).getXRecyclerView();
        // Measuring and laying out at 1080 by 6000 binds enough rows for all the shops without a
        // visible window.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only children with tv_shop_name are kept, which skips any other child the list
            // holds.
            if (rv.getChildAt(i).findViewById(R.id.tv_shop_name) != null) rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    private static List<String> names(SearchActivity a) {
        List<String> names = new ArrayList<>();
        for (View row : rows(a)) names.add(((TextView) row.findViewById(R.id.tv_shop_name)).getText().toString());
        return names;
    }

    private static int background(View marker) {
        // The resource id the marker's background drawable was created from.
        return shadowOf(((ImageView) marker.findViewById(R.id.img_bg_marker)).getDrawable()).getCreatedFromResId();
    }

    private static void bind(String everyDay, TextView hours) {
        JSONObject times = new JSONObject();
        for (String day : new String[]{"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"}) times.put(day, everyDay);
        // A null everyDay parses "{}", giving a shop with no times; otherwise all seven days get
        // the same string.
        ShopDetailEntity shop = JSON.parseObject(everyDay == null ? "{}" : "{\"times\":" + times + "}", ShopDetailEntity.class);
        Context c = app();
        ShopDetailBinder.bindShopDetail(shop, new LinearLayout(c), new TextView(c), new ArrayList<>(),
                new ConvenientBanner<String>(c), hours, new TextView(c), new TextView(c), new TextView(c));
    }

    /** The banner's cost one tick after an order at $1.00 an hour (cap $25.00) began that many minutes ago. */
    private static String cost(MainActivity main, int minutes, String paymentMethod) {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // rentAt is written in UTC, so it is formatted in UTC to match.
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        OrderBean order = new OrderBean();
        order.setId("1");
        order.setStatus(1);
        order.setPaymentStatus("2");
        order.setPaymentMethod(paymentMethod);
        // Price "100" and cap "2500" stand for $1.00 an hour and $25.00.
        order.setPrice("100");
        order.setAmountMax("2500");
        order.setRentAt(utc.format(new Date(System.currentTimeMillis() - minutes * 60000L)));
        ((MapView) main.findViewById(R.id.main_map)).updateOrder(order, false, main.findViewById(R.id.scroll_down_layout));
        Chronometer timer = main.findViewById(R.id.tv_order_time);
        // One manual tick makes the banner work out the cost, which is then read back as text.
        timer.getOnChronometerTickListener().onChronometerTick(timer);
        return textOf(main, R.id.tv_order_money);
    }
}
