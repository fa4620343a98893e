/*
 * Posts one record per payment step to HttpHelperUtils.uploadLog without waiting for it; the only
 * use of the answer is a debug line with its code, so a failed upload never reaches the caller.
 */
package com.velvonex.base.utils;

import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TemporaryLogUtil {

    /**
     * Reports a step of a channel's payment to the backend's app log.
     */
    public static void uploadChannelPayLog(String channel, String method, String msg) {
        Map<String, Object> params = new HashMap<>();
        params.put("channel", channel);
        params.put("method", method);
        params.put("msg", msg);
        // Seconds since the epoch, not milliseconds.
        params.put("time", TimeUtil.unixTime());
        HttpHelperUtils.uploadLog(params, new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.d("uploadChannelPayLog " + method + ": " + responseResult.getCode());
            }
        });
    }
}
