/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: the sign-in service's client.
 */
package com.huawei.hms.support.account.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

public class AccountAuthService {

    private static final int SIGN_IN_REQUIRED = 2002;
    private final Context context;

    public AccountAuthService(Context context) {
        this.context = context;
    }

    /**
     * Succeeds only for the open id stored in local preferences by AccountAuthManager, unlike HMS,
     * which asks the device's account service.
     */
    public Task<AuthAccount> silentSignIn() {
        String openId = AccountAuthManager.signedInOpenId(context);
        if (openId == null) {
            return Task.failure(new ApiException(new Status(SIGN_IN_REQUIRED)));
        }
        return Task.success(new AuthAccount(openId));
    }

    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.SIGN_IN").setPackage("com.huawei.hwid");
    }

    public Task<Void> signOut() {
        AccountAuthManager.store(context).edit().clear().commit();
        return Task.success(null);
    }
}
