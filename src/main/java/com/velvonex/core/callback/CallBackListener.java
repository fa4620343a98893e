/*
 * Carries a typed result, or a failure code and message.
 */
package com.velvonex.core.callback;

public interface CallBackListener<T> {

    void onSuccess(T t);

    void onFailure(int code, String msg);
}
