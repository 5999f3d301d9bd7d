package com.pelnemex.sdk.data;

/**
 * The transfer being entered: appId is the sender's address, appKey the receiver's, secret the
 * amount and callback the note.
 */
public class ConfigStrings {
    private String appId;
    private String appKey;
    private String secret;
    private String callback;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }
}
