/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: the analytics log switch.
 */
package com.huawei.hms.analytics;

public class HiAnalyticsTools {

    static boolean logEnabled;

    public static void enableLog() {
        logEnabled = true;
    }
}
