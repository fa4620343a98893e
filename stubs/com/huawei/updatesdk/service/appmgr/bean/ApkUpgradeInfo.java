/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: an update found by the check.
 */
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}
