/*
 * Stand-in for the OAID library (com.github.gzuliyujiang.oaid), which no registry here serves. It
 * plays the device's advertising-id service: the id is made once per device and kept, and HONOR
 * devices, whose service this library cannot reach, report an error.
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

public final class DeviceID {

    private DeviceID() {
    }

    public static void getOAID(Context context, IGetter getter) {
        if ("HONOR".equalsIgnoreCase(Build.MANUFACTURER)) {
            getter.onOAIDGetError(new UnsupportedOperationException("OAID service not supported on " + Build.MANUFACTURER));
            return;
        }
        getter.onOAIDGetComplete(deviceId(context, "oaid"));
    }

    /**
     * The id under key in the device's id store, made on first use.
     */
    public static String deviceId(Context context, String key) {
        SharedPreferences store = context.getApplicationContext()
                .getSharedPreferences("device_advertising_ids", Context.MODE_PRIVATE);
        String id = store.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            store.edit().putString(key, id).commit();
        }
        return id;
    }
}
