/*
 * Reports a payment's order id; failure carries no detail.
 */
package com.velvonex.core.callback;

public interface PayListener {

    void paySuccess(String orderId);

    void payFail();
}
