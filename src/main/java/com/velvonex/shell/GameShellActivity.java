/*
 * Sets up a WebView with JavaScript and DOM storage enabled, exposes a bridge object to the page,
 * starts SDK init through ChannelApi and loads the game URL from manifest meta-data. Bridge calls
 * go to MessageHandle along with the WebView. Activity results, resume and pause go to ChannelApi,
 * and back asks ChannelApi to exit, finishing the activity only on success.
 */
package com.velvonex.shell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.velvonex.api.ChannelApi;
import com.velvonex.base.utils.MetaInfo;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.shell.utils.LogUtil;

/**
 * The H5 shell: holds the X5 WebView with the game page, bridges the page's messages to
 * MessageHandle and forwards the activity's events to the SDK.
 */
public class GameShellActivity extends Activity {

    /** The name under which the page finds the bridge. */
    public static final String JS_BRIDGE = "xcMicroSdk";
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Added before loadUrl because an injected interface becomes visible to the page only from
        // the next load onward.
        mWebView.addJavascriptInterface(new JsBridge(), JS_BRIDGE);
        setContentView(mWebView);
        ChannelApi.getInstance().init(this, new InitListener() {
            @Override
            public void initSuccess() {
                LogUtil.d("sdk init success");
            }

            @Override
            public void initFail(int code, String msg) {
                LogUtil.e("sdk init fail " + code + " " + msg);
            }
        });
        // Init is not awaited, so the page can load and call the bridge before init has reported.
        mWebView.loadUrl(MetaInfo.getGameUrl());
    }

    /**
     * Called by the page's JavaScript; messages are handled on the main thread.
     */
    public class JsBridge {

        @JavascriptInterface
        public void postMessage(final String params) {
            // JavascriptInterface methods run on a WebView background thread; posting to the UI
            // thread keeps MessageHandle's WebView work there, and the page's call returns before
            // the message is handled.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MessageHandle.postMessage(params, mWebView);
                }
            });
        }

        @JavascriptInterface
        public String getMessage(String params) {
            // Handled on the bridge thread, since the return value must go back to the page as the
            // call's result.
            return MessageHandle.getMessage(params, mWebView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChannelApi.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChannelApi.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChannelApi.getInstance().onPause(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back alone never closes the activity; only
        // exitSuccess finishes it.
        ChannelApi.getInstance().exit(this, new ExitListener() {
            @Override
            public void exitSuccess() {
                finish();
            }

            @Override
            public void exitCancel() {
                LogUtil.d("exit cancelled");
            }
        });
    }
}
