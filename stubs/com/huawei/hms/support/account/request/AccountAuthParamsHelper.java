/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: the builder of sign-in parameters.
 */
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {

    public AccountAuthParamsHelper setId() {
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams();
    }
}
