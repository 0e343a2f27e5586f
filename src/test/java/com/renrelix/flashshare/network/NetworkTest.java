/*
 * Robolectric tests of the network layer's rules, driven through real screens and presenters
 * against the stub server. They cover the encrypted body and reply, the error codes 2005, 2006 and
 * 2007 that open other screens, a missing network, an unreachable server, a reply that isn't 200,
 * and cookies kept between requests. Most tests submit the add-bank-account form through
 * submitBank and read the outcome from toasts, started activities, the loading dialog and the
 * server's log, found by lastLine. The helper useApi switches the base URL and drops the cached
 * API instances so later requests use the new address.
 */
package com.renrelix.flashshare.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.renrelix.flashshare.AppTest;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.mine.AddBankAccountActivity;
import com.renrelix.flashshare.activity.mine.MyPurseActivity;
import com.renrelix.flashshare.activity.mine.PaymentMethodActivity;
import com.renrelix.flashshare.activity.mine.PersonalInfoActivity;
import com.renrelix.flashshare.common.CryptoUtils;
import com.sun.net.httpserver.HttpServer;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;

/** The network layer's rules (BaseRequestHandler, RequestBuilder, RetrofitClient) through real screens and presenters. */
public class NetworkTest extends AppTest {
    private static final String TEL = "5550301";

    @Test
    public void replyIsDecryptedWithTheNonceAndAWrongPublicKeyGetsAPlainRefusal() throws Exception {
        // The token lets the test post straight to the server and change state behind the screens.
        String token = login("1", TEL).getString("token");
        // Approving KYC first lets the bank request pass the certification check that the 2006
        // test leaves out.
        server.approveKyc(server.userInfo(TEL).getString("id"));
        AddBankAccountActivity add = open(AddBankAccountActivity.class);
        // A fresh RSA key the server does not hold: it cannot decrypt, logs the missing nonce, and
        // refuses in plain with code 1, "account is required".
        CryptoUtils.publicKey = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic();
        submitBank(add);
        waitFor(() -> "account is required".equals(toast()));
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("request body looks encrypted but no header carries a nonce")));
        assertTrue(lastLine("x/card/addBankAccount").endsWith("-> 1 (plain)"));
        assertFalse(add.isFinishing());

        // With the server's own key the same form succeeds and the screen finishes with the add-ok
        // toast.
        CryptoUtils.publicKey = server.getPublicKey();
        submitBank(add);
        waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.toast_add_ok), toast());
        String line = lastLine("x/card/addBankAccount");
        // The typed "1234 5678" arrives as "12345678", so the space is removed before sending.
        assertTrue(line, line.contains("\"number\":\"12345678\"") && line.endsWith("-> 0"));
        assertEquals("First Bank", post(token, "x/card/list", "type", 2).getJSONArray("data").getJSONObject(0).getString("bankName"));
    }

    @Test
    public void err2005OpensPaymentMethodsWithTheServersMessage() {
        String token = login("1", TEL).getString("token");
        // The card is added before the screen opens, so the screen loads with one card.
        post(token, "x/card/add", "number", "4242424242424242", "name", "Ann Lee", "expMonth", "12", "expYear", "2099", "cvv", "123");
        PaymentMethodActivity methods = open(PaymentMethodActivity.class);
        waitFor(() -> !loading());
        // the card goes away elsewhere while the screen still counts it
        String card = post(token, "x/card/list", "type", 1).getJSONArray("data").getJSONObject(0).getString("id");
        // Deleting the card after loading leaves the screen counting a card that is gone, which
        // makes the server answer 2005.
        post(token, "x/card/del", "id", card);
        click(methods, R.id.view_button);
        waitFor(() -> shadowOf(methods).peekNextStartedActivity() != null);
        assertEquals(PaymentMethodActivity.class.getName(), nextStarted(methods).getComponent().getClassName());
        assertEquals("please add a payment card for automatic renewal", toast());
        // After the 2005 reply the switch is left unchecked and the loading dialog is closed.
        assertFalse(((SwitchButton) methods.findViewById(R.id.switch_button)).isChecked());
        assertFalse(loading());
    }

    @Test
    public void err2006OpensPersonalInfoWithTheNoCertificationToast() {
        login("1", TEL);
        AddBankAccountActivity add = open(AddBankAccountActivity.class);
        // No KYC approval here, so the server replies 2006 and the screen opens personal info,
        // staying open itself.
        submitBank(add);
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        assertEquals(PersonalInfoActivity.class.getName(), nextStarted(add).getComponent().getClassName());
        assertEquals(add.getString(R.string.toast_no_certification), toast());
        assertTrue(lastLine("x/card/addBankAccount").endsWith("-> 2006"));
        assertFalse(add.isFinishing());
    }

    @Test
    public void err2007OpensAddBankAccountWithTheServersMessage() {
        String token = login("1", TEL).getString("token");
        // Sets a passcode with an SMS code of type 4, so the purse has a passcode for the
        // withdrawal below to check.
        post(token, "tool/sendSmsCode", "areaCode", "1", "tel", TEL, "type", 4);
        post(token, "x/user/update/password", "type", 1, "password", "1234", "confirmPassword", "1234", "code", server.lastSmsCode("1", TEL));
        server.approveKyc(server.userInfo(TEL).getString("id"));
        post(token, "x/card/addBankAccount", "name", "Ann Lee", "bankName", "First Bank", "number", "12345678");
        String bank = post(token, "x/card/list", "type", 2).getJSONArray("data").getJSONObject(0).getString("id");
        MyPurseActivity purse = open(MyPurseActivity.class);
        waitFor(() -> !loading());
        // the account picked in the bank dialog is removed elsewhere before the passcode is typed
        purse.onCardSelected(bank);
        post(token, "x/card/del", "id", bank);
        purse.onMessage("1234");
        waitFor(() -> shadowOf(purse).peekNextStartedActivity() != null);
        assertEquals(AddBankAccountActivity.class.getName(), nextStarted(purse).getComponent().getClassName());
        assertEquals("please add a bank account", toast());
    }

    @Test
    public void withoutNetworkNothingIsSentAndTheCheckNetworkToastShows() {
        login("1", TEL);
        AddBankAccountActivity add = open(AddBankAccountActivity.class);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the check fail at once: the toast shows without waiting, no
        // loading dialog stays up, and no request reaches the log.
        shadowOf(cm).setActiveNetworkInfo(null);
        submitBank(add);
        assertEquals(add.getString(R.string.toast_please_check_network), toast());
        assertFalse(loading());
        assertNull(lastLine("x/card/addBankAccount"));
    }

    @Test
    public void unreachableServerEndsTheWaitWithoutAToast() {
        login("1", TEL);
        AddBankAccountActivity add = open(AddBankAccountActivity.class);
        // The toast count is taken before the server stops, so the test can prove no toast was
        // added.
        int toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
        server.stop();
        submitBank(add);
        waitFor(() -> !loading());
        assertEquals(toasts, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size());
        assertFalse(add.isFinishing());
    }

    @Test
    public void repliesOtherThan200GetTheServerErrorToast() throws Exception {
        login("1", TEL);
        AddBankAccountActivity add = open(AddBankAccountActivity.class);
        // Requests now go to v2/ on the same server, and the expected toast is the one for a reply
        // that isn't 200.
        useApi(server.getRootUrl() + "v2/");
        submitBank(add);
        waitFor(() -> add.getString(R.string.toast_server_error).equals(toast()));
        assertFalse(loading());
    }

    @Test
    public void setCookieIsKeptAndSentWithTheNextRequests() throws Exception {
        // Each request's Cookie header is recorded, with "null" when it has none; the lock guards
        // the list against the server's handler thread.
        List<String> cookies = new ArrayList<>();
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", ex -> {
            synchronized (cookies) { cookies.add(String.valueOf(ex.getRequestHeaders().getFirst("Cookie"))); }
            byte[] b = "{\"err\":1,\"msg\":\"later\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
            // The size is read after adding, so the first reply sets sid=s1, the second sid=s2 and
            // the third sid=s3.
            ex.getResponseHeaders().set("set-cookie", "sid=s" + cookies.size() + "; Path=/");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        other.start();
        try {
            login("1", TEL);
            AddBankAccountActivity add = open(AddBankAccountActivity.class);
            // Port 0 let the system pick a free port, read back here to build the base URL.
            useApi("http://127.0.0.1:" + other.getAddress().getPort() + "/v1/");
            for (int i = 1; i <= 3; i++) {
                submitBank(add);
                final int n = i;
                // Waiting for the n-th cookie before the next submission makes each request carry
                // the cookie from the reply before it.
                waitFor(() -> ("sid=s" + n + "; Path=/").equals(RetrofitClient.cookie));
            }
            // The first request carries no cookie; the third reply's sid=s3 is stored but never
            // sent.
            assertEquals(List.of("null", "sid=s1; Path=/", "sid=s2; Path=/"), cookies);
        } finally {
            other.stop(0);
            // Clears the stored cookie so it does not follow the app into later tests.
            RetrofitClient.cookie = null;
        }
    }

    // ---- helpers

    private void submitBank(AddBankAccountActivity add) {
        ((TextView) add.findViewById(R.id.et_name)).setText("Ann Lee");
        ((TextView) add.findViewById(R.id.et_bank_name)).setText("First Bank");
        ((TextView) add.findViewById(R.id.et_number)).setText("1234 5678");
        // The number is typed with a space, which the log shows removed.
        click(add, R.id.tv_confirm);
    }

    /** Points the app's Retrofit clients at another base URL. */
    private static void useApi(String base) throws Exception {
        // Nulling both static instances drops the clients already built with the old base URL.
        Constants.apiBaseUrl = base;
        for (String name : new String[]{"apiInstance", "plainApiInstance"}) {
            java.lang.reflect.Field f = ApiProvider.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * Returns the last log line for the path, or null if none; the trailing space keeps
     * "x/card/add" from matching "x/card/addBankAccount".
     */
    private String lastLine(String path) {
        String found = null;
        for (String l : server.log()) if (l.startsWith("POST " + path + " ")) found = l;
        return found;
    }

    /**
     * Treats the latest dialog as the loading indicator: false when there is none or it has been
     * dismissed.
     */
    private static boolean loading() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }
}
