/*
 * Runs AppLauncherBlock on a WPA2 network, so the level is high, with three user apps. Camera
 * requests one permission from each group, Contacts requests a high one, and Notes requests only
 * INTERNET. Each test starts protection from the main screen, puts an app in front through usage
 * stats, runs the guard's timer task by hand and answers the prompt. It then checks notifications,
 * the home intent, toasts and the static decision state.
 */
package com.torroro.zaeempc.wi_secure.Service;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.torroro.zaeempc.wi_secure.Local_Database.DatabaseHelper;
import com.torroro.zaeempc.wi_secure.RevokePermissions.RevokePermissionsRooted;
import com.torroro.zaeempc.wi_secure.Screens.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import static com.torroro.zaeempc.wi_secure.Device.app;
import static com.torroro.zaeempc.wi_secure.Device.foreground;
import static com.torroro.zaeempc.wi_secure.Device.install;
import static com.torroro.zaeempc.wi_secure.Device.mainScreen;
import static com.torroro.zaeempc.wi_secure.Device.notifications;
import static com.torroro.zaeempc.wi_secure.Device.startProtection;
import static com.torroro.zaeempc.wi_secure.Device.wifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLauncherBlockTest {

    private static final String PROMPT = "Wi-Secure: Do you want to continue";

    private AppLauncherBlock guard;

    @Before
    public void setUp() {
        MainActivity.tv = null;
        // decision, prevName and paused are static and carry over between tests, so each guard
        // starts with no app remembered.
        AppLauncherBlock.decision = 0;
        AppLauncherBlock.prevName = "";
        AppLauncherBlock.paused = false;
        install("com.example.camera", "Camera", "android.permission.CAMERA", "android.permission.READ_CALENDAR", "android.permission.READ_LOGS");
        install("com.example.contacts", "Contacts", "android.permission.READ_CONTACTS");
        install("com.example.notes", "Notes", "android.permission.INTERNET");
        wifi("[WPA2-PSK-CCMP][ESS]");
    }

    /** Starts protection from the main screen and runs AppLauncherBlock as BackgroundService asks. */
    private void startGuard(int rootFlag) {
        MainActivity main = mainScreen();
        // Set after the screen is built, because MainActivity.onCreate recomputes rootFlag from
        // the file system.
        MainActivity.rootFlag = rootFlag;
        startProtection(main);
        // Starting BackgroundService records an AppLauncherBlock start; building the guard from
        // that intent runs it as the system would.
        Intent started = shadowOf(app()).getNextStartedService();
        guard = Robolectric.buildService(AppLauncherBlock.class, started).create().startCommand(0, 1).get();
    }

    /** One timer tick, run at once instead of waiting for the timer. */
    private void tick() {
        // Cancelling the timer keeps its own thread from running the task at the same time, so
        // each tick is exactly one run. Idling then carries out what the task posts, such as the
        // prompt.
        guard.timer.cancel();
        guard.timerTask.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listedAppInFrontIsAskedAboutAndNoSendsTheUserHome() throws Exception {
        startGuard(0);
        // At high, Camera and Contacts are listed for their high-group permissions; Notes requests
        // none of that group's permissions.
        assertEquals(Arrays.asList("com.example.camera", "com.example.contacts"), AppLauncherBlock.blockList);
        foreground("com.example.camera");

        // The first prompt comes from the real timer. The loop polls for up to 5 seconds
        // (5,000,000,000 ns) in 100 ms steps, idling the main looper each time.
        long end = System.nanoTime() + 5_000_000_000L;
        while (ShadowAlertDialog.getLatestAlertDialog() == null && System.nanoTime() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(PROMPT, shadowOf(prompt).getMessage().toString());

        answer(AlertDialog.BUTTON_NEGATIVE);
        // Without root, No posts a notification ending in blocked and sends the user to the home
        // screen with a MAIN intent in the HOME category.
        assertTrue(notifications().get(0).endsWith("blocked"));
        Intent home = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        // The same app coming back is asked about again.
        tick();
        tick();
        tick();
        assertNotSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void yesAllowsTheAppWhileItStaysInFront() {
        startGuard(0);
        foreground("com.example.camera");
        tick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        answer(AlertDialog.BUTTON_POSITIVE);

        assertTrue(notifications().get(0).endsWith("allowed"));
        // Yes starts no activity. Repeated ticks with Camera still in front keep the same dialog
        // as the latest, so no new prompt appears.
        assertNull(shadowOf(app()).getNextStartedActivity());
        tick();
        tick();
        tick();
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void unlistedAppOrNoAppInFrontBringsNoPrompt() {
        startGuard(0);
        // The first tick runs with no usage stats, so no app is in front; the second runs with
        // Notes in front, which is not listed.
        tick();
        foreground("com.example.notes");
        tick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anotherListedAppResetsTheDecisionAndIsAskedAbout() {
        startGuard(0);
        foreground("com.example.camera");
        tick();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        answer(AlertDialog.BUTTON_POSITIVE);

        // UStats keeps the earlier entry on a tie in last-used time, so Contacts needs a later
        // time than Camera's to count as in front.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        foreground("com.example.contacts");
        tick();
        tick();
        tick();
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("com.example.contacts", AppLauncherBlock.prevName);
    }

    @Test
    public void startingAgainLeavesOneTimer() {
        startGuard(0);
        Timer first = guard.timer;
        // Start pressed again: the running guard gets a second start, then Stop destroys it.
        guard.onStartCommand(null, 0, 2);
        guard.onDestroy();

        // Timer.schedule throws IllegalStateException once a timer is cancelled, so this check
        // passes only if the first timer is no longer live after the second start and the destroy.
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
            public void run() {
            }
        }, 60000));
    }

    @Test
    public void rootedNoRevokesThePermissionsOfTheModesGroup() {
        // AsyncTasks run at once on the calling thread, so the revocation finishes before the
        // assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        startGuard(1);
        foreground("com.example.camera");
        tick();
        answer(AlertDialog.BUTTON_NEGATIVE);

        assertTrue(notifications().get(0).endsWith("blocked"));
        assertTrue(ShadowToast.showedToast("Permissions Revoked"));
        // With root, No revokes permissions instead of sending the user home.
        assertNull(shadowOf(app()).getNextStartedActivity());
        tick();
        tick();
        assertTrue(ShadowToast.showedToast("Permission revoked from check granted!"));

        DatabaseHelper mydb = new DatabaseHelper(app());
        RevokePermissionsRooted revoke = new RevokePermissionsRooted();
        // In adaptive mode the level passed in applies, and CAMERA is the only one of Camera's
        // permissions in the high group.
        assertEquals(Collections.singletonList("pm revoke com.example.camera android.permission.CAMERA"),
                revoke.revokePermissions(app().getPackageManager(), "com.example.camera", app(), "high"));
        mydb.setUserData("Users", "userbased");
        mydb.setAPData("SomeMacAddress", "medium");
        // In user-based mode the stored access point level, medium, replaces the high passed in,
        // so READ_CALENDAR is revoked.
        assertEquals(Collections.singletonList("pm revoke com.example.camera android.permission.READ_CALENDAR"),
                revoke.revokePermissions(app().getPackageManager(), "com.example.camera", app(), "high"));
        mydb.setUserData("Users", "customized");
        mydb.setApplicationsDataNew("Camera", "com.example.camera", "low", 7862);
        // In customized mode Camera's stored level, low, decides, which gives READ_LOGS; the group
        // entries match the full permission names by suffix.
        assertEquals(Collections.singletonList("pm revoke com.example.camera android.permission.READ_LOGS"),
                revoke.revokePermissions(app().getPackageManager(), "com.example.camera", app(), "high"));
    }
}
