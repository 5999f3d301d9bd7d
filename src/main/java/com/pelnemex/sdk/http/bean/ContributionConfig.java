package com.pelnemex.sdk.http.bean;

/**
 * The rules that give contribution for online time or for recharges: the daily ones, the accumulated
 * ones, and where the user stands today (online minutes or recharged amount).
 */
public class ContributionConfig {
    private ContributionRule[] daily;
    private ContributionRule[] accumulated;
    private double current;

    public ContributionRule[] getDaily() {
        return daily;
    }

    public ContributionRule[] getAccumulated() {
        return accumulated;
    }

    public double getCurrent() {
        return current;
    }
}
