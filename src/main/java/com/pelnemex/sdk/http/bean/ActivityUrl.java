package com.pelnemex.sdk.http.bean;

/**
 * The activity page's address, which already holds a query ('?'), and the activity's id.
 */
public class ActivityUrl {
    private String activity;
    private String activityId;

    public String getActivity() {
        return activity;
    }

    public String getActivityId() {
        return activityId;
    }
}
