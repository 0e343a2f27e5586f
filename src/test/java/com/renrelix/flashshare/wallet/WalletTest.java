/*
 * Exercises the purse balance, withdrawal with passcode, deposit pay and refund, credit cards,
 * bank accounts, auto-renew and the transaction bill by opening real activities under Robolectric
 * and checking the test server's records beside the screens. State is set up through server calls
 * (earnReward, setPasscode, addBank, payDeposit) that use the token cached in the token field.
 * signInAndOpen then signs in through the app and replaces that token, so setup done before a
 * screen opens is what the screen loads. Screen steps wait on asynchronous work with waitFor, and
 * dialogs are read from ShadowDialog's latest one. The fee and card-brand tests check rules
 * directly, with no flow.
 */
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

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrelix.flashshare.AppTest;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.WebViewActivity;
import com.renrelix.flashshare.activity.mine.*;
import com.renrelix.flashshare.activity.rent.ChoosePayTypeActivity;
import com.renrelix.flashshare.dialog.PayPasswordDialog;
import com.renrelix.flashshare.dialog.RefundMethodDialog;
import com.renrelix.flashshare.dialog.WithdrawDialog;
import com.renrelix.flashshare.utils.CardBrandUtils;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Wallet, deposit, cards, bank accounts and the bill, through the screens against the stub server. */
public class WalletTest extends AppTest {
    /**
     * Every test acts as this one user; AREA and TEL go to both the server login and the app
     * login.
     */
    private static final String AREA = "1", TEL = "5550101";
    /**
     * Null at the start of each test, since JUnit makes a fresh instance per test method; filled
     * by token() and overwritten by signInAndOpen.
     */
    private String token;

    // ---- jobs

    @Test
    public void purseShowsBalanceAndWithdrawsToTheBank() {
        earnReward();
        setPasscode();
        // The account number 12345678 from addBank is what the dialog masks to ****5678.
        addBank();
        MyPurseActivity purse = purseWithBalance();
        click(purse, R.id.tv_withdraw);
        WithdrawDialog withdraw = waitForDialog(WithdrawDialog.class);
        // This withdrawal is free, so the whole $1.60 is paid out.
        assertEquals(string(R.string.tv_free), textOf(withdraw, R.id.tv_surcharge_price));
        assertEquals("$ 1.60", textOf(withdraw, R.id.tv_price));
        assertEquals("****5678", textOf(withdraw, R.id.tv_bank_num));
        click(withdraw, R.id.tv_withdrawal);
        typePasscode(waitForDialog(PayPasswordDialog.class), "1234");
        // Passcode 1234 is the one setPasscode stored; the balance drops to $0.00 on screen and to
        // "0" on the server.
        waitFor(() -> textOf(purse, R.id.tv_balance_num).equals("$ 0.00"));
        assertEquals(string(R.string.toast_withdrawal_ok), toast());
        assertEquals("0", api("x/wallet/info").getJSONObject("wallet").getString("commision"));

        // The right bar icon opens the rules list, whose row count must equal the string array's
        // length.
        click(purse, R.id.img_right_bar);
        RecyclerView rules = openNext(purse, WithdrawalRulesActivity.class).findViewById(R.id.recyclerView);
        assertEquals(purse.getResources().getStringArray(R.array.withdrawal_rules).length, rules.getAdapter().getItemCount());
    }

    @Test
    public void withdrawingWithoutPasscodeOffersToSetOne() {
        // Without a passcode, withdraw shows the set-passcode prompt, whose right button opens
        // SecurityActivity.
        earnReward();
        MyPurseActivity purse = purseWithBalance();
        click(purse, R.id.tv_withdraw);
        assertEquals(string(R.string.dialog_title_set_pwd), dialogText(R.id.txt_content_dialog));
        click(ShadowDialog.getLatestDialog(), R.id.layout_right_dialog);
        assertEquals(SecurityActivity.class.getName(), started(purse).getComponent().getClassName());
    }

    @Test
    public void withdrawingWithoutBankAccountAsksForIdentityCheckFirst() {
        earnReward();
        setPasscode();
        MyPurseActivity purse = purseWithBalance();
        click(purse, R.id.tv_withdraw);
        WithdrawDialog withdraw = waitForDialog(WithdrawDialog.class);
        // With no bank account, the button offers to add a card. Before the identity check, that
        // leads to a prompt whose right button opens a web page whose URL ends in _kyc/ plus the
        // user id.
        assertEquals(string(R.string.tv_add_card), textOf(withdraw, R.id.tv_withdrawal));
        click(withdraw, R.id.tv_withdrawal);
        assertEquals(string(R.string.toast_no_certification), dialogText(R.id.txt_content_dialog));
        click(ShadowDialog.getLatestDialog(), R.id.layout_right_dialog);
        Intent web = started(purse);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("_kyc/" + server.userInfo(TEL).getString("id")));
    }

    @Test
    public void depositPayGoesToCheckout() {
        DepositActivity deposit = openDeposit();
        // A user with no deposit sees $ 99.00, and the button opens checkout with type 0.
        waitFor(() -> textOf(deposit, R.id.tv_deposit_num).equals("$ 99.00"));
        click(deposit, R.id.tv_pay_deposit);
        Intent checkout = started(deposit);
        assertEquals(ChoosePayTypeActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(0, checkout.getIntExtra("type", -1));
    }

    @Test
    public void depositIsRefundedByTheOriginalRouteOrToABankAccount() {
        // The deposit is paid and the passcode set before the screen opens, so the same button now
        // offers the refund.
        payDeposit();
        setPasscode();
        DepositActivity deposit = refundDeposit(R.id.layout_same_way);
        typePasscode(waitForDialog(PayPasswordDialog.class), "1234");
        // After the refund, the hint returns to the pay-deposit text, isDeposit reads "0" and the
        // newest wallet record has type 5.
        waitFor(() -> textOf(deposit, R.id.tv_hint).equals(string(R.string.hint_pay_deposit)));
        assertEquals("0", server.userInfo(TEL).getString("isDeposit"));
        assertEquals(5, api("x/wallet/recordList", "page", 1).getJSONArray("data").getJSONObject(0).getIntValue("type"));

        payDeposit();
        // With a bank account, the account route goes through WithdrawDialog for the full $99.00,
        // then the passcode.
        addBank();
        DepositActivity again = refundDeposit(R.id.layout_checking_account);
        WithdrawDialog toBank = waitForDialog(WithdrawDialog.class);
        assertEquals("$ 99.00", textOf(toBank, R.id.tv_price));
        click(toBank, R.id.tv_withdrawal);
        typePasscode(waitForDialog(PayPasswordDialog.class), "1234");
        waitFor(() -> textOf(again, R.id.tv_hint).equals(string(R.string.hint_pay_deposit)));
        JSONObject refund = api("x/wallet/recordList", "page", 1).getJSONArray("data").getJSONObject(0);
        // The refund record's cardId must match the first bank account (list type 2).
        assertEquals(cards(2).getJSONObject(0).getString("id"), refund.getString("cardId"));
    }

    @Test
    public void depositRefundIsRefusedWhileAnOrderRuns() {
        payDeposit();
        setPasscode();
        // A rent is started at cabinet CAB101A first; the refund tap then gives the have-order
        // toast, and the server still shows isDeposit "1".
        api("x/order/rent", "cabinet", "CAB101A");
        DepositActivity deposit = openDeposit();
        click(deposit, R.id.tv_pay_deposit);
        waitFor(() -> string(R.string.toast_have_order_no_deposit).equals(toast()));
        assertEquals("1", server.userInfo(TEL).getString("isDeposit"));
    }

    @Test
    public void paymentMethodsOpenCardsAndAccountsAndAutoRenewTogglesWithACard() {
        PaymentMethodActivity methods = signInAndOpen(PaymentMethodActivity.class);
        // Taps start only once no dialog is showing.
        waitFor(this::noDialog);
        click(methods, R.id.tv_credit_card);
        assertEquals(CreditCardActivity.class.getName(), started(methods).getComponent().getClassName());
        click(methods, R.id.tv_bank_account);
        assertEquals(BankAccountActivity.class.getName(), started(methods).getComponent().getClassName());
        // With no card, the auto-renew toggle refuses with a toast and opens card entry.
        click(methods, R.id.view_button);
        assertEquals(string(R.string.toast_bind_credit_card), toast());
        assertEquals(AddCreditCardActivity.class.getName(), started(methods).getComponent().getClassName());

        // The card is added on the server and the screen reopened, so the screen loads it.
        addCard(token);
        PaymentMethodActivity again = open(PaymentMethodActivity.class);
        waitFor(this::noDialog);
        SwitchButton renew = again.findViewById(R.id.switch_button);
        click(again, R.id.view_button);
        // With a card, the first tap turns auto-renew on, both on screen and on the server.
        waitFor(renew::isChecked);
        assertTrue(server.userInfo(TEL).getBoolean("autoRenew"));
        click(again, R.id.view_button);
        // Turning it off needs a confirmation, which the left button gives.
        click(ShadowDialog.getLatestDialog(), R.id.layout_left_dialog);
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
        // The brand icon follows the typed number before any step advances: 4242… shows the Visa
        // image.
        assertEquals(R.mipmap.img_cards_visa, shadowOf(brand.getDrawable()).getCreatedFromResId());
        click(add, R.id.iv_button);
        type(add, R.id.et_card_holder, "Ann Lee");
        click(add, R.id.iv_button);
        // Expiry is typed as MMYY, so "1299" stores expMonth "12".
        type(add, R.id.et_card_date, "1299");
        click(add, R.id.iv_button);
        type(add, R.id.et_card_code, "123");
        // The last step confirms with tv_button, not with iv_button.
        click(add, R.id.tv_button);
        waitFor(add::isFinishing);
        JSONObject card = cards(1).getJSONObject(0);
        assertEquals("Ann Lee", card.getString("name"));
        assertEquals("12", card.getString("expMonth"));

        View row = firstRow(cards, R.id.tv_num);
        assertEquals("4242", textOf(row, R.id.tv_num));
        // A long press offers delete, the left button confirms, and the type 1 list empties.
        row.performLongClick();
        click(ShadowDialog.getLatestDialog(), R.id.layout_left_dialog);
        waitFor(() -> cards(1).isEmpty());
    }

    @Test
    public void bankAccountNeedsTheIdentityCheckThenIsAddedAndDeleted() {
        BankAccountActivity banks = signInAndOpen(BankAccountActivity.class);
        click(banks, R.id.iv_add);
        // Before the identity check, adding shows the check prompt. Its right button opens the web
        // page, after which the server's certification field reads "2".
        assertEquals(string(R.string.toast_no_certification), dialogText(R.id.txt_content_dialog));
        click(ShadowDialog.getLatestDialog(), R.id.layout_right_dialog);
        assertEquals(WebViewActivity.class.getName(), started(banks).getComponent().getClassName());
        assertEquals("2", server.userInfo(TEL).getString("certification"));

        // approved later: the next sign-in brings the new state
        server.approveKyc(userId());
        banks = signInAndOpen(BankAccountActivity.class);
        click(banks, R.id.iv_add);
        AddBankAccountActivity add = openNext(banks, AddBankAccountActivity.class);
        // Confirming with every field empty gives the content-null toast, and the screen stays
        // open.
        click(add, R.id.tv_confirm);
        assertEquals(string(R.string.toast_content_null), toast());
        type(add, R.id.et_name, "Ann Lee");
        type(add, R.id.et_bank_name, "First Bank");
        type(add, R.id.et_number, "9876543210");
        click(add, R.id.tv_confirm);
        waitFor(add::isFinishing);
        assertEquals("First Bank", cards(2).getJSONObject(0).getString("bankName"));

        View row = firstRow(banks, R.id.tv_num);
        // The row shows the last four digits of 9876543210.
        assertEquals("3210", textOf(row, R.id.tv_num));
        row.performLongClick();
        click(ShadowDialog.getLatestDialog(), R.id.layout_left_dialog);
        waitFor(() -> cards(2).isEmpty());
    }

    @Test
    public void billListsRecordsAndOpensTheirDetails() {
        earnReward();
        TransactionBillActivity bill = signInAndOpen(TransactionBillActivity.class);
        View row = firstRow(bill, R.id.tv_remarks);
        // The reward record's row shows entry 3 of the transaction array; its details show entry 3
        // of transaction_status and the platform-reward method.
        assertEquals(bill.getResources().getStringArray(R.array.transaction)[3], textOf(row, R.id.tv_remarks));
        assertEquals("+$1.60", textOf(row, R.id.tv_price));
        // a settled record is completed: the row shows no status
        assertEquals(View.GONE, row.findViewById(R.id.tv_status).getVisibility());
        row.performClick();
        TransactionBillDetailsActivity details = openNext(bill, TransactionBillDetailsActivity.class);
        assertEquals("+$1.60", textOf(details, R.id.tv_price));
        assertEquals(bill.getResources().getStringArray(R.array.transaction_status)[3], textOf(details, R.id.tv_status));
        assertEquals(string(R.string.tv_platform_reward), textOf(details, R.id.tv_payment_method_data));
    }

    // ---- rules

    @Test
    public void feeIsConstantPlusRatioOfBalanceUnlessAFreeWithdrawalIsLeft() {
        WithdrawDialog dialog = new WithdrawDialog(open(WithdrawalRulesActivity.class), null);
        dialog.setWithdrawData(0, "0", "1.60", "1.00", "0.02", new ArrayList<>());
        assertEquals("$ 1.03", textOf(dialog, R.id.tv_surcharge_price));
        assertEquals("$ 0.57", textOf(dialog, R.id.tv_price));
        dialog.setWithdrawData(0, "1", "1.60", "1.00", "0.02", new ArrayList<>());
        assertEquals(string(R.string.tv_free), textOf(dialog, R.id.tv_surcharge_price));
        assertEquals("$ 1.60", textOf(dialog, R.id.tv_price));
    }

    @Test
    public void cardBrandIsDetectedFromTheLeadingDigits() {
        String[] numbers = {"6222020000000000", "4111111111111111", "5500000000000004", "2221000000000009",
                "340000000000009", "30000000000004", "6011000000000004", "3530111333300000", "9999000000000000"};
        int[] brands = {0, 1, 2, 2, 3, 4, 5, 6, 7};
        for (int i = 0; i < numbers.length; i++) {
            // The number is the failure message, so a failing case is named.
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
        click(waitForDialog(WithdrawDialog.class), R.id.tv_withdrawal);
        PayPasswordDialog pwd = waitForDialog(PayPasswordDialog.class);
        // Each of the first four wrong entries toasts the attempts left, counting 4 down to 1, and
        // clears the first box for the next try.
        for (int left = 4; left >= 1; left--) {
            typePasscode(pwd, "9999");
            // A fresh local on each pass, so the lambda can capture it; for example, the first
            // pass expects a toast ending in "4 attempts left".
            String hint = left + " attempts left";
            waitFor(() -> toast().endsWith(hint) && textOf(pwd, R.id.txt_code1_v).isEmpty());
        }
        // The fifth wrong entry closes the passcode dialog, shows the passcode-error dialog, and
        // the server counts 5.
        typePasscode(pwd, "9999");
        waitFor(() -> !pwd.isShowing());
        assertEquals(string(R.string.dialog_content_pwd_error), dialogText(R.id.txt_content_dialog));
        assertEquals(5, api("x/wallet/info").getIntValue("pwdErrCount"));

        ShadowDialog.getLatestDialog().dismiss();
        // Once locked, withdraw shows the error again without any new request, which the unchanged
        // request-log size proves.
        int requests = server.log().size();
        click(purse, R.id.tv_withdraw);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(string(R.string.dialog_content_pwd_error), dialogText(R.id.txt_content_dialog));
        assertEquals(requests, server.log().size());
    }

    // ---- set-up through the server's own paths

    private String token() {
        // Server-side login, made at most once per test unless signInAndOpen replaces it.
        if (token == null) token = server.login(AREA, TEL);
        return token;
    }

    private String userId() {
        // Makes sure the user exists before its record is read.
        token();
        return server.userInfo(TEL).getString("id");
    }

    /** Another user joins with this user's invite code and buys a membership: this user earns $1.60. */
    private void earnReward() {
        token();
        String code = server.userInfo(TEL).getString("inviteCode");
        // Friend 5550199 binds with type 1 and pays with a card that addCard adds to the friend;
        // marking the payment paid is what yields this user's $1.60.
        String friend = server.login(AREA, "5550199");
        post(friend, "x/user/vip/bind", "code", code, "type", 1);
        post(friend, "x/userOrder/vip", "paymentMethod", 4, "cardId", addCard(friend));
        server.setPaid(server.lastPaymentId());
    }

    private void setPasscode() {
        api("tool/sendSmsCode", "areaCode", AREA, "tel", TEL, "type", 4);
        // The SMS code requested with type 4 is read back from the server; 1234 is the passcode
        // that typePasscode later enters.
        api("x/user/update/password", "type", 1, "password", "1234", "confirmPassword", "1234", "code", server.lastSmsCode(AREA, TEL));
    }

    private void addBank() {
        // Approval comes first, because bank accounts need the identity check, as the bank-account
        // test shows.
        server.approveKyc(userId());
        api("x/card/addBankAccount", "name", "Ann Lee", "bankName", "First Bank", "number", "12345678");
    }

    private void payDeposit() {
        api("x/userOrder/deposit", "paymentMethod", 6, "googleToken", "tok");
        // Marking the payment paid makes isDeposit "1", which the refund tests rely on.
        server.setPaid(server.lastPaymentId());
    }

    private String addCard(String tok) {
        post(tok, "x/card/add", "number", "4242424242424242", "name", "Ann Lee", "expMonth", "12", "expYear", "2099", "cvv", "123");
        JSONArray cards = post(tok, "x/card/list", "type", 1).getJSONArray("data");
        // Returns the id of the last card in the list, taken as the one just added.
        return cards.getJSONObject(cards.size() - 1).getString("id");
    }

    private JSONArray cards(int type) {
        // Type 1 lists credit cards and type 2 bank accounts, as the tests use them.
        return api("x/card/list", "type", type).getJSONArray("data");
    }

    private JSONObject api(String path, Object... kv) {
        JSONObject reply = post(token(), path, kv);
        // Unwraps data when it is an object; otherwise the whole reply comes back, so list
        // endpoints are read with getJSONArray("data").
        return reply.get("data") instanceof JSONObject ? reply.getJSONObject("data") : reply;
    }

    // ---- screen helpers

    private <T extends Activity> T signInAndOpen(Class<T> screen) {
        // The app login replaces the cached token, so later api calls use the same session as the
        // screen.
        token = login(AREA, TEL).getString("token");
        return open(screen);
    }

    private MyPurseActivity purseWithBalance() {
        MyPurseActivity purse = signInAndOpen(MyPurseActivity.class);
        // Waits for the $1.60 that earnReward produced.
        waitFor(() -> textOf(purse, R.id.tv_balance_num).equals("$ 1.60"));
        return purse;
    }

    /** Deposit screen: refund, confirmed, then the way picked. */
    private DepositActivity refundDeposit(int way) {
        DepositActivity deposit = openDeposit();
        click(deposit, R.id.tv_pay_deposit);
        // The refund asks for confirmation first (left button); way is then the row id tapped in
        // the refund-method dialog.
        waitFor(() -> dialogText(R.id.txt_title_dialog).equals(string(R.string.dialog_title_refund_deposit)));
        click(ShadowDialog.getLatestDialog(), R.id.layout_left_dialog);
        click(waitForDialog(RefundMethodDialog.class), way);
        return deposit;
    }

    /** From the purse's deposit row, as the user goes, once the wallet has loaded. */
    private DepositActivity openDeposit() {
        MyPurseActivity purse = signInAndOpen(MyPurseActivity.class);
        // Waits until no dialog is showing and the balance text is non-empty.
        waitFor(() -> noDialog() && !textOf(purse, R.id.tv_balance_num).isEmpty());
        click(purse, R.id.layout_deposit);
        DepositActivity deposit = openNext(purse, DepositActivity.class);
        waitFor(this::noDialog);
        return deposit;
    }

    private <T extends Activity> T openNext(Activity from, Class<T> screen) {
        Intent next = started(from);
        // The target class is checked before the screen opens with the intent, so the intent's
        // extras reach it.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    private Intent started(Activity from) {
        // Polls, then consumes the intent, so the next call waits for a new start.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return nextStarted(from);
    }

    /** No loading (or other) dialog is up. */
    private boolean noDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown.
        return d == null || !d.isShowing();
    }

    private void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        // idle() after the change lets the screen react before the next step.
        idle();
    }

    private void typePasscode(PayPasswordDialog dialog, String digits) {
        int[] boxes = {R.id.txt_code1_v, R.id.txt_code2_v, R.id.txt_code3_v, R.id.txt_code4_v};
        // One digit per box; fewer than four characters makes substring throw.
        for (int i = 0; i < 4; i++) ((TextView) dialog.findViewById(boxes[i])).setText(digits.substring(i, i + 1));
        idle();
    }

    private <D extends Dialog> D waitForDialog(Class<D> type) {
        // Both type and showing are checked, so a dismissed earlier dialog of the same type does
        // not match.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private String dialogText(int id) {
        // Returns "" when no dialog is showing, so waiting comparisons never read a closed dialog.
        return noDialog() ? "" : textOf(ShadowDialog.getLatestDialog(), id);
    }

    /** The first item row of the screen's GifXRecyclerView (adapter position 0 is its header), once it holds the view. */
    private View firstRow(Activity screen, int viewInRow) {
        RecyclerView list = findList(screen.findViewById(R.id.recyclerView));
        waitFor(() -> {
            // Each poll measures and lays out the list at 1080 × 1920, so rows that arrived in the
            // adapter get view holders.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
            return holder != null && holder.itemView.findViewById(viewInRow) != null;
        });
        return list.findViewHolderForAdapterPosition(1).itemView;
    }

    private static RecyclerView findList(View view) {
        // Depth-first; returns the first RecyclerView found, or null when there is none.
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
        // Uses the application's resources, so it needs no open activity.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
