/*
 * Drives the login screens under Robolectric against the stub server held in the base class. It
 * covers phone and SMS-code login, wrong codes, the resend countdown, the country-code picker and
 * its cache, Google, Facebook and WeChat sign-in, the agreement links, phone format checks and a
 * session taken over elsewhere. Each test opens a screen, types or clicks through its views,
 * follows the intents it starts into the next screen, and checks the outcome in UserSession,
 * preferences, toasts and the server's request log. The sign-in SDKs get canned accounts through
 * their handAccount methods, and static AppConfig fields carry third-party state, so
 * forgetAccounts resets both after every test.
 */
package com.renrelix.flashshare.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.mob.MobSDK;
import com.renrelix.flashshare.AppTest;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.WebViewActivity;
import com.renrelix.flashshare.activity.login.BindPhoneActivity;
import com.renrelix.flashshare.activity.login.ChoosePhoneActivity;
import com.renrelix.flashshare.activity.login.EnterCodeActivity;
import com.renrelix.flashshare.activity.login.LoginActivity;
import com.renrelix.flashshare.activity.mine.MyCenterActivity;
import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.utils.PrefsHelper;
import com.renrelix.flashshare.utils.UserSession;
import com.renrelix.flashshare.utils.address_inde_xutils.CityBean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Comparator;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** Jobs of the login screens against the stub server. */
public class LoginJobsTest extends AppTest {

    @After
    public void forgetAccounts() {
        // Clears every canned account so a Google, Facebook or WeChat user handed in one test
        // cannot sign in during the next.
        GoogleSignIn.handAccount(null);
        LoginManager.handAccount(null, null, null);
        ShareSDK.handAccount(Wechat.NAME, null, null, null);
        // These AppConfig fields are static and outlive a test, so a bind state or open id left by
        // a WeChat or Google flow is reset to empty here.
        AppConfig.bindState = "";
        AppConfig.thirdPartyOpenId = "";
        AppConfig.thirdPartyType = "";
    }

    @Test
    public void phoneAndSmsCodeLogIn() {
        // Walks the whole phone path: ten digits are reformatted to the default +1 layout, next
        // starts the code screen with codeType "1", and a correct code must finish both screens.
        LoginActivity login = openLogin();
        TextView phone = login.findViewById(R.id.et_account);
        phone.setText("5551234567");
        assertEquals("555 123 4567", phone.getText().toString());
        click(login, R.id.tv_next);
        Intent next = started(login);
        assertEquals("1", next.getStringExtra("codeType"));
        EnterCodeActivity enter = open(EnterCodeActivity.class, next);
        assertEquals("+1 5551234567", textOf(enter, R.id.tv_phone));
        // The code is read back from the server's record of what it sent to area "1" and this
        // number, so the test never has to know it in advance.
        typeCode(enter, server.lastSmsCode("1", "5551234567"));
        waitFor(enter::isFinishing);
        assertTrue(UserSession.isLoggedIn());
        assertEquals(server.userInfo("5551234567").getString("id"), UserSession.getId());
        // Preferences instance 1 is where the token is stored; a non-empty value shows the login
        // was persisted, not just held in memory.
        assertFalse(PrefsHelper.getInstance(1).get("token", "").isEmpty());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndClearsTheBoxes() {
        EnterCodeActivity enter = open(EnterCodeActivity.class, codeScreen("1", "5550001111"));
        // An all-zero code is rejected by the stub server, whose own message must come back as the
        // toast.
        typeCode(enter, "000000");
        waitFor(() -> "verification code is incorrect or expired".equals(toast()));
        // The first and sixth boxes stand for the whole row; emptying them lets the user type a
        // new code straight away.
        assertEquals("", textOf(enter, R.id.txt_code1_v));
        assertEquals("", textOf(enter, R.id.txt_code6_v));
        assertFalse(enter.isFinishing());
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void codeCanBeResentAfterTheSixtySecondCountdown() {
        EnterCodeActivity enter = open(EnterCodeActivity.class, codeScreen("1", "5550002222"));
        TextView resend = enter.findViewById(R.id.tv_get_code);
        // secondsLeft keeps only the label's digits; the delta of 1 allows the countdown to have
        // moved by one second.
        assertEquals(60, secondsLeft(resend), 1);
        assertFalse(resend.isEnabled());
        // Half the countdown later the label shows about 30 seconds and the button is still
        // disabled.
        later(30000);
        assertEquals(30, secondsLeft(resend), 1);
        assertFalse(resend.isEnabled());
        later(30000);
        // After the full 60 seconds the label goes back to its idle text and the button is enabled
        // again.
        assertEquals("Get code", resend.getText().toString());
        assertTrue(resend.isEnabled());
        resend.performClick();
        // The button disabling again shows the resend request started a new countdown; only then
        // is the fresh code read from the server.
        waitFor(() -> !resend.isEnabled());
        String code = server.lastSmsCode("1", "5550002222");
        assertNotNull(code);
        typeCode(enter, code);
        waitFor(UserSession::isLoggedIn);
    }

    @Test
    public void countryCodeListIsFetchedOnceAndTheChoiceSetsThePhoneFormat() {
        LoginActivity login = openLogin();
        click(login, R.id.layout_phone);
        Intent pick = started(login);
        ChoosePhoneActivity choose = open(ChoosePhoneActivity.class, pick);
        RecyclerView list = choose.findViewById(R.id.recyclerView);
        // The list is filled from the server after the screen opens, so the test waits until the
        // adapter has rows.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("(+1)", ((TextView) row(list, 0, R.id.tv_number)).getText().toString());
        // Steps through rows by name until United Kingdom; row scrolls each position into view
        // first because only visible rows have bound holders.
        int uk = 0;
        while (!"United Kingdom".equals(((TextView) row(list, uk, R.id.tv_name)).getText().toString())) uk++;
        row(list, uk, R.id.tv_content).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // Hands the chooser's result intent back to the login screen as if it had returned
        // normally, so login applies the choice.
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("+44", textOf(login, R.id.tv_code));
        TextView phone = login.findViewById(R.id.et_account);
        phone.setText("7700900123");
        // The number is now laid out in the chosen country's format, "7700 900 123", instead of
        // the +1 layout.
        assertEquals("7700 900 123", phone.getText().toString());
        // The choice is saved under DEFAULT_TEL_AREA in preferences instance 0 with id "44", so it
        // survives to the next launch.
        assertEquals("44", PrefsHelper.getInstance(0).getObject("DEFAULT_TEL_AREA", CityBean.class).getId());

        // A second chooser must show rows without a new request: the log still holds exactly one
        // tool/area POST, so the list comes from the local copy.
        ChoosePhoneActivity again = open(ChoosePhoneActivity.class, pick);
        assertTrue(((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        assertEquals(1, requests("tool/area"));
    }

    @Test
    public void aScreenWhoseSetupFailsClosesInsteadOfStayingHalfBuilt() {
        // an area list cached by an older version, which no longer parses
        PrefsHelper.getInstance(0).put("AREA", "{}");
        // A stored AREA value that does not parse must make the chooser finish at once rather than
        // stay open with an empty list.
        assertTrue(open(ChoosePhoneActivity.class).isFinishing());
    }

    @Test
    public void googleAccountWithoutPhoneIsBoundByCodeAndThenLogsInDirectly() {
        // The canned account g-42 is not yet bound to a phone, so the first sign-in finishes the
        // login screen without creating a session.
        GoogleSignIn.handAccount(new GoogleSignInAccount("g-42", "ann@example.com", "Ann", null));
        LoginActivity login = openLogin();
        click(login, R.id.iv_google);
        // A RESULT_OK with an empty intent stands in for the Google sign-in screen returning; the
        // account itself comes from handAccount.
        shadowOf(login).receiveResult(started(login), Activity.RESULT_OK, new Intent());
        waitFor(login::isFinishing);
        assertFalse(UserSession.isLoggedIn());

        // With no session ensureLoggedIn returns false, and the next screen started from login is
        // the phone binding screen.
        assertFalse(UserSession.ensureLoggedIn(login));
        BindPhoneActivity bind = open(BindPhoneActivity.class, started(login));
        ((TextView) bind.findViewById(R.id.et_account)).setText("5553334444");
        click(bind, R.id.tv_next);
        Intent next = started(bind);
        // Binding sends codeType "2", where a plain phone login sends "1".
        assertEquals("2", next.getStringExtra("codeType"));
        EnterCodeActivity enter = open(EnterCodeActivity.class, next);
        typeCode(enter, server.lastSmsCode("1", "5553334444"));
        waitFor(UserSession::isLoggedIn);
        assertTrue(bind.isFinishing());
        String id = UserSession.getId();
        // The server's user record now shows Google bound, which is what lets the second sign-in
        // skip binding.
        assertTrue(server.userInfo(id).getBooleanValue("bindGoogle"));

        // Clearing preferences instance 1 drops the stored token, so the second Google sign-in has
        // to go through the server again.
        PrefsHelper.getInstance(1).clear();
        LoginActivity again = openLogin();
        click(again, R.id.iv_google);
        shadowOf(again).receiveResult(started(again), Activity.RESULT_OK, new Intent());
        waitFor(UserSession::isLoggedIn);
        // The same user id as before proves the bound account was found and no binding step ran.
        assertEquals(id, UserSession.getId());
        assertTrue(again.isFinishing());
    }

    @Test
    public void facebookAccountAlreadyLinkedLogsIn() {
        // Before the app opens, the phone user logs in on the server and links Facebook id fb-7 as
        // type "4", so the app's sign-in finds an existing account.
        post(server.login("1", "5556667777"), "x/user/update/bindThird", "type", "4", "openId", "fb-7");
        LoginManager.handAccount("fb-7", "Bo", "http://127.0.0.1/bo.png");
        LoginActivity login = openLogin();
        click(login, R.id.iv_facebook);
        waitFor(UserSession::isLoggedIn);
        // The session's phone number shows which account the Facebook id was matched to.
        assertEquals("5556667777", UserSession.getPhone());
        assertTrue(login.isFinishing());
    }

    @Test
    public void weChatNeedsItsAppAndThenSignsIn() {
        LoginActivity login = openLogin();
        // With no WeChat package on the device, the tap only shows a toast.
        click(login, R.id.iv_wexin);
        assertEquals("Please install WeChat first", toast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a PackageInfo for com.tencent.mm in the shadow package manager makes the app
        // see WeChat as present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        MobSDK.init(RuntimeEnvironment.getApplication());
        MobSDK.submitPolicyGrantResult(true, null);
        ShareSDK.handAccount(Wechat.NAME, "wx-9", "Cy", "http://127.0.0.1/cy.png");
        click(login, R.id.iv_wexin);
        waitFor(login::isFinishing);
        // An unlinked WeChat account finishes the login screen without a session, leaving open id
        // "wx-9", type "1" and bind state "0" in AppConfig.
        assertEquals("wx-9", AppConfig.thirdPartyOpenId);
        assertEquals("1", AppConfig.thirdPartyType);
        assertEquals("0", AppConfig.bindState);
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void cancelledSignInsSendNothing() {
        LoginActivity login = openLogin();
        click(login, R.id.iv_google);
        // A cancelled Google result with no data yields the account-error toast and no request.
        shadowOf(login).receiveResult(started(login), Activity.RESULT_CANCELED, null);
        assertEquals("Could not get account information", toast());
        click(login, R.id.iv_facebook);
        idle();
        // Facebook with no canned account leaves no dialog showing and keeps the login screen
        // open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        // Neither cancelled attempt produced an auth/thirdLogin POST in the server log.
        assertEquals(0, requests("auth/thirdLogin"));
    }

    @Test
    public void agreementAndPrivacyLinksOpenWebPages() throws Exception {
        LoginActivity login = openLogin();
        TextView hint = login.findViewById(R.id.tv_hint);
        Spanned text = (Spanned) hint.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // getSpans does not promise text order, so the links are sorted by start offset to make
        // index 0 the first one in the hint.
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        assertEquals("Terms of Use", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("Privacy Policy", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        allowStarts();
        links[0].onClick(hint);
        Intent terms = started(login);
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        // The first link opens WebViewActivity with the user agreement URL from Constants as its
        // "url" extra.
        assertEquals(Constants.getInstance().userAgreementUrl, terms.getStringExtra("url"));
        allowStarts();
        links[1].onClick(hint);
        assertEquals(Constants.getInstance().privacyPolicyUrl, started(login).getStringExtra("url"));
    }

    @Test
    public void phoneMustFillTheChosenCountrysFormat() {
        CityBean spain = new CityBean();
        spain.setId("34");
        spain.setFlag("");
        // Nine x's make the format nine digits long; groups are shown separated by spaces, as the
        // later "612 345 678" shows.
        spain.setFormat("xxx-xxx-xxx");
        PrefsHelper.getInstance(0).putObject("DEFAULT_TEL_AREA", spain);
        LoginActivity login = openLogin();
        assertEquals("+34", textOf(login, R.id.tv_code));
        // An empty field gives the first toast and five digits give the second; neither attempt
        // sends tool/sendSmsCode.
        click(login, R.id.tv_next);
        assertEquals("Please enter your phone number", toast());
        TextView phone = login.findViewById(R.id.et_account);
        phone.setText("61234");
        click(login, R.id.tv_next);
        assertEquals("Please enter a valid phone number", toast());
        assertEquals(0, requests("tool/sendSmsCode"));
        phone.setText("6123456789");
        // Ten typed digits are cut to the nine the format holds, and the SMS goes out for
        // "612345678" under area "34".
        assertEquals("612 345 678", phone.getText().toString());
        click(login, R.id.tv_next);
        waitFor(() -> server.lastSmsCode("34", "612345678") != null);
    }

    @Test
    public void sessionTakenOverElsewhereLogsOutAndTheNextActionAsksForLogin() {
        // The app logs in, then the same number logs in again on the server, which takes over the
        // session the app holds.
        login("1", "5558889999");
        server.login("1", "5558889999");
        MyCenterActivity center = open(MyCenterActivity.class);
        waitFor(() -> !UserSession.isLoggedIn());
        // The log line format is "POST path body -> code"; a stateInfo call answered with 2004 is
        // what logs the app out.
        assertTrue(server.log().stream().anyMatch(line -> line.startsWith("POST x/user/stateInfo ") && line.contains("-> 2004")));
        assertTrue(center.isFinishing());
        assertFalse(UserSession.ensureLoggedIn(center));
        // After the forced logout, the next guarded action starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), started(center).getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    private LoginActivity openLogin() {
        // Waits until the agreement version is no longer -1, so the screen has loaded it before
        // the test starts clicking.
        LoginActivity login = open(LoginActivity.class);
        waitFor(() -> UserSession.getAgreementVersion() != -1);
        return login;
    }

    private Intent codeScreen(String codeType, String phone) {
        // Builds the intent the code screen reads: codeType, the phone and an areaCode fixed to
        // "1".
        return new Intent(RuntimeEnvironment.getApplication(), EnterCodeActivity.class)
                .putExtra("codeType", codeType).putExtra("phone", phone).putExtra("areaCode", "1");
    }

    private Intent started(Activity activity) {
        // A one-slot array lets the lambda keep the intent it polled; waitFor retries until
        // nextStarted returns one.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(activity)) != null);
        return next[0];
    }

    private void typeCode(EnterCodeActivity enter, String code) {
        // Box i gets character i of the code, so the code must have at least six characters or
        // substring throws.
        int[] boxes = {R.id.txt_code1_v, R.id.txt_code2_v, R.id.txt_code3_v, R.id.txt_code4_v, R.id.txt_code5_v, R.id.txt_code6_v};
        for (int i = 0; i < 6; i++) {
            ((TextView) enter.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        // Lets the screen react to the sixth character, for example by submitting the code.
        idle();
    }

    private static int secondsLeft(TextView label) {
        // "Resend in 59s" gives 59; a label with no digits, such as "Get code", makes parseInt
        // throw.
        return Integer.parseInt(label.getText().toString().replaceAll("\\D", ""));
    }

    private View row(RecyclerView list, int position, int id) {
        // The row is scrolled into view and given 50 ms to bind; an unbound position makes
        // findViewHolderForAdapterPosition return null and this throws.
        list.scrollToPosition(position);
        later(50);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private long requests(String path) {
        // The trailing space after the path stops "tool/area" from also counting a longer path
        // that starts the same way.
        return server.log().stream().filter(line -> line.startsWith("POST " + path + " ")).count();
    }
}
