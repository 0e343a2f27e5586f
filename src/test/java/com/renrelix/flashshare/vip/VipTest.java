/*
 * Drives the membership, VIP centre, referral, sharing and contacts-invite screens as real
 * activities under Robolectric, and checks both what the screens show and what the test server
 * records. Each test first sets up users through server calls. It then opens an activity, taps its
 * views and polls with waitFor until the asynchronous work lands. Payments follow a fixed order:
 * pick a row in the payment sheet, have the server mark the newest payment paid or failed, then
 * let the screen's next poll read the outcome. The Contacts provider and the shown and decode
 * helpers turn provider rows, view trees and QR bitmaps into plain values for the assertions.
 */
package com.renrelix.flashshare.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.wallet.PaymentsClient;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renrelix.flashshare.AppTest;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.PreferentialActivity;
import com.renrelix.flashshare.activity.mine.BecomeMemberActivity;
import com.renrelix.flashshare.activity.mine.MyInviteActivity;
import com.renrelix.flashshare.activity.mine.MyReferralActivity;
import com.renrelix.flashshare.activity.mine.MyReferralVipActivity;
import com.renrelix.flashshare.activity.mine.SharePhoneActivity;
import com.renrelix.flashshare.activity.mine.VipCenterActivity;
import com.renrelix.flashshare.activity.rent.ChoosePayTypeActivity;
import com.renrelix.flashshare.activity.rent.PaymentSuccessActivity;
import com.renrelix.flashshare.dialog.PaymentDialog;
import com.renrelix.flashshare.dialog.PictureSelectDialog;
import com.renrelix.flashshare.dialog.ReferralDialog;
import com.renrelix.flashshare.dialog.ShareDialog;
import com.renrelix.flashshare.event.VipChangedEvent;
import com.renrelix.flashshare.utils.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;

/** Membership, VIP centre, referral, invitations, sharing and the contacts invite, through the real screens. */
public class VipTest extends AppTest {
    /**
     * Payment data handed to PaymentsClient in place of a sheet result. The token field holds a
     * nested JSON string, hence the doubled escaping, and its id is tok_visa, the same token
     * inviteeBecomesMember posts directly.
     */
    static final String GOOGLE_PAY = "{\"paymentMethodData\":{\"tokenizationData\":{\"token\":\"{\\\"id\\\":\\\"tok_visa\\\"}\"}}}";

    @Test
    public void becomeMemberByGooglePayAfterAFailedPaymentThenVipCenter() throws Exception {
        login("1", "5550101");
        // Set before the screen opens, so the readiness answer is in place when the screen asks
        // for it.
        PaymentsClient.handReadyToPay(true);
        BecomeMemberActivity screen = open(BecomeMemberActivity.class);
        // With no coupon bound, the full price shows and the coupon label stays hidden.
        waitFor(() -> textOf(screen, R.id.tv_price).equals("$ 9.99"));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_coupon_used).getVisibility());
        PaymentDialog dialog = openPayment(screen, 2);
        // The data is handed over before the pay tap, because the tap is what consumes it.
        PaymentsClient.handPaymentData(GOOGLE_PAY);
        click(dialog.findViewById(R.id.tv_button));
        // The tap creates the payment asynchronously; its id is captured so that this exact
        // payment can be failed.
        waitFor(() -> server.lastPaymentId() != null);
        String failed = server.lastPaymentId();
        server.setPaymentFailed(failed);
        settle();
        // Moving the clock 10 s lets the screen's payment poll run and read the failed state.
        later(10000);
        waitFor(() -> screen.getString(R.string.toast_pay_error).equals(toast()));
        assertEquals("0", server.userInfo("5550101").getString("vipLevel"));

        dialog = openPayment(screen, 2);
        PaymentsClient.handPaymentData(GOOGLE_PAY);
        click(dialog.findViewById(R.id.tv_button));
        // Waits for an id different from the failed one, so setPaid marks the new payment and not
        // the old one.
        waitFor(() -> !failed.equals(server.lastPaymentId()));
        assertTrue(server.setPaid(server.lastPaymentId()));
        Intent success = settle(screen);
        assertEquals(PaymentSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertTrue(success.getBooleanExtra("isVip", false));
        assertEquals("1", server.userInfo("5550101").getString("vipLevel"));

        allowStarts();
        // Feeding the success screen's RESULT_OK back to the membership screen is what makes it
        // start the VIP centre.
        shadowOf(screen).receiveResult(success, Activity.RESULT_OK, null);
        assertEquals(VipCenterActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        VipCenterActivity center = open(VipCenterActivity.class);
        // The period text must have the shape of two dotted dates joined by a dash, e.g.
        // "a.b-c.d"; the regex checks the shape without fixing the dates.
        waitFor(() -> textOf(center, R.id.tv_time).matches(".+\\..+-.+\\..+"));
        // Right after purchase, renew is offered and the countdown stays hidden.
        assertEquals(View.VISIBLE, center.findViewById(R.id.tv_renew).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.tv_countdown).getVisibility());
    }

    @Test
    public void walletPaysTheDiscountedMembershipOnceRewardsCoverIt() {
        String token = login("1", "5550103").getString("token");
        BecomeMemberActivity empty = open(BecomeMemberActivity.class);
        waitFor(() -> !textOf(empty, R.id.tv_price).isEmpty());
        click(openPayment(empty, 1).findViewById(R.id.tv_button));
        waitFor(() -> empty.getString(R.string.toast_balance_error).equals(toast()));
        // A refused wallet payment must not start any screen.
        assertEquals(null, shadowOf(empty).peekNextStartedActivity());
        assertEquals("0", server.userInfo("5550103").getString("vipLevel"));

        // Phones 5550200 to 5550204; each binds this user's code and pays.
        for (int i = 0; i < 5; i++) inviteeBecomesMember("5550103", "555020" + i);
        assertEquals("800", income(token));
        // Binding the code of 5550204, by now a member, makes the screen show $7.99 against the
        // original $9.99 in tv_price1.
        post(token, "x/user/vip/bind", "code", server.userInfo("5550204").getString("inviteCode"), "type", "1");
        BecomeMemberActivity screen = open(BecomeMemberActivity.class);
        waitFor(() -> textOf(screen, R.id.tv_price).equals("$ 7.99"));
        assertEquals("$ 9.99", textOf(screen, R.id.tv_price1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_coupon_used).getVisibility());
        PaymentDialog dialog = openPayment(screen, 1);
        click(dialog.findViewById(R.id.tv_button));
        // No setPaid here: the wallet payment starts the success screen on its own.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(PaymentSuccessActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertEquals("1", server.userInfo("5550103").getString("vipLevel"));
        assertEquals("1", income(token));
    }

    @Test
    public void vipCenterCountsDownTheLastWeekAndRenews() {
        server.login("1", "5550999");
        inviteeBecomesMember("5550999", "5550105");
        // 25 days of server time pass after the invitee's purchase; the test then expects the
        // countdown to be visible with a 5 in its text.
        server.advanceClock(25L * 24 * 3600 * 1000);
        // The app signs in only after the clock jump, so the screen reads the aged membership.
        login("1", "5550105");
        VipCenterActivity center = open(VipCenterActivity.class);
        waitFor(() -> center.findViewById(R.id.tv_countdown).getVisibility() == View.VISIBLE);
        assertTrue(textOf(center, R.id.tv_countdown).contains("5"));
        click(center.findViewById(R.id.tv_renew));
        Intent renew = nextStarted(center);
        assertEquals(ChoosePayTypeActivity.class.getName(), renew.getComponent().getClassName());
        // Renewal opens checkout with type 1; the deposit screen opens the same checkout with type
        // 0.
        assertEquals(1, renew.getIntExtra("type", 0));
    }

    @Test
    public void preferentialCouponOpensBecomeMember() {
        // Needs no login: the tap passes isFromPreferential to the membership screen and finishes
        // the sheet.
        PreferentialActivity sheet = open(PreferentialActivity.class);
        click(sheet.findViewById(R.id.tv_open));
        Intent next = nextStarted(sheet);
        assertEquals(BecomeMemberActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFromPreferential", false));
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void referralForNonMembersLeadsToMembershipAndClosesOnceVip() {
        // Runs signed out. A VipChangedEvent posted on the default EventBus must close this
        // non-member screen by the time post returns.
        MyReferralActivity screen = open(MyReferralActivity.class);
        click(screen.findViewById(R.id.tv_become_member));
        assertEquals(BecomeMemberActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        EventBus.getDefault().post(new VipChangedEvent());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void referralIncomeAndBothInviteTabs() {
        login("1", "5550106");
        inviteeBecomesMember("5550106", "5550206");
        MyReferralVipActivity screen = open(MyReferralVipActivity.class);
        waitFor(() -> textOf(screen, R.id.tv_invite_num).equals("1"));
        assertEquals("$ 1.60", textOf(screen, R.id.tv_balance_num));
        assertEquals("$ 1.60", textOf(screen, R.id.tv_rewards_num));
        click(screen.findViewById(R.id.layout_invite));
        Intent next = nextStarted(screen);
        assertEquals("$ 1.60", next.getStringExtra("rewards"));

        MyInviteActivity invites = open(MyInviteActivity.class, next);
        waitFor(() -> shown(invites.getWindow().getDecorView()).contains("User0206"));
        assertTrue(shown(invites.getWindow().getDecorView()).contains("30"));
        ((ViewPager) invites.findViewById(R.id.view_pager)).setCurrentItem(1);
        waitFor(() -> shown(invites.getWindow().getDecorView()).contains("+$1.60"));
        assertEquals("$ 1.60", textOf(invites, R.id.tv_rewards_num));
    }

    @Test
    public void referralDialogShowsTheInviteLinkAsQrCode() throws Exception {
        login("1", "5550107");
        // The saved user info is what UserSession.getInviteUrl and the dialog's nickname read.
        UserSession.saveUserInfo(server.userInfo("5550107"));
        MyReferralVipActivity screen = open(MyReferralVipActivity.class);
        click(screen.findViewById(R.id.button_invite_friends));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ReferralDialog && dialog.isShowing());
        assertEquals("User0107", ((TextView) dialog.findViewById(R.id.tv_nickname)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // The QR bitmap must decode back to exactly the session's invite URL.
        assertEquals(UserSession.getInviteUrl(), decode(qr));
    }

    @Test
    public void shareDialogCopiesSharesSavesPictureAndOpensContacts() {
        login("1", "5550108");
        UserSession.saveUserInfo(server.userInfo("5550108"));
        // The URL is read before the screen opens; the copied text and every share record must
        // carry it.
        String url = UserSession.getInviteUrl();
        MyReferralVipActivity screen = open(MyReferralVipActivity.class);
        // On this screen, tv_become_member opens the share dialog, not the membership screen it
        // opens on MyReferralActivity.
        click(screen.findViewById(R.id.tv_become_member));
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        click(share.findViewById(R.id.tv_copy_link));
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(screen.getString(R.string.hint_message_to_share) + url, clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Only the four records added by the taps below are compared, whatever was recorded
        // before.
        int before = ShareSDK.getShareRecords().size();
        for (int id : new int[]{R.id.tv_facebook, R.id.tv_google, R.id.tv_wetchat, R.id.tv_moments}) click(share.findViewById(id));
        List<Map<String, Object>> shared = ShareSDK.getShareRecords().subList(before, before + 4);
        List<Object> platforms = new ArrayList<>();
        for (Map<String, Object> s : shared) {
            platforms.add(s.get("platform"));
            assertEquals(url, s.get("url"));
        }
        // The order follows the tap order of the four ids.
        assertEquals(List.of("Facebook", "GooglePlus", "Wechat", "WechatMoments"), platforms);

        // The permissions are granted before the picture-saving and contacts taps below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION);
        click(share.findViewById(R.id.tv_picture));
        PictureSelectDialog picture = (PictureSelectDialog) ShadowDialog.getLatestDialog();
        // layout_pic is both the dialog's container id and an id inside each item; the item at
        // index 1 is selected before saving.
        click(((ViewGroup) picture.findViewById(R.id.layout_pic)).getChildAt(1).findViewById(R.id.layout_pic));
        click(picture.findViewById(R.id.tv_button));
        assertEquals(screen.getString(R.string.toast_keep_success), toast());
        click(share.findViewById(R.id.tv_address));
        assertEquals(SharePhoneActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void contactsAreSortedByMembershipAndInvitedBySms() {
        login("1", "5550109");
        // 5550301 gets an account without becoming a member.
        server.login("1", "5550301");
        inviteeBecomesMember("5550109", "5550302");
        // the user's own phone is among the contacts: a registered user, not one to bring in
        Contacts.rows = new String[][]{{"Ann", "555-0301"}, {"Bob", "5550302"}, {"Cid", "5550303"}, {"Me", "5550109"}};
        // Registered under the real contacts authority, so the screen's queries reach the Contacts
        // class.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        SharePhoneActivity screen = open(SharePhoneActivity.class);
        View list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> shown(list).contains("Cid"));
        String rows = shown(list);
        // "555-0301" is expected as 5550301, so dashes are dropped before display.
        assertEquals(screen.getString(R.string.hint_share_phone1) + "|Ann|5550301|Invite|Me|5550109|Invite|" + screen.getString(R.string.hint_share_phone2)
                + "|Cid|5550303|Invite|", rows);
        // The children are heading 0, Ann 1, Me 2, second heading 3 and Cid 4, so index 4 is Cid's
        // row.
        click(((ViewGroup) list).getChildAt(4).findViewById(R.id.tv_invite));
        Intent sms = nextStarted(screen);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:5550303", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith(screen.getString(R.string.hint_message_to_share)));
    }

    /** The phone's contacts, as the contacts provider answers them. */
    public static class Contacts extends ContentProvider {
        /**
         * Set by a test before the screen queries. Each row needs as many entries as the caller's
         * projection has columns, or MatrixCursor.addRow throws.
         */
        static String[][] rows;

        @Override public boolean onCreate() { return true; }

        /**
         * Ignores the URI, selection, arguments and sort order: every query gets all rows, in
         * array order, under the caller's projection.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) cursor.addRow(row);
            return cursor;
        }

        /**
         * No writes are kept: insert returns null, and delete and update report zero rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    // ---------------------------------------------------------------- helpers

    /** Pay: the sheet with the payment methods, the given row picked. */
    private PaymentDialog openPayment(BecomeMemberActivity screen, int row) {
        click(screen.findViewById(R.id.tv_to_pay));
        // Polls until the newest dialog is a showing PaymentDialog, because the sheet may appear
        // only after the tap's work completes.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentDialog && ShadowDialog.getLatestDialog().isShowing());
        PaymentDialog dialog = (PaymentDialog) ShadowDialog.getLatestDialog();
        // row is a child index in layout_payment; these tests use 1 with the wallet and 2 with
        // Google Pay data.
        click(((LinearLayout) dialog.findViewById(R.id.layout_payment)).getChildAt(row));
        return dialog;
    }

    /** The next poll (10 s later) reads the settled payment. */
    private Intent settle(Activity screen) {
        // Pending work is settled before the clock moves; then the started activity is awaited and
        // consumed, and its intent returned.
        settle();
        later(10000);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return nextStarted(screen);
    }

    /** A friend uses the inviter's code (coupon) and pays the membership by Google Pay. */
    private void inviteeBecomesMember(String inviterTel, String tel) {
        // The invitee signs in on the server only; the app's session stays with the tested user.
        String token = server.login("1", tel);
        post(token, "x/user/vip/bind", "code", server.userInfo(inviterTel).getString("inviteCode"), "type", "1");
        post(token, "x/userOrder/vip", "paymentMethod", 6, "googleToken", "tok_visa", "cardId", "0");
        // Marks the newest payment, the one just created; the test fails if the server refuses.
        assertTrue(server.setPaid(server.lastPaymentId()));
    }

    /** The wallet balance (cents), as the referral screens read it. */
    private String income(String token) {
        // The server spells the field commision; the value comes back as a string, e.g. "800"
        // after five invitees.
        return post(token, "x/user/invite/income").getJSONObject("data").getString("commision");
    }

    /** The visible texts under view, each followed by '|'. */
    static String shown(View view) {
        StringBuilder b = new StringBuilder();
        // An invisible view hides its whole subtree: neither its text nor its children's texts are
        // added.
        if (view.getVisibility() != View.VISIBLE) return "";
        // Empty texts are skipped, so the result never has empty pieces between separators.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) b.append(((TextView) view).getText()).append('|');
        // Depth-first in child order, so the string follows the layout order that the contacts
        // assertion relies on.
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) b.append(shown(((ViewGroup) view).getChildAt(i)));
        return b.toString();
    }

    static String decode(Bitmap qr) throws Exception {
        // m is a margin in pixels added on every side of the code.
        int w = qr.getWidth(), h = qr.getHeight(), m = 20;
        // For example, a 200 × 200 bitmap gives a 240 × 240 array.
        int[] pixels = new int[(w + 2 * m) * (h + 2 * m)];
        // 0xffffffff is opaque white in ARGB, so the margin reads as light.
        java.util.Arrays.fill(pixels, 0xffffffff);
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            qr.getPixels(row, 0, w, 0, y, w, 1);
            // Row y lands at row y + m of the padded image, shifted right by m; for w = 200 that
            // is offset (y + 20) × 240 + 20.
            System.arraycopy(row, 0, pixels, (y + m) * (w + 2 * m) + m, w);
        }
        // The white border gives the QR detector a quiet zone around the code. decode throws when
        // it finds no code.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w + 2 * m, h + 2 * m, pixels)))).getText();
    }
}
