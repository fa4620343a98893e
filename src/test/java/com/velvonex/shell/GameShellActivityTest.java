/*
 * Launches GameShellActivity, finds its WebView and the JavaScript bridge object registered under
 * JS_BRIDGE, and drives the game's requests by posting JSON messages to that bridge. Asynchronous
 * answers show up as javascript: URLs loaded into the page, which callbackTo waits for and parses,
 * while synchronous ones come back from getMessage. Each message names a function, a body and
 * usually a callback. The tests check the effects on started activities, analytics logs, backend
 * events and dialogs.
 */
package com.velvonex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Insets;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;

import com.velvonex.SdkTestSupport;
import com.velvonex.base.utils.SharedPreferencesHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GameShellActivityTest {

    private GameShellActivity activity;
    private android.webkit.WebView page;
    private GameShellActivity.JsBridge bridge;

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null when there
     * is none.
     */
    private static android.webkit.WebView findPage(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = findPage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.setUp();
        activity = Robolectric.buildActivity(GameShellActivity.class).setup().get();
        page = findPage(activity.getWindow().getDecorView());
        ShadowWebView shadowPage = shadowOf(page);
        // The page must start at the game's H5 address before the bridge is taken from it.
        assertEquals("https://h5.velvonex.example/game/index.html", shadowPage.getLastLoadedUrl());
        bridge = (GameShellActivity.JsBridge) shadowPage.getJavascriptInterface(GameShellActivity.JS_BRIDGE);
        // Waits for the stored OAID so the activity's asynchronous SDK init has finished before
        // any message is posted.
        SdkTestSupport.idleUntil(() -> !SharedPreferencesHelper.getString("android_oaid").isEmpty());
    }

    /**
     * Builds {"data":{"function":…,"body":…,"callback":…}}; the body is inserted raw as JSON, and
     * a null callback drops the key, which the rejection test relies on.
     */
    private static String message(String function, String body, String callback) {
        return "{\"data\":{\"function\":\"" + function + "\",\"body\":" + body
                + (callback == null ? "" : ",\"callback\":\"" + callback + "\"") + "}}";
    }

    /**
     * The last answer URL already consumed, so that callbackTo never returns the same answer
     * twice.
     */
    private String answered = "";

    /**
     * Waits for a newly loaded URL that starts with javascript: plus the method name, strips
     * "javascript:method(" and the closing parenthesis, and parses the argument; for example
     * javascript:onPay({"code":400}) gives {"code":400}.
     */
    private JSONObject callbackTo(String method) throws Exception {
        SdkTestSupport.idleUntil(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:" + method)
                && !shadowOf(page).getLastLoadedUrl().equals(answered));
        String url = shadowOf(page).getLastLoadedUrl();
        answered = url;
        return new JSONObject(url.substring(("javascript:" + method + "(").length(), url.length() - 1));
    }

    /**
     * Posts a login, takes the sign-in screen it started, and answers that screen with RESULT_OK
     * and openId hw-7 through the shadow activity.
     */
    private void signIn() throws Exception {
        bridge.postMessage(message("login", "{}", "onLogin"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("openId", "hw-7"));
    }

    /**
     * Reports the game's login answer with the callback set to none.
     */
    private void loginRsp() {
        bridge.postMessage(message("loginRsp",
                "{\"access_token\":\"t\",\"user_id\":\"u-7\",\"unique_id\":\"q-7\"}", "none"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts backend events whose text contains the given fragment.
     */
    private static long events(String text) {
        return SdkTestSupport.events().stream().filter(event -> event.contains(text)).count();
    }

    @Test
    public void loginSendsTheBackendsAuthorizeCode() throws Exception {
        signIn();
        JSONObject answer = callbackTo("onLogin");
        assertEquals(200, answer.getInt("code"));
        // The backend's authorize code is expected to be 20 characters long.
        assertEquals(20, answer.getJSONObject("data").getString("authorize_code").length());
    }

    @Test
    public void loginRspReachesChannelAndPlugins() {
        loginRsp();
        assertEquals(1, events("\"type\":\"login\""));
        // The reported user_id u-7 must reach the analytics setUserId call.
        assertTrue(ShadowLog.getLogsForTag("HiAnalytics").stream().anyMatch(item -> item.msg.equals("setUserId u-7")));
    }

    @Test
    public void logoutCallsTheLogoutCallback() throws Exception {
        signIn();
        callbackTo("onLogin");
        bridge.postMessage(message("logout", "{}", "none"));
        // The logout reply goes to xcMicroLogoutCallback, not to the callback named in the
        // message.
        assertEquals(200, callbackTo("xcMicroLogoutCallback").getInt("code"));
    }

    @Test
    public void roleMessagesSendTheirAnalyticsEvents() {
        String role = "{\"server_id\":\"1\",\"server_name\":\"s1\",\"role_id\":\"r1\",\"role_name\":\"hero\","
                + "\"role_level\":\"3\",\"career_level\":\"0\",\"vip_level\":\"1\",\"balance\":\"10\","
                + "\"party_name\":\"p\",\"role_create_time\":\"1700000000\",\"role_update_time\":\"1700000100\","
                + "\"specific_server_id\":\"1\",\"server_at\":\"1690000000\",\"fight\":\"999\"}";
        // Of the four messages, only enterService and the full createRole produce the two events;
        // updateLevel adds neither, and the createRole with only server_id adds no second
        // CreateRole.
        bridge.postMessage(message("enterService", role, "none"));
        bridge.postMessage(message("createRole", role, "none"));
        bridge.postMessage(message("updateLevel", role, "none"));
        bridge.postMessage(message("createRole", "{\"server_id\":\"1\"}", "none"));
        shadowOf(Looper.getMainLooper()).idle();
        long signIn = ShadowLog.getLogsForTag("HiAnalytics").stream().filter(item -> item.msg.startsWith("onEvent $SignInRole")).count();
        long create = ShadowLog.getLogsForTag("HiAnalytics").stream().filter(item -> item.msg.startsWith("onEvent $CreateRole")).count();
        assertEquals(1, signIn);
        assertEquals(1, create);
    }

    private void pay(int returnCode) throws Exception {
        bridge.postMessage(message("pay", "{\"total\":\"600\",\"out_number\":\"cp-9\",\"product_id\":\"gem_60\","
                + "\"product_name\":\"60 gems\",\"product_count\":\"1\",\"product_desc\":\"gems\","
                + "\"notify\":\"https://game.velvonex.example/notify\",\"extend\":\"x\"}", "onPay"));
        // The pay screen starts asynchronously, so the helper waits until one is pending before
        // taking and answering it.
        SdkTestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, new Intent().putExtra("returnCode", returnCode));
    }

    @Test
    public void payAnswers400WhenCancelledAnd200WhenPaidWithTheBackendsOrder() throws Exception {
        loginRsp();
        // returnCode 60000 answers code 400 and returnCode 0 answers 200; both pays report an
        // event with the CP order id and a VX order id, but only the paid one has result 1.
        pay(60000);
        assertEquals(400, callbackTo("onPay").getInt("code"));
        pay(0);
        assertEquals(200, callbackTo("onPay").getInt("code"));
        assertEquals(2, events("\"cp_order_id\":\"cp-9\",\"order_id\":\"VX"));
        assertEquals(1, events("\"result\":1"));
    }

    @Test
    public void showPrivacyOpensTheAddressFromTheInitAnswer() {
        bridge.postMessage(message("showPrivacy", "{}", "none"));
        shadowOf(Looper.getMainLooper()).idle();
        // The privacy address comes from the init answer and is opened as the data of a started
        // activity.
        assertEquals("https://privacy.velvonex.example/policy.html",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void notchHeightIsTheTopCutout() throws Exception {
        String ask = message("getNotchScreenHeight", "{}", null);
        // getMessage answers synchronously: 0 without a cutout, the top inset of 84 once one is
        // set, and an empty string when the message has no body.
        assertEquals(0, new JSONObject(bridge.getMessage(ask)).getInt("notch_screen_height"));
        shadowOf(ShadowDisplay.getDefaultDisplay())
                .setDisplayCutout(new DisplayCutout(Insets.of(0, 84, 0, 0), null, null, null, null));
        assertEquals(84, new JSONObject(bridge.getMessage(ask)).getInt("notch_screen_height"));
        assertEquals("", bridge.getMessage("{\"data\":{\"function\":\"getNotchScreenHeight\"}}"));
    }

    @Test
    public void messageWithoutCallbackIsRejected() {
        bridge.postMessage(message("login", "{}", null));
        shadowOf(Looper.getMainLooper()).idle();
        // Without a callback the login is rejected, so no sign-in screen starts.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void startShowsTheUpdateDialogOnlyForANewerMarketVersion() {
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        SharedPreferences market = activity.getSharedPreferences("hms_market", Context.MODE_PRIVATE);
        // A stored market version of 1 under the package name shows no dialog on start, while 2
        // shows the update dialog; each setup builds a new activity that reads the stored value.
        market.edit().putInt(activity.getPackageName(), 1).commit();
        Robolectric.buildActivity(GameShellActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        market.edit().putInt(activity.getPackageName(), 2).commit();
        Robolectric.buildActivity(GameShellActivity.class).setup();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void backAsksTheExitDialogAndExitsOnItsNegativeButton() {
        // The negative button of the exit dialog confirms the exit and finishes the activity once
        // the looper is idled.
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
