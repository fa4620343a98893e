/*
 * Supplies version and identity values: two fixed version strings, an ad id read from manifest
 * meta-data through MetaInfo, and the host package's name and version code read through the
 * context that AppManager holds.
 */
package com.velvonex.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageInfo {

    private static final String SDK_VERSION = "3.2.0";
    private static final String MIDDLEWARE_VERSION = "1.0.0";

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public static String getMiddlewareVersion() {
        return MIDDLEWARE_VERSION;
    }

    public static String getAdId() {
        return MetaInfo.get("VELVONEX_AD_ID");
    }

    public static String getApkPackageName() {
        return AppManager.getInstance().getContext().getPackageName();
    }

    /**
     * The host app's version code, 0 when it cannot be read.
     */
    public static int getGameVersionCode() {
        Context context = AppManager.getInstance().getContext();
        try {
            // Flag 0 requests no optional sections of the package info; the plain version code
            // needs none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
