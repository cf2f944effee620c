/*
 * Shows a system-level Yes/No prompt asking whether an app may continue, and records the answer in
 * AppLauncherBlock's static fields. Each button looks up the app's display name through
 * DatabaseHelper and posts a taskbar notification saying the app was allowed or blocked. When
 * rootFlag is 0, No sends the user to the home screen. With any other rootFlag, No starts
 * RevokeMarshmallowAsyncTask for the package at the given Wi-Fi level. The method returns as soon
 * as the dialog is shown, and the button handlers run later on the UI thread.
 */
package com.torroro.zaeempc.wi_secure.Notifications;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.WindowManager;

import com.torroro.zaeempc.wi_secure.Local_Database.DatabaseHelper;
import com.torroro.zaeempc.wi_secure.RevokePermissions.RevokeMarshmallowAsyncTask;
import com.torroro.zaeempc.wi_secure.Service.AppLauncherBlock;

import java.util.ArrayList;

public class DialogBox extends DialogFragment{

    /**
     * Returns status[0] right after show(). show() does not wait for a click, so the value read is
     * the initial 0. pkgName is the key for the name lookup, while pm and wifiLevel are only used
     * by the non-zero rootFlag branch.
     */
    public int alert(Context context,final String pkgName,final int rootFlag,final PackageManager pm,final String wifiLevel)
    {

        Log.i("Wi-Secure", "----- Inside Alert ----- ");
        // A one-element array lets the anonymous listeners write to it, since captured locals must
        // be effectively final.
        final int[] status = {0};
        try {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
            builder1.setMessage("Wi-Secure: Do you want to continue");
            builder1.setCancelable(true);

            // rootFlag selects only the No behaviour: 0 sends the user home and any other value
            // revokes permissions. The Yes buttons act the same in both branches.
            if(rootFlag==0)
            {
                builder1.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Log.i("CHECKING", "----- Clicked Yes ----- ");
                                AppLauncherBlock.decision = 1;
                                DatabaseHelper mydb = new DatabaseHelper(context);
                                String appName=mydb.getApplicationsName(pkgName);
                                TaskBarNotification taskBarNotification = new TaskBarNotification();
                                taskBarNotification.send(context, "Wi-Secure", appName+" allowed");
                                dialog.cancel();
                            }
                        });

                builder1.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Log.i("CHECKING", "----- Clicked No ----- ");
                                status[0] = 0;
                                AppLauncherBlock.decision=1;
                                // prevName is reset to the empty string only on this path; the
                                // other buttons leave it as it is.
                                AppLauncherBlock.prevName="";
                                DatabaseHelper mydb = new DatabaseHelper(context);
                                String appName=mydb.getApplicationsName(pkgName);
                                TaskBarNotification taskBarNotification = new TaskBarNotification();
                                taskBarNotification.send(context, "Wi-Secure", appName+" blocked");
                                // A HOME intent moves the user to the launcher.
                                // FLAG_ACTIVITY_NEW_TASK is required because context may not be an
                                // Activity.
                                Intent startMain = new Intent(Intent.ACTION_MAIN);
                                startMain.addCategory(Intent.CATEGORY_HOME);
                                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(startMain);
                                dialog.cancel();
                            }

                        });

            }
            else
            {
                Log.i("Wi-Secure", "----- Rooted Marshamllow Stop app ----- ");
                builder1.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Log.i("CHECKING", "----- Clicked Yes ----- ");
                                AppLauncherBlock.decision=1;
                                DatabaseHelper mydb = new DatabaseHelper(context);
                                String appName=mydb.getApplicationsName(pkgName);
                                TaskBarNotification taskBarNotification = new TaskBarNotification();
                                taskBarNotification.send(context, "Wi-Secure", appName+" allowed");
                                dialog.cancel();
                            }
                        });

                builder1.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Log.i("CHECKING", "----- Clicked No ----- ");
                                // decision is set to 2 only here; the other three buttons set it
                                // to 1.
                                AppLauncherBlock.decision=2;
                                status[0] = 0;
                                ArrayList<String> result=new ArrayList<String>();
                                DatabaseHelper mydb = new DatabaseHelper(context);
                                String appName=mydb.getApplicationsName(pkgName);
                                TaskBarNotification taskBarNotification = new TaskBarNotification();
                                taskBarNotification.send(context, "Wi-Secure", appName+" blocked");
                                RevokeMarshmallowAsyncTask revokeMarshmallowAsyncTask=new RevokeMarshmallowAsyncTask();
                                // This is a plain method that stores its arguments in static
                                // fields. It must run before execute() so that doInBackground sees
                                // this package and level.
                                revokeMarshmallowAsyncTask.RevokeMarshmallowAsyncTask(pm,pkgName,context,wifiLevel);
                                revokeMarshmallowAsyncTask.execute();
                                dialog.cancel();
                            }

                        });

            }

            AlertDialog alert11 = builder1.create();
            // TYPE_SYSTEM_ALERT lets the dialog appear over other apps from a non-Activity
            // context. This needs the overlay permission, and if it is refused, show() throws,
            // which the catch below logs.
            alert11.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            alert11.show();

        }

        catch (Exception e) {
            // Any failure while building or showing the dialog is only logged, and the method
            // still returns 0.
            Log.i("excp", "Dialog Except --->" + e.getMessage());
        }
        return status[0];    }
}
