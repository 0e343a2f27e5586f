/*
 * Robolectric tests that log a user in on the stub server before each test, then drive the profile
 * screens (my center, personal info, settings, language, about) by clicking views. They check what
 * the screens show, what the server's user record holds afterwards, and what UserSession reports.
 * Each flow opens a screen with open, acts with click, and uses waitFor wherever the result
 * arrives after a delay. The helper assertOpens clicks a view and compares the class of the next
 * started activity with the expected screen.
 */
package com.renrelix.flashshare.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.firebase.messaging.FirebaseMessaging;
import com.renrelix.flashshare.AppTest;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.WebViewActivity;
import com.renrelix.flashshare.activity.mine.AboutUsActivity;
import com.renrelix.flashshare.activity.mine.LanguageActivity;
import com.renrelix.flashshare.activity.mine.MyCenterActivity;
import com.renrelix.flashshare.activity.mine.MyOrderActivity;
import com.renrelix.flashshare.activity.mine.PersonalInfoActivity;
import com.renrelix.flashshare.activity.mine.PaymentMethodActivity;
import com.renrelix.flashshare.activity.mine.SecurityActivity;
import com.renrelix.flashshare.activity.mine.SetUpActivity;
import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.common.LocaleManager;
import com.renrelix.flashshare.event.NoticeEvent;
import com.renrelix.flashshare.utils.PrefsHelper;
import com.renrelix.flashshare.utils.UserSession;
import com.yalantis.ucrop.UCropActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/** My center, personal info, settings, language and about, against the stub server. */
public class ProfileTest extends AppTest {
    /**
     * Phone number used both to log in (area code "1") and to read the user's record back from the
     * server through server.userInfo(TEL).
     */
    private static final String TEL = "5550101";
    /**
     * The login reply; its "id" addresses the notice in the first test and forms the end of the
     * identity-check URL.
     */
    private JSONObject user;

    @Before
    public void loggedIn() {
        // Runs before every test, so each screen opens with a session for this user already in
        // place.
        user = login("1", TEL);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void myCenterShowsTheUserStateAndOpensEachRow() {
        MyCenterActivity center = open(MyCenterActivity.class);
        // The hint row only becomes visible after a delay, so the checks below wait for it instead
        // of reading the initial layout.
        waitFor(() -> center.findViewById(R.id.layout_hint).getVisibility() == View.VISIBLE);
        // A user without membership gets the join-membership text, and the unread dot stays hidden
        // because no notice exists yet.
        assertEquals(center.getString(R.string.tv_join_membership), textOf(center, R.id.tv_hint));
        assertEquals(View.GONE, center.findViewById(R.id.view_hint).getVisibility());
        assertEquals("FlashShare v1.0.0", textOf(center, R.id.tv_version));
        // a new message (pushed over the WebSocket as NoticeEvent) brings the unread dot
        server.addNotice(user.getString("id"), "Welcome", "Hello");
        // The notice is stored on the server before the event is posted, so the screen's reaction
        // to the event finds an unread message and shows the dot.
        EventBus.getDefault().post(new NoticeEvent());
        waitFor(() -> center.findViewById(R.id.view_hint).getVisibility() == View.VISIBLE);

        assertOpens(center, R.id.layout_person_info, PersonalInfoActivity.class);
        assertOpens(center, R.id.layout_my_order, MyOrderActivity.class);
        assertOpens(center, R.id.img_set, SetUpActivity.class);
        assertOpens(center, R.id.layout_about_us, AboutUsActivity.class);
        // The security and payment rows sit on the settings screen, so a SetUpActivity is opened
        // directly to reach them.
        SetUpActivity setUp = open(SetUpActivity.class);
        assertOpens(setUp, R.id.layout_security, SecurityActivity.class);
        assertOpens(setUp, R.id.layout_payment_method, PaymentMethodActivity.class);
    }

    @Test
    public void avatarPickedFromTheAlbumIsCroppedUploadedAndSaved() throws Exception {
        // The album choice needs storage permissions; granting them first lets the click go
        // straight to the pick intent checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PersonalInfoActivity info = open(PersonalInfoActivity.class);
        click(info, R.id.layout_avatar);
        // The avatar row opens a dialog, and the album row in that dialog starts the pick.
        click(ShadowDialog.getLatestDialog(), R.id.layout_album);

        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real 800x600 JPEG in the cache directory gives the cropper an image it can decode.
        File photo = new File(info.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returning the file's URI as the pick result makes the screen start the crop activity
        // that is read next.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        // The cropper runs on the screen's own crop intent, and its result code and intent are
        // handed back as if it had finished normally.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(info).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // Two waits: the server's thumb first gets an uploaded "/files/" path, and only after that
        // must the session's header match it.
        waitFor(() -> server.userInfo(TEL).getString("thumb").contains("/files/"));
        waitFor(() -> UserSession.getHeader().equals(server.userInfo(TEL).getString("thumb")));
    }

    @Test
    public void nicknameIsChangedAndAnEmptyOneRefused() {
        // The center is opened first and kept, so the end of the test can check that it picked up
        // the new nickname too.
        MyCenterActivity center = open(MyCenterActivity.class);
        PersonalInfoActivity info = open(PersonalInfoActivity.class);
        click(info, R.id.layout_name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_name)).setText("   ");
        click(dialog, R.id.tv_confirm);
        assertEquals(info.getString(R.string.toast_nickname_null), toast());
        assertTrue(dialog.isShowing());

        ((TextView) dialog.findViewById(R.id.et_name)).setText("Robin");
        click(dialog, R.id.tv_confirm);
        waitFor(() -> "Robin".equals(textOf(info, R.id.tv_name_content)));
        assertEquals("Robin", server.userInfo(TEL).getString("nickname"));
        assertEquals("Robin", UserSession.getNickname());
        // my center, still open below, shows the new name too
        assertEquals("Robin", textOf(center, R.id.tv_nickname));
    }

    @Test
    public void identityCheckOpensTheServersPage() {
        PersonalInfoActivity info = open(PersonalInfoActivity.class);
        click(info, R.id.layout_id);
        // The web page opens only after a delay, so the test waits for a started activity before
        // reading it.
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent web = nextStarted(info);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The URL ends with "_kyc/" plus the user's id, and the server's certification field reads
        // "2" afterwards.
        assertTrue(web.getStringExtra("url").endsWith("_kyc/" + user.getString("id")));
        assertEquals("2", server.userInfo(TEL).getString("certification"));
    }

    @Test
    public void languageChosenInSettingsAppliesAndIsKeptForTheNextStart() {
        SetUpActivity setUp = open(SetUpActivity.class);
        assertOpens(setUp, R.id.layout_language, LanguageActivity.class);
        LanguageActivity language = open(LanguageActivity.class);
        RecyclerView list = language.findViewById(R.id.recyclerView);
        // Row 2 is picked; its position is what ends up stored under LOCALE_KEY, with "es" as the
        // language code and "FlashUser.ES" as the topic.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Lets the click on the row settle before confirm reads the selection.
        idle();
        click(language, R.id.tv_confirm);
        assertEquals(2, (int) PrefsHelper.getInstance(0).get(AppConfig.LOCALE_KEY, -1));
        assertEquals("es", LocaleManager.languageCode);
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("FlashUser.ES"));
        assertTrue(language.isFinishing());

        // next start: nothing in memory, only what was stored
        LocaleManager.languageCode = "en";
        // Clearing the in-memory locale and resetting the default to English leaves only the
        // stored index to bring Spanish back.
        LocaleManager.locale = null;
        Locale.setDefault(Locale.ENGLISH);
        // Opening any screen must restore "es" from what was stored, both in LocaleManager and in
        // the new activity's configuration.
        AboutUsActivity about = open(AboutUsActivity.class);
        assertEquals("es", LocaleManager.languageCode);
        assertEquals("es", about.getResources().getConfiguration().getLocales().get(0).getLanguage().toLowerCase());
    }

    @Test
    public void myCenterShowsItsTextsInTheLanguageChosenInSettings() {
        // row 1 is 中文, then row 0 English again: each time a new My center shows that language
        String[][] shown = {{"English", "My wallet", "My orders", "Settings", "About us", "Join the membership"},
                {"中文", "我的钱包", "我的订单", "设置", "关于我们", "开通会员"}};
        // Row 1 first and then row 0, so the second pass proves switching back to English, not
        // only away from it; the same index picks the row and its expected texts in shown.
        for (int row : new int[] {1, 0}) {
            LanguageActivity language = open(LanguageActivity.class);
            RecyclerView list = language.findViewById(R.id.recyclerView);
            // The row's label must match the first entry before it is picked.
            assertEquals(shown[row][0], texts(list.findViewHolderForAdapterPosition(row).itemView));
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
            idle();
            click(language, R.id.tv_confirm);

            MyCenterActivity center = open(MyCenterActivity.class);
            // Texts are compared only after the hint row shows, as in the first test.
            waitFor(() -> center.findViewById(R.id.layout_hint).getVisibility() == View.VISIBLE);
            assertEquals(shown[row][1], textOf(center, R.id.tv_my_purse));
            assertEquals(shown[row][2], textOf(center, R.id.tv_my_order));
            assertEquals(shown[row][3], textOf(center, R.id.img_set));
            assertEquals(shown[row][4], textOf(center, R.id.tv_about_us));
            assertEquals(shown[row][5], textOf(center, R.id.tv_hint));
        }
    }

    @Test
    public void logoutUnbindsTheDeviceAndEndsTheSession() {
        SetUpActivity setUp = open(SetUpActivity.class);
        click(setUp, R.id.tv_logout);
        // Logout finishes after a delay, so the test waits until the session is ended.
        waitFor(() -> !UserSession.isLoggedIn());
        // A log line naming the unbind path and ending in "-> 0" shows the request reached the
        // server and got code 0.
        assertTrue(server.log().stream().anyMatch(l -> l.contains("x/user/update/unbindDevice") && l.contains("-> 0")));
        assertTrue(setUp.isFinishing());
        // The stored phone is emptied to "" rather than kept.
        assertEquals("", UserSession.getPhone());
    }

    @Test
    public void aboutShowsTheAppsNameAndVersion() {
        AboutUsActivity about = open(AboutUsActivity.class);
        assertEquals("FlashShare", textOf(about, R.id.tv_app_name));
        assertEquals("v1.0.0", textOf(about, R.id.tv_version));
    }

    // ------------------------------------------------------------------ helpers

    private void assertOpens(Activity a, int id, Class<?> screen) {
        click(a, id);
        Intent next = nextStarted(a);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }
}
