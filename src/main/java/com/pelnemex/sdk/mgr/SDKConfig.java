/*
 * Mutable holder for SDK settings, written through plain setters and read through getters. Only
 * the project and product ids have fallbacks: while their field is null, the getter returns
 * Consts.projectId or Consts.productId instead. Setting either back to null restores that
 * fallback. The other strings and the server array read null until set, and autoBackupAccount
 * reads false.
 */
package com.pelnemex.sdk.mgr;

import com.pelnemex.sdk.data.Consts;

public class SDKConfig {

    /**
     * 获取Base64EncodedPublicKey的值
     */
    private String base64EncodedPublicKey;

    public String getBase64EncodedPublicKey() {
        return base64EncodedPublicKey;
    }

    public void setBase64EncodedPublicKey(String base64EncodedPublicKey) {
        this.base64EncodedPublicKey = base64EncodedPublicKey;
    }

    /**
     * 获取mServer的值
     */
    private String[] mServer;

    /**
     * Returns the stored array itself, so element changes made by the caller show up in this
     * config.
     */
    public String[] getmServer() {
        return mServer;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array change this config too.
     */
    public void setmServer(String[] mServer) {
        this.mServer = mServer;
    }

    /**
     * 获取mProjectId的值
     */
    private String mProjectId;

    public String getmProjectId() {
        // The fallback is evaluated on every call rather than stored, so an explicit null setting
        // never sticks as null.
        return mProjectId != null ? mProjectId : Consts.projectId;
    }

    public void setmProjectId(String mProjectId) {
        this.mProjectId = mProjectId;
    }

    /**
     * 获取mProductId的值
     */
    private String mProductId;

    public String getmProductId() {
        return mProductId != null ? mProductId : Consts.productId;
    }

    public void setmProductId(String mProductId) {
        this.mProductId = mProductId;
    }

    /**
     * 获取mServerId的值
     */
    private String mServerId;

    public String getmServerId() {
        return mServerId;
    }

    public void setmServerId(String mServerId) {
        this.mServerId = mServerId;
    }

    /**
     * 获取mAppKey的值
     */
    private String mAppKey;

    public String getmAppKey() {
        return mAppKey;
    }

    public void setmAppKey(String mAppKey) {
        this.mAppKey = mAppKey;
    }

    /**
     * 获取mFacebookAppId的值
     */
    private String mFacebookAppId;

    public String getmFacebookAppId() {
        return mFacebookAppId;
    }

    public void setmFacebookAppId(String mFacebookAppId) {
        this.mFacebookAppId = mFacebookAppId;
    }

    /**
     * 获取mGooglePlayKey的值
     */
    private String mGooglePlayKey;

    public String getmGooglePlayKey() {
        return mGooglePlayKey;
    }

    public void setmGooglePlayKey(String mGooglePlayKey) {
        this.mGooglePlayKey = mGooglePlayKey;
    }

    /**
     * 获取mHotLine的值
     */
    private String mHotLine;

    public String getmHotLine() {
        return mHotLine;
    }

    public void setmHotLine(String mHotLine) {
        this.mHotLine = mHotLine;
    }

    /**
     * 获取mServerEmail的值
     */
    private String mServerEmail;

    public String getmServerEmail() {
        return mServerEmail;
    }

    public void setmServerEmail(String mServerEmail) {
        this.mServerEmail = mServerEmail;
    }

    /**
     * 获取autoBackupAccount的值
     */
    private boolean autoBackupAccount;

    public boolean isAutoBackupAccount() {
        return autoBackupAccount;
    }

    public void setAutoBackupAccount(boolean autoBackupAccount) {
        this.autoBackupAccount = autoBackupAccount;
    }
}
