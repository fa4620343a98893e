/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: a task's success callback.
 */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {

    void onSuccess(T result);
}
