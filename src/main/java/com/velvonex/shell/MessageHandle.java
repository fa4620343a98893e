/*
 * Bridges a web page running in a WebView to the channel SDK. The page sends JSON whose data
 * object names a function, a body and a callback. postMessage dispatches these to login, role
 * upload, payment and similar SDK calls, while getMessage returns a result synchronously as a
 * string. Results from asynchronous SDK listeners are wrapped as {code, message, data} and passed
 * to a JavaScript function on the WebView's thread. Login also registers a logout listener, which
 * reports to a fixed JavaScript function.
 */
package com.velvonex.shell;

import com.velvonex.api.ChannelApi;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.core.callback.LoginListener;
import com.velvonex.core.callback.LogoutListener;
import com.velvonex.core.callback.PayListener;
import com.velvonex.shell.utils.LogUtil;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageHandle {
    /**
     * Never instantiated; every member is static.
     */
    private MessageHandle() {
    }

    /**
     * Status codes sent back to the page: SUCCESS when a listener reports success, FAIL otherwise.
     */
    private static final int SUCCESS = 200;
    private static final int FAIL = 400;

    /**
     * Example: (400, null) yields {"code":400,"message":"","data":"{}"}. A null data becomes the
     * string "{}", not an empty object. If a put throws, the partly filled object is still
     * returned.
     */
    private static String makeCallbackParams(int code, JSONObject data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", "");
            json.put("data", data == null ? "{}" : data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The URL runs inside post so that loadUrl happens on the view's thread. With method "cb", the
     * page evaluates cb({"code":200,...}), so params arrive in JavaScript as an object literal.
     */
    private static void onCallback(String method, String params, WebView webView) {
        webView.post(() -> {
            // params are not logged because they may carry the login authorize code
            LogUtil.d("js callback method is " + method);
            webView.loadUrl("javascript:" + method + "(" + params + ")");
        });
    }

    /**
     * Logout results always go to xcMicroLogoutCallback rather than to a page-supplied callback.
     * The listener is replaced on each login.
     */
    private static void setLogoutListener(WebView webView) {
        ChannelApi.getInstance().setLogoutListener(new LogoutListener() {
            @Override
            public void onLogoutSuccess() {
                onCallback("xcMicroLogoutCallback", makeCallbackParams(SUCCESS, null), webView);
            }

            @Override
            public void onLogoutFail() {
                onCallback("xcMicroLogoutCallback", makeCallbackParams(FAIL, null), webView);
            }
        });
    }

    private static void login(final String callback, WebView webView) {
        // Set before login, so a logout that follows this login reaches the page.
        setLogoutListener(webView);
        ChannelApi.getInstance().login(new LoginListener() {
            @Override
            public void onLoginSuccess(String token) {
                LogUtil.d("H5game login success");
                try {
                    JSONObject data = new JSONObject();
                    data.put("authorize_code", token);
                    // The SDK token is handed to the page as data.authorize_code.
                    onCallback(callback, makeCallbackParams(SUCCESS, data), webView);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginFail(int code, String msg) {
                // The SDK's failure code and message are dropped; the page only sees 400.
                onCallback(callback, makeCallbackParams(FAIL, null), webView);
            }
        });
    }

    /**
     * All three keys are required. A missing one throws JSONException, which postMessage catches,
     * so the SDK never receives partial user info.
     */
    private static void onLoginResponse(JSONObject body) throws JSONException {
        UserInfo userInfo = new UserInfo();
        userInfo.setAccessToken(body.getString("access_token"));
        userInfo.setUserId(body.getString("user_id"));
        userInfo.setUniqueId(body.getString("unique_id"));
        ChannelApi.getInstance().onLoginResponse(userInfo);
    }

    private static void logout() {
        ChannelApi.getInstance().logout();
    }

    /**
     * type is 1, 2 or 3 for enterService, createRole or updateLevel. Numeric fields are read as
     * strings and then parsed. A NumberFormatException is not a JSONException, so it propagates
     * out of postMessage.
     */
    private static void uploadRoleInfo(int type, JSONObject body) throws JSONException {
        Role role = new Role();
        role.setServerId(body.getString("server_id"));
        role.setServerName(body.getString("server_name"));
        role.setRoleId(body.getString("role_id"));
        role.setRoleName(body.getString("role_name"));
        role.setRoleLevel(Integer.parseInt(body.getString("role_level")));
        role.setRebirthLevel(Integer.parseInt(body.getString("career_level")));
        role.setVipLevel(Integer.parseInt(body.getString("vip_level")));
        role.setBalance(Integer.parseInt(body.getString("balance")));
        role.setPartyName(body.getString("party_name"));
        role.setRoleCreateTime(Long.parseLong(body.getString("role_create_time")));
        role.setRoleUpdateTime(Long.parseLong(body.getString("role_update_time")));
        role.setSpecificServerId(body.getString("specific_server_id"));
        role.setServerStartTime(Integer.parseInt(body.getString("server_at")));
        role.setCombatPower(Long.parseLong(body.getString("fight")));
        ChannelApi.getInstance().uploadRoleInfo(role, type);
    }

    /**
     * The order is filled completely before the SDK is called. Missing keys abort before any
     * payment starts. The cpOrderId given to paySuccess is not forwarded; the page only gets a
     * code.
     */
    private static void pay(final String callback, JSONObject body, WebView webView) throws JSONException {
        Order order = new Order();
        order.setMoney(Integer.parseInt(body.getString("total")));
        order.setCpOrderId(body.getString("out_number"));
        order.setProductId(body.getString("product_id"));
        order.setProductName(body.getString("product_name"));
        order.setProductCount(Integer.parseInt(body.getString("product_count")));
        order.setProductDescription(body.getString("product_desc"));
        order.setNotifyUrl(body.getString("notify"));
        order.setPayExtraData(body.getString("extend"));
        ChannelApi.getInstance().pay(order, new PayListener() {
            @Override
            public void paySuccess(String cpOrderId) {
                onCallback(callback, makeCallbackParams(SUCCESS, null), webView);
            }

            @Override
            public void payFail() {
                onCallback(callback, makeCallbackParams(FAIL, null), webView);
            }
        });
    }

    private static void showPrivacy() {
        ChannelApi.getInstance().showPrivacy();
    }

    /**
     * Returns a string such as {"notch_screen_height":80} directly to the caller. If building the
     * JSON fails, it returns an empty string.
     */
    private static String getNotchScreenHeight(WebView webView) {
        try {
            int height = ChannelApi.getInstance().getNotchScreenHeight(webView.getContext());
            JSONObject msg = new JSONObject();
            msg.put("notch_screen_height", height);
            LogUtil.d("getNotchScreenHeight, data is " + msg.toString());
            return msg.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Synchronous counterpart of postMessage: the returned string is the answer to the page.
     * Malformed input yields "". An unknown function throws IllegalStateException, which is not
     * caught here.
     */
    public static String getMessage(String params, WebView webView) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            JSONObject data = jsonObject.getJSONObject("data");
            String function = data.getString("function");
            // a missing body is rejected even though it is not used here
            data.getJSONObject("body");
            switch (function) {
                case "getNotchScreenHeight":
                    return getNotchScreenHeight(webView);
                default:
                    throw new IllegalStateException("Unexpected value: " + function);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Every message must carry function, body and callback, even for functions that use none of
     * them, such as logout or showPrivacy. Otherwise getJSONObject or getString throws and nothing
     * is dispatched. Results come back later through callbacks, not as a return value.
     */
    public static void postMessage(String params, WebView webView) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            JSONObject data = jsonObject.getJSONObject("data");
            String function = data.getString("function");
            JSONObject body = data.getJSONObject("body");
            String callback = data.getString("callback");
            switch (function) {
                case "login":
                    login(callback, webView);
                    break;
                case "loginRsp":
                    onLoginResponse(body);
                    break;
                case "logout":
                    logout();
                    break;
                case "enterService":
                    uploadRoleInfo(1, body);
                    break;
                case "createRole":
                    uploadRoleInfo(2, body);
                    break;
                case "updateLevel":
                    uploadRoleInfo(3, body);
                    break;
                case "pay":
                    pay(callback, body, webView);
                    break;
                case "showPrivacy":
                    showPrivacy();
                    break;
                // Unknown functions are only logged, unlike getMessage, which throws.
                default:
                    LogUtil.e("Unexpected value: " + function);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
