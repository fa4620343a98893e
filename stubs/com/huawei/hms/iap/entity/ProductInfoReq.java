/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: a product request.
 */
package com.huawei.hms.iap.entity;

import java.util.List;


public class ProductInfoReq {

    private int priceType;
    private List<String> productIds;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }
}
