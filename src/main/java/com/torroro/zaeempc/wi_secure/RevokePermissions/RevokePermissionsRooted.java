/*
 * Revokes permissions from one installed app on a rooted device by running pm revoke through su.
 * revokePermissions reads the mode stored in DatabaseHelper and picks a permission level: the
 * caller's level, the stored profile, or a per-app level. revokeNormal and revokeCustom turn that
 * level into permission names via getPGData, match them against what the app requests, and run one
 * su command per match. Both return the command strings they attempted.
 */
package com.torroro.zaeempc.wi_secure.RevokePermissions;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.torroro.zaeempc.wi_secure.Local_Database.DatabaseHelper;

import java.util.ArrayList;

public class RevokePermissionsRooted {

    public ArrayList<String> revokePermissions(PackageManager pm,String packageName, Context context, String lvl){
        Log.i("ROOT",".......INSIDE REVOKE........Level->"+lvl);
        ArrayList<String> myList = new ArrayList<String>();
        DatabaseHelper mydb = new DatabaseHelper(context);
        String mode = mydb.getUserData();
        // An unrecognised mode matches no branch and yields an empty list; in userbased mode the
        // lvl argument is ignored in favour of the stored profile.
        if(mode.equals("adaptive")) {
            myList = revokeNormal(pm,packageName,context,lvl);
        }else if(mode.equals("userbased")){
            String profile  = mydb.getAPData();
            Log.i("ROOT","Userbased---profile->"+profile);
            myList = revokeNormal(pm,packageName,context,profile);
        }else if(mode.equals("customized")){
            myList  = revokeCustom(pm,packageName,context);
        }
        return myList;
    }

    public ArrayList<String> revokeNormal(PackageManager pm,String packageName, Context context, String lvl){
        ArrayList<String> myList = new ArrayList<String>();
        DatabaseHelper mydb = new DatabaseHelper(context);
        ArrayList<String> permissionsList = mydb.getPGData(lvl);
        Log.i("ROOT","packageName-> "+packageName+"permissions gonna revoke->"+permissionsList);
        int i, k;
        // The su -c form passes the whole pm command as one string; only slot 2 is rewritten for
        // each match, so the same array is reused for every command.
        String[] CMDLINE_GRANTPERMS = { "su", "-c", null };
        try {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = info.requestedPermissions;
            for (i = 0; i < requestedPermissions.length; i++) {
                Log.i("ROOT", "permissions of the app->" + requestedPermissions[i]);
                for(k=0;k<permissionsList.size();k++) {
                    // Suffix match: a stored entry CAMERA matches a requested
                    // android.permission.CAMERA, and the command becomes pm revoke <package>
                    // android.permission.CAMERA, built from the stored entry rather than the
                    // requested name.
                    if (requestedPermissions[i].endsWith(permissionsList.get(k))) {
                        CMDLINE_GRANTPERMS[2] = String.format("pm revoke %s android.permission.%s", packageName, permissionsList.get(k));
                        Log.i("ROOT", ".......Permission Revoked........" + CMDLINE_GRANTPERMS[2]);
                        // Added before the command runs, so the returned list records attempts,
                        // not confirmed revocations.
                        myList.add(CMDLINE_GRANTPERMS[2]);
                        try {
                            Process p = Runtime.getRuntime().exec(CMDLINE_GRANTPERMS);
                            // waitFor blocks this thread until the shell exits; a nonzero exit
                            // status is turned into an exception so the inner catch logs it and
                            // the loop moves on to the next match.
                            int res = p.waitFor();
                            p.destroy();
                            Log.i("ROOT", "exec returned: " + res);
                            if (res != 0)
                                throw new Exception("failed to become root");
                        } catch (Exception e) {
                            Log.i("ROOT", "exec(): " + e);
                        }

                    }
                }
            }

        } catch (Exception e) {
            // A failure here, such as an unknown package name, ends both loops early, and the
            // commands gathered so far are still returned.
            Log.i("ROOT_EXCEPTION","......."+e.getMessage());
        }
        return myList;
    }

    public ArrayList<String> revokeCustom(PackageManager pm,String packageName, Context context){
        ArrayList<String> myList = new ArrayList<String>();
        DatabaseHelper mydb = new DatabaseHelper(context);
        int i, k;
        String[] CMDLINE_GRANTPERMS = { "su", "-c", null };
        try {
            // The level comes from this app's own stored entry, so each app in customized mode can
            // have a different permission set.
            String lvl = mydb.getCustomAppLevelRoot(packageName);
            Log.i("ROOT", ".......APP=" + packageName + "--------->LEVEL = " + lvl);
            ArrayList<String> permissionsList = mydb.getPGData(lvl);
            Log.i("ROOT", "permissions gonna revoke->" + permissionsList);
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = info.requestedPermissions;
            for (i = 0; i < requestedPermissions.length; i++) {
                for (k = 0; k < permissionsList.size(); k++) {
                    // Same suffix matching and command building as revokeNormal.
                    if (requestedPermissions[i].endsWith(permissionsList.get(k))) {
                        CMDLINE_GRANTPERMS[2] = String.format("pm revoke %s android.permission.%s", packageName, permissionsList.get(k));
                        Log.i("ROOT", ".......Permission Revoked........" + CMDLINE_GRANTPERMS[2]);
                        myList.add(CMDLINE_GRANTPERMS[2]);
                        try {
                            Process p = Runtime.getRuntime().exec(CMDLINE_GRANTPERMS);
                            int res = p.waitFor();
                            p.destroy();
                            Log.i("ROOT", "exec returned: " + res);
                            if (res != 0)
                                throw new Exception("failed to become root");
                        } catch (Exception e) {
                            Log.i("ROOT", "exec(): " + e);
                        }

                    }
                }
            }


        } catch (Exception e) {
            Log.i("ROOT_EXCEPTION","......."+e.getMessage());
        }
        return myList;
    }

}
