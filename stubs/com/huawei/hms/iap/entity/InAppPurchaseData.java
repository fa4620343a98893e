/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: a purchase's data.
 */
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {

    private final String productId;

    public InAppPurchaseData(String json) throws JSONException {
        productId = new JSONObject(json).getString("productId");
    }

    public String getProductId() {
        return productId;
    }
}
