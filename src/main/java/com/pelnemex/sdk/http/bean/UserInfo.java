package com.pelnemex.sdk.http.bean;

/**
 * The signed-in user as the settings screen shows them. haveTradePwd is "y" or "n".
 */
public class UserInfo {
    private String userId;
    private String userName;
    private String haveTradePwd;
    private String thirdName;
    private String userCode;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHaveTradePwd() {
        return haveTradePwd;
    }

    public String getThirdName() {
        return thirdName;
    }

    public String getUserCode() {
        return userCode;
    }
}
