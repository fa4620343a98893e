/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: a product.
 */
package com.huawei.hms.iap.entity;

public class ProductInfo {

    private final String productId;

    public ProductInfo(String productId) {
        this.productId = productId;
    }
}
