package com.pelnemex.sdk.http.bean;

/**
 * A temporary session: its token and user.
 */
public class TempLoginData {
    private String token;
    private String userId;
}
