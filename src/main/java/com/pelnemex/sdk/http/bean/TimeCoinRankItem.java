package com.pelnemex.sdk.http.bean;

/**
 * One row of the TMT ranking; the coin amount is decimal text.
 */
public class TimeCoinRankItem {
    private String userName;
    private String coin;

    public String getUserName() {
        return userName;
    }

    public String getCoin() {
        return coin;
    }
}
