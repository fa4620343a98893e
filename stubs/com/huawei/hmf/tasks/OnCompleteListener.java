/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: a task's completion callback.
 */
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {

    void onComplete(Task<T> task);
}
