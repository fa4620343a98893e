/*
 * Base class for the plugins that PluginManager creates and keeps, giving empty default hooks for
 * application, lifecycle, exit and role events. The register, login and payment hooks instead
 * record a tracking event through EventTrackingUtil, labelled with the part of the plugin's
 * configured name after its first underscore. initPlugin only flips a one-time flag under
 * synchronization.
 */
package com.velvonex.base.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.statistics.EventTrackingUtil;
import com.velvonex.base.utils.PackageInfo;

public class BasePlugin {

    /**
     * Package-private so PluginManager can read it; the tracking hooks and toString read it, and
     * the hooks throw NullPointerException while it is null.
     */
    PluginBeanList.PluginBean mPluginBean;
    private boolean hasInit;

    /**
     * plugin init
     */
    synchronized void initPlugin() {
        // Being synchronized, only the first caller passes this check; later calls return at once.
        if (hasInit) {
            return;
        }
        hasInit = true;
    }

    @Override
    public String toString() {
        return "Plugin{" +
                "pluginMessage=" + mPluginBean +
                ", hasInited=" + hasInit +
                '}';
    }

    public void onApplicationOnCreate(Context context) {
    }

    public void onInit(Context context) {
    }

    public void onRegister(Context context, boolean isRegisterSuccess) {
        // The label is the second underscore-separated part of the name, for example "plugin_msa"
        // gives "msa"; a name with no underscore throws ArrayIndexOutOfBoundsException. Success is
        // sent as 1, failure as 0.
        EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil
                .uploadRegisterEvent(mPluginBean.getPluginName().split("_")[1],
                        isRegisterSuccess ? 1 : 0));
    }

    public void onLoginResponse(Context context, UserInfo userInfo) {
        EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil
                .uploadLoginEvent(mPluginBean.getPluginName().split("_")[1]));
    }

    public void onExit(Context context) {
    }

    public void onCreate(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onDestroy(Context context) {
    }

    public void onPaySuccess(Context context, Order order) {
        // The first argument marks the outcome: 1 here for success, 0 in onPayFail.
        EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil
                .uploadPayEvent(1, mPluginBean.getPluginName().split("_")[1], order));
    }

    public void onPayFail(Context context, Order order) {
        EventTrackingUtil.getInstance().saveEvent(EventTrackingUtil
                .uploadPayEvent(0, mPluginBean.getPluginName().split("_")[1], order));
    }

    public void uploadRoleInfo(Context context, Role role, int actionType) {
    }

    public boolean checkAdIdIsNull() {
        // An empty ad id and the text "0" are both treated as missing.
        return TextUtils.isEmpty(PackageInfo.getAdId()) || "0".equals(PackageInfo.getAdId());
    }

    public boolean moneyIsNull(Order order) {
        // A zero or negative amount counts as no money.
        return order.getMoney() <= 0;
    }
}
