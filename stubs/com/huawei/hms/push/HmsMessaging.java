/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: the push service's switch.
 */
package com.huawei.hms.push;

import android.content.Context;

public class HmsMessaging {

    private boolean autoInitEnabled;

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }
}
