package com.velvonex.base.widget.dialog;

import android.content.Context;

public class DialogUtils {

    private static final DialogUtils INSTANCE = new DialogUtils();

    public static DialogUtils getInstance() {
        return INSTANCE;
    }

    public void showExitDialog(Context context, ExitDialog.OnClickListener listener) {
        new ExitDialog(context, listener).show();
    }
}
