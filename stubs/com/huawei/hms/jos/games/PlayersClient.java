/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: the player service; it issues an access token for the signed-in account once
 * the game service is initialized, and fails with 7018 before that.
 */
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.api.client.Status;

import java.util.UUID;

public class PlayersClient {

    private static final int NOT_INITIALIZED = 7018;
    private static final int NOT_SIGNED_IN = 7013;
    private final Activity activity;

    PlayersClient(Activity activity) {
        this.activity = activity;
    }

    public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
        if (!JosAppsClient.isInitialized(activity)) {
            return Task.failure(new ApiException(new Status(NOT_INITIALIZED)));
        }
        String openId = AccountAuthManager.signedInOpenId(activity);
        if (openId == null) {
            return Task.failure(new ApiException(new Status(NOT_SIGNED_IN)));
        }
        return Task.success(new Player(openId + "." + UUID.randomUUID()));
    }
}
