/*
 * Runs a repeating heartbeat on the handler's looper. Each heartbeat message sends a
 * PushDataRequest through OkHttp when the user is logged in with a token, the app process is in
 * the foreground and the game is connected to the server. It then queues the next heartbeat after
 * intervalMillis, whether or not a request was sent. Sign-in and account binding restart the loop
 * at once, removing any pending heartbeat so only one chain runs.
 */
package com.pelnemex.sdk.service;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.util.Tools;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.request.PushDataRequest;
import com.pelnemex.sdk.mgr.SDKTool;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HeartbeatHandler extends Handler {

    private static final int HEARTBEAT_MESSAGE_ID = 0x10;

    private final Context context;

    /**
     * Delay between heartbeats, 60 000 ms unless changed. A change applies from the next
     * rescheduling, not to the heartbeat already queued.
     */
    private long intervalMillis;

    public HeartbeatHandler(Context context) {
        this(context, 60000L);
    }

    public HeartbeatHandler(Context context, long intervalMillis) {
        this.context = context;
        this.intervalMillis = intervalMillis;
    }

    public void setHeartBeatInterval(int minutes) {
        System.out.println("********times=" + minutes);
        // Minutes are multiplied by a long, so large values do not overflow int. For example, 5
        // gives 300 000 ms, and 0 or less makes each heartbeat follow the last at once.
        this.intervalMillis = 60000L * minutes;
    }

    /**
     * A new sign-in starts the heartbeat over at once, so the server hears of it without waiting
     * out the interval.
     */
    public void onLoginSuccess() {
        restartHeartbeat();
    }

    /**
     * A bound account is a new session too: the heartbeat starts over as on sign-in.
     */
    public void onAccountBound() {
        restartHeartbeat();
    }

    public void restartHeartbeat() {
        if (hasMessages(HEARTBEAT_MESSAGE_ID)) {
            removeMessages(HEARTBEAT_MESSAGE_ID);
        }
        scheduleHeartbeat();
    }

    public void scheduleHeartbeat() {
        // A delay of -1 sends the first heartbeat without waiting. Calling this while one is
        // queued starts a second chain, so restartHeartbeat is the way to start over.
        scheduleMessage(HEARTBEAT_MESSAGE_ID, -1);
    }

    /**
     * 执行消息，若不指定延时(i.e. delayMillis <= 0)，立即执行消息。
     *
     * @param what 消息类型
     *
     *
     * @param delayMillis 延时毫秒数
     */
    void scheduleMessage(int what, long delayMillis) {
        if (delayMillis <= 0) {
            sendEmptyMessage(what);
        } else {
            sendMessageDelayed(obtainMessage(what), delayMillis);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        System.out.println("********current time=" + System.currentTimeMillis());

        switch (msg.what) {
            case HEARTBEAT_MESSAGE_ID:
                if (AppDataManager.isAccountLoggedIn() && Tools.isNotEmpty(AppDataManager.getToken()) && isAppInForeground(context)&&SDKTool.gameConnectServer) {

                    Call call = HttpHelper.getInstance().newCall(new PushDataRequest());
                    call.enqueue(pushCallback);
                }


                // Rescheduled outside the if, so a skipped heartbeat still keeps the loop alive.
                scheduleMessage(HEARTBEAT_MESSAGE_ID, intervalMillis);
                break;
            default:
                break;
        }
    }

    boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (null != appProcesses) {
            for (ActivityManager.RunningAppProcessInfo process : appProcesses) {
                // Only this app's own process counts; no process list or no matching process gives
                // false.
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * Both responses and failures are ignored; a response is only closed.
     */
    private final okhttp3.Callback pushCallback = new okhttp3.Callback() {

        @Override
        public void onFailure(Call call, IOException e) {

        }

        @Override
        public void onResponse(Call call, Response response) {
            response.close();
        }
    };
}
