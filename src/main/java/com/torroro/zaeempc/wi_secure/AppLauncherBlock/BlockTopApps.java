/*
 * Decides whether the package currently in the foreground is on a caller-supplied block list. From
 * API 21 upward the package name comes from UStats.printCurrentUsageStatus; below that it is the
 * top activity of the first task from ActivityManager.getRunningTasks(1). The name is then
 * compared by string equality against every block-list entry. BlockApps reports a match as 1 or 0,
 * and BlockAppsName reports the matched package name or an empty string. Both methods overwrite
 * the same instance fields on each call, so one instance should not serve concurrent calls.
 */
package com.torroro.zaeempc.wi_secure.AppLauncherBlock;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.torroro.zaeempc.wi_secure.MarshmallowRooted.CheckRoot.UStats;

import java.util.ArrayList;
import java.util.List;

public class BlockTopApps {

    // check whether the app is restricted or not
    List<ActivityManager.RunningTaskInfo> taskInfo = null;
    ArrayList<String> blockList;
    PackageManager packageManager;
    ArrayList<String> currentPackageNames;
    ActivityManager activityManager = null;
    Context context = null;
    /**
     * Reset to 0 at the start of each BlockApps call, so a match from an earlier call never
     * carries over.
     */
    int status = 0;

    /**
     * Returns 1 when the foreground package equals any entry, otherwise 0; for example, with
     * entries "a.b" and "c.d" and foreground "c.d", the match at x = 1 sets status to 1.
     */
    public int BlockApps(PackageManager packageManager, Context context, ArrayList<String> blockList) {

        this.blockList = new ArrayList<String>();
        this.blockList = blockList;
        currentPackageNames = new ArrayList<String>();
        status = 0;

        this.context = context;
        activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        this.packageManager = packageManager;

        String currentRunningActivityName;
        // The branch choice depends only on the device API level, not on any permission check in
        // this code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.i("CHECKING", "----Inside Marshmallow ----> ");
            String app = UStats.printCurrentUsageStatus(context);
            currentPackageNames.add(app);
            Log.i("Wi-Secure", "NAME FROM MARSH: -----> " + currentPackageNames.get(0));
        } else {
            // Asking for one task yields the most recent one, whose top activity's package is
            // taken as foreground.
            taskInfo = activityManager.getRunningTasks(1);
            currentRunningActivityName = taskInfo.get(0).topActivity.getPackageName();
            currentPackageNames.add(currentRunningActivityName);
            Log.i("Wi-Secure", "NAME: -----> " + currentRunningActivityName);
        }

        // A null block list or a null foreground name throws inside this block and is only logged,
        // so the method returns 0.
        try {
            int x = 0;
            while (x < this.blockList.size()) {
                if (currentPackageNames.get(0).equals(this.blockList.get(x)) == true) {
                    status = 1;

                    Log.i("Wi-Secure", "App not gonna launch: -----> " + currentPackageNames.get(0));
                }
                x++;
            }
        } catch (Exception e) {
            Log.i("Wi-Secure", "Exception: -----> " + e.getMessage());
        }
        // The loop never stops early, so duplicate entries only set the same value again.
        return status;
    }


    public String BlockAppsName(PackageManager packageManager, Context context, ArrayList<String> blockList) {

        this.blockList = new ArrayList<String>();
        this.blockList = blockList;
        currentPackageNames = new ArrayList<String>();
        String name = "";

        this.context = context;
        activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        this.packageManager = packageManager;

        String currentRunningActivityName;
        // Unlike BlockApps, this try block also wraps foreground detection, so a failure there
        // returns "" instead of propagating.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.i("Wi-Secure", "----Inside Marshmallow -----> ");
                String app = UStats.printCurrentUsageStatus(context);
                currentPackageNames.add(app);
                Log.i("Wi-Secure", "NAME FROM MARSH: -----> " + currentPackageNames.get(0));
            } else {
                taskInfo = activityManager.getRunningTasks(1);
                currentRunningActivityName = taskInfo.get(0).topActivity.getPackageName();
                currentPackageNames.add(currentRunningActivityName);
                Log.i("Wi-Secure", "NAME: -----> " + currentRunningActivityName);
            }


            int x = 0;
            while (x < this.blockList.size()) {
                if (currentPackageNames.get(0).equals(this.blockList.get(x)) == true) {

                    Log.i("Wi-Secure", "App not gonna launch: -----> " + currentPackageNames.get(0));
                    name = currentPackageNames.get(0);
                }
                x++;
            }
        } catch (Exception e) {
            Log.i("Wi-Secure", "Exception: -----> " + e.getMessage());
        }
        // Empty when nothing matched or an exception was caught, so callers cannot tell these two
        // cases apart.
        return name;
    }


}
