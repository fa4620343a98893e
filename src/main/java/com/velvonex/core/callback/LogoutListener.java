/*
 * Reports whether a logout succeeded; failure carries no detail.
 */
package com.velvonex.core.callback;

public interface LogoutListener {

    void onLogoutSuccess();

    void onLogoutFail();
}
