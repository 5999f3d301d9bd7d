/*
 * Holds the home screen's two rankings as final lists that callers fill through the getters,
 * together with the user's own place in each, kept as text.
 */
package com.pelnemex.sdk.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The two rankings of the home screen with the user's own place in each ("0" = unranked).
 */
public class ItemGroups {
    /**
     * Final, so updates clear and refill the same list rather than replace it.
     */
    private final List<GroupEntry> contributionRankList = new ArrayList<>();
    private final List<GroupEntry> tmtRankList = new ArrayList<>();
    /**
     * Kept as text and starting at "0" until a ranking reply sets it.
     */
    private String myContributionRank = "0";
    private String myTmtRank = "0";

    public List<GroupEntry> getContributionRankList() {
        return contributionRankList;
    }

    public List<GroupEntry> getTmtRankList() {
        return tmtRankList;
    }

    public String getMyContributionRank() {
        return myContributionRank;
    }

    public void setMyContributionRank(String myContributionRank) {
        this.myContributionRank = myContributionRank;
    }

    public String getMyTmtRank() {
        return myTmtRank;
    }

    public void setMyTmtRank(String myTmtRank) {
        this.myTmtRank = myTmtRank;
    }
}
