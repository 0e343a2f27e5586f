/*
 * Robolectric tests of the account-security screens for a user logged in before each test,
 * covering linking of third-party accounts, the payment passcode, the bound e-mail and the phone
 * number. The handAccount calls on GoogleSignIn, LoginManager and ShareSDK set the account each
 * sign-in returns, and the @After method clears all three so one test's account cannot reach the
 * next. Verification codes are read back from the stub server with lastSmsCode or lastEmailCode
 * and typed into the form. Results are checked on the server's user record, on UserSession and on
 * the masked texts the screens show.
 */
package com.renrelix.flashshare.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.mob.MobSDK;
import com.renrelix.flashshare.AppTest;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.mine.BindEmailActivity;
import com.renrelix.flashshare.activity.mine.ChangePhoneActivity;
import com.renrelix.flashshare.activity.mine.ChangePsdActivity;
import com.renrelix.flashshare.activity.mine.SecurityActivity;
import com.renrelix.flashshare.utils.PrefsHelper;
import com.renrelix.flashshare.utils.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.ShareSDK;

import cn.sharesdk.wechat.friends.Wechat;

/** Account security: third-party links, payment passcode, phone and e-mail, against the stub server. */
public class SecurityTest extends AppTest {
    /**
     * Seven digits, so the masked form keeps the first three and last four: "555****0123".
     */
    private static final String TEL = "5550123";

    @Before
    public void loggedIn() {
        login("1", TEL);
    }

    @After
    public void noAccounts() {
        // Clears the accounts handed to each sign-in so a link made in one test is not found by
        // the next.
        GoogleSignIn.handAccount(null);
        LoginManager.handAccount(null, null, null);
        ShareSDK.handAccount(Wechat.NAME, null, null, null);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void googleFacebookAndWeChatAreLinkedAndUnlinked() {
        SecurityActivity security = open(SecurityActivity.class);
        // Google needs its account handed in before the click; the click starts an activity for a
        // result, which the test answers with RESULT_OK and an empty intent.
        GoogleSignIn.handAccount(new GoogleSignInAccount("g-1", "robin@example.com", "Robin", null));
        click(security, R.id.layout_google);
        ShadowActivity.IntentForResult chooser = shadowOf(security).getNextStartedActivityForResult();
        shadowOf(security).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        // Linked means the status text equals the tv_linked string, checked by the linked helper.
        waitFor(() -> linked(security, R.id.tv_google_status));
        assertTrue(server.userInfo(TEL).getBooleanValue("bindGoogle"));

        LoginManager.handAccount("fb-1", "Robin", "http://127.0.0.1/img/robin.png");
        // Facebook needs no returned result: the click alone leads to the linked status.
        click(security, R.id.layout_facebook);
        waitFor(() -> linked(security, R.id.tv_facebook_status));
        assertTrue(server.userInfo(TEL).getBooleanValue("bindFacebook"));

        // WeChat needs its app on the device and the SDK set up as the splash screen does
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // Sets up the SDK and accepts its policy, which WeChat linking needs, along with the
        // installed app.
        MobSDK.init(RuntimeEnvironment.getApplication());
        MobSDK.submitPolicyGrantResult(true, null);
        ShareSDK.handAccount(Wechat.NAME, "wx-1", "Robin", "");
        click(security, R.id.layout_we_chat);
        waitFor(() -> linked(security, R.id.tv_we_chat_status));
        assertTrue(server.userInfo(TEL).getBooleanValue("bindWeiXin"));

        // unlinking asks first
        click(security, R.id.layout_google);
        // The right-hand button of the confirm dialog unlinks; Facebook's flag stays true, showing
        // only Google was removed.
        click(ShadowDialog.getLatestDialog(), R.id.layout_right_dialog);
        waitFor(() -> !linked(security, R.id.tv_google_status));
        assertFalse(server.userInfo(TEL).getBooleanValue("bindGoogle"));
        assertTrue(server.userInfo(TEL).getBooleanValue("bindFacebook"));
    }

    @Test
    public void passcodeIsSetWithAnSmsCode() {
        SecurityActivity security = open(SecurityActivity.class);
        click(security, R.id.layout_security_passcode);
        Intent next = nextStarted(security);
        assertEquals(ChangePsdActivity.class.getName(), next.getComponent().getClassName());
        ChangePsdActivity psd = open(ChangePsdActivity.class, next);
        // Area code "1" and the seven-digit 5550123 give "+1 555****0123": three digits, four
        // asterisks, then the last four.
        assertEquals("+1 555****0123", textOf(psd, R.id.tv_content));

        click(psd, R.id.tv_code);
        // The SMS code reaches the server after a delay, so the test waits before reading and
        // typing it.
        waitFor(() -> server.lastSmsCode("1", TEL) != null);
        type(psd, R.id.et_code, server.lastSmsCode("1", TEL));
        type(psd, R.id.et_psd, "2468");
        type(psd, R.id.et_psd_sure, "2469");
        // A confirm entry differing by one digit puts the two-different-inputs hint under it, and
        // the server's password flag stays false.
        click(psd, R.id.tv_confirm);
        assertEquals(psd.getString(R.string.tv_two_different_inputs), textOf(psd, R.id.tv_psd_sure_hint));
        assertFalse(server.userInfo(TEL).getBooleanValue("password"));

        type(psd, R.id.et_psd_sure, "2468");
        click(psd, R.id.tv_confirm);
        // With matching entries the screen finishes, and both the server and the session then
        // report a passcode.
        waitFor(psd::isFinishing);
        assertTrue(server.userInfo(TEL).getBooleanValue("password"));
        assertTrue(UserSession.hasPassword());
    }

    @Test
    public void emailIsBoundThenPasscodeChangedByEmailCode() {
        SecurityActivity security = open(SecurityActivity.class);
        click(security, R.id.layout_email);
        BindEmailActivity bind = open(BindEmailActivity.class, nextStarted(security));
        type(bind, R.id.et_email, "robin.hood@example.com");
        click(bind, R.id.tv_send_code);
        waitFor(() -> server.lastEmailCode("robin.hood@example.com") != null);
        type(bind, R.id.et_code, server.lastEmailCode("robin.hood@example.com"));
        click(bind, R.id.tv_confirm);
        waitFor(bind::isFinishing);
        assertEquals("robin.hood@example.com", server.userInfo(TEL).getString("email"));
        // the security screen shows the new address masked
        assertEquals("rob****@example.com", textOf(security, R.id.tv_email_content));

        // Once an e-mail is bound, the passcode row opens a dialog, and its e-mail row leads to
        // the passcode screen with the masked address.
        click(security, R.id.layout_security_passcode);
        click(ShadowDialog.getLatestDialog(), R.id.layout_email);
        ChangePsdActivity psd = open(ChangePsdActivity.class, nextStarted(security));
        assertEquals("rob****@example.com", textOf(psd, R.id.tv_content));
        click(psd, R.id.tv_code);
        // The code from binding already satisfies lastEmailCode, so the wait also needs a "(type
        // 4)" log line to be sure the new code was sent.
        waitFor(() -> server.lastEmailCode("robin.hood@example.com") != null
                && server.log().stream().anyMatch(l -> l.contains("(type 4)")));
        type(psd, R.id.et_code, server.lastEmailCode("robin.hood@example.com"));
        type(psd, R.id.et_psd, "1357");
        type(psd, R.id.et_psd_sure, "1357");
        click(psd, R.id.tv_confirm);
        waitFor(psd::isFinishing);
        assertTrue(server.userInfo(TEL).getBooleanValue("password"));
    }

    @Test
    public void phoneChangeNeedsAnEmailThenBothCodes() {
        SecurityActivity security = open(SecurityActivity.class);
        // without an e-mail the screen offers to bind one first
        click(security, R.id.layout_phone_number);
        // With no e-mail bound, the click starts no screen and only shows the offer dialog.
        assertNull(shadowOf(security).peekNextStartedActivity());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(security.getString(R.string.dialog_title_bind_email),
                ((TextView) offer.findViewById(R.id.txt_content_dialog)).getText().toString());
        click(offer, R.id.layout_right_dialog);
        assertEquals(BindEmailActivity.class.getName(), nextStarted(security).getComponent().getClassName());

        // Binds the e-mail through its own screen so the phone change can then proceed.
        bindEmail("robin@example.com");
        ChangePhoneActivity change = open(ChangePhoneActivity.class);
        click(change, R.id.tv_send_email_code);
        // The binding code already exists, so only the "(type 3)" log line shows that the change
        // screen's own code was sent.
        waitFor(() -> server.log().stream().anyMatch(l -> l.contains("(type 3)")));
        type(change, R.id.et_email_code, server.lastEmailCode("robin@example.com"));
        type(change, R.id.et_phone, "5550199");
        click(change, R.id.tv_send_phone_code);
        // The seven-digit number is refused with the warn_tel hint; the ten-digit one below gets
        // an SMS code.
        assertEquals(change.getString(R.string.warn_tel), textOf(change, R.id.tv_phone_hint));
        type(change, R.id.et_phone, "5550199876");
        click(change, R.id.tv_send_phone_code);
        waitFor(() -> server.lastSmsCode("1", "5550199876") != null);
        type(change, R.id.et_phone_code, server.lastSmsCode("1", "5550199876"));
        click(change, R.id.tv_confirm);
        waitFor(change::isFinishing);
        // After the change the server finds the record under the new number.
        assertEquals("5550199876", server.userInfo("5550199876").getString("tel"));
        // the security screen shows the new number masked
        assertEquals("+1 555****9876", textOf(security, R.id.tv_phone_number_content));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void shortAddressesAndNumbersAreMaskedAsFarAsTheyGo() {
        // A second login with area code "44" and a five-digit phone gives inputs short enough to
        // test both limits.
        login("44", "20123");
        // The e-mail is put straight into PrefsHelper instance 1, where the security screen reads
        // it here.
        PrefsHelper.getInstance(1).put("email", "ab@x.io");
        SecurityActivity security = open(SecurityActivity.class);
        // up to three characters before the @ are kept; a number under six digits is shown whole
        assertEquals("ab****@x.io", textOf(security, R.id.tv_email_content));
        assertEquals("+44 20123", textOf(security, R.id.tv_phone_number_content));
    }

    // ------------------------------------------------------------------ helpers

    private void bindEmail(String email) {
        BindEmailActivity bind = open(BindEmailActivity.class);
        type(bind, R.id.et_email, email);
        click(bind, R.id.tv_send_code);
        waitFor(() -> server.lastEmailCode(email) != null);
        type(bind, R.id.et_code, server.lastEmailCode(email));
        click(bind, R.id.tv_confirm);
        waitFor(bind::isFinishing);
    }

    /**
     * Compares the status view's text with the tv_linked string, so any other status text counts
     * as not linked.
     */
    private boolean linked(Activity a, int id) {
        return a.getString(R.string.tv_linked).equals(textOf(a, id));
    }

    /**
     * Sets the text directly without key events, which is all these forms read on confirm.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
