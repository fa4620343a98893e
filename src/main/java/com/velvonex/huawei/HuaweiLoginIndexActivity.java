/*
 * Shows one centred login button in a layout built in code. A tap calls the listener registered
 * through the static setter, when one is set, and then finishes the activity, so the listener has
 * to be registered before the activity starts in order to hear the tap.
 */
package com.velvonex.huawei;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The login index screen shown before the Huawei sign-in for some games: one login button that
 * starts the sign-in and closes the screen.
 */
public class HuaweiLoginIndexActivity extends Activity {

    public interface OnLoginListener {

        void onLogin();
    }

    /**
     * Static so callers can register it without the activity instance; nothing clears it after
     * finish.
     */
    private static OnLoginListener sOnLoginListener;

    public static void setOnLoginListener(OnLoginListener onLoginListener) {
        sOnLoginListener = onLoginListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        Button login = new Button(this);
        login.setText("华为账号登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sOnLoginListener != null) {
                    sOnLoginListener.onLogin();
                }
                finish();
            }
        });
        root.addView(login, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
    }
}
