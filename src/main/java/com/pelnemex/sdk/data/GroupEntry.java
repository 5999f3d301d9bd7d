/*
 * Holds one ranking row and keeps the score as a double, formatting it through
 * NumberParser.formatDouble each time getScore is called.
 */
package com.pelnemex.sdk.data;

import com.pelnemex.sdk.util.NumberParser;

/**
 * One row of a ranking: place, user name and score.
 */
public class GroupEntry {
    private final int rank;
    private final String name;
    private final double value;

    public GroupEntry(int rank, String name, double value) {
        this.rank = rank;
        this.name = name;
        this.value = value;
    }

    public int getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    /**
     * Callers get formatted text; the raw double is never exposed.
     */
    public String getScore() {
        return NumberParser.formatDouble(value);
    }
}
