/*
 * Callback for payment outcomes: success passes an order id string, failure a message.
 */
package com.norvelin.vassdk.apiadapter;

public interface VasPayListener {
    void onSuccess(String orderId);

    void onFail(String msg);
}
