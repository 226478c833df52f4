/*
 * Callback for initialization results: success reports two status flags, failure a message.
 */
package com.norvelin.vassdk.apiadapter;

public interface VasInitListener {
    void onSuccess(boolean isSdkInitSuccess, boolean allStatusNormal);

    void onFail(String msg);
}
