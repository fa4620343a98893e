/*
 * Exercises HuaWeiChannelApi on a Robolectric activity: init, explicit and silent sign-in, a login
 * index screen for one game id, consumable and subscription purchases, logout and exit dialogs,
 * the floating buoy view, role analytics and the AppGallery track info lookup. Each listener
 * appends a short word to heard, so a test checks the exact order of callbacks with one list
 * comparison. Results of started screens are fed back by calling onActivityResult with the request
 * code read from the shadow activity, so each login or pay must be paired with its answer before
 * the next one.
 */
package com.velvonex.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.huawei.android.hms.ppskit.IPPSChannelInfoService;
import com.velvonex.SdkTestSupport;
import com.velvonex.base.bean.LoginInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.core.callback.CallBackListener;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.LogoutListener;
import com.velvonex.core.callback.PayListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HuaWeiChannelApiTest {

    /**
     * Ordered log of listener callbacks; it starts empty for each test because JUnit creates a new
     * test instance per test method.
     */
    private final List<String> heard = new ArrayList<>();
    private Application app;
    private Activity activity;
    private HuaWeiChannelApi channel;

    private final InitListener initListener = new InitListener() {
        @Override
        public void initSuccess() {
            heard.add("initSuccess");
        }

        @Override
        public void initFail(int code, String msg) {
            heard.add("initFail");
        }
    };

    private final CallBackListener<LoginInfo> loginListener = new CallBackListener<LoginInfo>() {
        @Override
        public void onSuccess(LoginInfo info) {
            // Records the access_token, which the tests expect to begin with the Huawei openId
            // followed by a dot.
            heard.add("login " + info.getLoginParams().optString("access_token"));
        }

        @Override
        public void onFailure(int code, String msg) {
            heard.add("login failed");
        }
    };

    private final PayListener payListener = new PayListener() {
        @Override
        public void paySuccess(String orderId) {
            heard.add("paid " + orderId);
        }

        @Override
        public void payFail() {
            heard.add("payFail");
        }
    };

    @Before
    public void setUp() throws Exception {
        app = SdkTestSupport.setUp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel = new HuaWeiChannelApi();
    }

    /**
     * Idles the main looper after init so that posted init work and the success or fail callback
     * have run before the test continues.
     */
    private void init() {
        channel.init(activity, initListener);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the next started-for-result intent, so two calls in a row check two separate starts; it
     * fails with a NullPointerException when nothing was started.
     */
    private int nextRequestCode() {
        return shadowOf(activity).getNextStartedActivityForResult().requestCode;
    }

    @Test
    public void initReportsSuccessAndReadsTheChannelInfoService() {
        List<String> read = new ArrayList<>();
        // Makes a bind to the HMS channel service action in com.huawei.hwid connect to a stub
        // whose getChannelInfo returns a JSON string and records each read.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.huawei.android.hms.CHANNEL_SERVICE").setPackage("com.huawei.hwid"),
                new ComponentName("com.huawei.hwid", "ChannelInfoService"),
                new IPPSChannelInfoService.Stub() {
                    @Override
                    public String getChannelInfo() {
                        read.add("read");
                        return "{\"channelInfo\":\"track-1\"}";
                    }
                });
        init();
        assertEquals(List.of("initSuccess"), heard);
        assertTrue(read.size() > 0);
        // One unbound connection shows that init unbinds the service after reading it.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        // Init also adds a view tagged hms_buoy to the activity's content.
        assertNotNull(activity.findViewById(android.R.id.content).findViewWithTag("hms_buoy"));
    }

    @Test
    public void initFailsWithoutNetworkAndThePlayerFetchInitsAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Keeps the real network info so it can be restored after init has been made to see no
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        init();
        assertEquals(List.of("initFail"), heard);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back, login first reruns init, so heard gets initSuccess before the
        // login entry, and then it signs in.
        channel.login(loginListener);
        channel.onActivityResult(activity, HuaWeiChannelApi.SIGN_IN_CODE, Activity.RESULT_OK,
                new Intent().putExtra("openId", "hw-open-2"));
        assertEquals("initSuccess", heard.get(1));
        assertTrue(heard.get(2).startsWith("login hw-open-2."));
    }

    @Test
    public void loginSignsInExplicitlyOnceThenSilently() {
        init();
        channel.login(loginListener);
        assertEquals(HuaWeiChannelApi.SIGN_IN_CODE, nextRequestCode());
        // A cancelled result with status code 2012 and an OK result with no data both count as
        // failures, which gives two login failed entries.
        channel.onActivityResult(activity, HuaWeiChannelApi.SIGN_IN_CODE, Activity.RESULT_CANCELED,
                new Intent().putExtra("statusCode", 2012));
        channel.onActivityResult(activity, HuaWeiChannelApi.SIGN_IN_CODE, Activity.RESULT_OK, null);
        assertEquals(List.of("initSuccess", "login failed", "login failed"), heard);

        // After those failures, the next login still starts the sign-in screen.
        channel.login(loginListener);
        assertEquals(HuaWeiChannelApi.SIGN_IN_CODE, nextRequestCode());
        channel.onActivityResult(activity, HuaWeiChannelApi.SIGN_IN_CODE, Activity.RESULT_OK,
                new Intent().putExtra("openId", "hw-open-1"));
        assertTrue(heard.get(3).startsWith("login hw-open-1."));

        // Once a sign-in has succeeded, login starts no screen and answers at once with a token
        // built from the same openId.
        channel.login(loginListener);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(heard.get(4).startsWith("login hw-open-1."));
    }

    @Test
    public void game52623OpensTheLoginIndexScreenFirst() {
        // Sets the VELVONEX_GAME_ID meta-data to 52623, which routes login through
        // HuaweiLoginIndexActivity instead of straight to sign-in.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("VELVONEX_GAME_ID", 52623);
        init();
        channel.login(loginListener);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(HuaweiLoginIndexActivity.class.getName(), started.getComponent().getClassName());
        // Only the index screen is started; the sign-in screen waits for the tap below.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        HuaweiLoginIndexActivity index = Robolectric.buildActivity(HuaweiLoginIndexActivity.class, started).setup().get();
        View root = index.findViewById(android.R.id.content);
        ((android.view.ViewGroup) ((android.view.ViewGroup) root).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(index.isFinishing());
        assertEquals(HuaWeiChannelApi.SIGN_IN_CODE, nextRequestCode());
    }

    /**
     * Builds an order of money 600 whose Velvonex order id is VX- plus the product id, so
     * paySuccess reports for example VX-gem_60; the type picks consumable or subscription
     * handling.
     */
    private Order order(String productId, int type) {
        Order order = new Order();
        order.setProductId(productId);
        order.setMoney(600);
        order.setVelvonexOrderId("VX-" + productId);
        order.setProductType(type);
        return order;
    }

    /**
     * Pays, checks that the purchase screen used the expected request code, and answers it with
     * RESULT_OK and the given result intent.
     */
    private void payAndAnswer(Order order, int requestCode, Intent result) {
        channel.pay(order, payListener);
        assertEquals(requestCode, nextRequestCode());
        channel.onActivityResult(activity, requestCode, Activity.RESULT_OK, result);
    }

    @Test
    public void consumablePurchaseIsPaidOnlyWhenTheResultSaysSo() {
        init();
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId("u-1");
        channel.onLoginResponse(userInfo);
        Order order = order("gem_60", 1);
        // An empty result intent has no returnCode and yields payFail; returnCode 0 yields
        // paySuccess with the order id and fills the order's pay extra data.
        payAndAnswer(order, HuaWeiChannelApi.PAY_REQUEST_CODE_FOR_CONSUMABLE, new Intent());
        payAndAnswer(order, HuaWeiChannelApi.PAY_REQUEST_CODE_FOR_CONSUMABLE, new Intent().putExtra("returnCode", 0));
        assertTrue(order.getPayExtraData().contains("\"order_no\":\"VX-gem_60\""));
        // the owned consumable is consumed first and that pay fails; the next reaches the screen again
        channel.pay(order, payListener);
        // returnCode 60000 also yields payFail, so after initSuccess the list holds one success
        // among three failures.
        payAndAnswer(order, HuaWeiChannelApi.PAY_REQUEST_CODE_FOR_CONSUMABLE, new Intent().putExtra("returnCode", 60000));
        assertEquals(List.of("initSuccess", "payFail", "paid VX-gem_60", "payFail", "payFail"), heard);
    }

    @Test
    public void ownedSubscriptionIsRefusedAndListed() {
        init();
        channel.onLoginResponse(new UserInfo());
        Order order = order("vip_month", 2);
        payAndAnswer(order, HuaWeiChannelApi.PAY_REQUEST_CODE_FOR_SUBSCRIPTION, new Intent().putExtra("returnCode", 0));
        // A second pay of an owned subscription starts no screen and fails at once.
        channel.pay(order, payListener);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(List.of("initSuccess", "paid VX-vip_month", "payFail"), heard);
        // heard.get(3) is read right after the call with no idling, so this callback runs before
        // obtainOwnedPurchases returns; it must list the one owned vip_month purchase.
        channel.obtainOwnedPurchases(new CallBackListener<List<String>>() {
            @Override
            public void onSuccess(List<String> owned) {
                heard.add(owned.size() + " " + owned.get(0).contains("vip_month"));
            }

            @Override
            public void onFailure(int code, String msg) {
                heard.add("owned failed");
            }
        });
        assertEquals("1 true", heard.get(3));
    }

    @Test
    public void logoutExitBuoyAndRoleEvents() {
        init();
        channel.setLogoutListener(new LogoutListener() {
            @Override
            public void onLogoutSuccess() {
                heard.add("logout");
            }

            @Override
            public void onLogoutFail() {
                heard.add("logout failed");
            }
        });
        channel.logout();
        ExitListener exitListener = new ExitListener() {
            @Override
            public void exitSuccess() {
                heard.add("exit");
            }

            @Override
            public void exitCancel() {
                heard.add("stay");
            }
        };
        // The positive button cancels the exit and gives stay, and the negative one confirms it
        // and gives exit; the looper is idled before the check so the exit callback has run.
        channel.exit(activity, exitListener);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        channel.exit(activity, exitListener);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("initSuccess", "logout", "stay", "exit"), heard);

        View content = activity.findViewById(android.R.id.content);
        // onPause removes the buoy view and onResume adds it back.
        channel.onPause(activity);
        assertNull(content.findViewWithTag("hms_buoy"));
        channel.onResume(activity);
        assertNotNull(content.findViewWithTag("hms_buoy"));

        Role role = new Role();
        role.setRoleName("hero");
        role.setServerName("s1");
        // Role uploads with types 1 and 2 are checked through the HiAnalytics log tag, which must
        // contain both the $SignInRole and $CreateRole events.
        channel.uploadRoleInfo(1, role);
        channel.uploadRoleInfo(2, role);
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HiAnalytics")) {
            events.append(item.msg).append('\n');
        }
        assertTrue(events.toString().contains("onEvent $SignInRole"));
        assertTrue(events.toString().contains("onEvent $CreateRole"));
    }

    /**
     * Fake AppGallery content provider whose query returns one row with a track column of track-
     * plus the first selection argument. The expected value of track- plus the package name shows
     * that the lookup passes the package name as that argument.
     */
    public static class AppGalleryProvider extends android.content.ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"a", "enter", "download", "d", "track"});
            cursor.addRow(new Object[]{args[0], "1700000000", "1700000100", "x", "track-" + args[0]});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public static class NoPromotionProvider extends AppGalleryProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Returns the same columns with no rows, in which case the track lookup must return
            // null.
            return new MatrixCursor(new String[]{"a", "enter", "download", "d", "track"});
        }
    }

    @Test
    public void trackInfoAndAgconnect() {
        // Registering a provider on the same authority a second time serves the second lookup in
        // place of the empty one.
        Robolectric.setupContentProvider(NoPromotionProvider.class, "com.huawei.appmarket.commondata");
        assertNull(HuaWeiChannelApi.getHuaweiTrackInfo());
        Robolectric.setupContentProvider(AppGalleryProvider.class, "com.huawei.appmarket.commondata");
        assertEquals("track-" + app.getPackageName(), HuaWeiChannelApi.getHuaweiTrackInfo());

        // initAgconnectJson must run before getAppId, which then returns the expected id.
        JsonUtil.initAgconnectJson();
        assertEquals("108000000", JsonUtil.getAppId());
    }
}
