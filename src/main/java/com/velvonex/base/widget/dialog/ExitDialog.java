/*
 * Builds a non-cancellable AlertDialog with a fixed message and two labelled buttons; each button
 * calls one method of the caller's OnClickListener.
 */
package com.velvonex.base.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks whether to leave the game: the positive button stays, the negative one exits.
 */
public class ExitDialog extends AlertDialog {

    public interface OnClickListener {

        void onPositiveClick();

        void onNegativeClick();
    }

    public ExitDialog(Context context, final OnClickListener listener) {
        super(context);
        setMessage("确定要退出游戏吗？");
        // With cancel off, back and outside taps do nothing, so the dialog only closes through a
        // button and the listener always learns which one was chosen.
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "继续游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPositiveClick();
            }
        });
        setButton(BUTTON_NEGATIVE, "退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNegativeClick();
            }
        });
    }
}
