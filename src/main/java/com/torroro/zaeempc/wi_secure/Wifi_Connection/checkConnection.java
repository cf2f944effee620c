/*
 * Classifies the active network as 2 for Wi-Fi, 1 for mobile data, or 0 for no network or any
 * other type, and shows a toast along the way.
 */
package com.torroro.zaeempc.wi_secure.Wifi_Connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class checkConnection {

    /**
     * A method that shares the class's name, so a call needs an instance. For example, an active
     * Wi-Fi network gives 2 and a toast of its type name, while an Ethernet link gives 0 with no
     * toast.
     */
    public int checkConnection (Context context) {

        // One of the branches below always overwrites this starting value.
        int status = 1;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no default network is up, which leads to the
        // not-connected branch.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        boolean isConnected = activeNetwork != null;

        if(isConnected) {

            // Check WIFI
            if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                Toast.makeText(context, activeNetwork.getTypeName(), Toast.LENGTH_SHORT).show();
                status = 2;

            }
            // Check Mobile Data
            else if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                Toast.makeText(context, activeNetwork.getTypeName(), Toast.LENGTH_SHORT).show();
                status = 1;
            }
            // Any other network type
            else {
                status = 0;
            }

        } else {
            Toast.makeText(context, "Not connected to wifi or mobile data!", Toast.LENGTH_SHORT).show();
            status = 0;
        }

        return status;
    }
}
