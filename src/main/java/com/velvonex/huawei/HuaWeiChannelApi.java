/*
 * Adapts the generic Channel interface to Huawei Mobile Services. init binds a channel-info
 * service, sets up analytics and starts the game service. login tries a silent sign-in, falls back
 * to an explicit sign-in activity, and then fetches the game player's access token for the caller.
 * Purchases go to the consumable or subscription IAP helpers, and results come back through
 * onActivityResult keyed by request code: the explicit sign-in result, pay results and the IAP
 * support response. Listeners, the pending order and the account service wait in fields between a
 * request and its callback, so init must run before login, onLoginResponse and pay.
 */
package com.velvonex.huawei;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.android.hms.ppskit.IPPSChannelInfoService;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.velvonex.base.bean.LoginInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.utils.AppManager;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.MetaInfo;
import com.velvonex.base.utils.PackageInfo;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.TemporaryLogUtil;
import com.velvonex.base.widget.dialog.DialogUtils;
import com.velvonex.base.widget.dialog.ExitDialog;
import com.velvonex.core.callback.CallBackListener;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.PayListener;
import com.velvonex.core.parse.channel.Channel;
import com.velvonex.huawei.iap.ConsumableIapMethodHelper;
import com.velvonex.huawei.iap.SubscriptionIapMethodHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaWeiChannelApi extends Channel {
    private AccountAuthService mAccountAuthService;
    private PlayersClient mClient;
    /**
     * Request code under which onActivityResult reads an IAP support response code, not a sign-in
     * result; sign-in results arrive under SIGN_IN_CODE.
     */
    public static final int REQ_CODE_LOGIN = 10000;
    /**
     * Passed with the explicit sign-in intent in startLogin and matched in onActivityResult to
     * route the returned intent into explicitSignInCallBack.
     */
    public static final int SIGN_IN_CODE = 3000;
    private IapClient mIapClient;
    /**
     * Cache for getHuaweiTrackInfo; being static, one value is shared across instances for the
     * life of the process.
     */
    private static String trackInfo;
    /**
     * Kept because initGameService reports its result asynchronously and can run again later,
     * after a player fetch failure or a retry.
     */
    private InitListener mInitListener;

    /**
     * consumable product purchase request code.
     */
    public static final int PAY_REQUEST_CODE_FOR_CONSUMABLE = 3001;

    /**
     * subscription product purchase request code.
     */
    public static final int PAY_REQUEST_CODE_FOR_SUBSCRIPTION = 3002;

    /**
     * Listener of the latest login call; the silent sign-in, the explicit sign-in result and the
     * player fetch all report to it, and each startLogin replaces it.
     */
    private CallBackListener<LoginInfo> mLoginInfoCallBackListener;
    /**
     * Set when a player fetch fails with a re-init status; the next successful init clears it and
     * fetches the player again, so the login listener gets its answer after re-init.
     */
    private boolean mFetchPlayerAfterInit;
    private HiAnalyticsInstance mHiAnalyticsInstance;
    /**
     * Static user info set by onLoginResponse and read through getUserInfo for pay extras and
     * analytics user ids.
     */
    private static UserInfo mUserInfo;
    /**
     * Pay listener and order are saved by pay so onActivityResult can hand them to the helper's
     * handlePayResult; a second pay before the result arrives overwrites both.
     */
    private PayListener mPayCallBackListener;
    private Order mOrder;
    private Role mRole;

    /**
     * Reads the channel-info JSON once from the bound service and unbinds in finally, so the
     * binding ends after this single read whether it succeeds, throws a RemoteException or yields
     * invalid JSON.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            IPPSChannelInfoService ippsChannelInfo = IPPSChannelInfoService.Stub.asInterface(service);
            if (ippsChannelInfo == null) {
                return;
            }
            try {
                // A null or empty channel info skips parsing; only the "channelInfo" key of the
                // parsed object is logged.
                if (ippsChannelInfo.getChannelInfo() != null && !"".equals(ippsChannelInfo.getChannelInfo())) {
                    JSONObject jsonObject = new JSONObject(ippsChannelInfo.getChannelInfo());
                    Log.d("Huawei " + "转化跟踪参数: " + jsonObject.optString("channelInfo"));
                }

            } catch (RemoteException | JSONException e) {
                e.printStackTrace();
            } finally {
                mContext.unbindService(this);
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            Log.d("onServiceDisconnected:" + name.toString());
        }

        @Override
        public void onBindingDied(ComponentName name) {
            Log.d("onBindingDied:" + name.toString());
        }

        @Override
        public void onNullBinding(ComponentName name) {
            Log.d("onNullBinding:" + name.toString());
        }
    };

    /**
     * super.init runs first, then the service bind and IapClient creation, then analytics, and
     * game service init last, because its success callback reports to mInitListener stored here.
     */
    @Override
    public void init(Context context, InitListener initListener) {
        super.init(context, initListener);
        Log.d("huawei init");
        this.mInitListener = initListener;
        initAction(context);

        HiAnalyticsTools.enableLog();
        mHiAnalyticsInstance = HiAnalytics.getInstance(context);
        Log.d("is_huawei_push_user is " + SharedPreferencesHelper.getBoolean("is_huawei_push_user", false));

        // The push_user profile copies a stored flag that defaults to false, so a device with
        // nothing stored is reported as "false".
        mHiAnalyticsInstance.setUserProfile("push_user",
                String.valueOf(SharedPreferencesHelper.getBoolean("is_huawei_push_user", false)));
        initGameService(context);
    }

    /**
     * Binding is asynchronous, so the channel info arrives later in mServiceConnection. The
     * IapClient made here is the one that pay, onLoginResponse and obtainOwnedPurchases pass to
     * the helpers.
     */
    private void initAction(Context context) {
        Intent intent = new Intent("com.huawei.android.hms.CHANNEL_SERVICE");
        intent.setPackage("com.huawei.hwid");
        context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        mIapClient = Iap.getIapClient(context);
    }

    @Override
    public void login(final CallBackListener<LoginInfo> loginInfoCallBackListener) {
        Log.d("huawei login");
        // For game id 52623 a login index activity opens first with no transition animation, and
        // sign-in starts only when it calls back onLogin; any other game id signs in at once.
        if (MetaInfo.getGameId().equals("52623")) {
            mContext.startActivity(new Intent(mContext, HuaweiLoginIndexActivity.class));
            ((Activity) mContext).overridePendingTransition(0, 0);
            HuaweiLoginIndexActivity.setOnLoginListener(new HuaweiLoginIndexActivity.OnLoginListener() {
                @Override
                public void onLogin() {
                    startLogin(loginInfoCallBackListener);
                }
            });
        } else {
            startLogin(loginInfoCallBackListener);
        }
    }

    /**
     * Silent sign-in comes first. On success, getGamePlayerInfo fetches the token for the
     * listener. Status 7021 reports failure with code 0. Any other failure launches the explicit
     * sign-in activity, whose result comes back under SIGN_IN_CODE.
     */
    private void startLogin(final CallBackListener<LoginInfo> loginInfoCallBackListener) {
        mLoginInfoCallBackListener = loginInfoCallBackListener;
        //登录
        AccountAuthParams authParams = new AccountAuthParamsHelper()
                .setId()
                .createParams();
        //渠道登录
        mAccountAuthService = AccountAuthManager.getService(mContext, authParams);
        //静默登录
        mAccountAuthService.silentSignIn().addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                //静默登录成功
                Log.d("静默登录成功");
                //获取token
                getGamePlayerInfo(mContext);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                //静默登录失败
                ApiException apiException = (ApiException) e;
                Log.e("静默登录失败状态码:" + apiException.getStatusCode());
                if (7021 == apiException.getStatusCode()) {
                    Log.d("实名认证弹框取消");
                    loginInfoCallBackListener.onFailure(0, "实名认证弹框取消");
                } else {
                    //其它情况调用显示登录
                    Log.d("调用显示登录");
                    //显式登录
                    ((Activity) mContext).startActivityForResult(mAccountAuthService.getSignInIntent(), SIGN_IN_CODE);
                }
            }
        });
    }

    /**
     * 显式登录回调
     *
     * @param intent
     */
    private void explicitSignInCallBack(Context context, Intent intent) {
        // A missing result intent is reported to the login listener as an explicit sign-in failure
        // with code 0.
        if (intent == null) {
            Log.e("显式登录回调数据为空");
            if (mLoginInfoCallBackListener != null) {
                mLoginInfoCallBackListener.onFailure(0, "显式登录失败");
            }
            return;
        }
        // The result intent is turned into a Task that is already complete, so isSuccessful can be
        // read straight away without adding listeners.
        Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(intent);
        if (authAccountTask.isSuccessful()) {
            // The sign-in is successful, and the authAccount object that indicates the signed-in account is obtained.
            Log.d("显式登录成功");
            getGamePlayerInfo(context);
        } else {
            // The sign-in failed. The status code gives the failure cause.
            Log.e("显式登录失败状态码:" + ((ApiException) authAccountTask.getException()).getStatusCode());
            if (mLoginInfoCallBackListener != null) {
                mLoginInfoCallBackListener.onFailure(0, "显式登录失败");
            }
        }
    }

    /**
     * 获取游戏内玩家信息
     *
     * @param context
     */
    public void getGamePlayerInfo(Context context) {
        // Both success paths of sign-in end here; only this method delivers a LoginInfo to the
        // login listener.
        mClient = Games.getPlayersClient((Activity) context);
        mClient.getGamePlayer(true).addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                // The login params carry just the player's access token, as {"access_token":
                // token}.
                JSONObject object = new JSONObject();
                try {
                    object.put("access_token", player.getAccessToken());
                    LoginInfo loginData = new LoginInfo();
                    loginData.setLoginParams(object);
                    if (mLoginInfoCallBackListener != null) {
                        mLoginInfoCallBackListener.onSuccess(loginData);
                    }
                } catch (JSONException e) {
                    if (mLoginInfoCallBackListener != null) {
                        mLoginInfoCallBackListener.onFailure(0, "获取token失败");
                    }
                    e.printStackTrace();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e("获取玩家信息失败");
                // Status 7400 or 7018 does not fail the login; it re-runs game service init with
                // the flag set, and that init's success fetches the player again. Other statuses
                // report failure with code 0.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    Log.e("rtnCode:" + apiException.getStatusCode());
                    //这两种状态码重新初始化游戏服务
                    if (7400 == apiException.getStatusCode()
                            || 7018 == apiException.getStatusCode()) {
                        mFetchPlayerAfterInit = true;
                        initGameService(context);
                    } else {
                        //其他情况登陆失败
                        if (mLoginInfoCallBackListener != null) {
                            mLoginInfoCallBackListener.onFailure(0, "获取玩家信息失败");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onLoginResponse(UserInfo userInfo) {
        // Runs after the channel login is accepted. It stores the user and starts the helper's IAP
        // support check; pay later reads the helper's supported flag, which onActivityResult sets
        // from a REQ_CODE_LOGIN response.
        super.onLoginResponse(userInfo);
        Log.d("huawei onLoginResponse");
        mUserInfo = userInfo;
        ConsumableIapMethodHelper.getInstance().isIapSupported(mContext, mIapClient);
        // mHiAnalyticsInstance is created in init, so this needs init to have run first.
        mHiAnalyticsInstance.setUserId(mUserInfo.getUserId());
    }

    /**
     * Creates an empty UserInfo if none exists, so pay and uploadRoleInfo can call getUserId
     * before login; onLoginResponse replaces it.
     */
    public static UserInfo getUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = new UserInfo();
        }
        return mUserInfo;
    }

    @Override
    public void logout() {
        Log.d("huawei logout");
        realLogout();
    }

    private void realLogout() {
        // No account service means startLogin never ran in this process, so logout is reported as
        // successful without calling sign-out.
        if (mAccountAuthService == null) {
            mLogoutListener.onLogoutSuccess();
            return;
        }
        Task<Void> signOutTask = mAccountAuthService.signOut();
        // onComplete runs whether sign-out succeeded or failed, so the logout listener always
        // hears success and the analytics user id is cleared.
        signOutTask.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                Log.d("登出成功");
                mLogoutListener.onLogoutSuccess();
                mHiAnalyticsInstance.setUserId(null);
            }
        });
    }

    @Override
    public void pay(Order orderInfo, PayListener payCallBackListener) {
        Log.d("huawei pay");
        TemporaryLogUtil.uploadChannelPayLog("huawei", "pay", "");
        // Listener and order are stored before the support check, so onActivityResult can find
        // them even though the purchase flow runs in another activity.
        mPayCallBackListener = payCallBackListener;
        mOrder = orderInfo;
        Log.d("orderInfo:" + orderInfo.toString());
        if (ConsumableIapMethodHelper.getInstance().isIapSupportedFlag()) {
            // The extra data holds user_id, app_id, order_no and total. A JSONException leaves the
            // keys put so far and still sets the object as extra data.
            JSONObject obj = new JSONObject();
            try {
                obj.put("user_id", getUserInfo().getUserId());
                obj.put("app_id", MetaInfo.getAppId());
                obj.put("order_no", orderInfo.getVelvonexOrderId());
                obj.put("total", orderInfo.getMoney());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            orderInfo.setPayExtraData(obj.toString());
            //2为订阅商品
            if (orderInfo.getProductType() == 2) {
                SubscriptionIapMethodHelper.getInstance().getSubscriptionPurchases(mContext, mIapClient, orderInfo, payCallBackListener);
            } else {
                ConsumableIapMethodHelper.getInstance().getConsumablePurchases(mContext, mIapClient, orderInfo, payCallBackListener);
            }
        } else {
            Toast.makeText(mContext, "当前服务地不支持IAP", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent intent) {
        // Every result is passed to super first, then routed by request code; unknown codes are
        // ignored.
        super.onActivityResult(context, requestCode, resultCode, intent);
        Log.d("onActivityResult requestCode: " + requestCode);
        switch (requestCode) {
            case REQ_CODE_LOGIN:
                if (intent == null) {
                    Log.e("IAP data == null");
                    return;
                }
                // A response code of 0 sets the helper's supported flag to true; any other code
                // sets it to false, so pay shows the toast.
                Log.d("是否支持IAP(0表示支持):" + IapClientHelper.parseRespCodeFromIntent(intent));
                ConsumableIapMethodHelper.getInstance().setIapSupportedFlag(IapClientHelper.parseRespCodeFromIntent(intent) == 0);
                break;
            case SIGN_IN_CODE:
                explicitSignInCallBack(context, intent);
                break;
            case PAY_REQUEST_CODE_FOR_CONSUMABLE:
                ConsumableIapMethodHelper.getInstance().handlePayResult(context, intent, mOrder, mPayCallBackListener);
                break;
            case PAY_REQUEST_CODE_FOR_SUBSCRIPTION:
                SubscriptionIapMethodHelper.getInstance().handlePayResult(context, intent, mOrder, mPayCallBackListener);
                break;
            default:
                break;
        }
    }

    @Override
    public void exit(final Context context, final ExitListener exitListener) {
        Log.d("huawei exit");
        // The positive button calls exitCancel and the negative button calls exitSuccess, so the
        // negative button is the one that ends the game.
        DialogUtils.getInstance().showExitDialog(context, new ExitDialog.OnClickListener() {
            @Override
            public void onPositiveClick() {
                exitListener.exitCancel();
            }

            @Override
            public void onNegativeClick() {
                exitListener.exitSuccess();
            }
        });
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        Log.d("huawei onResume");
        // The float window is shown on resume and hidden on pause; both cast the context to
        // Activity.
        Games.getBuoyClient((Activity) context).showFloatWindow();
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
        Log.d("huawei onPause");
        Games.getBuoyClient((Activity) context).hideFloatWindow();
    }

    /**
     * The only place that reports the init result to mInitListener. getGamePlayerInfo also calls
     * it again on 7400 or 7018, so initSuccess can fire more than once; that init's success then
     * fetches the player again. The anti-addiction exit callback logs out.
     */
    private void initGameService(final Context context) {
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient appsClient = JosApps.getJosAppsClient((Activity) context);
        Task<Void> task = appsClient.init(new AppParams(authParams, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                Log.d("触发华为防沉迷回调");
                realLogout();
            }
        }));
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d("huawei init onSuccess");
                // initSuccess is reported first; the update check, float window and push auto-init
                // follow in the same callback on each successful init.
                mInitListener.initSuccess();
                //检查版本更新
                AppUpdateClient appUpdateClient = JosApps.getAppUpdateClient((Activity) mContext);
                // UpdateCallBack receives the same AppUpdateClient so it can show the dialog when
                // an update is found.
                appUpdateClient.checkAppUpdate(context, new UpdateCallBack(context, appUpdateClient));
                //显示浮标
                Games.getBuoyClient((Activity) context).showFloatWindow();
                //设置推送自动化初始化开关
                HmsMessaging.getInstance(context).setAutoInitEnabled(true);
                if (mFetchPlayerAfterInit) {
                    mFetchPlayerAfterInit = false;
                    getGamePlayerInfo(context);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Status 7401 ends the process with System.exit(0). Status 907135003 calls
                // initGameService again at once. Status 7002 and every other status report
                // initFail with code 0 and an empty message.
                int errCode = ((ApiException) e).getStatusCode();
                Log.e("huawei initGameService onFailure, statusCode is " + errCode);
                if (7401 == errCode) {
                    Log.d("huawei has reject the protocol");
                    System.exit(0);
                } else if (7002 == errCode) {
                    Log.d("huawei Network error");
                    mInitListener.initFail(0,"");
                } else if (907135003 == errCode) {
                    initGameService(context);
                }  else {
                    mInitListener.initFail(0,"");
                }
            }
        });
    }

    @Override
    public void uploadRoleInfo(int type, Role roleInfo) {
        // The role is stored on each call, whatever the type.
        mRole = roleInfo;
        Bundle bundle = new Bundle();
        // Type 1 logs $SignInRole and type 2 logs $CreateRole, each with role and server name,
        // after setting the user id and cur_server profile; any other type records nothing.
        if (type == 1) {//进入游戏
            bundle.putString("$RoleName", roleInfo.getRoleName());
            bundle.putString("$Server", roleInfo.getServerName());
            mHiAnalyticsInstance.setUserId(getUserInfo().getUserId());
            mHiAnalyticsInstance.setUserProfile("cur_server", roleInfo.getServerName());
            mHiAnalyticsInstance.onEvent("$SignInRole", bundle);
        } else if (type == 2) {//创建角色
            bundle.putString("$RoleName", roleInfo.getRoleName());
            bundle.putString("$Server", roleInfo.getServerName());
            mHiAnalyticsInstance.setUserId(getUserInfo().getUserId());
            mHiAnalyticsInstance.setUserProfile("cur_server", roleInfo.getServerName());
            mHiAnalyticsInstance.onEvent("$CreateRole", bundle);
        }

    }

    /**
     * 获取已拥有的订阅商品列表
     *
     * @param payCallBackListener
     */
    @Override
    public void obtainOwnedPurchases(final CallBackListener<List<String>> payCallBackListener) {
        Log.d("huawei obtainOwnedPurchases");
        // Uses the IapClient made in initAction, so this depends on init having run.
        SubscriptionIapMethodHelper.getInstance().obtainOwnedPurchases(mIapClient, payCallBackListener);
    }

    /**
     * 渠道参数跟踪渠道
     *
     * @return
     */
    public static String getHuaweiTrackInfo() {
        // Returns the AppGallery track id for this package: column 4 of the first row, with
        // columns 1 and 2 only logged. A missing resolver returns "". A null or empty cursor or a
        // cursor with 4 or fewer columns returns the current field, which is null if nothing was
        // read before. An empty result is not cached, so the next call queries again.
        if (!TextUtils.isEmpty(trackInfo)) {
            return trackInfo;
        }

        //华为通道跟踪特定url
        Uri uri = Uri.parse("content://com.huawei.appmarket.commondata/item/5");
        ContentResolver cr = AppManager.getInstance().getContext().getContentResolver();
        String packageName = PackageInfo.getApkPackageName();
        Cursor cursor = null;
        try {
            // The resolver check comes before any query, so this early return leaves no cursor to
            // close.
            if (cr == null) {
                Log.e("系统进程ContentResolver被杀");
                return "";
            } else {
                cursor = cr.query(uri, null, null, new String[]{packageName}, null);
                if (cursor == null) {
                    Log.e("非推广量: cursor is null");
                } else {
                    // Columns are read from the first row; the count and column-count check below
                    // keeps the reads within the cursor.
                    cursor.moveToFirst();
                    //appgallery
                    if (cursor.getCount() > 0 && cursor.getColumnCount() > 4) {
                        //跟踪Id
                        trackInfo = cursor.getString(4);
                        Log.d("enter appgallery time:" + cursor.getString(1)
                                + ", download time:" + cursor.getString(2)
                                + ", track id:" + trackInfo);
                        // A null column value is turned into "" here, and isEmpty treats "" like
                        // null, so the next call queries again.
                        if (trackInfo == null) {
                            trackInfo = "";
                        }
                    } else {
                        Log.e("不支持归因查询接口: appgallery not support");
                    }
                }
            }

        } finally {
            // Closing in finally releases the cursor on every path, including when a column read
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        return trackInfo;
    }
}
