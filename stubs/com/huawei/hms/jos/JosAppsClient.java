/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: the game service's init; it fails with 7002 when the device has no network,
 * and remembers for the player service which application it has initialized.
 */
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class JosAppsClient {

    private static final int NETWORK_ERROR = 7002;
    private static Context initializedFor;
    private final Activity activity;

    JosAppsClient(Activity activity) {
        this.activity = activity;
    }

    public Task<Void> init(AppParams appParams) {
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return Task.failure(new ApiException(new Status(NETWORK_ERROR)));
        }
        initializedFor = activity.getApplicationContext();
        return Task.success(null);
    }

    public static boolean isInitialized(Context context) {
        return initializedFor == context.getApplicationContext();
    }
}
