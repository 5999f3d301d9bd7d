package com.pelnemex.sdk.util.googleutil;

/**
 * The outcome of one billing operation: a Play Billing response code (0 is success) or one of
 * BillingHelper's own negative codes, and a message saying what happened.
 */
public class BillingResult {
    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult(" + response + "): " + message;
    }
}
