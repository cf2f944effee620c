/*
 * Picks the package with the latest last-used time among the usage stats reported for the past
 * minute.
 */
package com.torroro.zaeempc.wi_secure.MarshmallowRooted.CheckRoot;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

/**
 * Tells the app in front from the usage stats.
 */
public class UStats {

    /**
     * Returns the package used most recently in the last minute, or null when there is none.
     */
    public static String printCurrentUsageStatus(Context context) {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        String current = null;
        long lastUsed = 0;
        // The query ends now and starts 60,000 ms earlier; an empty result leaves current at null.
        for (UsageStats stats : usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 60 * 1000, now)) {
            // The test is strictly greater, so on a tie the earlier entry stays, and an entry
            // whose last-used time is 0 is never chosen.
            if (stats.getLastTimeUsed() > lastUsed) {
                lastUsed = stats.getLastTimeUsed();
                current = stats.getPackageName();
            }
        }
        return current;
    }
}
