/*
 * Holds the from address, to address, amount and note of a transfer as text. AppDataManager keeps
 * a single instance, returned by getTransfer, so the screens taking part share it.
 */
package com.pelnemex.sdk.data;

/**
 * The transfer being entered.
 */
public class ConfigStrings {
    /**
     * All four fields start null until a setter fills them.
     */
    private String fromAddress;
    private String toAddress;
    private String amount;
    private String note;

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
