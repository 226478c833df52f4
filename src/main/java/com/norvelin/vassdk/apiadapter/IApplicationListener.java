/*
 * Declares proxy hooks named after Application lifecycle steps; each one receives the Application
 * instance alongside that step's usual argument.
 */
package com.norvelin.vassdk.apiadapter;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application 代理接口。
 */
public interface IApplicationListener {

    void onProxyCreate(Application application);

    void onProxyConfigurationChanged(Application application, Configuration newConfig);

    void onProxyAttachBaseContext(Application application, Context base);
}
