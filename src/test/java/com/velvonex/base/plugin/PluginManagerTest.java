/*
 * Runs PluginManager against the test backend. Init loads the plugin, fetches the OAID
 * asynchronously and reads the backend's report switch, after which login and pay events reach the
 * plugin only while that switch is on. The stored OAID becoming non-empty serves as the signal
 * that the asynchronous init has finished.
 */
package com.velvonex.base.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.velvonex.SdkTestSupport;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.utils.SharedPreferencesHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    @Test
    public void loadsMsaAndDispatchesByTheBackendSwitch() throws Exception {
        Application app = SdkTestSupport.setUp();
        PluginManager manager = PluginManager.init();
        // Waiting for the stored OAID ensures init has completed before the switch is read.
        SdkTestSupport.idleUntil(() -> !SharedPreferencesHelper.getString("android_oaid").isEmpty());
        assertEquals(DeviceID.deviceId(app, "oaid"), SharedPreferencesHelper.getString("android_oaid"));
        assertTrue(manager.whetherUseSdkReport());

        Order order = new Order();
        order.setCpOrderId("cp-1");
        order.setMoney(600);
        manager.onLoginResponse(app, new UserInfo());
        manager.onPaySuccess(app, order);
        List<String> events = SdkTestSupport.events();
        // Exactly two events arrive, one per call, each tagged msa; the pay event carries result 1
        // and the order's money of 600.
        assertEquals(2, events.size());
        assertTrue(events.get(0).contains("\"type\":\"login\",\"tag\":\"msa\""));
        assertTrue(events.get(1).contains("\"type\":\"pay\",\"tag\":\"msa\""));
        assertTrue(events.get(1).contains("\"result\":1"));
        assertTrue(events.get(1).contains("\"money\":600"));

        SdkTestSupport.BACKEND_SETTINGS.setProperty("use_sdk_report", "0");
        // Clearing the stored OAID lets the second wait detect that onApplicationOnCreate reran
        // init and picked up the new switch value of 0.
        SharedPreferencesHelper.save("android_oaid", "");
        manager.onApplicationOnCreate(app);
        SdkTestSupport.idleUntil(() -> !SharedPreferencesHelper.getString("android_oaid").isEmpty());
        assertFalse(manager.whetherUseSdkReport());
        manager.onLoginResponse(app, new UserInfo());
        manager.onPayFail(app, order);
        // The count stays at two, so neither the login nor the failed pay reached the plugin once
        // reporting was off.
        assertEquals(2, SdkTestSupport.events().size());
    }
}
