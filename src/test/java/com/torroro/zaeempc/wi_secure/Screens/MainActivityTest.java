/*
 * Checks MainActivity's first-run storage, the Start and Stop buttons, and the restart that
 * follows a saved setting. Robolectric records services and activities that are started or stopped
 * instead of running them. Each test therefore reads them back from the ShadowApplication queues,
 * oldest first, and drives a service itself when its side effects matter.
 */
package com.torroro.zaeempc.wi_secure.Screens;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.torroro.zaeempc.wi_secure.Local_Database.DatabaseHelper;
import com.torroro.zaeempc.wi_secure.R;
import com.torroro.zaeempc.wi_secure.Service.AppLauncherBlock;
import com.torroro.zaeempc.wi_secure.Service.BackgroundService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;

import static com.torroro.zaeempc.wi_secure.Device.app;
import static com.torroro.zaeempc.wi_secure.Device.mainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ShadowApplication device;

    @Before
    public void setUp() {
        // tv and settingsFlag are static and outlive each activity, so every test starts with no
        // status and no pending setting.
        MainActivity.tv = null;
        SettingsActivity.settingsFlag = 0;
        device = shadowOf(app());
    }

    @Test
    public void firstStartStoresModeAndPermissionGroupsOnce() {
        mainScreen();
        DatabaseHelper mydb = new DatabaseHelper(app());
        assertEquals("adaptive", mydb.getUserData());
        ArrayList<String> high = mydb.getPGData("high");
        assertTrue(high.contains("CAMERA") && high.contains("READ_CONTACTS"));
        assertTrue(mydb.getPGData("medium").contains("READ_CALENDAR"));
        assertTrue(mydb.getPGData("low").contains("READ_LOGS"));
        // Expects no su file in the three checked directories on the machine that runs the test.
        assertEquals(0, MainActivity.rootFlag);

        // A second launch finds the database and stores nothing more, so the high group is
        // unchanged.
        mainScreen();
        assertEquals(high, mydb.getPGData("high"));

        // onUpgrade is expected to drop the stored mode and the groups.
        mydb.onUpgrade(mydb.getWritableDatabase(), 1, 2);
        assertEquals(null, mydb.getUserData());
        assertTrue(mydb.getPGData("high").isEmpty());
    }

    @Test
    public void stopProtectionStopsTheServicesAndClearsTheStatus() {
        MainActivity main = mainScreen();
        main.findViewById(R.id.start).performClick();
        assertEquals(BackgroundService.class.getName(), device.getNextStartedService().getComponent().getClassName());
        assertEquals("Protection started", MainActivity.tv.getText().toString());

        main.findViewById(R.id.stop).performClick();
        assertEquals(BackgroundService.class.getName(), device.getNextStoppedService().getComponent().getClassName());
        // Only destroying BackgroundService stops AppLauncherBlock and clears the status; the Stop
        // click by itself just records a stop.
        Robolectric.buildService(BackgroundService.class).create().destroy();
        assertEquals(AppLauncherBlock.class.getName(), device.getNextStoppedService().getComponent().getClassName());
        assertEquals("", MainActivity.tv.getText().toString());
    }

    @Test
    public void savedSettingReopensTheScreenWithFlagAndRestartsProtection() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.start).performClick();
        // Consumes the start from the click, so the later check sees only the restart.
        device.getNextStartedService();

        SettingsActivity.settingsFlag = 1;
        // Pausing and resuming runs onResume again with settingsFlag 1 and a non-empty status,
        // which opens the save dialog.
        main.pause().resume();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Wi-Secure: Do you want to save this setting?", shadowOf(dialog).getMessage().toString());
        assertEquals(0, SettingsActivity.settingsFlag);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent reopen = device.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals("1", reopen.getStringExtra("Flag"));

        Robolectric.buildActivity(MainActivity.class, reopen).setup();
        assertEquals(AppLauncherBlock.class.getName(), device.getNextStoppedService().getComponent().getClassName());
        assertEquals(BackgroundService.class.getName(), device.getNextStartedService().getComponent().getClassName());

        // With any other Flag value, onCreate starts and stops nothing.
        reopen.putExtra("Flag", "0");
        Robolectric.buildActivity(MainActivity.class, reopen).setup();
        assertEquals(null, device.getNextStartedService());
        assertEquals(null, device.getNextStoppedService());
    }
}
