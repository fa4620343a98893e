/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: the update check; the update dialog is a plain one.
 * It plays the market: the newest version code that the market knows for a package is kept on the
 * device, in the shared preferences "hms_market" under the package name (an int), and is absent
 * until a test or a run puts it there, e.g.
 * context.getSharedPreferences("hms_market", Context.MODE_PRIVATE).edit().putInt(packageName, 2).commit().
 * The check finds an update only when that version is newer than the installed one.
 */
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {

    private static final int NO_UPGRADE_INFO = 3;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        String packageName = context.getPackageName();
        int marketVersion = context.getSharedPreferences("hms_market", Context.MODE_PRIVATE).getInt(packageName, -1);
        int installedVersion;
        try {
            installedVersion = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            installedVersion = -1;
        }
        if (marketVersion > installedVersion) {
            callBack.onUpdateInfo(new Intent().putExtra("updatesdk_update_info", new ApkUpgradeInfo()));
        } else {
            callBack.onUpdateInfo(new Intent().putExtra("status", NO_UPGRADE_INFO));
        }
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setPositiveButton("更新", null)
                .setCancelable(!forceUpdate)
                .show();
    }
}
