/*
 * Sets up SDK-wide static state at app start. It keeps the context, starts the heartbeat,
 * initializes the Facebook SDK and app-event logging, reads APPKEY from the manifest meta-data and
 * resolves the distribution channel. The channel is cached in the default shared preferences, so
 * Tools.getChannel is consulted only while nothing is cached; the "yrd" fallback is cached too.
 * Any exception inside init is caught and dropped, which silently skips the remaining steps.
 */
package com.pelnemex.sdk.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.misaza.time.wallet.basiclib.preference.BasiclibPreference;
import com.misaza.time.wallet.basiclib.util.Tools;
import com.pelnemex.sdk.service.HeartbeatHandler;

public class SdkInitializer {

    /**
     * Assigned first in init, because initHeartbeat and initFacebook read this field rather than a
     * parameter.
     */
    static Context appContext = null;
    /**
     * Replaced only when the manifest meta-data holds a non-empty APPKEY.
     */
    private static String appKey = "YOUR_APP_KEY";
    static String packageName ;
    static String channel ;
    /**
     * Set only on a run with no cached channel, and it may then be null or empty; on later runs it
     * stays null.
     */
    static String rawChannel ;

    private static HeartbeatHandler heartbeatHandler;
    public static String loginSuccessKey = "on_login_success_goto_webview";

    public static void init(Context context) {
        try {
            appContext = context;
            // Order matters: appContext must already be assigned before these two calls.
            initHeartbeat();
            initFacebook();

            packageName = context.getPackageName();
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && !TextUtils.isEmpty(appInfo.metaData.getString("APPKEY"))) {
                appKey = appInfo.metaData.getString("APPKEY");
            }
            BasiclibPreference.getInstance().setContext(context);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            final String channelKey = "com.common.d.a.channel";
            String savedChannel = sp.getString(channelKey, null);
            // A cached non-empty channel wins, so a changed channel from Tools.getChannel is not
            // picked up after the first run.
            if (!Tools.isEmpty(savedChannel)) {
                channel = savedChannel;
            } else {
                channel = Tools.getChannel(context);
                rawChannel =channel;
                if (Tools.isEmpty(channel)) {
                    channel = "yrd";
                }
                SharedPreferences.Editor edit = sp.edit();
                edit.putString(channelKey, channel);
                edit.apply();
            }
        } catch (Exception e) {
        }
    }

    private static void initFacebook() {
        FacebookSdk.sdkInitialize(appContext);
        AppEventsLogger.activateApp(appContext);

    }


    private static void initHeartbeat() {
        heartbeatHandler = new HeartbeatHandler(appContext);
        heartbeatHandler.scheduleHeartbeat();
    }

    public static HeartbeatHandler getHeartbeatHandler() {
        return heartbeatHandler;
    }

    public static Context getAppContext() {
        return appContext;
    }

}
