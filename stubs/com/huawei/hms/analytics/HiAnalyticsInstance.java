/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: analytics; with its log on, each call is written to the log under HiAnalytics instead of being reported.
 */
package com.huawei.hms.analytics;

import android.os.Bundle;
import android.util.Log;

public class HiAnalyticsInstance {

    private static final String TAG = "HiAnalytics";

    private static void log(String text) {
        if (HiAnalyticsTools.logEnabled) {
            Log.i(TAG, text);
        }
    }

    public void setUserProfile(String name, String value) {
        log("setUserProfile " + name + "=" + value);
    }

    public void setUserId(String userId) {
        log("setUserId " + userId);
    }

    public void onEvent(String eventId, Bundle params) {
        log("onEvent " + eventId + " " + params);
    }
}
