package com.velvonex.base.utils;

import android.content.Context;

/**
 * Holds the application context that the SDK's utilities read. ChannelApi.init sets it.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();
    private Context mContext;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context.getApplicationContext();
    }
}
