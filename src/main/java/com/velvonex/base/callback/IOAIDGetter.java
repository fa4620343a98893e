/*
 * Callback pair for an asynchronous OAID lookup: completion gives the id string, and failure gives
 * the exception.
 */
package com.velvonex.base.callback;

public interface IOAIDGetter {

    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception error);
}
