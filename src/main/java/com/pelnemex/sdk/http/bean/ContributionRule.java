package com.pelnemex.sdk.http.bean;

/**
 * Reaching the threshold (minutes or hours online, or an amount recharged) gives the contribution.
 */
public class ContributionRule {
    private double threshold;
    private double contribution;

    public double getThreshold() {
        return threshold;
    }

    public double getContribution() {
        return contribution;
    }
}
