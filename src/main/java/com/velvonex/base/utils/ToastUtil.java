/*
 * Shows long toasts with the context it was made with; getInstance builds a new object on every
 * call.
 */
package com.velvonex.base.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private final Context mContext;

    private ToastUtil(Context context) {
        mContext = context;
    }

    public static ToastUtil getInstance(Context context) {
        return new ToastUtil(context);
    }

    public void showLongToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
    }
}
