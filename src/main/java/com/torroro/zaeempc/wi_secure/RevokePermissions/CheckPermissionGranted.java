/*
 * Revokes an app's granted permissions on a rooted device according to the security mode stored in
 * DatabaseHelper. CheckPermissionGranted picks the level from the stored mode and passes it to
 * revokeNormal. revokeNormal reads the permission suffixes for that level, matches them against
 * the permissions the package requests, and runs a "pm revoke" command through su for each match
 * the package currently holds. The returned string is a message when at least one revoke was
 * attempted; CheckPermissionGrantedAsync shows it as a toast.
 */
package com.torroro.zaeempc.wi_secure.RevokePermissions;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.torroro.zaeempc.wi_secure.Local_Database.DatabaseHelper;

import java.util.ArrayList;

public class CheckPermissionGranted {

    /**
     * This is an ordinary method, not a constructor. Mode "adaptive" uses the caller's level,
     * "userbased" uses the stored profile from getAPData instead, "customized" returns null with
     * nothing revoked, and any other mode returns the empty string. getUserData must not return
     * null, since equals is called on its result.
     */
    public String CheckPermissionGranted(PackageManager pm,String packageName,Context context,String level) {

        Log.i("ROOT", ".......Inside CheckPermissionGranted........Level->"+level);
        String result="";

        DatabaseHelper mydb = new DatabaseHelper(context);
        String status = mydb.getUserData();
        if (status.equals("adaptive")) {
            result=revokeNormal(pm,packageName,context,level);
        } else if (status.equals("userbased")) {
            String profile = mydb.getAPData();
            Log.i("ROOT", "Userbased---profile->" + profile);
            result=revokeNormal(pm,packageName,context,profile);

        } else if(status.equals("customized")){
            return null;
        }

        return result;
    }
    public String revokeNormal(PackageManager pm,String packageName,Context context,String level)
    {
        String resp=null;
        ArrayList<String> commandList=new ArrayList<String>();
        DatabaseHelper mydb = new DatabaseHelper(context);
        // Entries are permission name suffixes such as CAMERA. They are matched with endsWith
        // against full names like android.permission.CAMERA, then placed after the
        // android.permission. prefix in the command.
        ArrayList<String> revokePermissions = mydb.getPGData(level);
        // Index 2 holds the shell command and is overwritten for each revoke, so every exec call
        // reuses this same array.
        String[] CMDLINE_GRANTPERMS = {"su", "-c", null};

        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null for a package that requests no permissions. Iterating
            // it then throws; the outer catch logs the exception and null is returned.
            String[] requestedPermissions = packageInfo.requestedPermissions;

            Log.i("ROOT", "permission granted -> 0"+"permission denied -> -1");

            for (String permName : requestedPermissions) {

                for (int count = 0; count < revokePermissions.size(); count++) {
                    // Permissions ending in BLUETOOTH or BLUETOOTH_ADMIN are never revoked,
                    // whatever the level list holds.
                    if (! (permName.endsWith("BLUETOOTH") || permName.endsWith("BLUETOOTH_ADMIN"))) {
                        if (permName.endsWith(revokePermissions.get(count))) {

                            int result = pm.checkPermission(permName,
                                    packageName);

                            Log.i("ROOT", "permName -> " + permName + " packageName -> "+ packageName + " Check Permission result: " + result);

                            // Only held permissions are revoked.
                            if (result == PackageManager.PERMISSION_GRANTED) {
                                Log.i("ROOT", "This permission was granted ->" + revokePermissions.get(count));
                                // resp stays null unless at least one matching permission is
                                // currently granted. A null return therefore means nothing was
                                // attempted or the package lookup failed.
                                resp="Permission revoked from check granted!";

                                // Example: package com.example.app with entry CAMERA gives "pm
                                // revoke com.example.app android.permission.CAMERA", which is run
                                // as su -c with that string.
                                CMDLINE_GRANTPERMS[2] = String.format("pm revoke %s android.permission.%s", packageName, revokePermissions.get(count));
                                Log.i("ROOT", ".......Permission Revoked........"+ CMDLINE_GRANTPERMS[2]);
                                commandList.add(CMDLINE_GRANTPERMS[2]);

                                try
                                    {
                                        Process p = Runtime.getRuntime().exec(CMDLINE_GRANTPERMS);
                                        int res;
                                        // waitFor blocks this thread until the su command exits,
                                        // so each revoke finishes before the next one starts. This
                                        // code therefore has to run off the UI thread, as it does
                                        // in the async tasks.
                                        res = p.waitFor();
                                        p.destroy();

                                        Log.i("ROOT", "exec returned: " + res);
                                        if (res != 0) {
                                            // A non-zero exit code is turned into an exception
                                            // only so that the catch below logs it. The loop then
                                            // carries on with the next permission.
                                            throw new Exception("failed to become root");
                                        }
                                    } catch (Exception e) {
                                        Log.i("ROOT", "exec(): " + e);
                                    }
                            } else {
                                Log.i("ROOT", "Inside else ");
                            }

                        }
                    }
                }

            }

        } catch (Exception in) {
            Log.i("ROOT_EXCEPTION", "......." + in.getMessage());
        }
        return resp;

    }

}
