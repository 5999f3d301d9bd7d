package com.misaza.time.wallet.basiclib.http.model;

/**
 * The signed-in user's session as stored under "user_info".
 */
public class UserSession {
    private String userId;
    private String token;
}
