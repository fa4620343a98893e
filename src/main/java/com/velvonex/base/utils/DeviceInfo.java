/*
 * Gathers hardware, system, network and identity details about the running Android device and
 * assembles them into one Gson JsonObject in getDeviceInfo. Most getters get a system service
 * through the context held by AppManager, store the result in a private static field, and return
 * that field on later calls. Cached values are therefore computed once per process and do not
 * follow later changes in device state. The client id is persisted through SharedPreferencesHelper
 * and derived from a stored OAID, the Android id, or a storage-backed id, in that order. OAID
 * lookup is asynchronous: each result reaches the IOAIDGetter callback on the UI thread, and on
 * HONOR devices it can fall back to the Honor identifier client.
 */
package com.velvonex.base.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.LocaleList;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;
import com.google.gson.JsonObject;
import com.hihonor.ads.identifier.AdvertisingIdClient;
import com.velvonex.base.callback.IOAIDGetter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every method is static. The fields below act as a per-process cache,
 * where null (or 0 for the long sizes) means the value has not been computed yet.
 */
public class DeviceInfo {

    private static String brand;
    private static String deviceName;
    private static String systemVersion;
    private static String opeType;
    private static String wifiName;
    /**
     * Starts as "" rather than null because getUserAgent treats an empty value as not yet loaded;
     * a failed lookup leaves it empty, so the next call tries again.
     */
    private static String userAgent = "";
    private static String androidId;
    private static String ud;
    private static String imei;
    private static String cpu;
    private static String isEmulator;
    private static String localIpAddress;
    private static String ip;
    private static String macAddress;
    private static String ipAddress;
    private static String bssid;
    private static String defaultInputMethod;
    private static String defaultBrowser;
    /**
     * Boxed so that null can mean not computed; it otherwise holds the 0–4 code produced by
     * getNetType.
     */
    private static Integer netType;
    private static Boolean supportMicrophone;
    private static Boolean supportGyroscope;
    private static Boolean supportMagnetic;
    /**
     * Zero doubles as the not-computed marker, so a real reading of 0 is recomputed on every call.
     */
    private static long availableRamSize;
    private static long ramSize;
    /**
     * Divisor applied twice to turn a byte count into megabytes.
     */
    private static final long UNIT = 1024L;

    /**
     * 获取手机品牌
     *
     * @return
     */
    public static String getBrand() {
        // When Build.BRAND is null the field stays null, so every call re-reads it and returns "".
        if (brand != null) return brand;
        brand = Build.BRAND;
        return brand == null ? "" : brand;
    }

    /**
     * 获取设备名称
     *
     * @return
     */
    public static String getDeviceName() {
        if (deviceName != null) return deviceName;
        String manufacturer = Build.MANUFACTURER;
        /**
         * 如果 Build.MODEL 是以制造商开头，就不必在名称前面加上制造商
         */
        String model = Build.MODEL;
        // The check is a case-sensitive prefix test. For example, manufacturer "Acme" with model
        // "Acme X1" yields "Acme X1", while model "X1" yields "Acme X1" by prefixing the
        // capitalized manufacturer.
        if (model.startsWith(manufacturer)) { // it assumes the startsWith has a word boundary
            deviceName = capitalize(model);
        } else {
            deviceName = capitalize(manufacturer) + " " + model;
        }
        return deviceName;
    }

    /**
     * Uppercases only the first character and leaves the rest unchanged, so "acme" becomes "Acme"
     * and "aCME" becomes "ACME". Null or empty input gives "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) return "";
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * 获取系统版本
     *
     * @return
     */
    public static String getSystemVersion() {
        if (systemVersion != null) return systemVersion;
        systemVersion = Build.VERSION.RELEASE;
        return systemVersion;
    }

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    public static String getScreenWidth() {
        // Not cached, so each call queries the display again. getSize reports the area available
        // to the app, which can be smaller than the full panel; an empty string means no
        // WindowManager was available.
        WindowManager windowManager = (WindowManager) AppManager.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            return String.valueOf(point.x);
        }
        return "";
    }

    /**
     * 获取屏幕高度
     *
     * @return
     */
    public static String getScreenHeight() {
        WindowManager windowManager = (WindowManager) AppManager.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            return String.valueOf(point.y);
        }
        return "";
    }

    /**
     * Reports the full panel size rather than the app area. From Android M it reads the current
     * display mode's physical width; on older releases it falls back to getRealSize.
     */
    public static int getTrueScreenWidth() {
        WindowManager windowManager = (WindowManager) AppManager.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Display.Mode mode = windowManager.getDefaultDisplay().getMode();
            return mode.getPhysicalWidth();
        }
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.x;
    }


    public static int getTrueScreenHeight() {
        WindowManager windowManager = (WindowManager) AppManager.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Display.Mode mode = windowManager.getDefaultDisplay().getMode();
            return mode.getPhysicalHeight();
        }
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    /**
     * 获取SIM卡运营商信息
     *
     * @return
     */
    public static String getNetworkOperatorName() {
        if (opeType != null) return opeType;
        // Set to "" before any lookup so that even the early return below caches a result and
        // later calls skip the service.
        opeType = "";
        TelephonyManager telephonyManager = (TelephonyManager) AppManager.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return opeType;
        }
        String simOperator = telephonyManager.getSimOperator(); //获取SIM卡运营商代码
        if (simOperator != null) {
            // Maps a fixed set of operator codes onto one of three carrier display names. Any
            // other code, including an empty one when no SIM is present, leaves the cached value
            // as "".
            switch (simOperator) {
                case "46000":
                case "46002":
                case "46007":
                case "46008":
                case "45412":
                    opeType = "中国移动";
                    break;
                case "46001":
                case "46006":
                case "46009":
                    opeType = "中国联通";
                    break;
                case "46003":
                case "46005":
                case "46011":
                case "45502":
                case "45507":
                    opeType = "中国电信";
                    break;
                default:
                    break;
            }
        }
        return opeType;
    }

    /**
     * 获取网络类型
     * 00:不能上网
     * 01:wifi
     * 02:2g
     * 03:3g
     * 04:4g
     *
     * @return
     */
    public static int getNetType() {
        // Codes follow the list above. A 0 result is cached too, so a device that is offline on
        // the first call reports 0 for the rest of the process.
        if (netType != null) return netType;
        ConnectivityManager manager = (ConnectivityManager) AppManager.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            netType = 0;
            return netType;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            netType = 0;
            return netType;
        }
        int nType = info.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = info.getSubtype();
            TelephonyManager telephonyManager = (TelephonyManager) AppManager.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                netType = 0;
                return netType;
            }
            // LTE while roaming matches none of the later lists, so it reaches the final else and
            // also yields 4.
            if (nSubType == TelephonyManager.NETWORK_TYPE_LTE && !telephonyManager.isNetworkRoaming()) {
                netType = 4;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSUPA
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSPA
                    || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B
                    || nSubType == TelephonyManager.NETWORK_TYPE_EHRPD
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSPAP && !telephonyManager.isNetworkRoaming()) {
                netType = 3;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                    || nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                    || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                    || nSubType == TelephonyManager.NETWORK_TYPE_1xRTT
                    || nSubType == TelephonyManager.NETWORK_TYPE_IDEN && !telephonyManager.isNetworkRoaming()) {
                netType = 2;
            } else {
                // Any mobile subtype not listed, including newer ones, is reported as 4.
                netType = 4;
            }
        } else {
            // Active connections that are neither Wi-Fi nor mobile are reported like no
            // connection.
            netType = 0;
        }
        return netType;
    }

    /**
     * 获取当前连接的Wi-Fi名称
     *
     * @return
     */
    public static String getCurrentWifiName() {
        if (wifiName != null) return wifiName;
        // 获取WifiManager
        WifiManager wifiManager = (WifiManager) AppManager.getInstance().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            wifiName = "";
            return wifiName;
        }
        // A disabled radio caches "", so turning Wi-Fi on later does not change the result for
        // this process.
        if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
            wifiName = "";
            return wifiName;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            // getSSID wraps a readable network name in double quotes, so "\"Home\"" becomes
            // "Home".
            wifiName = wifiInfo.getSSID().replace("\"", "");
        } else {
            wifiName = null;
        }
        // 获取SSID 并返回
        if (wifiName == null || "<unknown ssid>".equals(wifiName)) {
            wifiName = "";
        }
        return wifiName;
    }

    /**
     * 获取UserAgent
     *
     * @return
     */
    public static String getUserAgent() {
        if (userAgent.isEmpty()) {
            try {
                // Only a successful lookup is stored; if it throws, "" is returned and the field
                // stays empty, so the next call retries.
                userAgent = WebSettings.getDefaultUserAgent(AppManager.getInstance().getContext());
                return userAgent;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return userAgent;
        }
    }

    /**
     * 获取clientid
     *
     * @return ClientId
     */
    public static String getClientId() {
        // Once an id has been saved it is returned as is, so the id stays stable even if the OAID
        // or Android id becomes available or changes later.
        String clientId = SharedPreferencesHelper.getString("CLIENTID");
        if (!clientId.isEmpty()) {
            return clientId;
        }
        String oaid = SharedPreferencesHelper.getString("android_oaid");
        // A stored OAID that passes checkValidity wins and is hashed with MD5 before use.
        if (checkValidity(oaid)) {
            clientId = MD5Util.md5(oaid);
        } else {
            clientId = getAndroidId();
            if (clientId == null || clientId.isEmpty()) {
                // With no Android id, the storage-backed id from getUd is used directly without
                // hashing.
                clientId = getUd();
            } else {
                // 通过 android_id + 宿主包名 拼接后加密计算 md5 获取 client_id
                clientId = MD5Util.md5(clientId + PackageInfo.getApkPackageName());
            }
        }
        // Every freshly derived id is written back, so this branch runs only until a non-empty id
        // has been stored.
        SharedPreferencesHelper.save("CLIENTID", clientId);
        return clientId;
    }

    /**
     * Rejects null or empty ids and ids made only of '0' once dashes are removed. For example,
     * "00-00" becomes "0000", matches the built "0000", and is rejected; "ab-12" is accepted. A
     * string of only dashes becomes "", which equals the empty built string and is rejected.
     */
    private static boolean checkValidity(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        } else {
            String digits = deviceId.replace("-", "");
            StringBuilder sb = new StringBuilder(digits.length());
            for (int i = 0; i < digits.length(); i++) {
                sb.append("0");
            }
            return !sb.toString().equals(digits);
        }
    }

    /**
     * 获取 device_id： id
     *
     * @return id
     */
    public static String getAndroidId() {
        if (androidId != null) return androidId;
        // A null result is not cached, so each call queries again until a value is returned.
        androidId = Settings.System.getString(AppManager.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }


    /**
     * 获取IMEI
     * Android 9以下版本适用
     *
     * @return
     */
    public static String getIMEI() {
        // Returns "" on Android 9 and above, or when READ_PHONE_STATE is not granted. That "" is
        // not cached, so granting the permission later takes effect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(AppManager.getInstance().getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // Only the telephony lookup is cached; the version and permission checks run on
                // every call.
                if (imei == null) {
                    TelephonyManager telephonyManager = (TelephonyManager) AppManager.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
                    imei = telephonyManager.getDeviceId();
                }
                return imei;
            }
        }
        return "";
    }

    public static String getUd() {
        if (ud != null) return ud;
        PackageManager packageManager = AppManager.getInstance().getContext().getPackageManager();
        // The permission is checked through PackageManager for this app's own package name. The
        // result picks which UDIDUtil store supplies the id.
        boolean permission = (PackageManager.PERMISSION_GRANTED ==
                packageManager.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", AppManager.getInstance().getContext().getPackageName()));
        if (permission) {
            ud = UDIDUtil.getExternalStorageUd();
        } else {
            ud = UDIDUtil.getInternalStorageUd();
        }
        return ud;
    }

    /**
     * 获取CPU型号
     *
     * @return cpu
     */
    public static String getCpuModel() {
        if (cpu != null) return cpu;
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text;
            // Takes the first line containing "Hardware" and keeps the text after its first colon,
            // without trimming. For example, "Hardware\t: Foo" yields " Foo", including the
            // leading space.
            while ((text = br.readLine()) != null) {
                if (text.contains("Hardware")) {
                    String[] array = text.split(":");
                    cpu = array[1];
                    break;
                }
            }
            // With no matching line, "" is cached so the file is not read again.
            if (cpu == null) {
                cpu = "";
            }
            br.close();
        } catch (IOException e) {
            // A read failure also caches "", so the file is not retried.
            cpu = "";
            Log.e(e.toString());
        }
        return cpu;
    }

    /**
     * 获取是否是模拟器
     *
     * @return isEmulator
     */
    public static String checkIsEmulator() {
        // Cached as the string "1" or "0" rather than a boolean, matching the form written into
        // the payload.
        if (isEmulator != null) return isEmulator;
        if (EmulatorCheckUtil.getSingleInstance().isEmulator()) {
            isEmulator = "1";
        } else {
            isEmulator = "0";
        }
        return isEmulator;
    }

    /**
     * 获取总内存 单位：MB
     *
     * @return ram_size
     */
    public static long getRamSize() {
        // Zero is the not-computed marker, so the bucketing below only runs when a value is
        // missing.
        if (ramSize != 0) return ramSize;
        ActivityManager am = (ActivityManager) AppManager.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            // Returns 0 without caching when the service is missing, so a later call can still
            // succeed.
            return 0;
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // totalMem is in bytes, and integer division truncates to whole megabytes.
        ramSize = (mi.totalMem / UNIT / UNIT);
        // Rounds up to the next bucket. For example, 3,700 MB becomes 4096 and 5,800 MB becomes
        // 6144. There is no 12,288 step, so 9,000 MB becomes 16384. Values above 131072 MB are
        // kept unchanged.
        if (2048 >= ramSize && ramSize > 0) {
            ramSize = 2048;
        } else if (4096 >= ramSize && ramSize > 2048) {
            ramSize = 4096;
        } else if (6144 >= ramSize && ramSize > 4096) {
            ramSize = 6144;
        } else if (8192 >= ramSize && ramSize > 6144) {
            ramSize = 8192;
        } else if (16384 >= ramSize && ramSize > 8192) {
            ramSize = 16384;
        } else if (32768 >= ramSize && ramSize > 16384) {
            ramSize = 32768;
        } else if (65536 >= ramSize && ramSize > 32768) {
            ramSize = 65536;
        } else if (131072 >= ramSize && ramSize > 65536) {
            ramSize = 131072;
        }
        return ramSize;
    }

    /**
     * 获取剩余可用RAM 单位：MB
     *
     * @return ram_size
     */
    public static long getAvailableRamSize() {
        if (availableRamSize != 0) return availableRamSize;
        ActivityManager am = (ActivityManager) AppManager.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return 0;
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
        // Free memory is read once and cached, so later calls return the first reading even though
        // available memory changes. Division truncates to whole megabytes.
        availableRamSize = outInfo.availMem / (UNIT * UNIT);
        return availableRamSize;
    }

    /**
     * 获取IP
     *
     * @return IP
     */
    public static String getIp() {
        if (ip != null) return ip;
        ConnectivityManager conMann = (ConnectivityManager) AppManager.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMann == null) {
            ip = "";
            return ip;
        }
        NetworkInfo mobileNetworkInfo = conMann.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetworkInfo = conMann.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Mobile takes precedence when both networks report connected.
        if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()) {
            ip = getLocalIpAddress();
        } else if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
            WifiManager wifiManager = (WifiManager) AppManager.getInstance().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                ip = "";
                return ip;
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            // If neither network is connected, ip stays null; this method then returns null and
            // recomputes on the next call.
            ip = intToIp(ipAddress);
        }
        return ip;

    }

    /**
     * Walks interfaces in enumeration order and returns the first non-loopback IPv4 address found.
     * No match or an exception caches "".
     */
    private static String getLocalIpAddress() {
        try {
            if (localIpAddress != null) {
                return localIpAddress;
            }
            List<NetworkInterface> niList = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : niList) {
                List<InetAddress> iaList = Collections.list(ni.getInetAddresses());
                for (InetAddress address : iaList) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return localIpAddress = address.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("localip", ex.toString());
        }
        localIpAddress = "";
        return localIpAddress;
    }

    private static String intToIp(int i) {
        StringBuilder sb = new StringBuilder();
        sb.append(i & 0xFF).append(".");
        sb.append((i >> 8) & 0xFF).append(".");
        sb.append((i >> 16) & 0xFF).append(".");
        sb.append((i >> 24) & 0xFF);
        return sb.toString();
    }

    /**
     * Starts an asynchronous lookup and reports to iOAID on the UI thread through
     * ThreadPoolUtil.runOnUiThread. The result is not stored here; callers handle it in the
     * callback.
     */
    public static void getOAID(final IOAIDGetter iOAID) {
        DeviceID.getOAID(AppManager.getInstance().getContext(), new IGetter() {
            @Override
            public void onOAIDGetComplete(final String oaid) {
                // On HONOR devices, an empty result or one equal to OAID_ERROR is retried through
                // the Honor identifier client instead of being reported.
                if (isHonor() && (TextUtils.isEmpty(oaid) || OAID_ERROR.equals(oaid))) {
                    getHonorOaId(iOAID);
                } else {
                    ThreadPoolUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iOAID.onOAIDGetComplete(oaid);
                        }
                    });
                }
            }

            @Override
            public void onOAIDGetError(final Exception error) {
                // On HONOR devices, a lookup error also falls back to the Honor client, which then
                // delivers the final callback.
                if (isHonor()) {
                    getHonorOaId(iOAID);
                } else {
                    ThreadPoolUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iOAID.onOAIDGetError(error);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sentinel compared with OAID results and delivered as a successful result when the Honor
     * client gives nothing usable.
     */
    private static final String OAID_ERROR = "00000000-0000-0000-0000-000000000000";

    /**
     * Runs the Honor lookup on the ThreadPoolUtil executor instead of the calling thread. Each
     * call delivers exactly one callback on the UI thread: a success, the sentinel, or an error.
     */
    private static void getHonorOaId(final IOAIDGetter iOAID) {
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d("getHonorOaId start");
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppManager.getInstance().getContext());
                    // A missing info object or a limited-tracking flag is reported through
                    // onOAIDGetComplete with the sentinel, not through the error callback.
                    if (adInfo != null && !adInfo.isLimit) {
                        final String oaId = adInfo.id;
                        Log.d("getHonorOaId:" + oaId);
                        ThreadPoolUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iOAID.onOAIDGetComplete(oaId);
                            }
                        });
                    } else {
                        Log.d("getHonorOaId:" + OAID_ERROR);
                        ThreadPoolUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iOAID.onOAIDGetComplete(OAID_ERROR);
                            }
                        });
                    }

                } catch (final Exception e) {
                    Log.e("getHonorOaId:" + e.getMessage());
                    ThreadPoolUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iOAID.onOAIDGetError(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * 判断系统是否ROOT
     *
     * @return 是否ROOT设备
     */
    static boolean isDeviceRooted() {
        // Checks only whether a file named "su" exists in each listed directory and stops at the
        // first hit; nothing is executed.
        String su = "su";
        String[] locations = {
                "/system/bin/",
                "/system/xbin/",
                "/sbin/",
                "/system/sd/xbin/",
                "/system/bin/failsafe/",
                "/data/local/xbin/",
                "/data/local/bin/",
                "/data/local/",
                "/system/sbin/",
                "/usr/bin/",
                "/vendor/bin/"
        };
        for (String location : locations) {
            File f = new File(location + su);
            if (f.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取公共设备信息
     *
     * @return s
     */
    public static String getCommonDeviceInfo() {
        // Concatenates the build fields without separators, with BOARD appearing twice, then
        // appends TimeUtil.unixTime(). Individual fields cannot be split back out of the result.
        return android.os.Build.MANUFACTURER + android.os.Build.BOARD + android.os.Build.MODEL
                + android.os.Build.DEVICE + android.os.Build.PRODUCT + android.os.Build.BOARD + TimeUtil.unixTime();
    }

    private static String getLocalLanguage() {
        Locale locale;
        // From Android N the first entry of the user's locale list is used; before that, the
        // default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        if (locale == null) {
            return "en-us";
        }
        // Lowercases both parts, so a zh_CN locale gives "zh-cn". A locale with no country gives a
        // trailing dash, such as "fr-".
        return locale.getLanguage().toLowerCase() + "-" + locale.getCountry().toLowerCase();
    }

    private static String getMac() {
        if (macAddress != null) return macAddress;
        // From Android M this delegates to the interface scan, which caches its own result in
        // macAddress.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getMacMoreThanM();
        } else {
            WifiManager wifiManager = (WifiManager) AppManager.getInstance().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                macAddress = wifiInfo.getMacAddress();
                return macAddress;
            }
        }
        // Reached only below Android M when no WifiInfo is available; caches the fixed placeholder
        // address.
        macAddress = "02:00:00:00:00:00";
        return macAddress;
    }

    /**
     * Android 6.0 及以上通过网络接口获取 mac 地址
     */
    private static String getMacMoreThanM() {
        try {
            if (macAddress != null) {
                return macAddress;
            }
            // Each interface with a hardware address is formatted and stored, but only an
            // interface named "wlan0" returns its own value.
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                byte[] addressBytes = networkInterface.getHardwareAddress();
                if (addressBytes == null || addressBytes.length == 0) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (byte address : addressBytes) {
                    // For a Byte argument, %02X prints the unsigned two-digit value, so 0xA0 gives
                    // "A0" and the bytes {0x0A, 0x1B} give "0A:1B".
                    builder.append(String.format("%02X:", address));
                }
                if (builder.length() > 0) {
                    // Remove last :
                    builder.deleteCharAt(builder.length() - 1);
                }
                macAddress = builder.toString();
                //要确保取到的地址为wlan0 的地址，而不是eth0
                if (networkInterface.getName().equals("wlan0")) {
                    return macAddress;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached when no "wlan0" interface exists or when listing interfaces fails. Any address
        // stored from another interface in the loop is replaced by the placeholder.
        macAddress = "02:00:00:00:00:00";
        return macAddress;
    }

    /**
     * Always reads the Wi-Fi address, even when mobile data is the active network. It uses the
     * same byte order as intToIp; shift binds tighter than &, so the last term masks after
     * shifting.
     */
    private static String getIpAddress() {
        if (ipAddress != null) {
            return ipAddress;
        }
        WifiManager wifiManager = (WifiManager) AppManager.getInstance().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        ipAddress = (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
        return ipAddress;
    }

    private static String getBssid() {
        if (bssid != null) {
            return bssid;
        }
        WifiManager wifiManager = (WifiManager) AppManager.getInstance().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null) {
            // A null BSSID is stored as null, so the lookup repeats on the next call; only a
            // missing WifiInfo caches the placeholder.
            bssid = info.getBSSID();
        } else {
            bssid = "02:00:00:00:00:00";
        }
        return bssid;
    }

    public static String getBoard() {
        return Build.BOARD;
    }

    public static String getFinger() {
        return Build.FINGERPRINT;
    }

    public static String getDisplay() {
        return Build.DISPLAY;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getRadio() {
        // The platform returns null here when the radio version is unknown.
        return Build.getRadioVersion();
    }

    public static String getDefaultInputMethod() {
        if (defaultInputMethod != null) {
            return defaultInputMethod;
        }
        // Set before the lookup so that a failed label lookup still caches "" and is not retried.
        defaultInputMethod = "";
        String defaultInputMethodCls = Settings.Secure.getString(AppManager.getInstance().getContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (!TextUtils.isEmpty(defaultInputMethodCls)) {
            // The setting holds a component name of the form package/class. For example,
            // "com.example.ime/.Service" gives the package "com.example.ime", whose label is then
            // looked up.
            String defaultInputMethodPkg = defaultInputMethodCls.split("/")[0];
            try {
                PackageManager packageManager = AppManager.getInstance().getContext().getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(defaultInputMethodPkg, PackageManager.GET_META_DATA);
                defaultInputMethod = packageManager.getApplicationLabel(applicationInfo).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultInputMethod;
    }

    public static String getDefaultBrowser() {
        if (defaultBrowser != null) {
            return defaultBrowser;
        }
        // Builds an http VIEW intent with the BROWSABLE category and takes the label of the first
        // activity in the returned list.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri = Uri.parse("http://");
        intent.setDataAndType(uri, null);
        PackageManager packageManager = AppManager.getInstance().getContext().getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        if (!resolveInfoList.isEmpty()) {
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(resolveInfoList.get(0).activityInfo.packageName, PackageManager.GET_META_DATA);
                defaultBrowser = packageManager.getApplicationLabel(applicationInfo).toString();
                return defaultBrowser;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // No matching activity, or a failed label lookup, caches "".
        defaultBrowser = "";
        return defaultBrowser;
    }

    public static JSONObject getLocation() {
        Context context = AppManager.getInstance().getContext();
        // Requires coarse location permission and only reads the last fix from the network
        // provider, without requesting a new one. Each failed step returns null.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null) {
            return null;
        }
        JSONObject loc = new JSONObject();
        try {
            // Rounds to two decimals by formatting with Locale.US, so the decimal point is always
            // "." and parseDouble succeeds under any device locale. For example, 116.4074 becomes
            // 116.41.
            loc.put("lng", Double.parseDouble(String.format(Locale.US, "%.2f", location.getLongitude())));
            loc.put("lat", Double.parseDouble(String.format(Locale.US, "%.2f", location.getLatitude())));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return loc;
    }

    public static boolean isSupportMagnetic() {
        if (supportMagnetic != null) {
            return supportMagnetic;
        }
        SensorManager sm = (SensorManager) AppManager.getInstance().getContext().getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
        // True when the platform lists at least one sensor of this type; the answer is cached for
        // the process.
        supportMagnetic = sensors != null && !sensors.isEmpty();
        return supportMagnetic;
    }

    public static boolean isSupportGyroscope() {
        if (supportGyroscope != null) {
            return supportGyroscope;
        }
        SensorManager sm = (SensorManager) AppManager.getInstance().getContext().getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_GYROSCOPE);
        supportGyroscope = sensors != null && !sensors.isEmpty();
        return supportGyroscope;
    }

    public static boolean isSupportMicrophone() {
        if (supportMicrophone != null) {
            return supportMicrophone;
        }
        // Cached after the first call, like the sensor checks.
        supportMicrophone = AppManager.getInstance().getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
        return supportMicrophone;
    }

    public static long getRomSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Both values are held as long before multiplying, so the byte total is computed in long
        // arithmetic.
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long romSize = blockSize * totalBlocks / (UNIT * UNIT);
        // Rounds the partition size in MB up to the next power-of-two bucket. For example, 110,000
        // MB becomes 131072. Zero, and sizes above 2097152 MB, are returned unchanged. The result
        // is not cached.
        if (8192 >= romSize && romSize > 0) {
            return 8192;
        } else if (16384 >= romSize && romSize > 8192) {
            return 16384;
        } else if (32768 >= romSize && romSize > 16384) {
            return 32768;
        } else if (65536 >= romSize && romSize > 32768) {
            return 65536;
        } else if (131072 >= romSize && romSize > 65536) {
            return 131072;
        } else if (262144 >= romSize && romSize > 131072) {
            return 262144;
        } else if (524288 >= romSize && romSize > 262144) {
            return 524288;
        } else if (1048576 >= romSize && romSize > 524288) {
            return 1048576;
        } else if (2097152 >= romSize && romSize > 1048576) {
            return 2097152;
        } else {
            return romSize;
        }
    }

    public static long getAvailableRomSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Unlike getRomSize, this divides by a double and rounds to the nearest megabyte. For
        // example, 3,670,016 bytes is 3.5 MB, which rounds to 4.
        double availableMemory = (blockSize * availableBlocks / (1024 * 1024D));
        return Math.round(availableMemory);
    }

    public static boolean isHonor() {
        // Compares the manufacturer case-insensitively; the OAID fallback paths depend on this
        // check.
        return Build.MANUFACTURER.equalsIgnoreCase("HONOR");
    }

    /**
     * 获取设备信息
     *
     * @return jsonObject
     */
    public static JsonObject getDeviceInfo() {
        // Most fields come from the cached getters above, so repeated calls reuse first-call
        // values. Exceptions are the screen size, ROM size and time zone, which are read fresh
        // each time.
        JsonObject device = new JsonObject();
        device.addProperty("op", DeviceInfo.getNetworkOperatorName());
        device.addProperty("jbk", isDeviceRooted() ? 1 : 0);
        device.addProperty("clientid", DeviceInfo.getClientId());
        device.addProperty("udid", DeviceInfo.getUd());
        device.addProperty("did", "");
        // Uses the short standard-time display name and strips "GMT" and ":00". For example,
        // "GMT+08:00" becomes "+08", while "GMT+05:30" becomes "+05:30".
        device.addProperty("tz", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT).replace("GMT", "").replace(":00", ""));
        device.addProperty("lang", getLocalLanguage());
        device.addProperty("width", getTrueScreenWidth());
        device.addProperty("height", getTrueScreenHeight());
        device.addProperty("mac", getMac());
        // Re-maps getNetType for the payload: Wi-Fi (1) becomes 2, any mobile code (2–4) becomes
        // 1, and no connection stays 0.
        if (DeviceInfo.getNetType() == 1) {
            device.addProperty("net", 2);
        } else if (DeviceInfo.getNetType() == 2 || DeviceInfo.getNetType() == 3 || DeviceInfo.getNetType() == 4) {
            device.addProperty("net", 1);
        } else {
            device.addProperty("net", 0);
        }
        device.addProperty("devicename", DeviceInfo.getDeviceName());
        device.addProperty("os", "1");
        device.addProperty("systemversion", Build.VERSION.RELEASE);
        device.addProperty("apil", Build.VERSION.SDK_INT);
        device.addProperty("idfa", "");
        device.addProperty("idfv", "");
        device.addProperty("idfd", "");
        device.addProperty("androidid", DeviceInfo.getAndroidId());
        // Reads the stored value instead of calling getOAID, so building the payload never waits
        // on the asynchronous lookup.
        device.addProperty("oaid", SharedPreferencesHelper.getString("android_oaid"));
        device.addProperty("imei", DeviceInfo.getIMEI());
        // Uses the Wi-Fi-based getIpAddress, not getIp, so the mobile interface address is never
        // sent here.
        device.addProperty("ip", getIpAddress());
        device.addProperty("wn", DeviceInfo.getCurrentWifiName());
        device.addProperty("bssid", DeviceInfo.getBssid());
        device.addProperty("brand", Build.BRAND);
        device.addProperty("factory", Build.MANUFACTURER);
        device.addProperty("ua", DeviceInfo.getUserAgent());
        device.addProperty("emulator", checkIsEmulator());
        device.addProperty("cpu_model", getCpuModel());
        device.addProperty("cpu_amount", Runtime.getRuntime().availableProcessors());
        // Both sizes are the bucketed values, not exact capacities.
        device.addProperty("rom_size", getRomSize());
        device.addProperty("ram_size", getRamSize());
        return device;
    }

}
