/*
 * Drives SettingsActivity from the main screen with two user apps installed: Camera, which
 * requests CAMERA, and Calendar, which requests READ_CALENDAR. Tests pick a mode and levels, back
 * out and answer the save prompt. They then read DatabaseHelper and reopen the screen to see what
 * was kept. The customized list is read through SettingsActivity's static PkgApp, Rbutton and
 * AppCount.
 */
package com.torroro.zaeempc.wi_secure.Screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torroro.zaeempc.wi_secure.Local_Database.DatabaseHelper;
import com.torroro.zaeempc.wi_secure.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.torroro.zaeempc.wi_secure.Device.app;
import static com.torroro.zaeempc.wi_secure.Device.install;
import static com.torroro.zaeempc.wi_secure.Device.mainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private MainActivity main;
    private DatabaseHelper mydb;

    @Before
    public void setUp() {
        MainActivity.tv = null;
        // These statics persist between tests, so the status and the pending-setting flag start
        // cleared.
        SettingsActivity.settingsFlag = 0;
        install("com.example.camera", "Camera", "android.permission.CAMERA");
        install("com.example.calendar", "Calendar", "android.permission.READ_CALENDAR");
        main = mainScreen();
        mydb = new DatabaseHelper(app());
    }

    /** Opens the settings from the main screen's Settings button. */
    private SettingsActivity open() {
        main.findViewById(R.id.settings).performClick();
        // The Settings click only records the intent; building the activity from that intent runs
        // the screen as the click would.
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private void click(SettingsActivity settings, int id) {
        settings.findViewById(id).performClick();
    }

    /** Backs out of the screen; answers the save prompt with the button given, if it asks. */
    private void back(SettingsActivity settings, int button) {
        settings.onBackPressed();
        // getLatestAlertDialog returns null when back leaves without asking, so the message lookup
        // fails; use back only where a prompt is expected.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you like to save the changes?", shadowOf(prompt).getMessage().toString());
        prompt.getButton(button).performClick();
        // Idling the main looper runs whatever the answer posts before the finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        // Clearing the recorded dialogs lets a later back be checked for no prompt.
        ShadowAlertDialog.reset();
    }

    private String manualTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString();
    }

    private int checked(SettingsActivity settings, int group) {
        return ((RadioGroup) settings.findViewById(group)).getCheckedRadioButtonId();
    }

    /** The level button of the app with the given name in the customized list: 0 Dangerous, 1 Intermediate, 2 Low. */
    private RadioButton appLevel(String appName, int level) {
        // Rbutton[i] holds the three level buttons of row i and PkgApp[i][1] holds its app name.
        // Rows are matched by name because their order follows the installed apps.
        for (int i = 0; i < SettingsActivity.AppCount; i++) {
            if (SettingsActivity.PkgApp[i][1].equals(appName)) {
                return SettingsActivity.Rbutton[i][level];
            }
        }
        throw new AssertionError(appName + " is not listed");
    }

    @Test
    public void changedModeAndLevelAreSavedOnYesAndShownWhenReopened() {
        SettingsActivity settings = open();
        // Adaptive is the mode that MainActivity stores on first run, and the access point levels
        // stay hidden until user-based is chosen.
        assertEquals(R.id.radio_adapt, checked(settings, R.id.radio_group));
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.radio_group_AP).getVisibility());

        click(settings, R.id.imageButton2);
        Dialog manual = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) manual.findViewById(android.R.id.message)).getText().toString().startsWith("In this mode, user manually selects"));

        click(settings, R.id.radio_user);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.radio_group_AP).getVisibility());
        // High is preselected for the access point; choosing medium is the change that the prompt
        // then saves.
        assertEquals(R.id.radio_high_AP, checked(settings, R.id.radio_group_AP));
        click(settings, R.id.radio_med_AP);
        back(settings, AlertDialog.BUTTON_POSITIVE);

        assertEquals("userbased", mydb.getUserData());
        assertEquals("medium", mydb.getAPData());
        // Yes raises settingsFlag, which MainActivity.onResume reads to offer applying the
        // setting.
        assertEquals(1, SettingsActivity.settingsFlag);
        settings = open();
        assertEquals(R.id.radio_user, checked(settings, R.id.radio_group));
        assertEquals(R.id.radio_med_AP, checked(settings, R.id.radio_group_AP));
    }

    @Test
    public void backWithoutChangeLeavesAtOnce() {
        SettingsActivity settings = open();
        assertEquals("Info", ((TextView) settings.findViewById(R.id.imageButton1)).getText().toString());
        click(settings, R.id.imageButton1);
        assertEquals("Adaptive Settings Manual", manualTitle());
        click(settings, R.id.imageButton3);
        assertEquals("Customized Settings Manual", manualTitle());
        settings.onBackPressed();
        // No prompt means no change was seen, so viewing the manuals does not count as a change.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void noLeavesTheStoredModeAndLevels() {
        SettingsActivity settings = open();
        click(settings, R.id.radio_custom);
        assertTrue(appLevel("Camera", 0).isChecked());
        appLevel("Camera", 1).performClick();
        back(settings, AlertDialog.BUTTON_NEGATIVE);

        // After No, the stored mode stays adaptive and Camera still reads high, the level its
        // Dangerous button showed before the change; settingsFlag stays 0.
        assertEquals("adaptive", mydb.getUserData());
        assertEquals("high", mydb.getCustomAppLevel("Camera"));
        assertEquals(0, SettingsActivity.settingsFlag);

        settings = open();
        assertEquals(R.id.radio_adapt, checked(settings, R.id.radio_group));
        settings.onBackPressed();
        // The discarded change leaves nothing pending, so reopening and backing out asks nothing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void customizedPerAppLevelsAreSaved() {
        SettingsActivity settings = open();
        click(settings, R.id.radio_custom);
        // Neither row is this app and the count is two, so only the two test packages are listed.
        assertFalse(SettingsActivity.PkgApp[0][1].equals("Wi-Secure") || SettingsActivity.PkgApp[1][1].equals("Wi-Secure"));
        assertEquals(2, SettingsActivity.AppCount);
        appLevel("Camera", 1).performClick();
        appLevel("Calendar", 2).performClick();
        back(settings, AlertDialog.BUTTON_POSITIVE);

        assertEquals("customized", mydb.getUserData());
        assertEquals("medium", mydb.getCustomAppLevel("Camera"));
        assertEquals("low", mydb.getCustomAppLevel("Calendar"));

        open();
        // Reopening shows the saved levels without choosing the customized mode again.
        assertTrue(appLevel("Camera", 1).isChecked());
        assertTrue(appLevel("Calendar", 2).isChecked());

        // Calendar moves up the list once Camera is removed.
        shadowOf(app().getPackageManager()).removePackage("com.example.camera");
        open();
        // Calendar keeps Low in its new row, which the test finds by app name.
        assertTrue(appLevel("Calendar", 2).isChecked());
    }

    @Test
    public void switchingToCustomizedWithAnUnchangedAppLevelAsksToSave() {
        SettingsActivity settings = open();
        click(settings, R.id.radio_custom);
        // Clicking the already checked Dangerous button, together with the mode switch, still
        // brings the prompt that back expects.
        appLevel("Camera", 0).performClick();
        back(settings, AlertDialog.BUTTON_POSITIVE);

        assertEquals("customized", mydb.getUserData());
    }
}
