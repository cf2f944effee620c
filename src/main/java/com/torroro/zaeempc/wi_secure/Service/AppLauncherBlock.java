/*
 * Polls every 2.5 seconds for a blocked app in the foreground and runs a prompt-and-check cycle
 * for it. Setup comes through static fields: a caller runs the AppLauncherBlock method on an
 * instance it makes itself, then starts the service, and the instance Android creates reads the
 * same statics. Each tick asks BlockTopApps whether a listed app is active. It then uses paused,
 * decision and prevName to either show one DialogBox per app or, when decision is 2, start
 * CheckPermissionGrantedAsync.
 */
package com.torroro.zaeempc.wi_secure.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.torroro.zaeempc.wi_secure.AppLauncherBlock.BlockTopApps;
import com.torroro.zaeempc.wi_secure.Local_Database.DatabaseHelper;
import com.torroro.zaeempc.wi_secure.Notifications.DialogBox;
import com.torroro.zaeempc.wi_secure.RevokePermissions.CheckPermissionGrantedAsync;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AppLauncherBlock extends Service {
    /**
     * Shared by every instance. It is null until the setup method runs, and a service recreated in
     * a fresh process also sees null, so its ticks only set blockListStat to 0.
     */
    public static ArrayList<String> blockList = null;
    public static Context context = null;
    public static PackageManager packageManager = null;
    public static DatabaseHelper mydb;
    /**
     * 0 means no answer yet for the current app. The loop here only ever resets it to 0; it acts
     * on the value 2 and on any nonzero value.
     */
    public static int decision = 0;
    public static String prevName = "";
    /**
     * Set to 1 on each tick that has a block list and to 0 on each tick that has none.
     */
    public static int blockListStat = 1;
    public static int rootFlag = 1;
    Timer timer;
    TimerTask timerTask;
    public static String wifiLevel = "";

    /**
     * Built along with the service object, which Android creates on the main thread, so the posted
     * tick bodies run there and can show the dialog.
     */
    final Handler handler = new Handler();
    /**
     * True while a dialog is awaiting an answer. It stays set on each tick until decision turns
     * nonzero.
     */
    public static boolean paused = false;

    /**
     * A plain method, not a constructor. It fills the static fields so that the instance Android
     * later creates for this service finds them, and it must run before startService for the first
     * tick to see a list.
     */
    public void AppLauncherBlock(ArrayList<String> list, Context con, int flag, PackageManager pm, String level) {

        blockList = new ArrayList<String>();
        blockList = list;
        context = con;
        rootFlag = flag;
        wifiLevel = level;
        packageManager = pm;
        mydb = new DatabaseHelper(context);

        Log.i("Service", "Constructor!!!!");
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.i("Service", "AppBlock Service Launched!!!! -> Blocklist value: " + blockList);

        // Each start command replaces the old timer, so repeated starts do not stack polling
        // loops.
        startTimer();

        // START_STICKY asks Android to recreate the service after it is killed; the static fields
        // may then be empty.
        return START_STICKY;
    }

    private void startTimer() {
        //cancel the Timer of an earlier start, then set a new Timer
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();

        //initialize the TimerTask's jobs
        initializeTimerTask();

        //schedule the timer, first run after 1000 ms, then every 2500 ms
        timer.schedule(timerTask, 1000, 2500);
    }

    private void initializeTimerTask() {

        timerTask = new TimerTask() {
            public void run() {

                // A TimerTask runs on the Timer's own thread, so posting to handler moves the
                // work, including the dialog, onto the handler's thread.
                handler.post(new Runnable() {
                    public void run() {
                        if (blockList != null) {

                            blockListStat = 1;

                            BlockTopApps blockTopApps = new BlockTopApps();
                            // A status of 1 means a blocked app was found; any other value skips
                            // the rest of this tick.
                            int status = blockTopApps.BlockApps(getPackageManager(), getApplicationContext(), blockList);
                            if (status == 1) {

                                String name = blockTopApps.BlockAppsName(getPackageManager(), getApplicationContext(), blockList);
                                Log.i("Wi-Secure", "----- name ----- " + name);
                                Log.i("Wi-Secure", "----- Prevname ----- " + prevName);

                                if (!paused) {

                                    // There is no answer yet, so the code records this app and
                                    // pauses before showing the dialog. The following ticks then
                                    // only wait instead of opening another dialog.
                                    if (decision == 0) {

                                        prevName = name;
                                        paused = true;
                                        DialogBox dialogBox = new DialogBox();
                                        int decision = dialogBox.alert(context, name, rootFlag, packageManager, wifiLevel);
                                        Log.i("Wi-Secure", "----- Decision ----- " + decision);

                                    } else {

                                        // A different blocked app came forward. Clearing decision
                                        // makes the next tick, 2.5 seconds later, open a fresh
                                        // dialog for it.
                                        if (!prevName.equals(name)) {
                                            decision = 0;
                                        } else {
                                            // For the same app with decision 2, a permission check
                                            // starts on every tick while the app stays in front.
                                            // With the first run at 1 s and a 2.5 s period, that
                                            // is 3.5 s, 6 s, 8.5 s and so on.
                                            if (decision == 2) {
                                                Log.i("Wi-Secure", "----- Launching check permission method ----- ");
                                                CheckPermissionGrantedAsync checkPermissionGrantedAsync = new CheckPermissionGrantedAsync();
                                                checkPermissionGrantedAsync.CheckPermissionGrantedAsync(packageManager, name, context, wifiLevel);
                                                checkPermissionGrantedAsync.execute();
                                            }
                                        }
                                    }
                                } else {
                                    Log.i("Wi-Secure", "----- timer is paused ----- " + "decision" + decision);
                                    // Once decision turns nonzero, clearing paused lets the next
                                    // tick act on it through the branch above.
                                    if (decision != 0) {
                                        paused = false;
                                    }
                                }
                            }
                        } else {
                            Log.i("Wi-Secure", "----- AppLauchBlock blockList if null ----- " + blockListStat);
                            blockListStat = 0;
                        }
                    }
                });
            }
        };
    }

    @Override
    public void onDestroy() {

        Log.i("Wi-Secure", "----- Destroying Service ----- ");

        // stop timertask
        if (timer != null) {
            // Stops further ticks; a tick body already posted to the handler can still run.
            timer.cancel();
            Log.i("Wi-Secure", "----- Canceled timer ----- ");
        }

        if (timerTask != null) {
            timerTask.cancel();
            Log.i("Wi-Secure", "----- Canceled timerTask ----- ");
        }

        super.onDestroy();
    }

}
