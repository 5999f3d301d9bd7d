package com.pelnemex.sdk.http.bean;

/**
 * The address of the contract page.
 */
public class ContractUrl {
    private String contractUrl;
}
