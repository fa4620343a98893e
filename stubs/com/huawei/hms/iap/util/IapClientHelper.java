/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: reads a billing screen's result code.
 */
package com.huawei.hms.iap.util;

import android.content.Intent;

public class IapClientHelper {

    public static int parseRespCodeFromIntent(Intent intent) {
        return intent.getIntExtra("returnCode", -1);
    }
}
