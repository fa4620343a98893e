/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: an owned-purchases request.
 */
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {

    private int priceType;

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
