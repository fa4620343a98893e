package com.velvonex.base.utils;

import android.content.Context;

/**
 * Holds the application context that the SDK's utilities read. ChannelApi.init sets it.
 */
public class AppManager {

    private static AppManager instance;
    private Context mContext;

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context.getApplicationContext();
    }
}
