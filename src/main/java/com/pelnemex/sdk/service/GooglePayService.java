/*
 * Confirms a finished Google Play purchase with the server in a started, unbound service. Each
 * start copies the order from the intent extras into fields and sends a confirmation through
 * GooglePayModel, which reports back to this service. A failure schedules a resend on a private
 * handler thread. Success, or giving up after the retry limit, clears payModel and the static
 * confirmHandler and stops the service; success also refreshes the home pages and tells the game
 * the payment went through.
 */
package com.pelnemex.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.GoogleOrderCallbacks;
import com.pelnemex.sdk.fragment.base.BaseFragment;
import com.pelnemex.sdk.fragment.base.FragmentNavigator;
import com.pelnemex.sdk.mgr.GameCallBack;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.model.GooglePayModel;

public class GooglePayService extends Service implements GoogleOrderCallbacks.GoogleOrderListener.GoogleOrderResultListener {


    /** A failed confirmation is resent after RETRY_DELAY_MILLIS, at most MAX_RETRIES times. */
    private static final long RETRY_DELAY_MILLIS = 60 * 1000;
    private static final int MAX_RETRIES = 10;

    /**
     * Set to null once the order is confirmed or abandoned; the success callback and the resend
     * message both check it, so nothing runs after that point.
     */
    GooglePayModel payModel;
    /**
     * Static, so the failure callback reads it through the class; null means no more resends are
     * wanted.
     */
    private static ConfirmHandler confirmHandler;
    /**
     * Counts failed confirmations over the service's life; each failure adds one before the limit
     * check.
     */
    private int retries;
    private Looper handlerLooper;

    /**
     * The order from the latest start; resends on the handler thread read these same values.
     */
    String timeOrderId;
    String originalJson;
    String signature;
    String gameName;
    String roleId;
    String roleName;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        payModel = new GooglePayModel();
        payModel.addCallBack(this);
        // Resends run on their own looper thread rather than on the main thread.
        HandlerThread handlerThread = new HandlerThread("Google Confirm Thread");
        handlerThread.start();
        handlerLooper = handlerThread.getLooper();
        confirmHandler = new GooglePayService.ConfirmHandler(handlerLooper);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        timeOrderId = intent.getStringExtra("timeOrderId");
        originalJson = intent.getStringExtra("originalJson");
        signature = intent.getStringExtra("signature");
        gameName = intent.getStringExtra("gameName");
        roleId = intent.getStringExtra("roleId");
        roleName = intent.getStringExtra("roleName");

        payModel.confirmGooglePayOrder(timeOrderId, originalJson, signature, gameName, roleId, roleName);

        // Restarted after the process was killed, the service gets the order again (never a null intent).
        return START_REDELIVER_INTENT;
    }

    @Override
    public void getGooglePayOrderSuccess(String orderNo) {


    }

    @Override
    public void getGooglePayOrderFail(int errorCode, String message) {

    }

    @Override
    public void getGoogleConfirmOrderSuccess(int status) {
        // A second confirmation still in flight when the first succeeded tells nobody again.
        if (payModel == null) return;

        payModel = null;
        confirmHandler = null;
        refreshHomeFragments();
        // The game is told of the payment with type SDK_TYPE_PAY and the value "1".
        SDKTool.getInstance().getmGameCallBack().callBack(GameCallBack.SDK_TYPE_PAY, "1");

        stopSelf();
    }

    @Override
    public void getGoogleConfirmOrderFail(int errorCode, String message) {


        // Resends the same stored order through the handler thread, not on the calling thread,
        // after a pause; past MAX_RETRIES it gives up (1102). Nothing is left to do once confirmed.
        ConfirmHandler handler = GooglePayService.confirmHandler;
        if (handler == null) return;
        // With MAX_RETRIES at 10, failures one to ten each resend after 60 000 ms, and the
        // eleventh sends 1102, which ends the service.
        if (++retries <= MAX_RETRIES) handler.sendEmptyMessageDelayed(1101, RETRY_DELAY_MILLIS);
        else handler.sendEmptyMessage(1102);


    }


    private void refreshHomeFragments() {
        FragmentNavigator fragmentNavigator = FragmentNavigator.peekInstance();
        if (fragmentNavigator == null) {
            return;
        }
        //刷新充值后的页面
        BaseFragment cgFragment = fragmentNavigator.getFragment(R.layout.fragment_contribution_gain);
        if (cgFragment != null) {
            cgFragment.onShow();
        }
        BaseFragment accountFragment = fragmentNavigator.getFragment(R.layout.fragment_home_main);
        if (accountFragment != null) {
            accountFragment.onShow();
        }
    }

    private class ConfirmHandler extends Handler {

        public ConfirmHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            // 1101 resends the stored order unless it was confirmed or abandoned in the meantime.
            if (msg.what == 1101 && payModel != null) {
                payModel.confirmGooglePayOrder(timeOrderId, originalJson, signature, gameName, roleId, roleName);
            }

            if (msg.what == 1102) {
                payModel = null;
                confirmHandler = null;

                stopSelf();
            }
        }
    }


}
