/*
 * Reads agconnect-services.json from the app assets when initAgconnectJson is called and keeps the
 * client block's app_id, client_id and client_secret in static fields for the getters. Getters
 * return null until a call has parsed the file. A missing key gives "". Any exception is caught
 * and logged: a missing asset, bad JSON or no "client" object.
 */
package com.velvonex.huawei;

import com.velvonex.base.utils.AppManager;
import com.velvonex.base.utils.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class JsonUtil {

    private static String appId;
    private static String clientId;
    private static String clientSecret;

    public static void initAgconnectJson() {
        String line;
        try (BufferedReader br = new BufferedReader(new InputStreamReader(AppManager.getInstance().getContext().getAssets().open("agconnect-services.json")))) {
            StringBuilder sb = new StringBuilder();
            // Lines are joined without separators, which the JSON parser accepts because line
            // breaks between tokens are only whitespace.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            JSONObject jsonObject = new JSONObject(sb.toString());
            JSONObject clientObj = jsonObject.optJSONObject("client");

            appId = clientObj.optString("app_id");
            clientId = clientObj.optString("client_id");
            clientSecret = clientObj.optString("client_secret");

            // Only appId and clientId are logged; the secret is left out.
            Log.s("initAgconnectJson:appId:" + appId + ",clientId:" + clientId);
        } catch (Exception e) {
            Log.e("initAgconnectJson, JSONException. error=" + e.getMessage());
        }
    }

    public static String getAppId() {
        return appId;
    }

    public static String getClientId() {
        return clientId;
    }

    public static String getClientSecret() {
        return clientSecret;
    }
}
