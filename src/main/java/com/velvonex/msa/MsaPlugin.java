/*
 * At application start, asks DeviceInfo for the device's OAID through a callback and saves the
 * answer under the android_oaid preference key; an error is only logged. getInstance lazily makes
 * one shared instance.
 */
package com.velvonex.msa;

import android.content.Context;

import com.velvonex.base.callback.IOAIDGetter;
import com.velvonex.base.plugin.BasePlugin;
import com.velvonex.base.utils.DeviceInfo;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.SharedPreferencesHelper;

/**
 * The plugin_msa plugin: fetches the device's OAID and keeps it for the client id and requests.
 */
public class MsaPlugin extends BasePlugin {

    private static MsaPlugin instance;

    public static MsaPlugin getInstance() {
        if (instance == null) {
            instance = new MsaPlugin();
        }
        return instance;
    }

    @Override
    public void onApplicationOnCreate(Context context) {
        DeviceInfo.getOAID(new IOAIDGetter() {
            @Override
            public void onOAIDGetComplete(String oaid) {
                // Saved with apply, so the write completes asynchronously; until this callback
                // runs, reads of the key give the helper's empty default.
                SharedPreferencesHelper.save("android_oaid", oaid);
            }

            @Override
            public void onOAIDGetError(Exception error) {
                Log.e("msa getOAID: " + error.getMessage());
            }
        });
    }
}
