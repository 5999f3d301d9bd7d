/*
 * Holds one user's login state: four values describing how the login was requested (type,
 * third-party token, game id, game account) and three values filled in afterwards (uid, username,
 * user token), plus an in-memory login flag. set() copies another instance in place and clear()
 * resets to defaults, so one object can be reused across logins.
 */
package com.misaza.time.wallet.basiclib.data;

public class LoginData {

    //登录方式
    private int loginType;
    //第三方登录token
    private String thirdToken;
    //游戏id
    private String gameId;
    //游戏账户
    private String gameAccount;

    private String mUid;
    private String mUsername;
    private String mUserToken;
    /**
     * Marked transient, so Java serialization skips it; neither set() nor clear() changes it, so
     * the flag survives a reset or a copy.
     */
    transient private boolean mHasLogin;

    public LoginData() {
    }

    public LoginData(int loginType, String thirdToken, String gameId, String gameAccount) {
        this.loginType = loginType;
        this.thirdToken = thirdToken;
        this.gameId = gameId;
        this.gameAccount = gameAccount;
    }

    /**
     * Resets the other fields to empty strings, except gameId, which becomes "6" rather than
     * empty; the login flag is left as it was.
     */
    public void clear(){
        loginType = 0;
        thirdToken = "";
        gameId = "6";
        gameAccount = "";
        mUid = "";
        mUsername = "";
        mUserToken = "";
    }

    public String getGameAccount() {
        return gameAccount;
    }

    public String getGameId() {
        return gameId;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getThirdToken() {
        return thirdToken;
    }

    public String getUid() {
        return mUid;
    }

    public String getUserToken() {
        return mUserToken;
    }

    public String getUsername() {
        return mUsername;
    }

    public boolean hasLogin() {
        return mHasLogin;
    }

    /**
     * A null source behaves like clear(); otherwise every field except mHasLogin is copied by
     * reference, so both objects share the same strings.
     */
    public void set(LoginData loginData) {
        if (loginData == null){
            clear();
        }else {
            this.loginType = loginData.loginType;
            this.thirdToken = loginData.thirdToken;
            this.gameId = loginData.gameId;
            this.gameAccount = loginData.gameAccount;
            this.mUid = loginData.mUid;
            this.mUsername = loginData.mUsername;
            this.mUserToken = loginData.mUserToken;
        }
    }

    public void setGameAccount(String gameAccount) {
        this.gameAccount = gameAccount;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setHasLogin(boolean hasLogin) {
        mHasLogin = hasLogin;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * Sets the same four request fields as the four-argument constructor and leaves uid, username
     * and user token unchanged.
     */
    public void setParams(int loginType, String thirdToken, String gameId, String gameAccount) {
        this.loginType = loginType;
        this.thirdToken = thirdToken;
        this.gameId = gameId;
        this.gameAccount = gameAccount;
    }

    public void setThirdToken(String thirdToken) {
        this.thirdToken = thirdToken;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public void setUserToken(String token) {
        mUserToken = token;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

}
