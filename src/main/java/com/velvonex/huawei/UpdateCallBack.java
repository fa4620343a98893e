/*
 * Receives the result of the update check that the channel starts on each successful init. When
 * the result intent carries an ApkUpgradeInfo, it shows the update dialog through the same
 * AppUpdateClient; any other result is only logged. The context is held weakly so a pending check
 * does not keep the activity alive. If the activity has been collected, no dialog is shown.
 */
package com.velvonex.huawei;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.velvonex.base.utils.Log;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * 游戏需要重写CheckUpdateCallBack，在其中的onUpdateInfo中根据业务场景进行版本升级。
 */
public class UpdateCallBack implements CheckUpdateCallBack {

    /**
     * 可根据业务场景分配该变量。
     */
    private static final int DEFAULT_VALUE = -1;

    /**
     * Same client that started the check, so the dialog belongs to that check's session.
     */
    private final AppUpdateClient mClient;

    /**
     * Weak so the callback does not keep the activity alive; get() returns null once it has been
     * collected.
     */
    private final WeakReference<Context> mContextWeakReference;

    public UpdateCallBack(Context context, AppUpdateClient client) {
        mContextWeakReference = new WeakReference<>(context);
        mClient = client;
    }

    /**
     * 游戏接收版本更新信息回调，根据业务场景处理回调结果
     *
     * @param intent
     */
    @Override
    public void onUpdateInfo(Intent intent) {
        // A null intent returns without logging anything.
        if (intent == null) {
            return;
        }
        // A missing status or failcause extra reads as -1; a missing failreason reads as null.
        int status = intent.getIntExtra("status", DEFAULT_VALUE);
        int rtnCode = intent.getIntExtra("failcause", DEFAULT_VALUE);
        String rtnMessage = intent.getStringExtra("failreason");
        Serializable info = intent.getSerializableExtra("updatesdk_update_info");
        Log.d("huawei onUpdateInfo status is " + status
                + ", rtnCode is " + rtnCode + ", rtnMessage is " + rtnMessage);

        // 判断info对象是否为ApkUpgradeInfo的实例，如果是，说明检查到了新版本。
        if (info instanceof ApkUpgradeInfo) {
            // 调用showUpdateDialog，拉起版本更新弹窗。
            Log.d("huawei check update success");
            Context context = mContextWeakReference.get();
            // If the activity has been collected, the update found by the check is dropped without
            // a dialog.
            if (context != null) {
                mClient.showUpdateDialog(context, (ApkUpgradeInfo) info, false);
            }
        } else {
            Log.e("huawei check update fail");
        }
    }

    /**
     * 应用市场安装信息回调，这里只记录日志。
     *
     * @param intent
     */
    @Override
    public void onMarketInstallInfo(Intent intent) {
        // Fires for market install information, which this callback only logs.
        Log.d("huawei AppUpdateManager info not instanceof ApkUpgradeInfo");
    }

    /**
     * 应用市场检查更新出错时回调，这里只记录错误码。
     *
     * @param code
     */
    @Override
    public void onMarketStoreError(int code) {
        Log.e("huawei onMarketStoreError check update failed, code is " + code);
    }

    /**
     * 检查更新出错时回调，这里只记录错误码。
     *
     * @param code
     */
    @Override
    public void onUpdateStoreError(int code) {
        Log.e("huawei onUpdateStoreError check update failed, code is " + code);
    }
}
