/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: whether billing is available here.
 */
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {

    private final int returnCode;

    public IsEnvReadyResult(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
