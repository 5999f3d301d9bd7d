package com.pelnemex.sdk.util.analytics2;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 记录统计事件
 */
public class EventTracker
{
    /**
     * 记录事件
     * @param event 事件
     */
    public static void logEvent(Context context, String event)
    {
        // Sends the event name to the Umeng analytics agent.
        MobclickAgent.onEvent(context, event);
    }
}
