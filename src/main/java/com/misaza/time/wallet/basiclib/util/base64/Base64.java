package com.misaza.time.wallet.basiclib.util.base64;

/**
 * Standard Base64 (padded, no line breaks) for password-type request values.
 */
public class Base64 {
    public static String encodeBase64String(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
