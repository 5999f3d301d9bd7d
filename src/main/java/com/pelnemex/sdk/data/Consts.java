package com.pelnemex.sdk.data;

/**
 * Values shared by the whole SDK. language and country go into every request's headers; they
 * are filled from the device locale by UiUtils.updateLanguage.
 */
public class Consts {
    public static String language = "en";
    public static String country = "US";
    public static String gameAccount = "";
    public static String projectId = "356624";
    public static String productId = "356";
}
