/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: billing. It answers unpaid: a purchase is paid only where the result intent says so (returnCode 0), and a paid purchase is then owned until consumed.
 */
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IapClient {

    private static final int CANCELLED = 60000;
    private static final int NOT_OWNED = 60052;
    /**
     * Purchases are kept only in memory for the life of the process and are shared by every client
     * and account. The store keeps them on its server.
     */
    private static final List<JSONObject> OWNED = new ArrayList<>();
    private static PurchaseIntentReq pending;

    /**
     * Always ready, whoever is signed in. The HMS service fails this check when no HUAWEI ID is
     * signed in.
     */
    public Task<IsEnvReadyResult> isEnvReady() {
        return Task.success(new IsEnvReadyResult(0));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> owned = new ArrayList<>();
        for (JSONObject purchase : OWNED) {
            if (purchase.optInt("kind") == req.getPriceType()) {
                owned.add(purchase.toString());
            }
        }
        return Task.success(new OwnedPurchasesResult(0, owned));
    }

    /**
     * Each requested id gets a product, whatever the price type. The HMS service returns only
     * products that are configured for the app.
     */
    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> products = new ArrayList<>();
        for (String productId : req.getProductIds()) {
            products.add(new ProductInfo(productId));
        }
        return Task.success(new ProductInfoResult(0, products));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        pending = req;
        Intent purchaseScreen = new Intent("com.huawei.hms.iap.PURCHASE").putExtra("productId", req.getProductId());
        return Task.success(new PurchaseIntentResult(0, new Status(0, purchaseScreen)));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        for (JSONObject purchase : OWNED) {
            if (purchase.optString("purchaseToken").equals(req.getPurchaseToken())) {
                OWNED.remove(purchase);
                return Task.success(new ConsumeOwnedPurchaseResult());
            }
        }
        return Task.failure(new IapApiException(new Status(NOT_OWNED)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent intent) {
        int returnCode = intent.getIntExtra("returnCode", CANCELLED);
        if (returnCode == 0 && pending != null) {
            try {
                OWNED.add(new JSONObject()
                        .put("productId", pending.getProductId())
                        .put("kind", pending.getPriceType())
                        .put("developerPayload", pending.getDeveloperPayload())
                        .put("purchaseToken", UUID.randomUUID().toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            pending = null;
        }
        return new PurchaseResultInfo(returnCode);
    }
}
