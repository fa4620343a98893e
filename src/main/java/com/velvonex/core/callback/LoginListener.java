/*
 * Reports a login token, or a failure code and message.
 */
package com.velvonex.core.callback;

public interface LoginListener {

    void onLoginSuccess(String token);

    void onLoginFail(int code, String msg);
}
