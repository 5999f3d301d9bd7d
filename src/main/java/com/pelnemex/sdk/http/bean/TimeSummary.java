/*
 * Summary of a user's time and coin figures: yesterday's coin and the time total as doubles,
 * today's contribution as an int, and the trade-password flag as a string, with no checks in any
 * accessor.
 */
package com.pelnemex.sdk.http.bean;

public class TimeSummary {

    private double yestodayCoin;

    private double timeTotal;

    /**
     * The primitive fields read as 0 until a setter is called.
     */
    private int todayContribution;
    /**
     * 是否有交易密码
     */
    private String haveTradePwd;

    public double getYestodayCoin() {
        return yestodayCoin;
    }

    public void setYestodayCoin(double yestodayCoin) {
        this.yestodayCoin = yestodayCoin;
    }

    public double getTimeTotal() {
        return timeTotal;
    }

    public void setTimeTotal(double timeTotal) {
        this.timeTotal = timeTotal;
    }

    public int getTodayContribution() {
        return todayContribution;
    }

    public void setTodayContribution(int todayContribution) {
        this.todayContribution = todayContribution;
    }

    public String getHaveTradePwd() {
        return haveTradePwd;
    }

    public void setHaveTradePwd(String haveTradePwd) {
        this.haveTradePwd = haveTradePwd;
    }
}
