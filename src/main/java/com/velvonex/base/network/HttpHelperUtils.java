/*
 * Ties each SDK backend action to one Url endpoint and posts the params through HttpRequest.post.
 * Three of the calls pass the caller's callback straight through. Only the app/init call reads the
 * answer before the caller does: it saves the configuration for later reads such as
 * ChannelApi.showPrivacy, then calls the caller.
 */
package com.velvonex.base.network;

import com.google.gson.Gson;
import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.network.base.HttpRequest;
import com.velvonex.base.utils.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The backend calls of the SDK.
 */
public class HttpHelperUtils {

    /**
     * Asks app/init for the configuration, keeps it and its statistics switch, and calls back on
     * any outcome.
     */
    public static void getStatisticsInfo(final HttpCallBack<JSONObject> callBack) {
        // app/init is posted with an empty parameter map, so only the client and signature headers
        // describe the caller.
        HttpRequest.post(Url.BY_INIT, new HashMap<String, Object>(), new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                if (responseResult.getCode() == ResponseResult.SUCCESS && responseResult.getData() != null) {
                    // Gson fills privacy_url and sdk_statistics; any other keys in the data are
                    // ignored.
                    ConfigInfo configInfo = new Gson().fromJson(responseResult.getData().toString(), ConfigInfo.class);
                    SharedPreferencesHelper.saveObject(configInfo);
                    // The statistics switch is saved as its own object only when the answer has
                    // one.
                    if (configInfo.getSdkStatisticsInfo() != null) {
                        SharedPreferencesHelper.saveObject(configInfo.getSdkStatisticsInfo());
                    }
                }
                // The caller is called for both success and failure, and after the saving on
                // success.
                callBack.onFinished(responseResult);
            }
        });
    }

    public static void thirdLogin(Map<String, Object> params, HttpCallBack<JSONObject> callBack) {
        HttpRequest.post(Url.BY_OAUTH, params, callBack);
    }

    public static void getOrder(Map<String, Object> params, HttpCallBack<JSONObject> callBack) {
        HttpRequest.post(Url.BY_GET_ORDER, params, callBack);
    }

    public static void uploadLog(Map<String, Object> params, HttpCallBack<JSONObject> callBack) {
        HttpRequest.post(Url.BY_LOG_APP, params, callBack);
    }
}
