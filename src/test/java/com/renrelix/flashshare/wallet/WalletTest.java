package com.renrelix.flashshare.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrelix.flashshare.AppTest;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.WebViewActivity;
import com.renrelix.flashshare.activity.mine.*;
import com.renrelix.flashshare.activity.rent.ChoosePayTypeActivity;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.dialog.PayPasswordDialog;
import com.renrelix.flashshare.dialog.RefundMethodDialog;
import com.renrelix.flashshare.dialog.WithdrawDialog;
import com.renrelix.flashshare.network.ApiProvider;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.CardBrandUtils;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Wallet, deposit, cards, bank accounts and the bill (issue 9), through the screens against the stub server. */
public class WalletTest extends AppTest {
    private static final String AREA = "1", TEL = "5550101";
    private String token;

    @Before
    public void behindTheSplash() {
        // what the splash screen sets once the app may run; Retrofit's services are made per server
        setStatic(ApiProvider.class, "apiInstance", null);
        setStatic(ApiProvider.class, "plainApiInstance", null);
        MyApplication.unsetValue = 0;
    }

    // ---- jobs

    @Test
    public void purseShowsBalanceAndWithdrawsToTheBank() {
        earnReward();
        setPasscode();
        addBank();
        MyPurseActivity purse = purseWithBalance();
        click(purse, R.id.tv_withdraw);
        WithdrawDialog withdraw = waitForDialog(WithdrawDialog.class);
        assertEquals(string(R.string.tv_free), text(withdraw, R.id.tv_surcharge_price));
        assertEquals("$ 1.60", text(withdraw, R.id.tv_price));
        assertEquals("****5678", text(withdraw, R.id.tv_bank_num));
        tap(withdraw, R.id.tv_withdrawal);
        typePasscode(waitForDialog(PayPasswordDialog.class), "1234");
        waitFor(() -> text(purse, R.id.tv_balance_num).equals("$ 0.00"));
        assertEquals(string(R.string.toast_withdrawal_ok), lastToast());
        assertEquals("0", api("x/wallet/info").getJSONObject("wallet").getString("commision"));

        click(purse, R.id.img_right_bar);
        RecyclerView rules = openNext(purse, WithdrawalRulesActivity.class).findViewById(R.id.recyclerView);
        assertEquals(purse.getResources().getStringArray(R.array.withdrawal_rules).length, rules.getAdapter().getItemCount());
    }

    @Test
    public void withdrawingWithoutPasscodeOffersToSetOne() {
        earnReward();
        MyPurseActivity purse = purseWithBalance();
        click(purse, R.id.tv_withdraw);
        assertEquals(string(R.string.dialog_title_set_pwd), dialogText(R.id.txt_content_dialog));
        tap(ShadowDialog.getLatestDialog(), R.id.layout_right_dialog);
        assertEquals(SecurityActivity.class.getName(), started(purse).getComponent().getClassName());
    }

    @Test
    public void withdrawingWithoutBankAccountAsksForIdentityCheckFirst() {
        earnReward();
        setPasscode();
        MyPurseActivity purse = purseWithBalance();
        click(purse, R.id.tv_withdraw);
        WithdrawDialog withdraw = waitForDialog(WithdrawDialog.class);
        assertEquals(string(R.string.tv_add_card), text(withdraw, R.id.tv_withdrawal));
        tap(withdraw, R.id.tv_withdrawal);
        assertEquals(string(R.string.toast_no_certification), dialogText(R.id.txt_content_dialog));
        tap(ShadowDialog.getLatestDialog(), R.id.layout_right_dialog);
        Intent web = started(purse);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("_kyc/" + server.userInfo(TEL).getString("id")));
    }

    @Test
    public void depositPayGoesToCheckout() {
        DepositActivity deposit = openDeposit();
        waitFor(() -> text(deposit, R.id.tv_deposit_num).equals("$ 99.00"));
        click(deposit, R.id.tv_pay_deposit);
        Intent checkout = started(deposit);
        assertEquals(ChoosePayTypeActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(0, checkout.getIntExtra("type", -1));
    }

    @Test
    public void depositRefundGoesBackTheOriginalRoute() {
        payDeposit();
        setPasscode();
        DepositActivity deposit = openDeposit();
        click(deposit, R.id.tv_pay_deposit);
        waitFor(() -> dialogText(R.id.txt_title_dialog).equals(string(R.string.dialog_title_refund_deposit)));
        tap(ShadowDialog.getLatestDialog(), R.id.layout_left_dialog);
        tap(waitForDialog(RefundMethodDialog.class), R.id.layout_same_way);
        typePasscode(waitForDialog(PayPasswordDialog.class), "1234");
        waitFor(() -> text(deposit, R.id.tv_hint).equals(string(R.string.hint_pay_deposit)));
        assertEquals("0", server.userInfo(TEL).getString("isDeposit"));
        assertEquals(5, api("x/wallet/recordList", "page", 1).getJSONArray("data").getJSONObject(0).getIntValue("type"));
    }

    @Test
    public void depositRefundGoesToABankAccount() {
        payDeposit();
        setPasscode();
        addBank();
        DepositActivity deposit = openDeposit();
        click(deposit, R.id.tv_pay_deposit);
        waitFor(() -> dialogText(R.id.txt_title_dialog).equals(string(R.string.dialog_title_refund_deposit)));
        tap(ShadowDialog.getLatestDialog(), R.id.layout_left_dialog);
        tap(waitForDialog(RefundMethodDialog.class), R.id.layout_checking_account);
        WithdrawDialog toBank = waitForDialog(WithdrawDialog.class);
        assertEquals("$ 99.00", text(toBank, R.id.tv_price));
        tap(toBank, R.id.tv_withdrawal);
        typePasscode(waitForDialog(PayPasswordDialog.class), "1234");
        waitFor(() -> text(deposit, R.id.tv_hint).equals(string(R.string.hint_pay_deposit)));
        JSONObject refund = api("x/wallet/recordList", "page", 1).getJSONArray("data").getJSONObject(0);
        assertEquals(cards(2).getJSONObject(0).getString("id"), refund.getString("cardId"));
    }

    @Test
    public void depositRefundIsRefusedWhileAnOrderRuns() {
        payDeposit();
        setPasscode();
        api("x/order/rent", "cabinet", "CAB101A");
        DepositActivity deposit = openDeposit();
        click(deposit, R.id.tv_pay_deposit);
        waitFor(() -> string(R.string.toast_have_order_no_deposit).equals(lastToast()));
        assertEquals("1", server.userInfo(TEL).getString("isDeposit"));
    }

    @Test
    public void paymentMethodsOpenCardsAndAccountsAndAutoRenewTogglesWithACard() {
        PaymentMethodActivity methods = signInAndOpen(PaymentMethodActivity.class);
        waitFor(this::noDialog);
        click(methods, R.id.tv_credit_card);
        assertEquals(CreditCardActivity.class.getName(), started(methods).getComponent().getClassName());
        click(methods, R.id.tv_bank_account);
        assertEquals(BankAccountActivity.class.getName(), started(methods).getComponent().getClassName());
        click(methods, R.id.view_button);
        assertEquals(string(R.string.toast_bind_credit_card), lastToast());
        assertEquals(AddCreditCardActivity.class.getName(), started(methods).getComponent().getClassName());

        addCard(token);
        PaymentMethodActivity again = open(PaymentMethodActivity.class);
        waitFor(this::noDialog);
        SwitchButton renew = again.findViewById(R.id.switch_button);
        click(again, R.id.view_button);
        waitFor(renew::isChecked);
        assertTrue(server.userInfo(TEL).getBoolean("autoRenew"));
        click(again, R.id.view_button);
        tap(ShadowDialog.getLatestDialog(), R.id.layout_left_dialog);
        waitFor(() -> !renew.isChecked());
        assertFalse(server.userInfo(TEL).getBoolean("autoRenew"));
    }

    @Test
    public void creditCardIsAddedThroughTheFourStepsAndDeleted() {
        CreditCardActivity cards = signInAndOpen(CreditCardActivity.class);
        click(cards, R.id.iv_add);
        AddCreditCardActivity add = openNext(cards, AddCreditCardActivity.class);
        type(add, R.id.et_card_num, "4242424242424242");
        ImageView brand = add.findViewById(R.id.iv_card_icon);
        assertEquals(R.mipmap.img_cards_visa, shadowOf(brand.getDrawable()).getCreatedFromResId());
        click(add, R.id.iv_button);
        type(add, R.id.et_card_holder, "Ann Lee");
        click(add, R.id.iv_button);
        type(add, R.id.et_card_date, "1299");
        click(add, R.id.iv_button);
        type(add, R.id.et_card_code, "123");
        click(add, R.id.tv_button);
        waitFor(add::isFinishing);
        JSONObject card = cards(1).getJSONObject(0);
        assertEquals("Ann Lee", card.getString("name"));
        assertEquals("12", card.getString("expMonth"));

        View row = firstRow(cards, R.id.tv_num);
        assertEquals("4242", text(row, R.id.tv_num));
        row.performLongClick();
        tap(ShadowDialog.getLatestDialog(), R.id.layout_left_dialog);
        waitFor(() -> cards(1).isEmpty());
    }

    @Test
    public void bankAccountIsAddedAfterTheIdentityCheckAndDeleted() {
        server.approveKyc(userId());
        BankAccountActivity banks = signInAndOpen(BankAccountActivity.class);
        click(banks, R.id.iv_add);
        AddBankAccountActivity add = openNext(banks, AddBankAccountActivity.class);
        click(add, R.id.tv_confirm);
        assertEquals(string(R.string.toast_content_null), lastToast());
        type(add, R.id.et_name, "Ann Lee");
        type(add, R.id.et_bank_name, "First Bank");
        type(add, R.id.et_number, "9876543210");
        click(add, R.id.tv_confirm);
        waitFor(add::isFinishing);
        assertEquals("First Bank", cards(2).getJSONObject(0).getString("bankName"));

        View row = firstRow(banks, R.id.tv_num);
        assertEquals("3210", text(row, R.id.tv_num));
        row.performLongClick();
        tap(ShadowDialog.getLatestDialog(), R.id.layout_left_dialog);
        waitFor(() -> cards(2).isEmpty());
    }

    @Test
    public void bankAccountNeedsTheIdentityCheck() {
        BankAccountActivity banks = signInAndOpen(BankAccountActivity.class);
        click(banks, R.id.iv_add);
        assertEquals(string(R.string.toast_no_certification), dialogText(R.id.txt_content_dialog));
        tap(ShadowDialog.getLatestDialog(), R.id.layout_right_dialog);
        assertEquals(WebViewActivity.class.getName(), started(banks).getComponent().getClassName());
        assertEquals("2", server.userInfo(TEL).getString("certification"));
    }

    @Test
    public void billListsRecordsAndOpensTheirDetails() {
        earnReward();
        TransactionBillActivity bill = signInAndOpen(TransactionBillActivity.class);
        View row = firstRow(bill, R.id.tv_remarks);
        assertEquals(bill.getResources().getStringArray(R.array.transaction)[3], text(row, R.id.tv_remarks));
        assertEquals("+$1.60", text(row, R.id.tv_price));
        row.performClick();
        TransactionBillDetailsActivity details = openNext(bill, TransactionBillDetailsActivity.class);
        assertEquals("+$1.60", text(details, R.id.tv_price));
        assertEquals(string(R.string.tv_platform_reward), text(details, R.id.tv_payment_method_data));
    }

    // ---- rules

    @Test
    public void feeIsConstantPlusRatioOfBalanceUnlessAFreeWithdrawalIsLeft() {
        WithdrawDialog dialog = new WithdrawDialog(open(WithdrawalRulesActivity.class), null);
        dialog.setWithdrawData(0, "0", "1.60", "1.00", "0.02", new ArrayList<>());
        assertEquals("$ 1.03", text(dialog, R.id.tv_surcharge_price));
        assertEquals("$ 0.57", text(dialog, R.id.tv_price));
        dialog.setWithdrawData(0, "1", "1.60", "1.00", "0.02", new ArrayList<>());
        assertEquals(string(R.string.tv_free), text(dialog, R.id.tv_surcharge_price));
        assertEquals("$ 1.60", text(dialog, R.id.tv_price));
    }

    @Test
    public void cardBrandIsDetectedFromTheLeadingDigits() {
        String[] numbers = {"6222020000000000", "4111111111111111", "5500000000000004", "2221000000000009",
                "340000000000009", "30000000000004", "6011000000000004", "3530111333300000", "9999000000000000"};
        int[] brands = {0, 1, 2, 2, 3, 4, 5, 6, 7};
        for (int i = 0; i < numbers.length; i++) {
            assertEquals(numbers[i], brands[i], CardBrandUtils.getCardBrandIndex(numbers[i]));
        }
    }

    @Test
    public void fiveWrongPasscodesLockWithdrawal() {
        earnReward();
        setPasscode();
        addBank();
        MyPurseActivity purse = purseWithBalance();
        click(purse, R.id.tv_withdraw);
        tap(waitForDialog(WithdrawDialog.class), R.id.tv_withdrawal);
        PayPasswordDialog pwd = waitForDialog(PayPasswordDialog.class);
        for (int left = 4; left >= 1; left--) {
            typePasscode(pwd, "9999");
            String hint = left + " attempts left";
            waitFor(() -> lastToast().endsWith(hint) && text(pwd, R.id.txt_code1_v).isEmpty());
        }
        typePasscode(pwd, "9999");
        waitFor(() -> !pwd.isShowing());
        assertEquals(string(R.string.dialog_content_pwd_error), dialogText(R.id.txt_content_dialog));
        assertEquals(5, api("x/wallet/info").getIntValue("pwdErrCount"));

        ShadowDialog.getLatestDialog().dismiss();
        int requests = server.log().size();
        click(purse, R.id.tv_withdraw);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(string(R.string.dialog_content_pwd_error), dialogText(R.id.txt_content_dialog));
        assertEquals(requests, server.log().size());
    }

    // ---- set-up through the server's own paths

    private String token() {
        if (token == null) token = server.login(AREA, TEL);
        return token;
    }

    private String userId() {
        token();
        return server.userInfo(TEL).getString("id");
    }

    /** Another user joins with this user's invite code and buys a membership: this user earns $1.60. */
    private void earnReward() {
        token();
        String code = server.userInfo(TEL).getString("inviteCode");
        String friend = server.login(AREA, "5550199");
        post(friend, "x/user/vip/bind", "code", code, "type", 1);
        post(friend, "x/userOrder/vip", "paymentMethod", 4, "cardId", addCard(friend));
        server.setPaid(server.lastPaymentId());
    }

    private void setPasscode() {
        api("tool/sendSmsCode", "areaCode", AREA, "tel", TEL, "type", 4);
        api("x/user/update/password", "type", 1, "password", "1234", "confirmPassword", "1234", "code", server.lastSmsCode(AREA, TEL));
    }

    private void addBank() {
        server.approveKyc(userId());
        api("x/card/addBankAccount", "name", "Ann Lee", "bankName", "First Bank", "number", "12345678");
    }

    private void payDeposit() {
        api("x/userOrder/deposit", "paymentMethod", 4, "cardId", addCard(token()));
        server.setPaid(server.lastPaymentId());
    }

    private String addCard(String tok) {
        post(tok, "x/card/add", "number", "4242424242424242", "name", "Ann Lee", "expMonth", "12", "expYear", "2099", "cvv", "123");
        JSONArray cards = post(tok, "x/card/list", "type", 1).getJSONArray("data");
        return cards.getJSONObject(cards.size() - 1).getString("id");
    }

    private JSONArray cards(int type) {
        return api("x/card/list", "type", type).getJSONArray("data");
    }

    private JSONObject api(String path, Object... kv) {
        JSONObject reply = post(token(), path, kv);
        return reply.get("data") instanceof JSONObject ? reply.getJSONObject("data") : reply;
    }

    /** A plain-JSON call as the README allows; the reply must be err 0. */
    private JSONObject post(String tok, String path, Object... kv) {
        JSONObject body = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) body.put(kv[i].toString(), kv[i + 1]);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.setRequestProperty("x-safe-token", tok);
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

    // ---- screen helpers

    private <T extends Activity> T signInAndOpen(Class<T> screen) {
        token = login(AREA, TEL).getString("token");
        return open(screen);
    }

    private MyPurseActivity purseWithBalance() {
        MyPurseActivity purse = signInAndOpen(MyPurseActivity.class);
        waitFor(() -> text(purse, R.id.tv_balance_num).equals("$ 1.60"));
        return purse;
    }

    /** From the purse's deposit row, as the user goes, once the wallet has loaded. */
    private DepositActivity openDeposit() {
        MyPurseActivity purse = signInAndOpen(MyPurseActivity.class);
        waitFor(() -> noDialog() && !text(purse, R.id.tv_balance_num).isEmpty());
        click(purse, R.id.layout_deposit);
        DepositActivity deposit = openNext(purse, DepositActivity.class);
        waitFor(this::noDialog);
        return deposit;
    }

    private <T extends Activity> T openNext(Activity from, Class<T> screen) {
        Intent next = started(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    private Intent started(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return nextStarted(from);
    }

    private static void setStatic(Class<?> owner, String name, Object value) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** No loading (or other) dialog is up. */
    private boolean noDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing();
    }

    private void click(Activity screen, int id) {
        // AppUtils drops a screen start within 500 ms of the last one (even one of an earlier test)
        setStatic(AppUtils.class, "lastActivityStartTime", 0L);
        screen.findViewById(id).performClick();
        idle();
    }

    private void tap(Dialog dialog, int id) {
        setStatic(AppUtils.class, "lastActivityStartTime", 0L);
        dialog.findViewById(id).performClick();
        idle();
    }

    private void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        idle();
    }

    private void typePasscode(PayPasswordDialog dialog, String digits) {
        int[] boxes = {R.id.txt_code1_v, R.id.txt_code2_v, R.id.txt_code3_v, R.id.txt_code4_v};
        for (int i = 0; i < 4; i++) ((TextView) dialog.findViewById(boxes[i])).setText(digits.substring(i, i + 1));
        idle();
    }

    private <D extends Dialog> D waitForDialog(Class<D> type) {
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private String dialogText(int id) {
        return noDialog() ? "" : text(ShadowDialog.getLatestDialog(), id);
    }

    private static String text(Dialog dialog, int id) {
        return shown(dialog.findViewById(id));
    }

    private static String text(Activity screen, int id) {
        return shown(screen.findViewById(id));
    }

    private static String text(View row, int id) {
        return shown(row.findViewById(id));
    }

    /** The text a view shows, with that of the text views inside it (LoadingButton). */
    private static String shown(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(shown(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }

    /** The first item row of the screen's GifXRecyclerView (adapter position 0 is its header), once it holds the view. */
    private View firstRow(Activity screen, int viewInRow) {
        RecyclerView list = findList(screen.findViewById(R.id.recyclerView));
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
            return holder != null && holder.itemView.findViewById(viewInRow) != null;
        });
        return list.findViewHolderForAdapterPosition(1).itemView;
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String lastToast() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        return toasts.isEmpty() ? "" : shown(toasts.get(toasts.size() - 1).getView());
    }
}
