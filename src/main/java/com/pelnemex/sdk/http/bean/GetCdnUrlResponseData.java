package com.pelnemex.sdk.http.bean;

/**
 * The CDN address of the game configuration.
 */
public class GetCdnUrlResponseData {
    private String cdnUrl;
}
