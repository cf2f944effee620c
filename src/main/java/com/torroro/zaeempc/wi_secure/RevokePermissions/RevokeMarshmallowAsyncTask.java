/*
 * Runs RevokePermissionsRooted.revokePermissions for one package and level on a background thread,
 * then shows a fixed "Permissions Revoked" toast on the UI thread. DialogBox calls the setup
 * method of the same name before execute().
 */
package com.torroro.zaeempc.wi_secure.RevokePermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public class RevokeMarshmallowAsyncTask extends AsyncTask<String,String,String>{

    private ArrayList<String> resp;
    /**
     * These are static, so all instances share them. A later setup call overwrites the package and
     * level that an earlier, not yet started task would use.
     */
    public static Context con;
    public static PackageManager packageManager;
    public static String pkgName;
    public static String wifiLevel;

    public void RevokeMarshmallowAsyncTask(PackageManager pm,String packageName,Context context,String level)
    {
        con=context;
        packageManager=pm;
        pkgName=packageName;
        wifiLevel=level;
    }

    @Override
    protected String doInBackground(String... params) {
        RevokePermissionsRooted revokePermissionsRooted=new RevokePermissionsRooted();
        // doInBackground returns a fixed string rather than this list, so the toast below appears
        // whether or not anything was revoked.
        resp=revokePermissionsRooted.revokePermissions(packageManager,pkgName,con,wifiLevel);
        return "Finished Execution";
    }

    @Override
    protected void onPostExecute(String s) {
        Log.i("Wi-Secure", "----- Permissions Revoked Commands -----> ");
        Toast.makeText(con, "Permissions Revoked", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onPreExecute() {
    }
}
