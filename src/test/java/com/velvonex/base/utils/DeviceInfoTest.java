/*
 * Checks DeviceInfo's readers against Robolectric's shadowed Build, display, storage and memory
 * values, then tests the OAID and client id logic. fetchOaid turns the asynchronous OAID callback
 * into a plain string and marks errors with an error prefix. The client id tests seed the stored
 * OAID in SharedPreferences. They show that the id is derived once and then kept, and that an
 * all-zero OAID falls back to the Android id.
 */
package com.velvonex.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvonex.SdkTestSupport;
import com.velvonex.base.callback.IOAIDGetter;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = SdkTestSupport.setUp();
    }

    @Test
    public void publicMethodsReadTheDevice() {
        // Registers block counts for the data directory so the ROM size readers work from fixed
        // numbers; the asserted 65536 and 10240 below follow from these counts.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 15000000, 1000, 2621440);
        // availMem is 700 times 1048576 bytes, so the available RAM reads back as 700. totalMem of
        // 3800000000 bytes is about 3624 of those units, yet the expected total is 4096, so the
        // total is reported as a larger rounded size rather than the raw figure.
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = 3800000000L;
        memoryInfo.availMem = 1048576L * 700;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);

        assertEquals(Build.BRAND, DeviceInfo.getBrand());
        assertTrue(DeviceInfo.getDeviceName().toLowerCase().endsWith(Build.MODEL.toLowerCase()));
        assertEquals(Build.VERSION.RELEASE, DeviceInfo.getSystemVersion());
        assertEquals(String.valueOf(app.getResources().getDisplayMetrics().widthPixels), DeviceInfo.getScreenWidth());
        assertEquals(String.valueOf(app.getResources().getDisplayMetrics().heightPixels), DeviceInfo.getScreenHeight());
        assertTrue(DeviceInfo.getTrueScreenWidth() > 0 && DeviceInfo.getTrueScreenHeight() > 0);
        assertTrue(DeviceInfo.getNetType() > 0);
        assertNotNull(DeviceInfo.getNetworkOperatorName());
        assertNotNull(DeviceInfo.getCurrentWifiName());
        assertFalse(DeviceInfo.getUserAgent().isEmpty());
        // The IMEI is expected to be empty here, while the udid must be non-empty and must match
        // across repeated calls.
        assertEquals("", DeviceInfo.getIMEI());
        assertFalse(DeviceInfo.getUd().isEmpty());
        assertEquals(UDIDUtil.getInternalStorageUd(), UDIDUtil.getInternalStorageUd());
        assertNotNull(DeviceInfo.getCpuModel());
        assertEquals("0", DeviceInfo.checkIsEmulator());
        assertEquals(4096, DeviceInfo.getRamSize());
        assertEquals(700, DeviceInfo.getAvailableRamSize());
        assertEquals(65536, DeviceInfo.getRomSize());
        assertEquals(10240, DeviceInfo.getAvailableRomSize());
        assertEquals(Build.BOARD, DeviceInfo.getBoard());
        assertEquals(Build.FINGERPRINT, DeviceInfo.getFinger());
        assertEquals(Build.DISPLAY, DeviceInfo.getDisplay());
        assertEquals(Build.ID, DeviceInfo.getBuildId());
        assertEquals(Build.PRODUCT, DeviceInfo.getProduct());
        assertEquals(Build.DEVICE, DeviceInfo.getDevice());
        assertEquals(Build.getRadioVersion(), DeviceInfo.getRadio());
        assertNotNull(DeviceInfo.getDefaultInputMethod());
        assertNotNull(DeviceInfo.getDefaultBrowser());
        assertEquals(null, DeviceInfo.getLocation());
        assertFalse(DeviceInfo.isSupportMagnetic());
        assertFalse(DeviceInfo.isSupportGyroscope());
        assertEquals(app.getPackageManager().hasSystemFeature("android.hardware.microphone"),
                DeviceInfo.isSupportMicrophone());
        // The common device string begins with manufacturer, board and model joined with no
        // separator.
        assertTrue(DeviceInfo.getCommonDeviceInfo().startsWith(Build.MANUFACTURER + Build.BOARD + Build.MODEL));
        assertNotNull(DeviceInfo.getIp());
        assertFalse(DeviceInfo.isHonor());

        // getDeviceInfo must agree with the direct readers for its clientid, apil and width
        // fields.
        JsonObject device = DeviceInfo.getDeviceInfo();
        assertEquals(DeviceInfo.getClientId(), device.get("clientid").getAsString());
        assertEquals(Build.VERSION.SDK_INT, device.get("apil").getAsInt());
        assertEquals(DeviceInfo.getTrueScreenWidth(), device.get("width").getAsInt());
        JsonObject extra = JsonParser.parseString(ExtraParamsUtil.getExtraParams()).getAsJsonObject();
        assertEquals(Build.BOARD, extra.get("board").getAsString());
    }

    /**
     * The error branch stores a prefixed text instead of leaving the reference null, so the wait
     * still ends and callers can spot a failure by its prefix.
     */
    private String fetchOaid() throws InterruptedException {
        AtomicReference<String> oaid = new AtomicReference<>();
        DeviceInfo.getOAID(new IOAIDGetter() {
            @Override
            public void onOAIDGetComplete(String id) {
                oaid.set(id);
            }

            @Override
            public void onOAIDGetError(Exception error) {
                oaid.set("error " + error);
            }
        });
        SdkTestSupport.idleUntil(() -> oaid.get() != null);
        return oaid.get();
    }

    @Test
    public void oaidComesFromTheLibraryAndFallsBackToTheHonorClientOnHonor() throws Exception {
        String oaid = fetchOaid();
        assertEquals(DeviceID.deviceId(app, "oaid"), oaid);
        // A second fetch must return the same id as the first.
        assertEquals(oaid, fetchOaid());

        // With the manufacturer set to HONOR, a different id that is not an error must come back,
        // and repeated fetches must agree, so Honor devices take a separate path.
        ShadowBuild.setManufacturer("HONOR");
        String honor = fetchOaid();
        assertFalse(honor.startsWith("error"));
        assertNotEquals(oaid, honor);
        assertEquals(honor, fetchOaid());
    }

    @Test
    public void clientIdIsMadeOnceFromTheOaidAndKept() {
        // Seeds the stored OAID; the client id must then be md5("1f2e-3d4c").
        SharedPreferencesHelper.save("android_oaid", "1f2e-3d4c");
        String clientId = DeviceInfo.getClientId();
        assertEquals(MD5Util.md5("1f2e-3d4c"), clientId);
        // Changing the OAID afterwards must not change the id, so it is derived only once and then
        // kept.
        SharedPreferencesHelper.save("android_oaid", "9999-8888");
        assertEquals(clientId, DeviceInfo.getClientId());
    }

    @Test
    public void allZeroOaidFallsBackToTheAndroidId() {
        // With an all-zero OAID, the expected id is the MD5 of the Android id plus the package
        // name, or getUd() when the Android id is null or empty.
        SharedPreferencesHelper.save("android_oaid", "0000-0000");
        String androidId = DeviceInfo.getAndroidId();
        String expected = androidId == null || androidId.isEmpty() ? DeviceInfo.getUd()
                : MD5Util.md5(androidId + app.getPackageName());
        assertEquals(expected, DeviceInfo.getClientId());
    }
}
