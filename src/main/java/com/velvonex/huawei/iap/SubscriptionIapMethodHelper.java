/*
 * Drives a subscription purchase through Huawei IAP as a chain of asynchronous calls.
 * getSubscriptionPurchases first asks for owned subscriptions and ends with payFail if the order's
 * product ID is already among them. Otherwise getProductInfo checks that the product exists, and
 * goToPurchase creates a purchase intent and starts its resolution screen. The reply is later
 * parsed by handlePayResult, which reports success or failure on the given PayListener. Request
 * failures go to iapApiExceptionHandle, which uses the listener stored by
 * getSubscriptionPurchases, so that method must start each purchase.
 */
package com.velvonex.huawei.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.velvonex.base.bean.Order;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.ToastUtil;
import com.velvonex.core.callback.CallBackListener;
import com.velvonex.core.callback.PayListener;
import com.velvonex.huawei.HuaWeiChannelApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Process-wide single instance, so the stored listener is shared by every purchase started through
 * it.
 */
public class SubscriptionIapMethodHelper {
    private static SubscriptionIapMethodHelper instance;
    /**
     * Set only in getSubscriptionPurchases; the last listener given there is the one
     * iapApiExceptionHandle notifies.
     */
    private PayListener mPayCallBackListener;

    private SubscriptionIapMethodHelper() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SubscriptionIapMethodHelper getInstance() {
        if (instance == null) {
            instance = new SubscriptionIapMethodHelper();
        }
        return instance;
    }

    /**
     * 异常处理
     *
     * @param context 上下文对象
     * @param method  调用方法名称
     * @param e       抛出的异常错误
     */
    private void iapApiExceptionHandle(Context context, String method, Exception e) {
        // An exception that is not an IapApiException is only logged, and no listener is told.
        if ((e instanceof IapApiException)) {
            IapApiException apiException = (IapApiException) e;
            Status status = apiException.getStatus();
            Log.e(method + " returnCode " + apiException.getStatusCode());
            int returnCode = apiException.getStatusCode();
            // Each status code picks a reaction: 60054 only logs; 60055 shows a toast and reports
            // payFail; 60050 starts the status's resolution screen under REQ_CODE_LOGIN with no
            // listener; -1 reports payFail; any other code does nothing further.
            switch (returnCode) {
                case 60054:
                    Log.e("iapApiExceptionHandle current area not support");
                    break;
                case 60055:
                    Log.e("iapApiExceptionHandle not accept agreement");
                    Toast.makeText(context, "请同意用户协议", Toast.LENGTH_SHORT).show();
                    mPayCallBackListener.payFail();
                    break;
                case 60050:
                    // The cast requires context to be an Activity.
                    IapRequestHelper.startResolutionForResult((Activity) context, status, HuaWeiChannelApi.REQ_CODE_LOGIN, null);
                    break;
                case -1:
                    mPayCallBackListener.payFail();
                    break;
                default:
                    break;
            }
        } else {
            Log.e("iapApiExceptionHandle is not instanceof IapApiException");
        }
    }

    /**
     * 去支付
     *
     * @param context         上下文对象
     * @param iapClient       华为内购对象
     * @param order           订单对象
     * @param payCallBackListener 支付回调
     */
    private void goToPurchase(final Context context, final IapClient iapClient, final Order order, final PayListener payCallBackListener) {
        Log.d("SubscriptionIapMethodHelper goToPurchase");
        // A null result counts as failure. Otherwise the result's Status holds the screen to
        // launch, and it is started under PAY_REQUEST_CODE_FOR_SUBSCRIPTION so that its reply
        // arrives under that request code.
        IapRequestHelper.createPurchaseIntent(iapClient, order, new IapApiCallback<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                if (null == result) {
                    Log.e("SubscriptionIapMethodHelper createPurchaseIntent error");
                    payCallBackListener.payFail();
                } else {
                    Log.d("SubscriptionIapMethodHelper createPurchaseIntent success, returnCode is " + result.getReturnCode());
                    Status status = result.getStatus();
                    IapRequestHelper.startResolutionForResult((Activity) context, status, HuaWeiChannelApi.PAY_REQUEST_CODE_FOR_SUBSCRIPTION, payCallBackListener);
                }
            }

            @Override
            public void onFail(Exception e) {
                // Failures here reach the stored mPayCallBackListener, not the payCallBackListener
                // argument.
                iapApiExceptionHandle(context, "goToPurchase", e);
            }
        });
    }

    /**
     * 根据productId获取商品信息
     *
     * @param context           上下文对象
     * @param iapClient         华为内购对象
     * @param order             订单对象
     * @param payCallBackListener 支付回调
     */
    private void getProductInfo(final Context context, final IapClient iapClient, final Order order, final PayListener payCallBackListener) {
        Log.d("SubscriptionIapMethodHelper getProductInfo");
        // The query carries a single product ID, the order's own.
        List<String> productIdList = new ArrayList<>();
        // Set the subscription's product ID.
        productIdList.add(order.getProductId());
        // Only a return code of 0 with at least one product moves on to goToPurchase. An empty
        // list or any other code ends with payFail.
        IapRequestHelper.obtainProductInfo(IapRequestHelper.IN_APP_SUBSCRIPTION, iapClient, productIdList, new IapApiCallback<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                Log.d("obtainProductInfo onSuccess, returnCode is " + result.getReturnCode());
                if (result.getReturnCode() == 0) {
                    List<ProductInfo> productList = result.getProductInfoList();
                    if (productList.isEmpty()) {
                        Log.e("productList is empty");
                        payCallBackListener.payFail();
                        return;
                    }
                    // If obtainProductInfo() succeeds, create a PurchaseIntent for the subscription.
                    goToPurchase(context, iapClient, order, payCallBackListener);
                } else {
                    payCallBackListener.payFail();
                }
            }

            @Override
            public void onFail(Exception e) {
                // As in goToPurchase, exceptions report through the stored listener rather than
                // this method's argument.
                iapApiExceptionHandle(context, "getProductInfo", e);
            }
        });
    }

    /**
     * 开始支付-》先获取商品信息，在购买
     *
     * @param context           上下文对象
     * @param iapClient         华为内购对象
     * @param order             订单对象
     * @param payCallBackListener 支付回调
     */
    public void getSubscriptionPurchases(final Context context, final IapClient iapClient, final Order order, final PayListener payCallBackListener) {
        Log.d("SubscriptionIapMethodHelper getSubscriptionPurchases");
        // Must be stored before any request, because iapApiExceptionHandle reads it when a later
        // step in this chain fails.
        mPayCallBackListener = payCallBackListener;
        // Asks only for subscription-type purchases, so non-subscription products the user owns
        // are not checked.
        IapRequestHelper.obtainOwnedPurchases(IapRequestHelper.IN_APP_SUBSCRIPTION, iapClient, new IapApiCallback<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                Log.d("getSubscriptionPurchases onSuccess, returnCode is " + result.getReturnCode());
                // Stays false unless an owned entry matches the order, and this decides whether
                // the flow continues to getProductInfo.
                boolean isSubscribe = false;
                if (result.getReturnCode() == 0) {
                    List<String> ownedPurchases = result.getInAppPurchaseDataList();
                    if (!ownedPurchases.isEmpty()) {
                        Log.d("ownedPurchases size is " + ownedPurchases.size());
                        String productId = "";
                        for (String purchaseData : ownedPurchases) {
                            // An entry that fails to parse as JSON is skipped and the scan goes
                            // on. For example, with entries [bad, A] and order product A, the
                            // first entry is logged and the second still matches.
                            try {
                                productId = new InAppPurchaseData(purchaseData).getProductId();
                                // Matching is exact string equality on the product ID. The first
                                // match shows a toast, reports payFail and ends the scan, so the
                                // listener is called at most once here.
                                if (productId.equals(order.getProductId())) {
                                    ToastUtil.getInstance(context).showLongToast("您已订阅该商品，请勿重复订阅。");
                                    payCallBackListener.payFail();
                                    isSubscribe = true;
                                    break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (!isSubscribe) {
                            Log.d("current productId:" + order.getProductId() + " not own");
                            getProductInfo(context, iapClient, order, payCallBackListener);
                        }
                    } else {
                        Log.d("getSubscriptionPurchases is empty");
                        // With nothing owned, the product check starts at once.
                        getProductInfo(context, iapClient, order, payCallBackListener);
                    }
                } else {
                    // A nonzero return code reports payFail without looking at any products.
                    payCallBackListener.payFail();
                }
            }

            @Override
            public void onFail(Exception e) {
                // Only logs, and no listener is called on this path.
                Log.d("getSubscriptionPurchases onFail");
            }
        });
    }


    /**
     * 获取已拥有的商品列表
     *
     * @param iapClient     华为内购对象
     * @param callBackListener 回调
     */
    public void obtainOwnedPurchases(IapClient iapClient, final CallBackListener<List<String>> callBackListener) {
        // Separate from the purchase chain: it neither reads nor sets mPayCallBackListener.
        IapRequestHelper.obtainOwnedPurchases(IapRequestHelper.IN_APP_SUBSCRIPTION, iapClient, new IapApiCallback<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                Log.d("obtainOwnedPurchases onSuccess, returnCode is " + result.getReturnCode());
                if (result.getReturnCode() == 0) {
                    // An empty list is replaced by a new empty ArrayList; a non-empty list is
                    // passed through as returned. Each entry is a raw purchase-data string, as
                    // parsed in getSubscriptionPurchases.
                    if (result.getInAppPurchaseDataList().isEmpty()) {
                        Log.d("getSubscriptionPurchases is empty");
                        callBackListener.onSuccess(new ArrayList<String>());
                    } else {
                        callBackListener.onSuccess(result.getInAppPurchaseDataList());
                    }
                } else {
                    // A nonzero return code and an exception both report code 0 with an empty
                    // message, so the caller cannot tell them apart.
                    callBackListener.onFailure(0, "");
                }
            }

            @Override
            public void onFail(Exception e) {
                Log.d("obtainOwnedPurchases onFail");
                callBackListener.onFailure(0,"");
            }
        });
    }

    /**
     * 处理华为支付回调
     *
     * @param context           上下文对象
     * @param data              支付回调data
     * @param order             订单对象
     * @param payCallBackListener 支付回调
     */
    public void handlePayResult(Context context, Intent data, Order order, PayListener payCallBackListener) {
        Log.d("SubscriptionIapMethodHelper handlePayResult");
        // With no Intent, the method returns without calling the listener.
        if (data == null) {
            Log.e("处理华为支付回调为空");
            return;
        }
        // The context must be an Activity to obtain the client that parses the returned Intent.
        IapClient client = Iap.getIapClient((Activity) context);
        PurchaseResultInfo purchaseResultInfo = client.parsePurchaseResultInfoFromIntent(data);
        int returnCode = purchaseResultInfo.getReturnCode();

        Log.e("handlePayResult ReturnCode:" + returnCode);
        // Code 0 reports paySuccess with the order's own ID; 60000, 60051 and -1 report payFail;
        // any other code is only logged, and no listener is called.
        switch (returnCode) {
            case 0:
                Log.d("huawei handlePayResult success");
                payCallBackListener.paySuccess(order.getVelvonexOrderId());
                break;
            case 60000:
                Log.e("支付取消, 状态码:" + returnCode);
                payCallBackListener.payFail();
                break;
            case 60051:
                Log.e("已拥有该商品:" + returnCode);
                payCallBackListener.payFail();
                break;
            case -1:
                Log.e("支付失败, 错误码:" + returnCode);
                payCallBackListener.payFail();
                break;
            default:
                break;
        }
    }
}
