/*
 * Stores the app's defaults on first launch, records whether an su file is present, and starts
 * BackgroundService from the Start button. The static tv survives screen recreation, and its text
 * doubles as the running flag that onResume checks before offering to save settings.
 * SettingsActivity.settingsFlag and the Flag extra link this screen with the settings flow: a
 * changed setting raises the flag, the save dialog reopens this screen with Flag 1, and onCreate
 * then restarts protection.
 */
package com.torroro.zaeempc.wi_secure.Screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torroro.zaeempc.wi_secure.Local_Database.DatabaseHelper;
import com.torroro.zaeempc.wi_secure.Notifications.DialogBoxSaveSettings;
import com.torroro.zaeempc.wi_secure.R;
import com.torroro.zaeempc.wi_secure.Service.AppLauncherBlock;
import com.torroro.zaeempc.wi_secure.Service.BackgroundService;

import java.io.File;

/**
 * Main screen: stores the first values on a new install, starts and stops protection and opens
 * the settings.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set fresh on every onCreate: 1 when a file named su exists in any of the checked
     * directories, otherwise 0.
     */
    public static int rootFlag = 0;
    /**
     * Status line. It says protection started, and BackgroundService.onDestroy clears it, so its
     * text also tells whether protection runs.
     */
    public static TextView tv;

    /**
     * Permission groups, each entry the name after "android.permission.". high: dangerous
     * permissions on critical resources, medium: personal data, low: what apps may use freely.
     */
    static final String[][] PERMISSION_GROUPS = {
            {"high", "CAMERA", "READ_CONTACTS", "WRITE_CONTACTS", "RECORD_AUDIO", "ACCESS_FINE_LOCATION"},
            {"medium", "READ_CALENDAR", "WRITE_CALENDAR", "GET_ACCOUNTS"},
            {"low", "READ_LOGS"}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The old view's text is copied before tv is replaced, so a recreated screen keeps showing
        // that protection runs.
        CharSequence status = tv == null ? "" : tv.getText();
        tv = (TextView) findViewById(R.id.status);
        tv.setText(status);

        DatabaseHelper mydb = new DatabaseHelper(this);
        if (!mydb.checkDataBase(this)) {
            Log.i("Wi-Secure", "----- First run: storing settings ----- ");
            mydb.setUserData("Users", "adaptive");
            // Each row's first element is the level and the rest are its entries, so CAMERA is
            // stored under high.
            for (String[] group : PERMISSION_GROUPS) {
                for (int i = 1; i < group.length; i++) {
                    mydb.setPGData(group[i], group[0]);
                }
            }
        }

        rootFlag = 0;
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/su/bin/"}) {
            if (new File(dir + "su").exists()) {
                rootFlag = 1;
            }
        }
        Log.i("Wi-Secure", "----- Root flag ----- " + rootFlag);

        // DialogBoxSaveSettings reopens this screen with "1" to apply a saved setting: the guard
        // stops, and BackgroundService builds its list again and starts a new one.
        if ("1".equals(getIntent().getStringExtra("Flag"))) {
            stopService(new Intent(this, AppLauncherBlock.class));
            startProtection();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks only when a setting changed and protection is running. The flag is cleared before
        // the dialog opens, so later resumes do not ask again.
        if (SettingsActivity.settingsFlag == 1 && tv.getText().length() > 0) {
            SettingsActivity.settingsFlag = 0;
            new DialogBoxSaveSettings().alert(this);
        }
    }

    private void startProtection() {
        startService(new Intent(this, BackgroundService.class));
        tv.setText("Protection started");
    }

    public void onButtonClicked(View view) {
        switch (view.getId()) {
            case R.id.start:
                startProtection();
                break;
            case R.id.stop:
                stopService(new Intent(this, BackgroundService.class));
                break;
            case R.id.settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
    }
}
