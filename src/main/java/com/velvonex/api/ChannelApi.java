/*
 * Loads a channel object whose class the shipped assets config names, then sends the game's calls
 * to it. Login goes to the channel first and then to the backend; pay goes to the backend first
 * and then to the channel. Plugins also hear about login responses, role uploads, pay results,
 * resume, pause and a confirmed exit. init must run first, because it sets the app context, starts
 * PluginManager and creates the channel. Most other methods use mChannel or mActivity, which stay
 * null until init has run. Backend answers come back on the main thread through HttpRequest.
 */
package com.velvonex.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.WindowManager;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.LoginInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.plugin.PluginManager;
import com.velvonex.base.utils.AppManager;
import com.velvonex.base.utils.FileUtils;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.core.callback.CallBackListener;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.LoginListener;
import com.velvonex.core.callback.LogoutListener;
import com.velvonex.core.callback.PayListener;
import com.velvonex.core.parse.channel.Channel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's entry for the game: it joins the channel named in the shipped config, the plugins and
 * the backend.
 */
public class ChannelApi {

    /**
     * Asset path of a JSON object whose channel_class key names a Channel class that has a
     * reachable no-argument constructor.
     */
    private static final String CHANNEL_CONFIG = "xc_jh_sdk/channel_config.json";
    /**
     * Created by the first getInstance call and reused afterwards; no locking, so the first call
     * is expected from one thread.
     */
    private static ChannelApi instance;
    /**
     * Null until an init finds and builds the configured class; a failed init leaves it unchanged.
     */
    private Channel mChannel;
    /**
     * The activity given to init, passed to plugin calls and used to start the privacy page.
     */
    private Activity mActivity;

    public static ChannelApi getInstance() {
        if (instance == null) {
            instance = new ChannelApi();
        }
        return instance;
    }

    public void init(Activity activity, InitListener initListener) {
        mActivity = activity;
        // The application context is stored before anything else, because DBManager and other
        // utilities read it from AppManager.
        AppManager.getInstance().setContext(activity);
        PluginManager.init();
        try {
            // A missing asset, bad JSON, a missing key, an unknown class, a missing constructor or
            // a class that is not a Channel all end in the catch below.
            JSONObject config = new JSONObject(FileUtils.readAssetsFile(CHANNEL_CONFIG).toString());
            mChannel = (Channel) Class.forName(config.getString("channel_class")).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.e("channel config " + CHANNEL_CONFIG + " error: " + e);
            // Config failure is reported with code -1, and the method returns before the channel's
            // init is called.
            initListener.initFail(-1, "channel config error");
            return;
        }
        // The game's listener goes to the channel's init; this method itself reports only the
        // config failure.
        mChannel.init(activity, initListener);
    }

    public void setLogoutListener(LogoutListener logoutListener) {
        mChannel.setLogoutListener(logoutListener);
    }

    /**
     * The channel's login, then the backend's third-party login with the channel's params; success
     * hands on the backend's authorize code.
     */
    public void login(final LoginListener loginListener) {
        mChannel.login(new CallBackListener<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                Map<String, Object> params = new HashMap<>();
                // Each top-level key of the channel's JSON is copied into a flat map with its
                // value unchanged, and that map is the body of the backend's third-party login.
                JSONObject loginParams = loginInfo.getLoginParams();
                for (Iterator<String> keys = loginParams.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, loginParams.opt(key));
                }
                HttpHelperUtils.thirdLogin(params, new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        // Success needs both code 200 and a data object; an answer without
                        // authorize_code still counts as success and hands on optString's empty
                        // result. Network or parse failures arrive here as code -1 with the
                        // exception text.
                        if (responseResult.getCode() == ResponseResult.SUCCESS && responseResult.getData() != null) {
                            loginListener.onLoginSuccess(responseResult.getData().optString("authorize_code"));
                        } else {
                            loginListener.onLoginFail(responseResult.getCode(), responseResult.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                // A channel failure skips the backend and passes the channel's code and message
                // through unchanged.
                loginListener.onLoginFail(code, msg);
            }
        });
    }

    public void onLoginResponse(UserInfo userInfo) {
        // The channel is told first, then the plugins, using the activity stored at init.
        mChannel.onLoginResponse(userInfo);
        PluginManager.getInstance().onLoginResponse(mActivity, userInfo);
    }

    public void uploadRoleInfo(Role role, int type) {
        // The channel takes the type before the role, while the plugins take the role before the
        // type.
        mChannel.uploadRoleInfo(type, role);
        PluginManager.getInstance().uploadRoleInfo(mActivity, role, type);
    }

    public void logout() {
        // Only the channel hears a logout; the plugins are not told.
        mChannel.logout();
    }

    /**
     * Gets the backend's order id first, then pays through the channel; the result also reaches
     * the plugins.
     */
    public void pay(final Order order, final PayListener payListener) {
        // Only seven order fields go to get-order; productDescription and productType are not
        // sent.
        Map<String, Object> params = new HashMap<>();
        params.put("cp_order_id", order.getCpOrderId());
        params.put("product_id", order.getProductId());
        params.put("product_name", order.getProductName());
        params.put("product_count", order.getProductCount());
        params.put("money", order.getMoney());
        params.put("notify_url", order.getNotifyUrl());
        params.put("extend", order.getPayExtraData());
        HttpHelperUtils.getOrder(params, new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                // If the backend has no order, the channel's pay is never called, and the plugins
                // and the game both hear of the failure.
                if (responseResult.getCode() != ResponseResult.SUCCESS || responseResult.getData() == null) {
                    Log.e("get order failed: " + responseResult.getMessage());
                    PluginManager.getInstance().onPayFail(mActivity, order);
                    payListener.payFail();
                    return;
                }
                // The backend id is written onto the same Order object before the channel sees it,
                // so the channel and the plugins all read the filled velvonexOrderId.
                order.setVelvonexOrderId(responseResult.getData().optString("order_id"));
                mChannel.pay(order, new PayListener() {
                    @Override
                    public void paySuccess(String orderId) {
                        // In both outcomes the plugins are told before the game's listener.
                        PluginManager.getInstance().onPaySuccess(mActivity, order);
                        payListener.paySuccess(orderId);
                    }

                    @Override
                    public void payFail() {
                        PluginManager.getInstance().onPayFail(mActivity, order);
                        payListener.payFail();
                    }
                });
            }
        });
    }

    /**
     * Opens the privacy page whose address the init answer carried.
     */
    public void showPrivacy() {
        // The address comes from the ConfigInfo that HttpHelperUtils.getStatisticsInfo saves after
        // a successful app/init answer.
        String privacyUrl = SharedPreferencesHelper.getObject(ConfigInfo.class).getPrivacyUrl();
        if (TextUtils.isEmpty(privacyUrl)) {
            Log.e("showPrivacy: no privacy address yet");
            return;
        }
        // ACTION_VIEW leaves it to the system to choose which app shows the page.
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl)));
    }

    /**
     * The height of the display cutout at the top, 0 without one.
     */
    public int getNotchScreenHeight(Context context) {
        // Display.getCutout exists only from API 29, so older systems report 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return 0;
        }
        DisplayCutout cutout = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getCutout();
        // The safe inset top is in pixels; for example, a cutout with an 80-pixel safe top inset
        // gives 80.
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Activity results go only to the channel.
        mChannel.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onResume(Activity activity) {
        mChannel.onResume(activity);
        // The channel gets resume and pause before the plugins.
        PluginManager.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        mChannel.onPause(activity);
        PluginManager.getInstance().onPause(activity);
    }

    public void exit(final Activity activity, final ExitListener exitListener) {
        mChannel.exit(activity, new ExitListener() {
            @Override
            public void exitSuccess() {
                // Plugins hear of the exit only once the channel confirms it; a cancel goes
                // straight to the game.
                PluginManager.getInstance().onExit(activity);
                exitListener.exitSuccess();
            }

            @Override
            public void exitCancel() {
                exitListener.exitCancel();
            }
        });
    }
}
