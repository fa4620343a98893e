/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: the sign-in service. The device keeps the account that signed in last, so that a silent sign-in succeeds only for it.
 */
package com.huawei.hms.support.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

public class AccountAuthManager {

    /** The sign-in screen's result: the account's open id, or the failure's status code. */
    private static final String EXTRA_OPEN_ID = "openId";
    private static final String EXTRA_STATUS_CODE = "statusCode";
    private static final int SIGN_IN_CANCELLED = 2012;
    private static Context sContext;

    public static AccountAuthService getService(Context context, AccountAuthParams params) {
        sContext = context.getApplicationContext();
        return new AccountAuthService(context);
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent intent) {
        String openId = intent.getStringExtra(EXTRA_OPEN_ID);
        if (openId == null) {
            return Task.failure(new ApiException(new Status(intent.getIntExtra(EXTRA_STATUS_CODE, SIGN_IN_CANCELLED))));
        }
        store(sContext).edit().putString(EXTRA_OPEN_ID, openId).commit();
        return Task.success(new AuthAccount(openId));
    }

    /** The device's account store. */
    public static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences("hms_account", Context.MODE_PRIVATE);
    }

    /** The open id signed in on this device, null when none. */
    public static String signedInOpenId(Context context) {
        return store(context).getString(EXTRA_OPEN_ID, null);
    }
}
