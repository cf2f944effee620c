/*
 * Chooses which apps to act on for the current security level. On a rooted device
 * (MainActivity.rootFlag is 1) it only returns the list from UserAppsRoot and kills nothing.
 * Otherwise the stored mode chooses between the customized settings and the level-based rules. The
 * apps picked from the running list are passed to KillProcesses as package names, and the same
 * rule is then applied to all user apps to build the returned list.
 */
package com.torroro.zaeempc.wi_secure.RevokePermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.torroro.zaeempc.wi_secure.CriticalResources.AdaptiveSecurity;
import com.torroro.zaeempc.wi_secure.Local_Database.DatabaseHelper;
import com.torroro.zaeempc.wi_secure.Screens.MainActivity;

import java.util.ArrayList;

public class RevokeManager {

    /**
     * These fields are overwritten at the start of each call and keep that call's values
     * afterwards.
     */
    ArrayList<String> result;
    PackageManager pm;
    DatabaseHelper mydb;
    Context context=null;
    ArrayList<String>temp_result;



    /*this method takes the running apps and current level, kills the matching running apps
    and returns the matching apps among all user apps*/
    public ArrayList<String> revokeManager(Context con, PackageManager packageManager, ArrayList<String> runningActivities, String level,ArrayList<String> appNames)
    {
        context=con;
        result=new ArrayList<String>();
        temp_result=new ArrayList<String>();
        pm=packageManager;

        AdaptiveSecurity adaptiveSecurity=new AdaptiveSecurity();
        mydb=new DatabaseHelper(con);
        String status=mydb.getUserData();

        Log.i("test", "-----Status From DB------" + status);

        // The rooted branch ignores runningActivities, level, appNames and the stored mode; status
        // is read but only logged.
        if(MainActivity.rootFlag==1)
        {
            Log.i("Rooted", "----Rooted -----> ");
            result=adaptiveSecurity.UserAppsRoot(packageManager,context);

        }
        else
        {

            // Any mode other than customized, including adaptive and userbased, takes the
            // level-based branch. status must not be null here.
            if(status.equals("customized"))
            {
                result = adaptiveSecurity.CustomizedAppsSettings(pm,runningActivities,context);
                Log.i("Wi-Secure", "Result Final Customized: -----> " + result);

                //kill the other running apps
                KillProcesses killProcesses = new KillProcesses();
                // The kill list is result. appNames only decides which kills get a toast and a
                // notification.
                killProcesses.execute(con, result,appNames);

                //recompute the result from all user apps
                temp_result=adaptiveSecurity.UserApps(packageManager);
                // The returned list is built from all user apps, not only the running ones, so it
                // also includes apps that were not running or were just killed.
                result = adaptiveSecurity.CustomizedAppsSettings(pm,temp_result,context);
                Log.i("Wi-Secure", "Result Of Apps after closing: -----> " + result);
            }
            else
            {
                result = adaptiveSecurity.UserAppsCustom(pm,runningActivities,context,level);
                Log.i("Wi-Secure", "Result Final: -----> " + result);

                //kill the other running apps
                KillProcesses killProcesses = new KillProcesses();
                killProcesses.execute(con, result,appNames);

                //recompute the result from all user apps
                temp_result=adaptiveSecurity.UserApps(packageManager);
                result = adaptiveSecurity.UserAppsCustom(pm,temp_result,context,level);
                Log.i("Wi-Secure", "Result Of Apps after closing: -----> " + result);
            }
        }

        return result;
    }


}
