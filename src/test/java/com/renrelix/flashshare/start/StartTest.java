/*
 * Checks the app's start path through the splash screen. A build that fails the genuineness check
 * gets a toast, every open screen closes and one exit is counted. Otherwise the first run leads to
 * the guide, and once the guide stores its first-run flag later launches go to the main screen.
 */
package com.renrelix.flashshare.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.renrelix.flashshare.AppTest;
import com.renrelix.flashshare.Launch;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.GuideActivity;
import com.renrelix.flashshare.activity.MainActivity;
import com.renrelix.flashshare.activity.SplashActivity;
import com.renrelix.flashshare.utils.PrefsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    @Test
    public void splashRefusesAnAppThatIsNotTheGenuineOneAndClosesEveryScreen() throws Exception {
        // The guide is opened first to show the refusal also closes screens other than the splash.
        Activity guide = open(GuideActivity.class);
        // Launch.exits is static, so it is reset before counting this launch's exit.
        Launch.exits = 0;
        Activity splash = Launch.start(Launch.launcherIntent());

        assertTrue(splash instanceof SplashActivity);
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_msg);
        assertEquals(splash.getString(R.string.toast_please_install_the_genuine_application), message.getText().toString());
        assertTrue(splash.isFinishing());
        assertTrue(guide.isFinishing());
        assertEquals(1, Launch.exits);
        // A refused splash starts no further screen.
        assertEquals(null, nextStarted(splash));
    }

    @Test
    public void guideStoresFirstRunAndTheNextLaunchGoesStraightToTheMainScreen() throws Exception {
        Activity splash = Launch.start(Launch.launcherIntent());
        // behind the signature check: the splash's last step, after the location permission
        ((SplashActivity) splash).onPermissionResult(102, new int[]{0, 0}, true);
        // With no first-run flag stored, the splash goes to the guide.
        assertEquals(GuideActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        allowStarts();
        Activity guide = open(GuideActivity.class);
        // Three clicks on the bottom bar step through the pages; the last one stores the flag and
        // starts the main screen.
        for (int page = 0; page < 3; page++) {
            guide.findViewById(R.id.layout_bottom).performClick();
            idle();
        }
        assertEquals("1", PrefsHelper.getInstance(0).get("isFirst", "0"));
        Intent next = nextStarted(guide);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        allowStarts();
        splash = Launch.start(Launch.launcherIntent());
        ((SplashActivity) splash).onPermissionResult(102, new int[]{0, 0}, true);
        // The second launch reads the stored flag and skips the guide.
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
