/*
 * Holds a time-coin ranking response: the caller's own rank as a string, plus an array of ranked
 * entries, all exposed through plain accessors.
 */
package com.pelnemex.sdk.http.bean;

public class TimeCoinRank {

    private String myRanking;

    private TimeCoinRankItem[] rankingList;


    public String getMyRanking() {
        return myRanking;
    }

    public void setMyRanking(String myRanking) {
        this.myRanking = myRanking;
    }

    public TimeCoinRankItem[] getRankingList() {
        return rankingList;
    }

    public void setRankingList(TimeCoinRankItem[] rankingList) {
        this.rankingList = rankingList;
    }
}
