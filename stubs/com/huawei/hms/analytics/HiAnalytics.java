/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: the analytics entry.
 */
package com.huawei.hms.analytics;

import android.content.Context;

public class HiAnalytics {

    public static HiAnalyticsInstance getInstance(Context context) {
        return new HiAnalyticsInstance();
    }
}
