/*
 * Lists the installed apps that lack the system flag and narrows a given package list to those
 * that request a permission from a level's group. PackageAndAppNames is the only scan of the
 * package manager. UserApps and UserAppsRoot keep its package half. Both filters check each
 * package against UserApps before requestsAny reads its requested permissions. Group entries come
 * from DatabaseHelper.getPGData, which MainActivity fills with bare names such as CAMERA.
 */
package com.torroro.zaeempc.wi_secure.CriticalResources;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.torroro.zaeempc.wi_secure.Local_Database.DatabaseHelper;

import java.util.ArrayList;

/**
 * Finds the installed user (non-system) apps and those of them that request a permission of a
 * permission group.
 */
public class AdaptiveSecurity {

    /**
     * Returns package name, app name, package name, app name, ... of each user app.
     */
    public ArrayList<String> PackageAndAppNames(PackageManager pm) {
        ArrayList<String> names = new ArrayList<String>();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // Both values are added together, so the list always has even length and the pairs
                // line up: index 2k is a package and 2k+1 is its label.
                names.add(app.packageName);
                names.add(pm.getApplicationLabel(app).toString());
            }
        }
        return names;
    }

    public ArrayList<String> UserApps(PackageManager pm) {
        ArrayList<String> names = PackageAndAppNames(pm);
        ArrayList<String> packages = new ArrayList<String>();
        // Packages sit at the even indices, so [p1, l1, p2, l2] yields [p1, p2].
        for (int i = 0; i < names.size(); i += 2) {
            packages.add(names.get(i));
        }
        return packages;
    }

    public ArrayList<String> UserAppsRoot(PackageManager pm, Context context) {
        ArrayList<String> packages = UserApps(pm);
        // Removes this app's own package by value; if it is absent, the list is unchanged.
        packages.remove(context.getPackageName());
        return packages;
    }

    /**
     * Returns those of the packages that are user apps and request a permission of the level's
     * group.
     */
    public ArrayList<String> UserAppsCustom(PackageManager pm, ArrayList<String> packages, Context context, String level) {
        ArrayList<String> group = new DatabaseHelper(context).getPGData(level);
        ArrayList<String> userApps = UserApps(pm);
        ArrayList<String> result = new ArrayList<String>();
        for (String pkg : packages) {
            // The contains check drops repeats in the input. Packages that are not user apps are
            // skipped before any permission lookup. An empty group matches nothing and gives an
            // empty result.
            if (userApps.contains(pkg) && !result.contains(pkg) && requestsAny(pm, pkg, group)) {
                result.add(pkg);
            }
        }
        return result;
    }

    /**
     * Same as UserAppsCustom, with the level stored for each app in the customized settings. An
     * app with no stored level is left out.
     */
    public ArrayList<String> CustomizedAppsSettings(PackageManager pm, ArrayList<String> packages, Context context) {
        DatabaseHelper mydb = new DatabaseHelper(context);
        ArrayList<String> userApps = UserApps(pm);
        ArrayList<String> result = new ArrayList<String>();
        for (String pkg : packages) {
            // The level is looked up per package, so two apps can be tested against different
            // groups in one call.
            String level = mydb.getCustomAppLevelRoot(pkg);
            if (level != null && userApps.contains(pkg) && !result.contains(pkg) && requestsAny(pm, pkg, mydb.getPGData(level))) {
                result.add(pkg);
            }
        }
        return result;
    }

    // Matches requested permissions by suffix, as RevokePermissionsRooted does.
    private boolean requestsAny(PackageManager pm, String pkg, ArrayList<String> group) {
        try {
            String[] requested = pm.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                for (String permission : requested) {
                    for (String entry : group) {
                        // Suffix matching lets a bare entry such as CAMERA match
                        // android.permission.CAMERA; any requested name that ends in the entry
                        // counts.
                        if (permission.endsWith(entry)) {
                            return true;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found when its info is looked up counts as requesting
            // nothing.
            Log.i("Wi-Secure", "----- Package not found ----- " + pkg);
        }
        return false;
    }
}
