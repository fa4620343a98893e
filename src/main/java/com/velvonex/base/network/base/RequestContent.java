/*
 * Describes one request: its address, a parameter object and two header values, all fixed through
 * RequestContentBuilder. getClientParams builds a JSON object of client and device fields,
 * Base64-encodes it and caches the result in encodeClientJson. getAuthorizationParams then signs
 * the serialized parameters, that cached string and the app key with MD5, so getClientParams must
 * run first on the same instance for the signature to match the client params being sent. Requests
 * to the init address get only a short set of basic fields.
 */
package com.velvonex.base.network.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velvonex.base.utils.Base64;
import com.velvonex.base.utils.DeviceInfo;
import com.velvonex.base.utils.ExtraParamsUtil;
import com.velvonex.base.utils.MD5Util;
import com.velvonex.base.utils.MetaInfo;
import com.velvonex.base.utils.PackageInfo;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.ShellAdbUtil;
import com.velvonex.base.utils.TimeUtil;

import java.util.Map;

public class RequestContent {

    /**
     * Set only through the package-private requestUrl builder method; its text also decides, in
     * isInitInterface, how much client data is gathered.
     */
    private final String mRequestUrl;

    /**
     * Kept as a plain Object and serialized with Gson only when the signature is computed.
     */
    private final Object mParams;
    /**
     * Pass the encoded clientParams cache to the authorization param
     */
    private String encodeClientJson;
    /**
     * Both header values are copied unchanged from the builder and only handed back by the two
     * getters; either stays null when its builder method was never called.
     */
    private final String mCodeHeader;
    private final String mValidationHeader;

    /**
     * Copies the builder's fields as they are at build time; encodeClientJson is left unset here.
     */
    private RequestContent(RequestContentBuilder requestContentBuilder) {
        this.mRequestUrl = requestContentBuilder.mRequestUrl;
        this.mParams = requestContentBuilder.mParams;
        this.mCodeHeader = requestContentBuilder.mCodeHeader;
        this.mValidationHeader = requestContentBuilder.mValidationHeader;
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

    public Object getParams() {
        return mParams;
    }

    /**
     * Build the client params; the init interface only gets the basic fields
     *
     * @return Base64 encoded clientParams
     */
    public String getClientParams() {
        JsonObject clientJson = new JsonObject();
        String appId = MetaInfo.getAppId();
        // An empty app id leaves appid out; a non-empty one must be numeric, since Integer.valueOf
        // throws NumberFormatException otherwise.
        if (!appId.isEmpty()) {
            clientJson.addProperty("appid", Integer.valueOf(appId));
        }
        clientJson.addProperty("os", "2");
        clientJson.addProperty("sdkversion", PackageInfo.getSDKVersion());
        clientJson.addProperty("adid", PackageInfo.getAdId());
        clientJson.addProperty("middlewareversion", PackageInfo.getMiddlewareVersion());
        // Only non-init requests gather the device, network and hardware fields below.
        if (!isInitInterface()) {
            clientJson.addProperty("clientid", DeviceInfo.getClientId());
            clientJson.addProperty("timestamp", TimeUtil.unixTime());
            clientJson.addProperty("packagename", PackageInfo.getApkPackageName());
            clientJson.addProperty("brand", DeviceInfo.getBrand());
            clientJson.addProperty("devicename", DeviceInfo.getDeviceName());
            clientJson.addProperty("systemversion", DeviceInfo.getSystemVersion());
            clientJson.addProperty("appversion", PackageInfo.getGameVersionCode());
            // Width and height joined by a bar, for example 1080 and 2340 give "1080|2340".
            clientJson.addProperty("screensize", DeviceInfo.getScreenWidth() + "|" + DeviceInfo.getScreenHeight());
            clientJson.addProperty("op", DeviceInfo.getNetworkOperatorName());
            clientJson.addProperty("net", DeviceInfo.getNetType());
            clientJson.addProperty("wn", DeviceInfo.getCurrentWifiName());
            clientJson.addProperty("ua", DeviceInfo.getUserAgent());
            clientJson.addProperty("emulator", DeviceInfo.checkIsEmulator());
            // Stored as 1 or 0 rather than a boolean.
            clientJson.addProperty("root", ShellAdbUtil.isRoot() ? 1 : 0);
            // Always sent as an empty string from this code.
            clientJson.addProperty("idfv", "");
            clientJson.addProperty("androidid", DeviceInfo.getAndroidId());
            clientJson.addProperty("imei", DeviceInfo.getIMEI());
            // These three ids are read from shared preferences under these keys, so they hold
            // whatever was stored there earlier.
            clientJson.addProperty("oaid", SharedPreferencesHelper.getString("android_oaid"));
            clientJson.addProperty("vaid", SharedPreferencesHelper.getString("android_vaid"));
            clientJson.addProperty("aaid", SharedPreferencesHelper.getString("android_aaid"));
            clientJson.addProperty("udid", DeviceInfo.getUd());
            clientJson.addProperty("cpu_model", DeviceInfo.getCpuModel());
            // Concatenation with an empty string turns the core count into text, for example 8
            // becomes "8".
            clientJson.addProperty("cpu_amount", Runtime.getRuntime().availableProcessors() + "");
            clientJson.addProperty("rom_size", DeviceInfo.getRomSize());
            clientJson.addProperty("ram_size", DeviceInfo.getRamSize());
            // The extra parameters are Base64-encoded here and then encoded again with the whole
            // object.
            clientJson.addProperty("extra", Base64.encode(ExtraParamsUtil.getExtraParams().getBytes()));
        } else {
            // Init requests reuse the current unix time as their client id.
            clientJson.addProperty("clientid", TimeUtil.unixTime());
        }
        // The timestamp field changes between calls, so each call yields a new string; the cached
        // value is the one the signature uses.
        this.encodeClientJson = Base64.encode(clientJson.toString().getBytes());
        return encodeClientJson;
    }

    /**
     * whether the request content is initializing interface
     */
    private boolean isInitInterface() {
        // A plain substring test: any address that contains "app/init", such as BY_INIT, counts as
        // the init call.
        return !TextUtils.isEmpty(mRequestUrl) && mRequestUrl.contains("app/init");
    }

    /**
     * get RequestParams HeaderValue
     *
     * @return String
     */
    public String getAuthorizationParams() {
        // The signature is MD5 over the Gson JSON of the params, then the cached client params,
        // then the app key, concatenated in that order.
        String params = new Gson().toJson(mParams);
        // If getClientParams has not run yet, this is null and Java concatenation inserts the text
        // "null", giving a signature that matches no sent client params.
        String clientParams = encodeClientJson;
        String appKey = MetaInfo.getAppKey();
        return MD5Util.md5(params + clientParams + appKey);
    }

    /**
     * get LastTime ResponseCode
     *
     * @return String
     */
    public String getLastTimeResponseCode() {
        return mCodeHeader;
    }

    /**
     * get ValidationCode
     */
    public String getValidationCode() {
        return mValidationHeader;
    }

    /**
     * Convert Map to Json string
     *
     * @return Json string
     */
    public static String getMapToJsonString(Map<String, Object> map) {
        // Static helper that uses no request state.
        return new Gson().toJson(map);
    }

    /**
     * Each setter stores one value and returns the builder for chaining; unset values stay null in
     * the built content.
     */
    public static class RequestContentBuilder {

        private String mRequestUrl;

        private Object mParams;

        private String mCodeHeader;

        private String mValidationHeader;

        public RequestContentBuilder addCodeHeader(String codeHeader) {
            mCodeHeader = codeHeader;
            return this;
        }

        public RequestContentBuilder addValidationHeader(String validationHeader) {
            mValidationHeader = validationHeader;
            return this;
        }

        public RequestContentBuilder addParams(Object params) {
            mParams = params;
            return this;
        }

        /**
         * Package-private, so only this package can give a request its address.
         */
        RequestContentBuilder requestUrl(String requestUrl) {
            mRequestUrl = requestUrl;
            return this;
        }

        /**
         * Each call makes a new RequestContent from the builder's current values, so one builder
         * can produce several requests.
         */
        public RequestContent build() {
            return new RequestContent(this);
        }
    }
}
