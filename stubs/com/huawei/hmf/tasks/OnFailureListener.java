/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: a task's failure callback.
 */
package com.huawei.hmf.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}
