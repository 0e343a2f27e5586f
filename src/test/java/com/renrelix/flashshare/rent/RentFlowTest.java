/*
 * Drives the rent flow through the app's screens: scanning a cabinet or invite code, picking a
 * rent mode, checking out by card, wallet balance or Google Pay, and waiting for the cabinet to
 * eject. Each test logs in against the stub server, opens a screen, clicks through it and follows
 * the intents it starts. It then asserts both on what the screens show and on the requests the
 * server logged. The helpers open the options, checkout and main screens for one fixed cabinet,
 * and step the clock for screens that poll. The rules tests walk routing tables and pay result
 * codes case by case.
 */
package com.renrelix.flashshare.rent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.wallet.PaymentsClient;
import com.renrelix.flashshare.AppTest;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.MainActivity;
import com.renrelix.flashshare.activity.ScanActivity;
import com.renrelix.flashshare.activity.mine.BecomeMemberActivity;
import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.activity.rent.ChoosePayTypeActivity;
import com.renrelix.flashshare.activity.rent.ChoosePaymentActivity;
import com.renrelix.flashshare.activity.rent.PaymentSuccessActivity;
import com.renrelix.flashshare.activity.rent.RentActivity;
import com.renrelix.flashshare.dialog.ShareDialog;
import com.renrelix.flashshare.listener.StatusListener;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.utils.QrCodeResultHandler;
import com.renrelix.flashshare.utils.UserSession;
import com.huawei.hms.hmsscankit.RemoteView;
import com.stripe.android.PaymentConfiguration;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** Scan, rent and pay: from a cabinet's QR code to a running order, against the stub server. */
public class RentFlowTest extends AppTest {
    /**
     * Appended to the scan base URL and carried as the "cabinet" extra; assertions compare each
     * screen's extra and the bind request body against it.
     */
    private static final String CABINET = "CAB101A";
    /**
     * Phone of the app's logged-in user; server.userInfo(TEL) reads that user's record back to
     * check deposit, balance and membership state.
     */
    private static final String TEL = "5550100";

    // ------------------------------------------------------------------ jobs

    @Test
    public void scanningACabinetCodeOpensTheRentOptionsWithTheCouponAndPrices() {
        login("1", TEL);
        MainActivity main = openMain();
        // The scanner hands the code back to the main screen, which then starts the rent options
        // for that cabinet.
        scan(main, Constants.wechatBaseUrl + CABINET);
        ChoosePaymentActivity options = follow(main, ChoosePaymentActivity.class);
        assertEquals(CABINET, options.getIntent().getStringExtra("cabinet"));
        TextView hourly = options.findViewById(R.id.tv_tourist_price);
        // Prices load asynchronously, so every price read waits until the hourly one is filled.
        waitFor(() -> hourly.getText().length() > 0);
        // x/user/vip/bind type 2 gave the first-scan coupon: the membership is $9.99 less $2.00, a shop hour $1.00
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("POST x/user/vip/bind {\"code\":\"" + CABINET + "\",\"type\":2}")));
        assertEquals("$ 1.00 / hour", hourly.getText().toString());
        assertEquals("$ 7.99 / year", textOf(options, R.id.tv_hot_price));
        // The undiscounted price stays visible beside the discounted yearly price.
        assertEquals(View.VISIBLE, options.findViewById(R.id.tv_hot_original_price).getVisibility());
        // the deposit that the home screen's tool/config gave (9900)
        assertTrue(textOf(options, R.id.tv_no_deposit).contains("$99.00"));
        // Only checks that some dialog is up once the options have loaded, not which one.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(shadows = RentFlowTest.MediaStoreImages.class)
    public void aCodeInAPickedPictureIsScannedToo() throws Exception {
        // Storage permissions are granted first, so the album button is expected to start the
        // picker at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("1", TEL);
        ScanActivity scan = open(ScanActivity.class);
        click(scan, R.id.layout_album);
        Intent pick = nextStarted(scan);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picture is written to the app's files dir and returned as a file Uri; the
        // MediaStoreImages shadow decodes it for real so a code can be found in it.
        File picture = qrPicture(Constants.wechatBaseUrl + CABINET);
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The scanner finishes only after decoding, so the result intent is read after that, not
        // right after the pick.
        waitFor(scan::isFinishing);
        assertEquals(Constants.wechatBaseUrl + CABINET, shadowOf(scan).getResultIntent().getStringExtra("scanResult"));
    }

    @Test
    public void anInviteCodeScannedBindsTheInviterAndOffersMembership() {
        // A second user exists only on the server, giving an invite code that belongs to someone
        // other than TEL.
        server.login("1", "5550300");
        String inviteCode = server.userInfo("5550300").getString("inviteCode");
        login("1", TEL);
        MainActivity main = openMain();
        scan(main, Constants.inviteBaseUrl + inviteCode);
        Intent next = started(main, BecomeMemberActivity.class);
        // Invite codes bind with type 1, while a cabinet scan binds with type 2.
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("POST x/user/vip/bind {\"code\":\"" + inviteCode + "\",\"type\":1}")));
        assertTrue(next.getBooleanExtra("isNeedDialog", false));
    }

    @Test
    public void aRefusedCameraOpensNoScanner() {
        login("1", TEL);
        MainActivity main = openMain();
        click(main, R.id.layout_scan);
        // The camera request uses code 100; the denial below is fed back under that same code.
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA, Manifest.permission.VIBRATE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(main.getString(R.string.toast_open_camera_fail), toast());
        // Drains every intent the main screen started; none may target the scanner.
        for (Intent i; (i = nextStarted(main)) != null; ) {
            assertFalse(i.getComponent() != null && i.getComponent().getClassName().equals(ScanActivity.class.getName()));
        }
    }

    @Test
    public void payingTheDepositByCardHoldsItOnTheCardThenRents() throws Exception {
        // The card is added on the server before the app logs in, so checkout finds it when it
        // loads its rows.
        addCard(server.login("1", TEL));
        login("1", TEL);
        ChoosePaymentActivity options = openOptions();
        // pay per hour: the confirm dialog, then (no deposit) the deposit checkout
        click(options, R.id.layout_tourist);
        click(options, R.id.tv_pay);
        click(ShadowDialog.getLatestDialog(), R.id.tv_confirm);
        ChoosePayTypeActivity checkout = follow(options, ChoosePayTypeActivity.class);
        // Type 0 is the deposit-only checkout, as in the routing table of
        // rentOptionsRouteByDepositAndRentMode.
        assertEquals(0, checkout.getIntent().getIntExtra("type", -1));
        waitForRows(checkout);
        // a card holds no deposit: the card row is marked deposit-free and the total shows nothing to pay now
        assertEquals("$ 0.00", textOf(checkout, R.id.tv_price));

        // the card is charged what the checkout shows: nothing waits for the billing side
        click(checkout, R.id.tv_button);
        RentActivity rent = follow(checkout, RentActivity.class);
        assertEquals(CABINET, rent.getIntent().getStringExtra("cabinet"));
        // No payment id is recorded: the card path completes without a pending payment to poll or
        // push.
        assertNull(server.lastPaymentId());
        assertTrue(UserSession.isDeposit());
        // The server marks the deposit paid while holding an amount of "0", matching the $ 0.00
        // total.
        assertEquals("1", server.userInfo(TEL).getString("isDeposit"));
        assertEquals("0", server.userInfo(TEL).getString("deposit"));
    }

    @Test
    public void payingMembershipFromTheWalletBalanceRentsAtOnce() throws Exception {
        // the balance: five friends became members through this user's invitation (20 % of $7.99 each)
        String token = server.login("1", TEL);
        // Paying the user's own deposit first makes the options screen route membership to
        // checkout type 1 instead of 2.
        payByGooglePay(token, "x/userOrder/deposit");
        String inviteCode = server.userInfo(TEL).getString("inviteCode");
        for (int i = 0; i < 5; i++) {
            // Friends use phones 5550200 to 5550204; each binds to the inviter with type 1, then
            // pays membership.
            String friend = server.login("1", "555020" + i);
            post(friend, "x/user/vip/bind", "code", inviteCode, "type", 1);
            payByGooglePay(friend, "x/userOrder/vip");
        }
        login("1", TEL);
        UserSession.saveUserInfo(server.userInfo(TEL)); // as the home screen's x/user/stateInfo does
        ChoosePaymentActivity options = openOptions();
        // No mode is clicked, and the checkout type 1 shows the default selection routes as
        // membership rent with the deposit paid.
        click(options, R.id.tv_pay);
        ChoosePayTypeActivity checkout = follow(options, ChoosePayTypeActivity.class);
        assertEquals(1, checkout.getIntent().getIntExtra("type", -1));
        waitForRows(checkout);
        // Row 1 shows the wallet balance: five commissions of 20 % of $7.99, each 1.598 rounded to
        // $1.60, sum to $ 8.00.
        assertEquals("$ 8.00", textOf(row(checkout, 1), R.id.tv_hint));

        // Choosing the balance row lets the rent screen start without a payment to wait for.
        click(row(checkout, 1));
        click(checkout, R.id.tv_button);
        started(checkout, RentActivity.class);
        assertEquals("1", server.userInfo(TEL).getString("vipLevel"));
    }

    @Test
    public void googlePayForMembershipAndDepositCompletesOnThePushedResult() {
        // Stripe is configured and the payments client is primed to report readiness and return
        // the canned payment data below.
        PaymentConfiguration.init(RuntimeEnvironment.getApplication(), "pk_test_rent");
        PaymentsClient.handReadyToPay(true);
        // what the Google Pay sheet returns: Stripe's token in the tokenization data
        PaymentsClient.handPaymentData("{\"paymentMethodData\":{\"tokenizationData\":{\"token\":\"{\\\"id\\\":\\\"tok_rent\\\"}\"}}}");
        login("1", TEL);
        openMain(); // it keeps the WebSocket, bound to this device
        // Waits until the socket's bindDevice message carries a non-empty client id, so the server
        // can push to this device.
        waitFor(() -> server.log().stream().anyMatch(l -> l.contains("bindDevice") && l.matches(".*\"client\":\"[^\"]+\".*")));
        // Type 2 charges membership and deposit together.
        ChoosePayTypeActivity checkout = openCheckout(2);
        waitForRows(checkout);
        click(row(checkout, 2));
        // Full membership plus the deposit: $9.99 + $99.00 = $ 108.99; no coupon applies to a
        // checkout opened directly.
        assertEquals("$ 108.99", textOf(checkout, R.id.tv_price));
        click(checkout, R.id.tv_button);
        waitFor(() -> server.lastPaymentId() != null);
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("POST x/userOrder/vipAndDeposit") && l.contains("\"googleToken\":\"tok_rent\"")));
        // Marking the payment paid is what makes the server push its "pay" message.
        assertTrue(server.setPaid(server.lastPaymentId()));
        // no poll is due yet: the server's "pay" message finishes the checkout
        RentActivity rent = follow(checkout, RentActivity.class);
        assertEquals(CABINET, rent.getIntent().getStringExtra("cabinet"));
        assertTrue(UserSession.isDeposit());
        assertEquals("1", server.userInfo(TEL).getString("vipLevel"));
        // No x/userOrder/result request may appear: the push alone completed the checkout.
        assertFalse(server.log().stream().anyMatch(l -> l.startsWith("POST x/userOrder/result")));
    }

    @Test
    public void rentWaitsForTheEjectAndRetriesAFailedOne() throws Exception {
        payByGooglePay(server.login("1", TEL), "x/userOrder/deposit");
        login("1", TEL);
        // With no eject delay and a forced failure, the rent screen's next order check sees the
        // failed eject.
        server.setEjectDelayMillis(0);
        server.setEjectFails(true);
        // The rent screen is opened directly with the cabinet extra, bypassing options and
        // checkout.
        RentActivity rent = open(RentActivity.class, new Intent(RuntimeEnvironment.getApplication(), RentActivity.class).putExtra("cabinet", CABINET));
        waitFor(() -> server.log().stream().anyMatch(l -> l.contains("ejecting")));
        rentShows(rent, R.id.layout_failed);

        server.setEjectFails(false);
        // The retry button asks for the eject again, which now succeeds.
        click(rent, R.id.tv_rent_failed_btn);
        rentShows(rent, R.id.layout_success);
        // Five seconds after success the rent screen finishes itself.
        later(5000);
        assertTrue(rent.isFinishing());
    }

    @Test
    public void paymentSuccessOffersSharingToMembersAndClosesForOthers() {
        login("1", TEL);
        PaymentSuccessActivity vip = open(PaymentSuccessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentSuccessActivity.class).putExtra("isVip", true));
        // Only the member variant shows the rent panel, and its invite button opens the share
        // dialog while the screen stays open.
        assertEquals(View.VISIBLE, vip.findViewById(R.id.layout_rent).getVisibility());
        click(vip, R.id.tv_invite_friends);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertFalse(vip.isFinishing());

        PaymentSuccessActivity plain = open(PaymentSuccessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentSuccessActivity.class).putExtra("isVip", false));
        assertEquals(View.GONE, plain.findViewById(R.id.layout_rent).getVisibility());
        click(plain, R.id.tv_invite_friends);
        // For non-members the same button just finishes with RESULT_OK.
        assertTrue(plain.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(plain).getResultCode());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void rentOptionsRouteByDepositAndRentMode() {
        login("1", TEL);
        // deposit paid, per hour (else VIP rent): the checkout type, or -1 for renting at once
        Object[][] cases = {{false, false, 2}, {false, true, 0}, {true, false, 1}, {true, true, -1}};
        for (Object[] c : cases) {
            // The deposit flag is set straight in the session, not through the server.
            UserSession.setIsDeposit((Boolean) c[0] ? "1" : "0");
            ChoosePaymentActivity options = openOptions();
            click(options, (Boolean) c[1] ? R.id.layout_tourist : R.id.layout_hot);
            click(options, R.id.tv_pay);
            // Per-hour rent asks for confirmation in a dialog first; membership rent does not.
            if ((Boolean) c[1]) click(ShadowDialog.getLatestDialog(), R.id.tv_confirm);
            Intent next = nextStarted(options);
            assertEquals(CABINET, next.getStringExtra("cabinet"));
            assertEquals((c[2].equals(-1) ? RentActivity.class : ChoosePayTypeActivity.class).getName(), next.getComponent().getClassName());
            assertEquals(c[2], next.getIntExtra("type", -1));
            // isNeedRent is true only on checkout routes; renting at once leaves it unset, so the
            // default false holds.
            assertEquals(!c[2].equals(-1), next.getBooleanExtra("isNeedRent", false));
        }
    }

    @Test
    public void aScannedTextIsAnInviteLinkACabinetCodeOrInvalid() {
        Activity host = open(Activity.class);
        // A one-slot array lets the lambda record its arguments.
        String[] seen = {null};
        StatusListener listener = (linkType, linkValue) -> seen[0] = linkType + " " + linkValue;
        // An invite link yields type 1 and the text after the base URL.
        QrCodeResultHandler.handleQrResult(host, Constants.inviteBaseUrl + "AB12CD", listener);
        assertEquals("1 AB12CD", seen[0]);
        // A cabinet code on another host, a bare code and either base URL with nothing after it
        // are all rejected.
        for (String other : new String[]{"https://example.com/" + CABINET, CABINET, Constants.wechatBaseUrl, Constants.inviteBaseUrl}) {
            seen[0] = null;
            QrCodeResultHandler.handleQrResult(host, other, listener);
            // The rejected input is the assertion message, so a failure names its case.
            assertEquals(other, host.getString(R.string.toast_qr_code_error), toast());
            assertNull(seen[0]);
            assertNull(nextStarted(host));
        }
    }

    @Test
    public void payResultCodesDecidePaidPendingAndFailed() throws Exception {
        addCard(server.login("1", TEL));
        login("1", TEL);
        // Type 1 checkout with the card added; paying leaves a payment id that the screen then
        // polls.
        ChoosePayTypeActivity checkout = openCheckout(1);
        waitForRows(checkout);
        click(checkout, R.id.tv_button);
        waitFor(() -> server.lastPaymentId() != null);
        // The first poll answers code 1, still waiting.
        polled(1); // 1: waiting
        assertTrue(server.setPaymentFailed(server.lastPaymentId()));
        // The second poll answers code 4, failed, so a toast shows and nothing starts.
        polled(2); // asked again: 4, failed
        waitFor(() -> checkout.getString(R.string.toast_pay_error).equals(toast()));
        assertNull(nextStarted(checkout));
        // Membership stays at level "0" after the failed payment.
        assertEquals("0", server.userInfo(TEL).getString("vipLevel"));
    }

    // ------------------------------------------------------------------ helpers

    private ChoosePaymentActivity openOptions() {
        // Returns only once the hourly price has loaded, since the mode clicks that follow rely on
        // loaded options.
        ChoosePaymentActivity options = open(ChoosePaymentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChoosePaymentActivity.class).putExtra("cabinet", CABINET));
        TextView hourly = options.findViewById(R.id.tv_tourist_price);
        waitFor(() -> hourly.getText().length() > 0);
        return options;
    }

    /**
     * Opens checkout directly; type follows the routing table and isNeedRent makes a paid checkout
     * go on to the rent screen.
     */
    private ChoosePayTypeActivity openCheckout(int type) {
        return open(ChoosePayTypeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChoosePayTypeActivity.class)
                .putExtra("type", type).putExtra("isNeedRent", true).putExtra("cabinet", CABINET));
    }

    private MainActivity openMain() {
        // hasActiveOrder is static, so a value left by an earlier test would otherwise carry over
        // into this main screen.
        AppConfig.hasActiveOrder = false;
        MainActivity main = open(MainActivity.class);
        // 100 ms of clock lets the main screen's startup work run.
        later(100);
        return main;
    }

    /**
     * The main screen's scan button, camera allowed: the scanner, started for a result, reads the code, closes and
     * hands it back to the main screen.
     */
    private void scan(MainActivity main, String code) {
        // Camera and vibrate are granted so the scan button opens the scanner without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
        click(main, R.id.layout_scan);
        ScanActivity scan = follow(main, ScanActivity.class);
        // The remote view is handed the code as if the camera had read it, and must accept it.
        assertTrue(RemoteView.handCode(code));
        idle();
        assertTrue(scan.isFinishing());
        allowStarts();
        // The scanner's own intent stands as the request, and its result intent carries the code
        // back.
        shadowOf(main).receiveResult(scan.getIntent(), Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        idle();
    }

    /** MediaStore's picture reading as Android does it (Robolectric's own hands back a blank picture). */
    @Implements(MediaStore.Images.Media.class)
    public static class MediaStoreImages {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // try-with-resources closes the stream after decoding.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** A picture of a QR code in the app's files. */
    private static File qrPicture(String text) throws Exception {
        // A 300×300 module matrix; each module becomes one pixel below.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            // Set modules become black (0), the rest white (0xFFFFFF).
            for (int y = 0; y < m.getHeight(); y++) image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "code.png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** The screen of that class the activity started (waiting for it; other screens it started are passed over), opened. */
    private <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Waits for the matching started intent, then opens that screen with it so its extras
        // reach the new activity.
        return open(expected, started(from, expected));
    }

    private Intent started(Activity from, Class<?> screen) {
        // One-slot holder the polling lambda fills once a match turns up.
        Intent[] found = {null};
        waitFor(() -> {
            Intent i;
            // Consumes started intents in order and stops at the first match, so any later ones
            // stay queued.
            while (found[0] == null && (i = nextStarted(from)) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private void waitForRows(ChoosePayTypeActivity checkout) {
        // The rows have loaded once row 1's hint shows an amount starting with "$".
        waitFor(() -> textOf(row(checkout, 1), R.id.tv_hint).startsWith("$"));
    }

    private View row(Activity checkout, int index) {
        // Rows are children of layout_payment; in these tests index 1 is the balance row and 2 the
        // one chosen for Google Pay.
        return ((LinearLayout) checkout.findViewById(R.id.layout_payment)).getChildAt(index);
    }

    /** Moves the clock on in steps (the screens ask the server every 10 s) until the condition holds. */
    private void runClockUntil(BooleanSupplier done, Runnable eachStep) throws InterruptedException {
        // The 10 s deadline is on the real clock, independent of the simulated one moved below.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each step moves the simulated clock 500 ms, then sleeps 20 ms of real time so work
            // on other threads can finish.
            later(500);
            eachStep.run();
            Thread.sleep(20);
        }
    }

    /** Until the checkout has asked x/userOrder/result n times (10 s after paying and after each pending answer). */
    private void polled(int n) throws InterruptedException {
        // Counts the logged x/userOrder/result requests; earlier ones in the log count too.
        runClockUntil(() -> server.log().stream().filter(l -> l.startsWith("POST x/userOrder/result")).count() >= n, () -> { });
    }

    /** Until the rent screen shows that panel: it asks x/order/detail every 10 s; its progress bar acts when drawn. */
    private void rentShows(RentActivity rent, int panel) throws InterruptedException {
        // Drawing the bar on a throwaway 100×100 bitmap each step lets its drawing-driven progress
        // advance.
        View bar = rent.findViewById(R.id.progressBar);
        runClockUntil(() -> rent.findViewById(panel).getVisibility() == View.VISIBLE,
                () -> bar.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))));
    }

    private void addCard(String token) throws Exception {
        // Registers a card for the token's user straight on the server, before any screen loads.
        post(token, "x/card/add", "number", "4242424242424242", "name", "A B", "expMonth", 12, "expYear", 2099, "cvv", "123");
    }

    private void payByGooglePay(String token, String path) throws Exception {
        // Posts the payment straight to the server with method code 6, then marks the returned
        // order id paid so it completes without any screen.
        JSONObject reply = post(token, path, "cardId", "0", "paymentMethod", 6, "method", 6, "googleToken", "tok", "token", "tok");
        assertTrue(server.setPaid(reply.getJSONObject("data").getString("id")));
    }
}
