/*
 * Drives a consumable purchase through Huawei IAP as a chain of asynchronous steps.
 * getConsumablePurchases checks for owned but unconsumed consumables, getProductInfo confirms the
 * order's product exists, goToPurchase requests a purchase intent and launches its resolution
 * screen, and handlePayResult reads the returned Intent and reports to the PayListener. Each step
 * starts the next only from its success callback, so the steps run in that order. The single
 * shared instance keeps the listener from the latest getConsumablePurchases call in
 * mPayCallBackListener, which the later steps and iapApiExceptionHandle use. isIapSupported
 * separately records an environment check in iapSupportedFlag.
 */
package com.velvonex.huawei.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.velvonex.base.bean.Order;
import com.velvonex.base.utils.Log;
import com.velvonex.core.callback.PayListener;
import com.velvonex.huawei.HuaWeiChannelApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>消耗品处理工具类</p>
 * <p>Tool class for consumables processing</p>
 */
public class ConsumableIapMethodHelper {

    /**
     * Key read from each owned-purchase JSON string in consumePurchase to get the token that the
     * consume request needs.
     */
    public static final String PURCHASE_TOKEN = "purchaseToken";

    /**
     * Created lazily by getInstance; every caller shares this one object, so every caller also
     * shares its listener and its flag.
     */
    private static ConsumableIapMethodHelper instance;

    /**
     * <p>是否支持应用内支付: false不支持, true支持</p>
     */
    private boolean iapSupportedFlag = false;

    /**
     * Set only by getConsumablePurchases and read by the later steps and by error handling. It is
     * null until that method has run once, hence the null checks before each use. It still holds
     * the last listener after a flow ends.
     */
    private PayListener mPayCallBackListener;

    private ConsumableIapMethodHelper() {
    }

    public static ConsumableIapMethodHelper getInstance() {
        // Created on the first call; later calls return the same object.
        if (instance == null) {
            instance = new ConsumableIapMethodHelper();
        }
        return instance;
    }

    /**
     * <p>检查当前区域是否支持IAP</p>
     * <p>Check whether IAP is supported in the current region.</p>
     *
     * @param context 上下文
     * @param iapClient IapClient
     */
    public void isIapSupported(final Context context, final IapClient iapClient) {
        Log.d("ConsumableIapMethodHelper isIapSupported");
        // The result arrives asynchronously, so iapSupportedFlag keeps its previous value, false
        // at first, until one of these callbacks runs.
        IapRequestHelper.isEnvReady(iapClient, new IapApiCallback<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                if (null == result) {
                    Log.e("查询是否支持应用内支付返回异常");
                    return;
                }
                Log.d("是否支持IAP(0表示支持):" + result.getReturnCode());
                // A return code of 0 is the only case that sets the flag to true. A non-zero code
                // or a failure clears it, and a null result leaves it unchanged.
                if (result.getReturnCode() != 0) {
                    iapSupportedFlag = false;
                    return;
                }
                iapSupportedFlag = true;
            }
            @Override
            public void onFail(Exception e) {
                iapSupportedFlag = false;
                // Error handling may call the payment listener stored by an earlier
                // getConsumablePurchases call, because it uses the shared field.
                iapApiExceptionHandle(context, "isIapSupported", e);
            }
        });
    }

    /**
     * <p>当前应用支持消耗型商品时，调用消耗型商品查询接口</p>
     * <p>Calls the product query API if the app supports consumable products.</p>
     *
     * @param context 上下文
     * @param iapClient IapClient
     * @param order 订单实体
     * @param payCallBackListener 支付回调 PayListener
     */
    public void getConsumablePurchases(final Context context, final IapClient iapClient, final Order order, final PayListener payCallBackListener) {
        Log.d("ConsumableIapMethodHelper getConsumablePurchases");
        // Stored before the request so that getProductInfo, goToPurchase and error handling can
        // report to this same listener later.
        mPayCallBackListener = payCallBackListener;
        IapRequestHelper.obtainOwnedPurchases(IapRequestHelper.IN_APP_CONSUMABLE, iapClient,
                new IapApiCallback<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (null == result) {
                    payCallBackListener.payFail();
                    return;
                }
                Log.d("ConsumableIapMethodHelper getConsumablePurchases, returnCode is " + result.getReturnCode());
                // Only a return code of 0 with an empty list moves on to the product query. If
                // unconsumed consumables are listed, they are consumed and this attempt still ends
                // in payFail, so no purchase starts while any remain. For example, two listed
                // entries start two consume requests and one payFail.
                if (result.getReturnCode() == 0) {
                    if (result.getInAppPurchaseDataList().isEmpty()) {
                        getProductInfo(context, iapClient, order);
                    } else {
                        consumePurchase(iapClient, result.getInAppPurchaseDataList());
                        // payFail runs at once. The consume requests started above finish later
                        // and only log their outcome.
                        payCallBackListener.payFail();
                    }
                } else {
                    payCallBackListener.payFail();
                }
            }
            @Override
            public void onFail(Exception e) {
                iapApiExceptionHandle(context, "getPurchases", e);
                payCallBackListener.payFail();
            }
        });
    }

    /**
     * <p>通过商品ID查询商品信息</p>
     * <p>Obtain product details by product ID.</p>
     *
     * @param context 上下文
     * @param iapClient IapClient
     * @param order 订单实体
     */
    private void getProductInfo(final Context context, final IapClient iapClient, final Order order) {
        Log.d("ConsumableIapMethodHelper getProductInfo");
        // The query always holds exactly one id, the order's product.
        List<String> productIdList = new ArrayList<>();
        productIdList.add(order.getProductId());
        IapRequestHelper.obtainProductInfo(IapRequestHelper.IN_APP_CONSUMABLE, iapClient, productIdList, new IapApiCallback<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                Log.d("obtainProductInfo onSuccess, returnCode is " + result.getReturnCode());
                // A non-zero code or an empty product list stops the flow with payFail. Only a
                // found product leads to goToPurchase.
                if (result.getReturnCode() != 0) {
                    if (mPayCallBackListener != null) {
                        mPayCallBackListener.payFail();
                    }
                    return;
                } else if (result.getProductInfoList().isEmpty()) {
                    Log.e("productList is empty");
                    if (mPayCallBackListener != null) {
                        mPayCallBackListener.payFail();
                    }
                    return;
                }
                goToPurchase(context, iapClient, order);
            }
            @Override
            public void onFail(Exception e) {
                // The listener is told of this failure only when iapApiExceptionHandle's status
                // code leads it to call payFail, as for -1 or 60055.
                iapApiExceptionHandle(context, "getProductInfo", e);
            }
        });
    }

    /**
     * <p>拉起商品支付</p>
     * <p>Start the purchase.</p>
     *
     * @param context 上下文
     * @param iapClient IapClient
     * @param order 订单实体
     */
    private void goToPurchase(final Context context, final IapClient iapClient, Order order) {
        Log.d("ConsumableIapMethodHelper goToPurchase");
        IapRequestHelper.createPurchaseIntent(iapClient, order, new IapApiCallback<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                if (null == result) {
                    Log.e("ConsumableIapMethodHelper createPurchaseIntent error");
                    if (mPayCallBackListener != null) {
                        mPayCallBackListener.payFail();
                    }
                    return;
                }

                Log.d("ConsumableIapMethodHelper createPurchaseIntent success, returnCode is " + result.getReturnCode());
                // context must be an Activity here or the cast throws. The resolution screen is
                // started with the consumable request code, and its outcome returns as an activity
                // result rather than through this callback.
                IapRequestHelper.startResolutionForResult((Activity) context, result.getStatus(),
                        HuaWeiChannelApi.PAY_REQUEST_CODE_FOR_CONSUMABLE, mPayCallBackListener);
            }
            @Override
            public void onFail(Exception e) {
                iapApiExceptionHandle(context, "goToPurchase", e);
            }
        });
    }

    /**
     * <p>处理华为支付回调</p>
     * <p>Huawei app payment callback</p>
     *
     * @param context 上下文
     * @param data Intent
     * @param order 订单实体
     * @param listener 支付回调 PayListener
     */
    public void handlePayResult(final Context context, Intent data, Order order, PayListener listener) {
        Log.d("ConsumableIapMethodHelper handlePayResult");
        // A null Intent returns without calling the listener.
        if (data == null) {
            Log.e("处理华为支付回调为空");
            return;
        }
        Activity activity = (Activity) context;
        // A client is obtained from the Activity here rather than passed in, so context must be an
        // Activity.
        PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
        Log.d("handlePayResult ReturnCode:" + purchaseResultInfo.getReturnCode());
        // Codes 60051, 60000 and -1 each call payFail, and 0 calls paySuccess with the order's id.
        // Any other code returns without calling the listener.
        switch (purchaseResultInfo.getReturnCode()) {
            case 60051: {
                Log.e("已拥有该商品:" + purchaseResultInfo.getReturnCode());
                listener.payFail();
                break;
            }
            case 60000: {
                Log.e("支付取消, 状态码:" + purchaseResultInfo.getReturnCode());
                listener.payFail();
                break;
            }
            case -1: {
                Log.e("支付失败, 错误码:" + purchaseResultInfo.getReturnCode());
                listener.payFail();
                break;
            }
            case 0: {
                Log.d("huawei handlePayResult success");
                listener.paySuccess(order.getVelvonexOrderId());
                break;
            }
            default:
                break;
        }
    }

    /**
     * <p>消耗商品</p>
     * <p>Consume the goods.</p>
     *
     * @param iapClient IapClient
     * @param inAppPurchaseDataList 购买列表
     */
    private void consumePurchase(final IapClient iapClient, List<String> inAppPurchaseDataList) {
        Log.d("ConsumableIapMethodHelper consumePurchase");
        // Each entry is parsed as JSON on its own. An entry that fails to parse is skipped, and
        // the loop goes on with the rest.
        for (String inAppPurchaseData : inAppPurchaseDataList) {
            try {
                JSONObject inAppPurchaseDataJson = new JSONObject(inAppPurchaseData);
                final String purchaseToken = inAppPurchaseDataJson.optString(PURCHASE_TOKEN);
                // Consume requests run independently and their results are only logged. Nothing is
                // reported to the payment listener.
                IapRequestHelper.consumeOwnedPurchase(iapClient, purchaseToken, new IapApiCallback<ConsumeOwnedPurchaseResult>() {
                    @Override
                    public void onSuccess(ConsumeOwnedPurchaseResult result) {
                        Log.d("ConsumableIapMethodHelper consumePurchase success");
                    }
                    @Override
                    public void onFail(Exception e) {
                        Log.d("ConsumableIapMethodHelper consumePurchase fail");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * <p>应用内结算接口返回的错误处理</p>
     * <p>Used to process errors returned when calling product payment APIs.</p>
     *
     * @param context 上下文
     * @param methodName 方法
     * @param e Exception
     */
    private void iapApiExceptionHandle(Context context, String methodName, Exception e) {
        // An exception that is not an IapApiException is only logged, with no listener call.
        if (!(e instanceof IapApiException)) {
            Log.e("其他外部错误");
            return;
        }

        IapApiException iapApiException = (IapApiException) e;
        Log.e(methodName + " returnCode " + iapApiException.getStatusCode());
        Status status = iapApiException.getStatus();
        // Only -1 and 60055 call payFail. 60050 starts the status's resolution screen with the
        // login request code and a null listener, so failures there are not reported. 60054 and
        // other codes only log.
        switch (iapApiException.getStatusCode()) {
            case -1:
                if (mPayCallBackListener != null) {
                    mPayCallBackListener.payFail();
                }
                break;

            case 60050:
                // 需要用户处理，拉起对应界面
                IapRequestHelper.startResolutionForResult((Activity) context, status, HuaWeiChannelApi.REQ_CODE_LOGIN, null);
                break;

            case 60054:
                // 当前服务地不支持IAP
                Log.e("当前服务地不支持IAP");
                break;

            case 60055:
                // 用户未同意协议
                Log.e("用户未同意协议");
                // Shows a short toast asking the user to accept the agreement, then fails the
                // stored listener if one is set.
                Toast.makeText(context, "请同意用户协议", Toast.LENGTH_SHORT).show();
                if (mPayCallBackListener != null) {
                    mPayCallBackListener.payFail();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reflects only the last finished isIapSupported check or a value set through
     * setIapSupportedFlag. It is false before either happens.
     */
    public boolean isIapSupportedFlag() {
        return iapSupportedFlag;
    }

    public void setIapSupportedFlag(boolean iapSupportedFlag) {
        this.iapSupportedFlag = iapSupportedFlag;
    }
}
