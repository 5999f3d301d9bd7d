package com.pelnemex.sdk.http.bean;

/**
 * A created or imported wallet; walletKey is its private key and balance decimal text.
 */
public class WalletBean {
    private String walletAddress;
    private String walletName;
    private String walletKey;
    private String balance;

    public String getWalletAddress() {
        return walletAddress;
    }

    public String getWalletName() {
        return walletName;
    }

    public String getWalletKey() {
        return walletKey;
    }

    public String getBalance() {
        return balance;
    }
}
