package com.pelnemex.sdk.http.bean;

/**
 * The login types the game configuration allows.
 */
public class ConfigLoginType {
    private String loginType;
}
