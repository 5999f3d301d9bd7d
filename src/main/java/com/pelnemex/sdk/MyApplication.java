/*
 * Application subclass whose onCreate passes the application context to SdkInitializer, so SDK
 * setup runs at each process start before any activity is created.
 */
package com.pelnemex.sdk;

import android.app.Application;

import com.pelnemex.sdk.init.SdkInitializer;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SdkInitializer.init(getApplicationContext());
    }
}
