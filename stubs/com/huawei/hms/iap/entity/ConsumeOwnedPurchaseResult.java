/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: a consume result.
 */
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
