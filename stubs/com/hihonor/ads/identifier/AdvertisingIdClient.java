/*
 * Stand-in for the HONOR advertising-id client (com.hihonor.ads.identifier), which no registry
 * here serves. It plays the device's id service: the id is made once per device and kept.
 */
package com.hihonor.ads.identifier;

import android.content.Context;

import com.github.gzuliyujiang.oaid.DeviceID;

public final class AdvertisingIdClient {

    private AdvertisingIdClient() {
    }

    public static Info getAdvertisingIdInfo(Context context) {
        Info info = new Info();
        info.id = DeviceID.deviceId(context, "honor_oaid");
        info.isLimit = false;
        return info;
    }

    public static final class Info {
        public String id;
        public boolean isLimit;
    }
}
