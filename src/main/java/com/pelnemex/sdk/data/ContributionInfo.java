/*
 * Holds one page of contribution ledger rows, the ledger's total row count and today's
 * contribution. ContributionDetailFragment compares the rows it has shown with count to know when
 * the ledger is fully loaded.
 */
package com.pelnemex.sdk.data;

import com.pelnemex.sdk.http.bean.DayContribution;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's contribution and the current page of the contribution ledger with its total size.
 */
public class ContributionInfo {
    /**
     * Final: each new page is written into this same list, which callers reach through getEntries.
     */
    private final List<ContributionEntry> entries = new ArrayList<>();
    private int count;
    private DayContribution dayContribution;

    public List<ContributionEntry> getEntries() {
        return entries;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public DayContribution getDayContribution() {
        return dayContribution;
    }

    public void setDayContribution(DayContribution dayContribution) {
        this.dayContribution = dayContribution;
    }
}
