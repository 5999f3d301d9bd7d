package com.pelnemex.sdk.util.analytics2;

import android.content.Context;
import android.util.Log;

/**
 * Second event sink beside EventTracker: writes each tracked event to the log.
 */
public class EventLogger
{
    private static final String TAG = "EventLogger";

    public static void logEvent(Context context, String event, String eventTime)
    {
        Log.d(TAG, eventTime + " " + event);
    }
}
