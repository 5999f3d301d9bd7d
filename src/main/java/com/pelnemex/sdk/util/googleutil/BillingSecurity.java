package com.pelnemex.sdk.util.googleutil;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that purchase data was signed by Google Play: an RSA signature (SHA1withRSA) over the
 * purchase JSON, checked with the app's Base64 X.509 public key.
 */
public class BillingSecurity {
    private static final String TAG = "BillingSecurity";

    /**
     * True only when signature (Base64) is a valid SHA1withRSA signature of signedData under
     * base64PublicKey. An empty input, a key or signature that cannot be decoded, or a mismatch
     * gives false.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Log.e(TAG, "Purchase verification failed: missing data.");
            return false;
        }
        try {
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            byte[] signatureBytes = Base64.decode(signature, Base64.DEFAULT);
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            if (!verifier.verify(signatureBytes)) {
                Log.e(TAG, "Signature verification failed.");
                return false;
            }
            return true;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Base64 decoding failed.");
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "Signature check failed: " + e);
        }
        return false;
    }
}
