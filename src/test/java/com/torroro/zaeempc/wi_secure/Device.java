/*
 * Test helpers that put the Robolectric device into the states the app reads: the active network,
 * the Wi-Fi connection and scan results, installed packages, running tasks, usage stats and posted
 * notifications. Tests call these setters first, then use mainScreen and startProtection to drive
 * the app as a user would. startProtection also runs the service that the click requested, because
 * Robolectric only records started services.
 */
package com.torroro.zaeempc.wi_secure;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.torroro.zaeempc.wi_secure.Screens.MainActivity;
import com.torroro.zaeempc.wi_secure.Service.BackgroundService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Seeds the device that Robolectric plays: network, installed and running apps, the app in front.
 */
public final class Device {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void network(int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is set to match the type, so code that reads getTypeName sees WIFI or
        // MOBILE.
        ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    /** Connects to a Wi-Fi network whose scan result has the given capabilities. */
    public static void wifi(String capabilities) {
        network(ConnectivityManager.TYPE_WIFI);
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Only the second scan result shares this BSSID, so the Wi-Fi level comes from the
        // capabilities argument and not from the open [ESS] network listed first. With
        // [WPA2-PSK-CCMP][ESS], Manager.wifiManager returns high.
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Other", "66:77:88:99:aa:bb", "[ESS]", -40, 2412),
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", capabilities, -50, 2437)));
    }

    public static void install(String packageName, String label, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Requested permissions are full names such as android.permission.CAMERA; the app's groups
        // match them by suffix.
        info.requestedPermissions = permissions;
        // A new ApplicationInfo has flags 0, without FLAG_SYSTEM, so AdaptiveSecurity treats every
        // test package installed here as a user app.
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    public static void running(String... packageNames) {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
        for (String packageName : packageNames) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            // Each task's top activity carries the package name; the class name is built from it.
            task.topActivity = new ComponentName(packageName, packageName + ".Main");
            tasks.add(task);
        }
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    /** Puts the app in front, as the usage stats tell it. */
    public static void foreground(String packageName) {
        long now = System.currentTimeMillis();
        // The last-used time is now, inside the one-minute window that UStats queries. UStats
        // keeps the first entry on a tie, so a later call wins over an earlier one only if the
        // clock has moved on.
        shadowOf((UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(now - 1000).setLastTimeStamp(now).setLastTimeUsed(now).build());
    }

    public static List<String> notifications() {
        List<String> texts = new ArrayList<String>();
        for (Notification n : shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // Each entry reads title: text, so tests check the outcome with endsWith.
            texts.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        return texts;
    }

    public static MainActivity mainScreen() {
        // setup runs create, start and resume, so MainActivity.onCreate stores the first-run
        // defaults and resets rootFlag.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Presses Start on the main screen and runs BackgroundService as the system would. */
    public static BackgroundService startProtection(MainActivity main) {
        main.findViewById(R.id.start).performClick();
        Intent started = shadowOf(app()).getNextStartedService();
        // startCommand gets flags 0 and start id 1, as for a first start.
        return Robolectric.buildService(BackgroundService.class, started).create().startCommand(0, 1).get();
    }
}
