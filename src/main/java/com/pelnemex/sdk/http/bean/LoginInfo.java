package com.pelnemex.sdk.http.bean;

/**
 * What user/login, user/quickLogin and the bind return about the signed-in user.
 * haveTradePwd and haveEmail are "y" or "n".
 */
public class LoginInfo {
    private String token;
    private String userId;
    private String userName;
    private String authCode;
    private String haveTradePwd;
    private String haveEmail;
    /** Minutes between two heartbeats. */
    private int heartBeatInterval;
    private int loginType;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getHaveTradePwd() {
        return haveTradePwd;
    }

    public String getHaveEmail() {
        return haveEmail;
    }

    public int getHeartBeatInterval() {
        return heartBeatInterval;
    }

    public int getLoginType() {
        return loginType;
    }
}
