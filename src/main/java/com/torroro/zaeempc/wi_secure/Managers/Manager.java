/*
 * Turns the connected Wi-Fi network's encryption into a level string, and hands a level, the
 * running apps and the user apps' labels to RevokeManager. wifiManager gives a level that callers
 * can pass to permissionManager, which returns RevokeManager's result. In user-based mode the
 * stored access point level replaces the level passed in, so the network is then ignored.
 */
package com.torroro.zaeempc.wi_secure.Managers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.torroro.zaeempc.wi_secure.CriticalResources.AdaptiveSecurity;
import com.torroro.zaeempc.wi_secure.Local_Database.DatabaseHelper;
import com.torroro.zaeempc.wi_secure.RevokePermissions.RevokeManager;
import com.torroro.zaeempc.wi_secure.Service.CheckRunningActivity;
import com.torroro.zaeempc.wi_secure.Wifi_Connection.checkConnection;

import java.util.ArrayList;

public class Manager {

    /**
     * Returns the security level of the connected Wi-Fi network: "high" for WPA2, "medium" for WPA
     * or WEP, "low" for an open network. Returns null when the device is not on Wi-Fi.
     */
    public String wifiManager(Context context) {

        if (new checkConnection().checkConnection(context) != 2) {
            return null;
        }

        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String bssid = wifi.getConnectionInfo().getBSSID();
        // Stays low when no scan result carries the connected BSSID, for example when the BSSID is
        // null or the scan list is empty.
        String level = "low";

        // The connected network's security is read from the scan result with the same BSSID.
        for (ScanResult result : wifi.getScanResults()) {
            // There is no break, so if several scan results share the BSSID, the last one decides.
            if (result.BSSID.equals(bssid)) {
                // WPA2 is tested first because a capability string such as [WPA2-PSK-CCMP] also
                // contains WPA and would otherwise read as medium.
                if (result.capabilities.contains("WPA2") || result.capabilities.contains("RSN")) {
                    level = "high";
                } else if (result.capabilities.contains("WPA") || result.capabilities.contains("WEP")) {
                    level = "medium";
                }
            }
        }
        Log.i("Wi-Secure", "----- Wi-Fi level ----- " + level);
        return level;
    }

    /**
     * Kills the running apps that match the level and returns the apps to guard. In the mode
     * "userbased" the access point level that the user chose stands in for the network's.
     */
    public ArrayList<String> permissionManager(Context context, PackageManager pm, int flag, String level) {

        DatabaseHelper mydb = new DatabaseHelper(context);
        if ("userbased".equals(mydb.getUserData())) {
            level = mydb.getAPData();
        }

        ArrayList<String> running = new CheckRunningActivity(context, pm).runMethod();

        // PackageAndAppNames alternates package name and app name; KillProcesses matches the names.
        ArrayList<String> names = new AdaptiveSecurity().PackageAndAppNames(pm);
        ArrayList<String> appNames = new ArrayList<String>();
        // Labels sit at the odd indices; starting at 1 skips the package names.
        for (int i = 1; i < names.size(); i += 2) {
            appNames.add(names.get(i));
        }

        return new RevokeManager().revokeManager(context, pm, running, level, appNames);
    }
}
