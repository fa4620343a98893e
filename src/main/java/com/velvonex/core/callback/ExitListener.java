/*
 * Reports whether an exit request went ahead or was cancelled.
 */
package com.velvonex.core.callback;

public interface ExitListener {

    void exitSuccess();

    void exitCancel();
}
