/*
 * Reads the Wi-Fi level when started. If a level is found, it builds the block list and hands both
 * to AppLauncherBlock before starting it. Setup goes through AppLauncherBlock's static fields,
 * filled by calling its AppLauncherBlock method on an instance made only for that. Without a level
 * it shows a toast and stops itself; on destroy it also stops AppLauncherBlock and clears
 * MainActivity.tv.
 */
package com.torroro.zaeempc.wi_secure.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.torroro.zaeempc.wi_secure.Managers.Manager;
import com.torroro.zaeempc.wi_secure.Screens.MainActivity;

import java.util.ArrayList;

public class BackgroundService extends Service {

    ArrayList<String> blockList;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky restart delivers a null intent. The setup is then skipped while the service
        // keeps running.
        if(intent != null){

            Log.i("Wi-Secure", "----- intent not null ----- ");
            blockList = new ArrayList<String>();

            Manager manager = new Manager();
            String wifiLevel = manager.wifiManager(this);

            // A null level is treated as not being on Wi-Fi.
            if(wifiLevel != null) {
                blockList = manager.permissionManager(getApplicationContext(), getPackageManager(), 1, wifiLevel);

                Log.i("CHECKING", "----- Value of root flag ----- " + MainActivity.rootFlag);

                Log.i("CHECKING", "----- Launching AppBlock ----- ");
                AppLauncherBlock appLauncherBlock = new AppLauncherBlock();
                // Must come before startService so that the new service's first tick finds the
                // list, root flag and level.
                appLauncherBlock.AppLauncherBlock(blockList, getApplicationContext(), MainActivity.rootFlag, getPackageManager(), wifiLevel);
                startService(new Intent(getBaseContext(), AppLauncherBlock.class));
            } else {
                Toast.makeText(this, "You are not connected to WiFi", Toast.LENGTH_SHORT).show();
                stopSelf();
            }
        }
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopService(new Intent(getBaseContext(), AppLauncherBlock.class));
        // Writes to the static MainActivity.tv, which must already be set by then.
        MainActivity.tv.setText("");
    }

}
