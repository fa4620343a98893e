package com.velvonex.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The app/init answer.
 */
public class ConfigInfo {

    @SerializedName("privacy_url")
    private String privacyUrl;

    @SerializedName("sdk_statistics")
    private SDKStatisticsInfo sdkStatisticsInfo;

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public SDKStatisticsInfo getSdkStatisticsInfo() {
        return sdkStatisticsInfo;
    }

    public static class SDKStatisticsInfo {

        /**
         * 1 turns the SDK's own reporting on; anything else, or no answer yet, leaves it off.
         */
        @SerializedName("use_sdk_report")
        private int useSdkReport;

        public boolean whetherUseSdkReport() {
            return useSdkReport == 1;
        }
    }
}
