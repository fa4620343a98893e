/*
 * Base contract for a channel adapter: login, logout, pay, exit, role upload and owned-purchase
 * lookup are abstract, while the login-response and lifecycle hooks default to doing nothing. The
 * base keeps the init context and a logout listener in protected fields for subclasses to use.
 */
package com.velvonex.core.parse.channel;

import android.content.Context;
import android.content.Intent;

import com.velvonex.base.bean.LoginInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.core.callback.CallBackListener;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.LogoutListener;
import com.velvonex.core.callback.PayListener;

import java.util.List;

/**
 * Base of the channel adapters. ChannelApi creates the channel named in the shipped config and
 * hands every call on to it.
 */
public abstract class Channel {

    protected Context mContext;
    protected LogoutListener mLogoutListener;

    /**
     * Only stores the context and never calls initListener, so any init result must come from a
     * subclass override, which needs super.init for mContext to be set.
     */
    public void init(Context context, InitListener initListener) {
        mContext = context;
    }

    public void setLogoutListener(LogoutListener logoutListener) {
        mLogoutListener = logoutListener;
    }

    public abstract void login(CallBackListener<LoginInfo> loginInfoCallBackListener);

    public void onLoginResponse(UserInfo userInfo) {
    }

    public abstract void logout();

    public abstract void pay(Order orderInfo, PayListener payCallBackListener);

    public abstract void exit(Context context, ExitListener exitListener);

    public abstract void uploadRoleInfo(int type, Role roleInfo);

    public abstract void obtainOwnedPurchases(CallBackListener<List<String>> payCallBackListener);

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent intent) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }
}
