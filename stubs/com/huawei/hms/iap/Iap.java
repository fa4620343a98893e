/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: the billing entry.
 */
package com.huawei.hms.iap;

import android.content.Context;

public class Iap {

    public static IapClient getIapClient(Context context) {
        return new IapClient();
    }
}
