package com.velvonex.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application meta-data of the manifest as text, "" when absent.
 */
public class MetaInfo {

    public static String getAppId() {
        return get("VELVONEX_APP_ID");
    }

    public static String getAppKey() {
        return get("VELVONEX_APP_KEY");
    }

    public static String getGameId() {
        return get("VELVONEX_GAME_ID");
    }

    /**
     * The game page that the H5 shell loads.
     */
    public static String getGameUrl() {
        return get("VELVONEX_GAME_URL");
    }

    static String get(String key) {
        try {
            Context context = AppManager.getInstance().getContext();
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // aapt stores a number such as 52623 as an integer, so the value is read as an object.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
