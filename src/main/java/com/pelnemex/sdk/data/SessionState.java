/*
 * Holds the user id, display name and account name from the server's user description, reached
 * through AppDataManager's singleton. setUserInfo also forwards the trade-password flag and the
 * user code to AppDataManager's static fields, so one call updates both places.
 */
package com.pelnemex.sdk.data;

/**
 * The signed-in user as the server last described them.
 */
public class SessionState {
    /**
     * The fields start empty; the setters store whatever they get, null included.
     */
    private String userId = "";
    private String userName = "";
    private String thirdName = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getThirdName() {
        return thirdName;
    }

    public void setUserInfo(String userId, String userName, boolean haveTradePwd, String thirdName, String userCode) {
        this.userId = userId;
        this.userName = userName;
        this.thirdName = thirdName;
        AppDataManager.setHasTradePassword(haveTradePwd);
        AppDataManager.setUserCode(userCode);
    }

    /**
     * Clears only the three fields here; the trade-password flag and user code that setUserInfo
     * forwarded keep their values in AppDataManager.
     */
    public void reset() {
        userId = "";
        userName = "";
        thirdName = "";
    }
}
