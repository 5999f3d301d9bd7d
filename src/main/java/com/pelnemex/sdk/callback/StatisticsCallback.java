package com.pelnemex.sdk.callback;

/**
 * The statistics reporter's side of an upload: it is told the result the statistics model reports.
 */
public interface StatisticsCallback extends StatisticsCallbacks.StatisticsListener.StatisticsCallback {
}
