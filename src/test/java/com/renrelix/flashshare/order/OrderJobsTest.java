/*
 * Drives the order screens end to end under Robolectric against the test server that AppTest
 * provides. Each test first builds orders through the user's own API calls, shifting the server
 * clock so that rentals start in the past, then opens a screen and waits on its views. The @Before
 * step logs in, pays the deposit and clears the eject delay, so each test starts with a user who
 * can rent. The helpers build on each other: rent feeds returned, returned feeds paid, and details
 * opens the detail screen only once it has loaded. @After disconnects the WebSocket that
 * connectPush may have opened.
 */
package com.renrelix.flashshare.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.hmsscankit.RemoteView;
import com.renrelix.flashshare.AppTest;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.QuestionnaireSurveyActivity;
import com.renrelix.flashshare.activity.QuestionsActivity;
import com.renrelix.flashshare.activity.ScanActivity;
import com.renrelix.flashshare.activity.ScoreActivity;
import com.renrelix.flashshare.activity.mine.FeedbackActivity;
import com.renrelix.flashshare.activity.mine.MyOrderActivity;
import com.renrelix.flashshare.activity.mine.OrderDetailsActivity;
import com.renrelix.flashshare.activity.mine.OrderDetailsMoreActivity;
import com.renrelix.flashshare.activity.rent.ChoosePayTypeActivity;
import com.renrelix.flashshare.event.LabelHolder;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.websocket.WebSocketManager;
import com.renrelix.flashshare.widget.recyclerview.GifXRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Orders, return, rating, questionnaire, feedback and help against the stub server. */
public class OrderJobsTest extends AppTest {
    /**
     * Durations in milliseconds, used to place a rental in the past so that its cost falls in a
     * chosen band; for example, 2 * HOUR + 10 * MINUTE is 7,800,000 ms.
     */
    static final long MINUTE = 60_000, HOUR = 60 * MINUTE;
    /**
     * Session token from the login in user(); api sends every call with it, so it must be set
     * before any helper runs.
     */
    String token;

    @Before
    public void user() throws Exception {
        // Logs in with the shown values and keeps the token that each later api call carries.
        token = login("1", "5550100").getString("token");
        // Pays the deposit with payment method 2, so the user has a deposit before any rent in the
        // tests.
        api("x/userOrder/deposit", "paymentMethod", "2");
        // Settles the payment that the deposit call just created, which is the latest one the
        // server knows.
        server.setPaid(server.lastPaymentId());
        // Sets the server's eject delay to zero, so no rent in these tests waits on it.
        server.setEjectDelayMillis(0);
    }

    @After
    public void closeSocket() {
        // WebSocketManager is used through static calls, so a connection opened by connectPush
        // would otherwise stay open after this test.
        WebSocketManager.disconnect();
    }

    /** The user's own call, as plain JSON; returns its data. */
    Object api(String path, String... kv) {
        // Sends kv as alternating keys and values after the token, and returns only the response's
        // data member, which callers cast to JSONObject or JSONArray depending on the path.
        return post(token, path, (Object[]) kv).get("data");
    }

    JSONObject order(String id) throws Exception {
        // Reads the order back from the server, so callers see its current status, battery and
        // prices rather than the values from when it was made.
        return (JSONObject) api("x/order/detail", "id", id);
    }

    /** Rents from CAB101A as if ago ms before now. */
    JSONObject rent(long ago) throws Exception {
        // Winds the server clock back by ago, rents, then moves the clock forward by the same
        // amount, so the order starts ago ms before the present while the clock ends where it
        // began; rent(HOUR) leaves a rental one hour old.
        server.advanceClock(-ago);
        String id = ((JSONObject) api("x/order/rent", "cabinet", "CAB101A")).getString("id");
        server.advanceClock(ago);
        return order(id);
    }

    /** Rented ago ms before now, returned now. */
    JSONObject returned(long ago) throws Exception {
        JSONObject o = rent(ago);
        // returnPowerBank takes the order's battery and the cabinet and yields the order id, which
        // is read back so the result carries the order's state after the return.
        return order(server.returnPowerBank(o.getString("battery"), "CAB101A"));
    }

    JSONObject paid(long ago) throws Exception {
        // Builds on returned, then asks to pay that order with method 2.
        String id = returned(ago).getString("id");
        api("x/order/toPay", "orderId", id, "paymentMethod", "2");
        // The latest payment is the one toPay just created, so settling it pays this order.
        server.setPaid(server.lastPaymentId());
        return order(id);
    }

    OrderDetailsActivity details(String id) {
        // Passes the order id as the orderId extra that the detail screen reads.
        OrderDetailsActivity a = open(OrderDetailsActivity.class, intent(OrderDetailsActivity.class).putExtra("orderId", id));
        // The power bank number is filled in only once the detail request has come back, so
        // reading other fields before this wait would find them empty.
        waitFor(() -> textOf(a, R.id.tv_power_bank_number_data).length() > 0);
        return a;
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static RecyclerView list(Activity a) {
        // The screen's list is a GifXRecyclerView that wraps the RecyclerView holding the adapter;
        // the tests count and scroll that inner view.
        return ((GifXRecyclerView) a.findViewById(R.id.recyclerView)).getXRecyclerView();
    }

    /** The row of list item i (the list's position 0 is its refresh header). */
    View row(RecyclerView rv, int i) {
        // A view holder exists only for a row that has been laid out, so the list scrolls there
        // first and idle lets the layout run; item i sits at adapter position i + 1.
        rv.scrollToPosition(i + 1);
        idle();
        return rv.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    /** One second of the duration clock (Robolectric does not run it: the window is not shown). */
    static void tick(Activity a) {
        // Robolectric does not run the Chronometer here, so the test calls its tick listener
        // directly, making the screen recompute the live cost once from the order's start.
        Chronometer c = a.findViewById(R.id.tv_duration_data);
        c.getOnChronometerTickListener().onChronometerTick(c);
    }

    void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** A finger drawn up over the view by dy pixels, then lifted. */
    static void drag(View v, int dy) {
        // Starts at the view's centre and moves up in five equal steps, 100 ms apart, ending dy
        // pixels higher; with dy 100 the finger passes y - 20, y - 40 and so on up to y - 100.
        int x = v.getWidth() / 2, y = v.getHeight() / 2;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) v.dispatchTouchEvent(MotionEvent.obtain(0, 100 * i, MotionEvent.ACTION_MOVE, x, y - dy * i / 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, y - dy, 0));
    }

    /**
     * EventBus subscriber that records every LabelHolder label; connectPush takes the first one as
     * the socket's client id.
     */
    public static class Socket {
        /**
         * A copy-on-write list lets waitFor read it while the subscriber adds to it.
         */
        final List<String> ids = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(LabelHolder h) {
            ids.add(h.getLabel());
        }
    }

    /** Connects the WebSocket and binds it to the user, as the map screen does after login. */
    void connectPush() throws Exception {
        // Registers before connecting, so the label posted when the connection opens is not
        // missed.
        Socket socket = new Socket();
        EventBus.getDefault().register(socket);
        WebSocketManager.connect();
        waitFor(() -> !socket.ids.isEmpty());
        EventBus.getDefault().unregister(socket);
        // Binds the first label as the user's client, the step after which the server can push
        // order changes to this socket.
        api("x/user/update/bindDevice", "client", socket.ids.get(0));
    }

    @Test
    public void orderListPagesByTen() throws Exception {
        // Eleven completed orders: the first page holds ten, and the eleventh should appear only
        // after a pull at the end of the list.
        for (int i = 0; i < 11; i++) returned(0);
        MyOrderActivity a = open(MyOrderActivity.class);
        RecyclerView rv = list(a);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        later(1000); // the refresh header settles
        // Scrolls to the last of the ten, so the drag below starts at the end of the list.
        rv.scrollToPosition(9);
        idle();
        drag(rv, 100);
        // Gives the load-more request and its animation time to run before counting.
        later(2000);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
    }

    @Test
    public void deleteFinishedOrder() throws Exception {
        returned(0);
        MyOrderActivity a = open(MyOrderActivity.class);
        RecyclerView rv = list(a);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // The row's right icon opens a confirmation dialog, and that dialog's right button deletes
        // the order.
        row(rv, 0).findViewById(R.id.iv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_right_dialog).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        // The server's first page must also be empty, which shows the order was deleted on the
        // server and not only removed from the adapter.
        assertEquals(0, ((JSONArray) api("x/order/list", "page", "1", "limit", "10")).size());
    }

    @Test
    public void pushedOrderReplacesItsRow() throws Exception {
        // The order is still renting when the list loads; the push binding comes before the screen
        // opens.
        JSONObject o = rent(0);
        connectPush();
        MyOrderActivity a = open(MyOrderActivity.class);
        RecyclerView rv = list(a);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(s(R.string.tv_renting), textOf(row(rv, 0), R.id.tv_status));
        // Returning on the server side, with no reload of the screen, is what the pushed order
        // must reflect in the row.
        server.returnPowerBank(o.getString("battery"), "CAB101A");
        waitFor(() -> textOf(row(rv, 0), R.id.tv_status).equals(s(R.string.tv_completed)));
        // A return straight after renting costs $0.00.
        assertEquals("$0.00", textOf(row(rv, 0), R.id.tv_price));
    }

    @Test
    public void rowKindFollowsStatus() throws Exception {
        returned(0);
        // A failed eject makes this rent end without a power bank; the failure is switched off
        // again before the next rent.
        server.setEjectFails(true);
        rent(0);
        server.setEjectFails(false);
        // Refunds 100 on an order paid after a two-hour rental; the amount is in cents, since 150
        // shows as -$1.50 in the details test below.
        server.refundOrder(paid(2 * HOUR).getString("id"), 100);
        // A free return flagged as faulty.
        server.setOrderFault(returned(0).getString("id"), true);
        // A rental of 1 h 1 min, left unpaid.
        returned(HOUR + MINUTE);
        MyOrderActivity a = open(MyOrderActivity.class);
        RecyclerView rv = list(a);
        waitFor(() -> rv.getAdapter().getItemCount() == 5);
        // The expected statuses run in the reverse of the order in which the setup above made the
        // five orders.
        int[] kinds = {R.string.tv_unpaid, R.string.tv_processing, R.string.tv_refunded, R.string.tv_cancelled, R.string.tv_completed};
        for (int i = 0; i < kinds.length; i++) assertEquals(s(kinds[i]), textOf(row(rv, i), R.id.tv_status));
        // The unpaid row shows $2.00 for 1 h 1 min, with a space after the dollar sign that the
        // detail fields do not have.
        assertEquals("$ 2.00", textOf(row(rv, 0), R.id.tv_price));
    }

    @Test
    public void liveCostWhileRenting() throws Exception {
        // Started 2 h 10 min ago; after one tick, both the actual and estimated cost read $3.00.
        JSONObject o = rent(2 * HOUR + 10 * MINUTE);
        OrderDetailsActivity a = details(o.getString("id"));
        assertEquals(s(R.string.tv_renting), textOf(a, R.id.tv_status));
        tick(a);
        assertEquals("$3.00", textOf(a, R.id.tv_actual_payment_data));
        assertEquals("$3.00", textOf(a, R.id.tv_estimated_cost_data));
        // Returns and pays the first order before the second rent from the same cabinet.
        server.returnPowerBank(o.getString("battery"), "CAB101A");
        api("x/order/toPay", "orderId", o.getString("id"), "paymentMethod", "2");
        server.setPaid(server.lastPaymentId());
        // A rental 30 h old reads $25.00 after one tick.
        OrderDetailsActivity b = details(rent(30 * HOUR).getString("id"));
        tick(b);
        assertEquals("$25.00", textOf(b, R.id.tv_actual_payment_data));
    }

    /** The return button, then the scanner's camera sees code. */
    void scan(Activity a, String code) throws Exception {
        // The return button starts the scanner; its intent is kept so the result can be returned
        // against it.
        click(a, R.id.layout_button);
        Intent started = nextStarted(a);
        ScanActivity scanner = open(ScanActivity.class, started);
        // Feeds the code to the scanner as if the camera had read it; the scanner then finishes
        // with a result.
        assertTrue(RemoteView.handCode(code));
        waitFor(scanner::isFinishing);
        // Hands the scanner's result code and intent back to a, so a handles it as a returned
        // activity result.
        shadowOf(a).receiveResult(started, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        idle();
    }

    @Test
    public void returnByScanningTheCabinet() throws Exception {
        JSONObject o = rent(0);
        OrderDetailsActivity a = details(o.getString("id"));
        assertEquals(s(R.string.tv_return1), textOf(a, R.id.tv_button));
        grant(Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
        // A code outside the app's base URL is refused with a toast.
        scan(a, "https://elsewhere.example/CAB101A");
        assertTrue(toast().contains(s(R.string.toast_qr_code_error)));
        scan(a, Constants.wechatBaseUrl + "CAB101A"); // the power bank is not in that cabinet
        // The wait needs both a showing dialog and the order message in its views, since an
        // earlier dialog may still be the latest.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(s(R.string.dialog_content_order)));
        // Places the battery in CAB101A without a return report, so the next scan is what ends the
        // order.
        server.insertPowerBankUnreported(o.getString("battery"), "CAB101A");
        scan(a, Constants.wechatBaseUrl + "CAB101A");
        waitFor(() -> textOf(a, R.id.tv_status).equals(s(R.string.tv_completed)));
        assertEquals("$0.00", textOf(a, R.id.tv_actual_payment_data));
        // Checks the server's record as well as the screen.
        assertEquals(2, order(o.getString("id")).getIntValue("status"));
    }

    @Test
    public void detailsOfAnUnpaidOrderThenPaidRefundedAndFaulty() throws Exception {
        // A rental of 1 h 1 min, returned and unpaid at $2.00.
        JSONObject o = returned(HOUR + MINUTE);
        String id = o.getString("id");
        OrderDetailsActivity a = details(id);
        assertEquals(s(R.string.tv_unpaid), textOf(a, R.id.tv_status));
        a.findViewById(R.id.layout_button).performClick();
        Intent pay = nextStarted(a);
        assertEquals(ChoosePayTypeActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen gets type 3 and the price without a dollar sign.
        assertEquals(3, pay.getIntExtra("type", 0));
        assertEquals("2.00", pay.getStringExtra("price"));
        api("x/order/toPay", "orderId", id, "paymentMethod", "2");
        server.setPaid(server.lastPaymentId());
        OrderDetailsActivity b = details(id);
        assertEquals(s(R.string.tv_completed), textOf(b, R.id.tv_status));
        assertEquals("$2.00", textOf(b, R.id.tv_actual_payment_data));
        click(b, R.id.tv_more);
        // Opens the more-details screen from the intent that the tv_more click started.
        OrderDetailsMoreActivity more = open(OrderDetailsMoreActivity.class, nextStarted(b));
        // The order number comes from the server, so the wait ends once the screen has loaded.
        waitFor(() -> textOf(more, R.id.tv_order_num).equals(o.getString("order")));
        assertEquals(order(id).getString("returnAddress"), textOf(more, R.id.tv_address2));

        // A refund of 150, shown as -$1.50.
        server.refundOrder(id, 150);
        OrderDetailsActivity c = details(id);
        assertEquals(s(R.string.tv_refunded), textOf(c, R.id.tv_status));
        assertEquals("-$1.50", textOf(c, R.id.tv_refund_amount_data));
        // Setting the fault flag on the refunded order turns its status to processing and hides
        // the action button.
        server.setOrderFault(id, true);
        OrderDetailsActivity d = details(id);
        assertEquals(s(R.string.tv_processing), textOf(d, R.id.tv_status));
        assertEquals(View.GONE, d.findViewById(R.id.layout_button).getVisibility());
    }

    @Test
    public void questionnaireMarksThePowerBank() throws Exception {
        JSONObject o = returned(0);
        // The screen needs both the order id and the battery as extras.
        QuestionnaireSurveyActivity a = open(QuestionnaireSurveyActivity.class, intent(QuestionnaireSurveyActivity.class)
                .putExtra("orderId", o.getString("id")).putExtra("battery", o.getString("battery")));
        // Answering no hides the problem panel and sets canYouChange to "2" on the server's order.
        a.findViewById(R.id.layout_no).performClick();
        waitFor(() -> a.findViewById(R.id.layout_problem).getVisibility() == View.GONE);
        assertEquals("2", order(o.getString("id")).getString("canYouChange"));
        // The screen closes itself after a delay; six seconds are allowed.
        later(6000);
        assertTrue(a.isFinishing());
    }

    @Test
    public void ratingFourStarsOrMoreOpensTheStore() throws Exception {
        returned(0);
        // Rates once with three stars and once with four, on a fresh screen each time.
        for (float stars : new float[]{3, 4}) {
            ScoreActivity a = open(ScoreActivity.class);
            View bar = a.findViewById(R.id.simpleRatingBar);
            // Taps the middle of the chosen star: the inner width split into fifths, at stars -
            // 0.5 of them; with 500 px inside and 4 stars, x is the left padding plus 350.
            float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (stars - 0.5f) / 5;
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
            a.findViewById(R.id.tv_confirm).performClick();
            waitFor(a::isFinishing);
            // The server logs the rating with the user's id and the star count as a float, such as
            // 4.0.
            assertTrue(server.log().contains("user " + server.userInfo("5550100").getString("id") + " rated the app " + stars));
            Intent store = nextStarted(a);
            // Below four stars nothing further starts; at four the store page of the app's own
            // package opens.
            if (stars < 4) assertNull(store);
            else assertEquals("market://details?id=" + a.getPackageName(), store.getDataString());
        }
    }

    @Test
    public void feedbackWithFourPhotosAtMost() throws Exception {
        String id = returned(0).getString("id");
        // Storage permissions for the album picker.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedbackActivity a = open(FeedbackActivity.class, intent(FeedbackActivity.class).putExtra("order_id", id));
        RecyclerView types = a.findViewById(R.id.recyclerView_Abnormal), pics = a.findViewById(R.id.recyclerView_Pic);
        waitFor(() -> types.getAdapter().getItemCount() > 1);
        // Picks the second feedback type, which the submission sends as type_id 2.
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Writes a real 800x600 JPEG into the cache, so the picker's result points at a file that
        // can be decoded.
        File photo = new File(a.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        for (int n = 1; n <= 4; n++) {
            idle();
            // Each round taps the empty slot at n - 1, chooses the album in the dialog and returns
            // the photo as the picker's result.
            pics.findViewHolderForAdapterPosition(n - 1).itemView.findViewById(R.id.iv_pic).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.layout_album).performClick();
            shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            // n changes with the loop, so the lambda needs this effectively final copy.
            int count = n;
            // The counter must read n/4 before the next slot is tapped.
            waitFor(() -> textOf(a, R.id.tv_pic_num).equals(count + "/4"));
        }
        // With four photos no empty slot remains: four items, each showing its remove icon.
        assertEquals(4, pics.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) assertEquals(View.VISIBLE, pics.getChildAt(i).findViewById(R.id.iv_close).getVisibility());
        ((TextView) a.findViewById(R.id.et_data)).setText("The cable is bent");
        a.findViewById(R.id.tv_submit).performClick();
        waitFor(a::isFinishing);
        JSONObject f = server.feedback().get(0);
        assertEquals("2", f.getString("type_id"));
        assertEquals("The cable is bent", f.getString("content"));
        assertEquals(id, f.getString("order_id"));
        // The server receives the four uploaded images as one comma-separated field.
        assertEquals(4, f.getString("images").split(",").length);
    }

    @Test
    public void feedbackWithoutTypeIsRefused() {
        // With the server stopped the screen's first load fails; the test waits for its loading
        // dialog to close.
        server.stop();
        FeedbackActivity a = open(FeedbackActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Submits with no type chosen; the screen must refuse with a toast and stay open.
        a.findViewById(R.id.tv_submit).performClick();
        assertTrue(toast().contains(s(R.string.toast_choose_feedback_type)));
        assertFalse(a.isFinishing());
    }

    static int votes(JSONObject questions, String list, String kind) {
        // The count of kind, "useful" or "useless", on the first question of the named list.
        return questions.getJSONArray(list).getJSONObject(0).getIntValue(kind);
    }

    @Test
    public void helpQuestionsThumbsAndCall() throws Exception {
        grant(Manifest.permission.CALL_PHONE);
        QuestionsActivity a = open(QuestionsActivity.class);
        ViewGroup top = a.findViewById(R.id.layout_top), other = a.findViewById(R.id.layout_other);
        // Three top questions and two others, as the server serves them.
        waitFor(() -> top.getChildCount() == 3 && other.getChildCount() == 2);
        // Counts before the votes, compared with those read afterwards.
        JSONObject before = (JSONObject) api("question/data");
        top.getChildAt(0).findViewById(R.id.iv_good).performClick();
        other.getChildAt(0).findViewById(R.id.iv_bad).performClick();
        // Two question/click lines in the log show that both votes reached the server.
        waitFor(() -> server.log().stream().filter(l -> l.contains("question/click")).count() == 2);
        JSONObject data = (JSONObject) api("question/data");
        assertEquals(votes(before, "top", "useful") + 1, votes(data, "top", "useful"));
        assertEquals(votes(before, "other", "useless") + 1, votes(data, "other", "useless"));
        a.findViewById(R.id.tv_call_us).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_right_dialog).performClick();
        // Confirming the call dialog starts a dial intent for the number in the tel object of
        // question/data.
        Intent dial = nextStarted(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + data.getJSONObject("tel").getString("tel"), dial.getDataString());
    }
}
