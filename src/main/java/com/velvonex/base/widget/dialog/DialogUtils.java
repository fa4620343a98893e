/*
 * Keeps one lazily made instance; showExitDialog builds and shows a new ExitDialog on each call,
 * passing the given listener through.
 */
package com.velvonex.base.widget.dialog;

import android.content.Context;

public class DialogUtils {

    private static DialogUtils instance;

    public static DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    public void showExitDialog(Context context, ExitDialog.OnClickListener listener) {
        new ExitDialog(context, listener).show();
    }
}
