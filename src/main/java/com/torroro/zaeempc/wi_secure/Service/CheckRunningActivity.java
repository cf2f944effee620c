/*
 * Lists the package names of the top activities of up to 15 running tasks through ActivityManager.
 * Only runMethod does the work, and it runs on the caller's thread like any other method call.
 */
package com.torroro.zaeempc.wi_secure.Service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.torroro.zaeempc.wi_secure.Local_Database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class CheckRunningActivity extends Thread {
    ActivityManager am = null;
    Context context = null;
    /**
     * runMethod appends to this list, so the list returned grows across calls on the same object.
     */
    ArrayList<String> runningPackages = new ArrayList<String>();
    ArrayList<String> result;
    PackageManager pm;
    DatabaseHelper mydb;

    /**
     * Looks up ActivityManager once; con must be non-null.
     */
    public CheckRunningActivity(Context con, PackageManager packageManager) {
        context = con;
        am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        pm = packageManager;
    }

    /**
     * getRunningTasks returns at most 15 entries, most recent first. Any exception, such as a null
     * topActivity, is logged, and the names gathered so far are returned, possibly none.
     */
    public ArrayList<String> runMethod() {

        Log.i("CHECKING", "----- Executing run method ----- ");
        try {
            // Get current task info
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(15);

            // Collect the package name of each task's top activity
            for (int index = 0; index < taskInfo.size(); index++) {
                String currentRunningActivityName = taskInfo.get(index).topActivity.getPackageName();
                runningPackages.add(currentRunningActivityName);
            }
        } catch (Exception e) {
            Log.i("CHECKING", "Exception: -----> " + e.getMessage());
        }
        return runningPackages;
    }
}
