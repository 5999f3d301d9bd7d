/*
 * Holds one tracked event, with the page name, event type, time and coordinates all kept as the
 * strings the caller passed in.
 */
package com.pelnemex.sdk.data;

/**
 * One tracked event as stored and uploaded.
 */
public class StatisticsRecord {
    /**
     * Set only in the constructor; the class has no setters, so a record does not change once
     * built.
     */
    private String pageName;
    private String eventType;
    private String eventTime;
    private String latitude;
    private String longitude;

    public StatisticsRecord(String pageName, String eventType, String eventTime, String latitude, String longitude) {
        this.pageName = pageName;
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getPageName() {
        return pageName;
    }

    public String getEventType() {
        return eventType;
    }

    public String getEventTime() {
        return eventTime;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
