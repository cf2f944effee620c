/*
 * Asks whether to save a setting and reopens MainActivity with a String extra "Flag": "1" for Yes
 * and "0" for No. Handling the answer is left to MainActivity. The dialog is shown as a system
 * alert so it can appear from a non-Activity context, and the method returns without waiting for a
 * click.
 */
package com.torroro.zaeempc.wi_secure.Notifications;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.WindowManager;

import com.torroro.zaeempc.wi_secure.Screens.MainActivity;

public class DialogBoxSaveSettings extends DialogFragment{

    /**
     * Neither button writes status, so the returned value is always 0. The answer travels only
     * through the Intent extra.
     */
    public int alert(Context context)
    {

        Log.i("Wi-Secure", "----- Inside Alert ----- ");
        final int[] status = {0};
        try {

            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
            builder1.setMessage("Wi-Secure: Do you want to save this setting?");
            builder1.setCancelable(true);

            builder1.setPositiveButton(
                    "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Log.i("Wi-Secure", "----- Clicked Yes ----- ");
                            Intent i3 =new Intent(context,MainActivity.class);
                            // NEW_TASK is needed to start an Activity from a context that may not
                            // be an Activity; both buttons set it.
                            i3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The value is a String, not an int, so the receiver has to read it
                            // with getStringExtra.
                            i3.putExtra("Flag","1");
                            context.startActivity(i3);
                            dialog.cancel();
                        }
                    });

            builder1.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Log.i("Wi-Secure", "----- Clicked No ----- ");
                            Intent i3 =new Intent(context,MainActivity.class);
                            i3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i3.putExtra("Flag","0");
                            context.startActivity(i3);
                            dialog.cancel();
                        }

                    });

            AlertDialog alert11 = builder1.create();
            alert11.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

            alert11.show();

        } catch (Exception e) {
            // A failure, such as a refused overlay window, is logged and 0 is returned.
            Log.i("excp", "Dialog Except --->" + e.getMessage());
        }
        return status[0];
    }
}
