/*
 * Stops the given packages and reports each stop to the user. For each package name it kills every
 * running process whose process name equals that name and asks ActivityManager to kill the
 * package's background processes. It then posts a toast and a "Killed" notification for each app
 * name that matches the package.
 */
package com.torroro.zaeempc.wi_secure.RevokePermissions;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.torroro.zaeempc.wi_secure.Notifications.TaskBarNotification;

import java.util.ArrayList;

public class KillProcesses {

    /**
     * Kills each package in packageNames and notifies for every app name that appears in it. An
     * exception stops the loop, so later packages are left running.
     */
    public void execute( Context context,ArrayList<String> packageNames,ArrayList<String> appNames) {

         Log.i("Wi-Secure", "----- Executing Kill Process ----- ");
        try{

            // getRunningAppProcesses is queried again for every package, so processes started
            // during the loop are also seen.
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            for (int count=0;count<packageNames.size();count++)
            {
                // Each running process of the package is found by its process name.
                for (ActivityManager.RunningAppProcessInfo process : mActivityManager.getRunningAppProcesses()) {
                    // Only a process named exactly like the package matches. Processes with a
                    // suffixed name such as package:service are left to killBackgroundProcesses.
                    if (process.processName.equals(packageNames.get(count))) {
                        android.os.Process.killProcess(process.pid);
                    }
                }

                mActivityManager.killBackgroundProcesses(packageNames.get(count));

                Log.i("Wi-Secure", "----- Killed -----> " +  packageNames.get(count));

                for(int x=0;x<appNames.size();x++)
                {
                    Log.i("Wi-Secure", "----- Checking for notification ----- "+"Package Name"+ packageNames.get(count)+ "App Name-->"+appNames.get(x).toLowerCase());
                    // This is a substring test of the lowercased app name within the package name.
                    // Chrome matches com.android.chrome, but Google Maps does not match
                    // com.google.android.apps.maps because of the space. One package can match
                    // several names and so raise several notifications.
                    if(packageNames.get(count).contains(appNames.get(x).toLowerCase()))
                    {

                        Toast.makeText(context,"Killed:"+ appNames.get(x), Toast.LENGTH_LONG).show();
                        Log.i("Wi-Secure", "----- Launching Task ----- ");
                        TaskBarNotification taskBarNotification = new TaskBarNotification();
                        taskBarNotification.send(context, "Killed", appNames.get(x));

                    }
                }

            }
        }
        catch (Exception e)
        {
            Log.i("Wi-Secure", "----- Exception ----- " +e.getMessage());

        }

    }

}
