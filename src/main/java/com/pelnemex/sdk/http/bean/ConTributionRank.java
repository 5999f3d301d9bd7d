/*
 * Holds a contribution ranking response: the caller's own rank kept as a string, and an array of
 * ranked entries, all reached through plain getters and setters.
 */
package com.pelnemex.sdk.http.bean;

public class ConTributionRank {

    private String myRanking;

    private ContributionRankItem[] rankingList;

    public String getMyRanking() {
        return myRanking;
    }

    public void setMyRanking(String myRanking) {
        this.myRanking = myRanking;
    }

    public ContributionRankItem[] getRankingList() {
        return rankingList;
    }

    public void setRankingList(ContributionRankItem[] rankingList) {
        this.rankingList = rankingList;
    }
}
