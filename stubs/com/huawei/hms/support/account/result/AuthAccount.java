/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: a signed-in account.
 */
package com.huawei.hms.support.account.result;

public class AuthAccount {

    final String openId;

    public AuthAccount(String openId) {
        this.openId = openId;
    }
}
