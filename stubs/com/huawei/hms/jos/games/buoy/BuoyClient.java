/*
 * Stand-in for HMS (Huawei Mobile Services), which no registry here serves: the floating buoy, a small view over the activity's content.
 */
package com.huawei.hms.jos.games.buoy;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Adds one TextView tagged BUOY_TAG to the content view and never a second while it stays; hide
 * removes it; both do nothing without a content view.
 */
public class BuoyClient {

    public static final String BUOY_TAG = "hms_buoy";
    private final Activity activity;

    public BuoyClient(Activity activity) {
        this.activity = activity;
    }

    public void showFloatWindow() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || content.findViewWithTag(BUOY_TAG) != null) {
            return;
        }
        TextView buoy = new TextView(activity);
        buoy.setTag(BUOY_TAG);
        buoy.setText("HMS");
        buoy.setTextColor(Color.WHITE);
        buoy.setBackgroundColor(Color.rgb(207, 10, 44));
        content.addView(buoy, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void hideFloatWindow() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View buoy = content == null ? null : content.findViewWithTag(BUOY_TAG);
        if (buoy != null) {
            content.removeView(buoy);
        }
    }
}
