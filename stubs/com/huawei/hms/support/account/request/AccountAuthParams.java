/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: sign-in parameters.
 */
package com.huawei.hms.support.account.request;

public class AccountAuthParams {

    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams();
}
