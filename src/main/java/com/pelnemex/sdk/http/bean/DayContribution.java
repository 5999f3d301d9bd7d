/*
 * Holds today's contribution with its online and recharge parts and the amounts behind them.
 * Nothing in the class sets the fields, so they only receive values through deserialization.
 */
package com.pelnemex.sdk.http.bean;

/**
 * Today's contribution and what it is made of: online time (minutes) and recharges.
 */
public class DayContribution {
    /**
     * The total is sent on its own; this class does not add up the two parts.
     */
    private double todayContribution;
    private double onlineContribution;
    private double rechargeContribution;
    private int onlineMinutes;
    private double rechargeAmount;

    public double getTodayContribution() {
        return todayContribution;
    }

    public double getOnlineContribution() {
        return onlineContribution;
    }

    public double getRechargeContribution() {
        return rechargeContribution;
    }

    public int getOnlineMinutes() {
        return onlineMinutes;
    }

    public double getRechargeAmount() {
        return rechargeAmount;
    }
}
