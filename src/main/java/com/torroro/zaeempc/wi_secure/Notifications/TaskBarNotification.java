/*
 * Posts one notification with the app's notification icon and the given title and text. The
 * current time is used as the notification id, so successive calls normally show up as separate
 * entries.
 */
package com.torroro.zaeempc.wi_secure.Notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.torroro.zaeempc.wi_secure.R;

import java.util.Calendar;

public class TaskBarNotification {

    public void send(Context context,String heading,String message) {
        Log.i("CHECKING","----- Inside Notification ----- ");
        android.support.v7.app.NotificationCompat.Builder mBuilder =
                (android.support.v7.app.NotificationCompat.Builder) new android.support.v7.app.NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.notification)
                        .setContentTitle(heading)
                        .setContentText(message);



        Calendar c = Calendar.getInstance();
        // The millisecond time is cast to int below, which keeps only its low 32 bits, so the id
        // can be negative. Two calls in the same millisecond share an id, and the later one
        // replaces the earlier.
        long mNotificationId = c.getTimeInMillis();

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify((int)mNotificationId, mBuilder.build());
    }

}
