/*
 * Wraps each Huawei IapClient call used for purchases. For each call, a private factory builds the
 * request object, and the public method starts the returned Task and forwards its success or
 * failure to an IapApiCallback after logging. The calls return at once and the callback runs when
 * the Task completes, so callers chain the next step inside their callback.
 * startResolutionForResult works differently: it takes a Status from an earlier result, launches
 * its resolution screen and reports failures to a PayListener. IN_APP_CONSUMABLE and
 * IN_APP_SUBSCRIPTION are the price-type values sent in requests.
 */
package com.velvonex.huawei.iap;

import android.app.Activity;
import android.content.IntentSender;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;
import com.velvonex.base.bean.Order;
import com.velvonex.base.utils.Log;
import com.velvonex.core.callback.PayListener;

import java.util.List;

/**
 * <p>IAP, 华为支付请求类</p>
 * <p>IAP, Huawei payment request class</p>
 *
 */
public class IapRequestHelper {

    /**
     * <p>消耗型</p>
     * <p>Consumable type</p>
     */
    public static final int IN_APP_CONSUMABLE = 0;

    /**
     * <p>订阅型</p>
     * <p>Subscription type</p>
     */
    public static final int IN_APP_SUBSCRIPTION = 2;

    /**
     * Maps the order's own product type to a price type: 1 becomes IN_APP_CONSUMABLE (0), and
     * every other value becomes IN_APP_SUBSCRIPTION (2). For example, type 1 gives 0 and type 3
     * gives 2. The order's extra pay data goes along as the developer payload.
     */
    private static PurchaseIntentReq createPurchaseIntentReq(Order order) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        // 订单商品类型为1时按消耗型购买
        int productType = (order.getProductType() == 1)
                ? IN_APP_CONSUMABLE : IN_APP_SUBSCRIPTION;
        req.setPriceType(productType);
        req.setProductId(order.getProductId());
        req.setDeveloperPayload(order.getPayExtraData());
        return req;
    }

    /**
     * Builds a request that names a single purchase by its token.
     */
    private static ConsumeOwnedPurchaseReq createConsumeOwnedPurchaseReq(String inAppPurchaseToken) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(inAppPurchaseToken);
        return req;
    }

    /**
     * Asks for owned purchases of the given price type only.
     */
    private static OwnedPurchasesReq createOwnedPurchasesReq(int inAppProductType) {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(inAppProductType);
        return req;
    }

    /**
     * Combines one price type and the product id list into a single query.
     */
    private static ProductInfoReq createProductInfoReq(int priceType, List<String> productIds) {
        ProductInfoReq req = new ProductInfoReq();
        req.setPriceType(priceType);
        req.setProductIds(productIds);
        return req;
    }

    /**
     * <p>判断环境是否支持IAP</p>
     * <p>Check whether IAP is supported in the current region.</p>
     *
     * @param iapClient IapClient
     * @param callback IapApiCallback
     */
    public static void isEnvReady(IapClient iapClient, final IapApiCallback<IsEnvReadyResult> callback) {
        Log.d("call isEnvReady");
        // Starts the environment check. Both listeners are attached before the method returns, and
        // one of them runs when the task finishes.
        Task<IsEnvReadyResult> task = iapClient.isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                Log.d("isEnvReady, success");
                callback.onSuccess(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("isEnvReady, fail");
                        callback.onFail(e);
                    }
                });
    }

    /**
     * <p>创建订单</p>
     * <p>Create an order.</p>
     *
     * @param iapClient IapClient
     * @param order 订单实体
     * @param callback IapApiCallback
     */
    public static void createPurchaseIntent(IapClient iapClient, Order order,
                                            final IapApiCallback<PurchaseIntentResult> callback) {
        Log.d("call createPurchaseIntent");
        PurchaseIntentReq req = createPurchaseIntentReq(order);
        // The request built from the order decides between consumable and subscription pricing. On
        // success, the result carries the Status that startResolutionForResult later needs.
        Task<PurchaseIntentResult> task = iapClient.createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                Log.d("createPurchaseIntent, success");
                callback.onSuccess(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("createPurchaseIntent, fail");
                        callback.onFail(e);
                    }
                });
    }

    /**
     * <p>消耗已购商品</p>
     * <p>Consume an owned purchase.</p>
     *
     * @param iapClient IapClient
     * @param inAppPurchaseToken 商品标识
     * @param callback IapApiCallback
     */
    public static void consumeOwnedPurchase(IapClient iapClient, String inAppPurchaseToken,
                                            final IapApiCallback<ConsumeOwnedPurchaseResult> callback) {
        Log.d("call consumeOwnedPurchase");
        ConsumeOwnedPurchaseReq req = createConsumeOwnedPurchaseReq(inAppPurchaseToken);
        // Each call consumes a single token, so callers with several purchases call this once per
        // purchase.
        Task<ConsumeOwnedPurchaseResult> task = iapClient.consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                Log.d("consumeOwnedPurchase, success");
                callback.onSuccess(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("consumeOwnedPurchase, fail");
                        callback.onFail(e);
                    }
                });
    }

    /**
     * <p>获取已购未消费的商品</p>
     * <p>Obtain unconsumed purchases.</p>
     *
     * @param type 商品类型
     * @param iapClient IapClient
     * @param callback IapApiCallback
     */
    public static void obtainOwnedPurchases(int type, IapClient iapClient,
                                            final IapApiCallback callback) {
        // The callback is raw-typed, so any IapApiCallback is accepted here. On success it
        // receives an OwnedPurchasesResult.
        Log.d("call obtainOwnedPurchases");
        OwnedPurchasesReq req = createOwnedPurchasesReq(type);
        Task<OwnedPurchasesResult> task = iapClient.obtainOwnedPurchases(req);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                Log.d("obtainOwnedPurchases, success");
                callback.onSuccess(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("obtainOwnedPurchases, fail");
                        callback.onFail(e);
                    }
                });
    }

    /**
     * <p>获取商品信息</p>
     * <p>Obtain product details.</p>
     *
     * @param productType 商品类型
     * @param iapClient IapClient
     * @param productIdList 商品ID集合
     * @param callback IapApiCallback
     */
    public static void obtainProductInfo(int productType, IapClient iapClient,
                                         List<String> productIdList, final IapApiCallback<ProductInfoResult> callback) {
        Log.d("call obtainProductInfo");
        ProductInfoReq req = createProductInfoReq(productType, productIdList);
        // The task's listeners only log and forward; any checks on the return code or product list
        // are left to the callback.
        Task<ProductInfoResult> task = iapClient.obtainProductInfo(req);
        task.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                Log.d("obtainProductInfo, success");
                callback.onSuccess(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("obtainProductInfo, fail");
                        callback.onFail(e);
                    }
                });
    }

    /**
     * <p>拉起华为应用内支付，华为支付回调</p>
     * <p>Pull up in-app payment and initiate Huawei payment callback API.</p>
     *
     * @param activity Activity.
     * @param status 华为支付状态类
     * @param requestCode 请求码
     * @param listener 拉起华为应用内支付回调
     */
    public static void startResolutionForResult(Activity activity, Status status,
                                                int requestCode, PayListener listener) {
        // A null status, a status with no resolution, or a SendIntentException each end in payFail
        // when a listener is given. A null listener is allowed, and then these failures are only
        // logged.
        if (null == status) {
            Log.e("status is null");
            if (listener != null) {
                listener.payFail();
            }
            return;
        }
        if (status.hasResolution()) {
            try {
                // Nothing is reported here on success. The outcome comes back through the
                // Activity's result for requestCode.
                status.startResolutionForResult(activity, requestCode);
            } catch (IntentSender.SendIntentException e) {
                Log.e(e.getMessage());
                if (listener != null) {
                    listener.payFail();
                }
            }
        } else {
            Log.e("intent is null");
            if (listener != null) {
                listener.payFail();
            }
        }
    }
}
