package com.pelnemex.sdk.mgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelnemex.sdk.DeviceIdHelper;
import com.pelnemex.sdk.activity.SDKActivity;
import com.pelnemex.sdk.presenter.GooglePayPresenter;
import com.pelnemex.sdk.util.ToastUtils;
import com.pelnemex.sdk.util.UiUtils;
import com.pelnemex.sdk.util.analytics.StatisticsReporter;

/**
 * The SDK's entry for the game. SDKActivity (the game's screen in this demo) initialises it with
 * itself; the panels it shows and hides live in that activity.
 */
public class SDKTool {
    /** Set by the game once it is connected to its own server; the heartbeat runs only then. */
    public static boolean gameConnectServer;

    private static final SDKTool INSTANCE = new SDKTool();

    private final SDKConfig mconfig = new SDKConfig();
    private GameCallBack mGameCallBack;
    private SDKActivity activity;
    /** The purchase pay started last: the purchase screen's result (request 10003) goes to it. */
    private GooglePayPresenter payPresenter;

    public static SDKTool getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the game's activity and callback, and starts the helpers every later screen uses:
     * analytics, toasts, the device id and the language sent with requests.
     */
    public void init(Activity activity, GameCallBack gameCallBack) {
        this.activity = (SDKActivity) activity;
        this.mGameCallBack = gameCallBack;
        Context appContext = activity.getApplicationContext();
        StatisticsReporter.getInstance().init(appContext);
        ToastUtils.setContext(appContext);
        DeviceIdHelper.generateDeviceId(appContext);
        UiUtils.updateLanguage(activity);
    }

    public SDKConfig getMconfig() {
        return mconfig;
    }

    public GameCallBack getmGameCallBack() {
        return mGameCallBack;
    }

    /**
     * Hands the intent to the game's activity. SDKActivity is singleTask, so it receives it in
     * onNewIntent.
     */
    public void onNewIntent(Intent intent) {
        if (activity != null) {
            activity.startActivity(intent.setClass(activity, SDKActivity.class));
        }
    }

    public void showMain() {
        if (activity != null) activity.showMainPanel();
    }

    public void showFloat() {
        if (activity != null) activity.showFloatPanel();
    }

    /**
     * Starts a Google Play purchase for the order the game put in the bundle; its keys are the
     * names of googlePaySubmit's parameters.
     */
    public void pay(Bundle extras) {
        if (activity != null && extras != null) {
            payPresenter = new GooglePayPresenter(activity);
            payPresenter.googlePaySubmit(extras.getString("itemId"),
                    extras.getString("itemName"), extras.getString("roleId"),
                    extras.getString("amount"), extras.getString("orderId"),
                    extras.getString("roleName"), extras.getString("gameName"),
                    extras.getString("serverId"));
        }
    }

    /** Hands the purchase screen's result to the purchase that launched it. */
    public void onPayResult(Intent data) {
        if (payPresenter != null) payPresenter.onActivityResult(data);
    }

    /**
     * Closes the SDK's panels; reason 1 then opens the login screen.
     */
    public void logout(int reason) {
        if (activity != null) activity.closeAll(reason);
    }

    public void removeViewsFromActivity() {
        if (activity != null) activity.closeAll(0);
    }

    /**
     * A new activity page URL was stored: the float icon's tip is refreshed on the main thread.
     */
    public void scheduleActivityChange() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.refreshFloatPanel();
                }
            });
        }
    }
}
