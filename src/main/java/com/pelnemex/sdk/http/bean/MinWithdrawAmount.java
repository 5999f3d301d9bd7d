/*
 * Carries the minimum withdrawal amount returned by the server, kept as an unparsed string.
 */
package com.pelnemex.sdk.http.bean;

public class MinWithdrawAmount {

    private String minWithdrawAmount;

    public String getMinWithdrawAmount() {
        return minWithdrawAmount;
    }

    public void setMinWithdrawAmount(String minWithdrawAmount) {
        this.minWithdrawAmount = minWithdrawAmount;
    }
}
