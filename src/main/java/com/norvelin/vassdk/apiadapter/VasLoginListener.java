/*
 * Callback for login outcomes: success delivers a VasUserInfo, failure a message string.
 */
package com.norvelin.vassdk.apiadapter;

import com.norvelin.vassdk.bean.VasUserInfo;

public interface VasLoginListener {
    void loginSuccess(VasUserInfo userInfo);

    void loginFail(String msg);
}
