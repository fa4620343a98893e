package com.velvonex.shell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.velvonex.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The README's example: starts the shell activity under Robolectric with the backend stand-in on
 * localhost, plays the game page (it posts a login message through the bridge) and prints the
 * callbacks that the page receives. The HMS stand-in's sign-in screen is answered as a user who
 * signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellDemo {

    @Test
    public void pageLogsIn() throws Exception {
        SdkTestSupport.setUp();
        GameShellActivity activity = Robolectric.buildActivity(GameShellActivity.class).setup().get();
        ViewGroup x5 = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView page = shadowOf((android.webkit.WebView) x5.getChildAt(0));
        System.out.println("page loaded: " + page.getLastLoadedUrl());
        GameShellActivity.JsBridge bridge = (GameShellActivity.JsBridge) page.getJavascriptInterface(GameShellActivity.JS_BRIDGE);

        bridge.postMessage("{\"data\":{\"function\":\"login\",\"body\":{},\"callback\":\"onLogin\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("openId", "demo-player"));
        SdkTestSupport.idleUntil(() -> page.getLastLoadedUrl().startsWith("javascript:"));
        System.out.println("page received: " + page.getLastLoadedUrl());
    }
}
