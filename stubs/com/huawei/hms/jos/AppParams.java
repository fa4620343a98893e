/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: the game service's init parameters.
 */
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {

    public AppParams(AccountAuthParams params, AntiAddictionCallback callback) {
    }
}
