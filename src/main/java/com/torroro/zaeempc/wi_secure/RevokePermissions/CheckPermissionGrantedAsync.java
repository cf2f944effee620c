/*
 * Runs CheckPermissionGranted on a background thread and, back on the UI thread, shows its message
 * as a toast when the result is not null. Callers must call the setup method of the same name
 * before execute().
 */
package com.torroro.zaeempc.wi_secure.RevokePermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public class CheckPermissionGrantedAsync extends AsyncTask<String, String, String> {

    private ArrayList<String> resp;
    /**
     * These inputs are static, so all instances share them. A setup call for a second task, made
     * before the first task's doInBackground runs, replaces the first task's package and level.
     */
    public static Context con;
    public static PackageManager packageManager;
    public static String pkgName;
    public static String wifiLevel;

    public void CheckPermissionGrantedAsync(PackageManager pm,String packageName,Context context,String level)
    {
        con=context;
        packageManager=pm;
        pkgName=packageName;
        wifiLevel=level;
    }


    @Override
    protected String doInBackground(String... params) {
        CheckPermissionGranted checkPermissionGranted=new CheckPermissionGranted();
        String result=checkPermissionGranted.CheckPermissionGranted(packageManager,pkgName,con,wifiLevel);
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        Log.i("Wi-Secure", "----- Permission Revoked from check permissions granted -----> ");
        // Null comes from the customized mode, from no granted match, or from a failed lookup. The
        // empty string from an unknown mode still shows an empty toast.
        if(s!=null) {
            Toast.makeText(con, s, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onPreExecute() {
    }

}
