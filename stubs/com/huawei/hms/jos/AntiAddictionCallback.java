/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: the anti-addiction callback.
 */
package com.huawei.hms.jos;

public interface AntiAddictionCallback {

    void onExit();
}
