/*
 * Robolectric tests for starting protection from the main screen on an emulated device with three
 * installed, running apps. Each test sets the network's security or the user's stored mode, then
 * checks the toasts, notifications and launched services. It also checks the static block list and
 * level that the protection hands to AppLauncherBlock. Because MainActivity and AppLauncherBlock
 * keep static fields, setUp clears them before the device is rebuilt for every test.
 */
package com.torroro.zaeempc.wi_secure.Service;

import android.net.ConnectivityManager;

import com.torroro.zaeempc.wi_secure.Local_Database.DatabaseHelper;
import com.torroro.zaeempc.wi_secure.Managers.Manager;
import com.torroro.zaeempc.wi_secure.Screens.MainActivity;
import com.torroro.zaeempc.wi_secure.Wifi_Connection.checkConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static com.torroro.zaeempc.wi_secure.Device.app;
import static com.torroro.zaeempc.wi_secure.Device.install;
import static com.torroro.zaeempc.wi_secure.Device.mainScreen;
import static com.torroro.zaeempc.wi_secure.Device.network;
import static com.torroro.zaeempc.wi_secure.Device.notifications;
import static com.torroro.zaeempc.wi_secure.Device.running;
import static com.torroro.zaeempc.wi_secure.Device.startProtection;
import static com.torroro.zaeempc.wi_secure.Device.wifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {

    private MainActivity main;

    @Before
    public void setUp() {
        // Static fields outlive a single test in the same JVM, so a list or view left by an
        // earlier test could otherwise satisfy these assertions.
        MainActivity.tv = null;
        AppLauncherBlock.blockList = null;
        // The permission sets give the three apps different outcomes: on a WPA2 network only
        // Camera is killed, while Notes, holding only INTERNET, is never killed in these tests.
        install("com.example.camera", "Camera", "android.permission.CAMERA", "android.permission.INTERNET");
        install("com.example.calendar", "Calendar", "android.permission.READ_CALENDAR");
        install("com.example.notes", "Notes", "android.permission.INTERNET");
        running("com.example.camera", "com.example.calendar", "com.example.notes");
        main = mainScreen();
    }

    @Test
    public void startOnSecureWifiKillsRunningMatchAndStartsTheGuard() {
        wifi("[WPA2-PSK-CCMP][ESS]");
        startProtection(main);

        // The toast text has no space after the colon but the notification text does, so each
        // format is pinned separately.
        assertTrue(ShadowToast.showedToast("Killed:Camera"));
        assertFalse(ShadowToast.showedToast("Killed:Calendar"));
        assertEquals(Collections.singletonList("Killed: Camera"), notifications());
        assertEquals(Collections.singletonList("com.example.camera"), AppLauncherBlock.blockList);
        assertEquals("high", AppLauncherBlock.wifiLevel);
        // The next started service must target AppLauncherBlock, which proves the launch guard is
        // started after the kill pass.
        assertEquals(AppLauncherBlock.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void levelFollowsTheConnectedNetworksSecurity() {
        wifi("[WPA2-PSK-CCMP][ESS]");
        assertEquals("high", new Manager().wifiManager(app()));
        wifi("[WPA-PSK-TKIP][ESS]");
        assertEquals("medium", new Manager().wifiManager(app()));
        wifi("[WEP][ESS]");
        assertEquals("medium", new Manager().wifiManager(app()));
        wifi("[ESS]");
        assertEquals("low", new Manager().wifiManager(app()));
        network(ConnectivityManager.TYPE_MOBILE);
        assertNull(new Manager().wifiManager(app()));
    }

    @Test
    public void connectionTypeIsWifiMobileOrNone() {
        network(ConnectivityManager.TYPE_WIFI);
        // The connection checker returns 2 for WiFi, 1 for mobile and 0 for none, and it shows a
        // matching toast each time.
        assertEquals(2, new checkConnection().checkConnection(app()));
        assertEquals("WIFI", ShadowToast.getTextOfLatestToast());
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals(1, new checkConnection().checkConnection(app()));
        assertEquals("MOBILE", ShadowToast.getTextOfLatestToast());
        // Clearing the active network info models having no connection at all.
        shadowOf((ConnectivityManager) app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(0, new checkConnection().checkConnection(app()));
        assertEquals("Not connected to wifi or mobile data!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offWifiSaysSoAndStartsNoGuard() {
        network(ConnectivityManager.TYPE_MOBILE);
        BackgroundService service = startProtection(main);

        assertTrue(ShadowToast.showedToast("You are not connected to WiFi"));
        assertNull(shadowOf(app()).getNextStartedService());
        // Off WiFi the service stops itself instead of starting the guard.
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The assertion below also needs tv to have been set again after setUp set it to null.
        service.onDestroy(); // as the system does once the service has stopped itself
        assertEquals("", MainActivity.tv.getText().toString());
    }

    @Test
    public void customizedModeUsesEachAppsStoredLevel() {
        DatabaseHelper mydb = new DatabaseHelper(app());
        mydb.setUserData("Users", "customized");
        // The stored levels override the permission-based result. With a high network, Calendar
        // (stored medium) is killed and Camera (stored low) survives, which is the reverse of the
        // default mode.
        mydb.setApplicationsDataNew("Camera", "com.example.camera", "low", 17862);
        mydb.setApplicationsDataNew("Calendar", "com.example.calendar", "medium", 7861);
        wifi("[WPA2-PSK-CCMP][ESS]");
        startProtection(main);

        assertTrue(ShadowToast.showedToast("Killed:Calendar"));
        assertFalse(ShadowToast.showedToast("Killed:Camera"));
        assertEquals(Collections.singletonList("com.example.calendar"), AppLauncherBlock.blockList);
    }

    @Test
    public void userBasedModeUsesTheChosenAccessPointLevel() {
        DatabaseHelper mydb = new DatabaseHelper(app());
        mydb.setUserData("Users", "userbased");
        // The user's chosen access-point level of medium is used instead of the high level read
        // from the WPA2 network. This gives the same kill result as the customized case.
        mydb.setAPData("Users", "medium");
        wifi("[WPA2-PSK-CCMP][ESS]");
        startProtection(main);

        assertTrue(ShadowToast.showedToast("Killed:Calendar"));
        assertFalse(ShadowToast.showedToast("Killed:Camera"));
        assertEquals(Collections.singletonList("com.example.calendar"), AppLauncherBlock.blockList);
    }

    @Test
    public void rootedDeviceKillsNothingAndGuardsEveryUserApp() {
        // With the root flag set, nothing is killed and no notification is posted. Every installed
        // app except this app's own package is put on the block list, and the flag is copied to
        // AppLauncherBlock.
        MainActivity.rootFlag = 1;
        wifi("[WPA2-PSK-CCMP][ESS]");
        startProtection(main);

        assertTrue(notifications().isEmpty());
        assertTrue(AppLauncherBlock.blockList.containsAll(Arrays.asList("com.example.camera", "com.example.calendar", "com.example.notes")));
        assertFalse(AppLauncherBlock.blockList.contains(app().getPackageName()));
        assertEquals(1, AppLauncherBlock.rootFlag);
    }
}
