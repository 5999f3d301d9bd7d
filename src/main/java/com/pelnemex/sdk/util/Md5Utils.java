/*
 * Computes MD5 digests and renders them as hex. md5Hex hashes a normalized string into lowercase
 * hex. md5OfChunks hashes byte arrays in order into uppercase hex via toHexString.
 */
package com.pelnemex.sdk.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

    public static String md5Hex(String s) {
        StringBuilder result = new StringBuilder(32);
        // Null or empty input returns an empty string without hashing.
        if (TextUtils.isEmpty(s)) {
            return result.toString();
        }

        final int HIGH_NIBBLE_MASK = 0xF0;
        MessageDigest digest;
        try {
            // Trimmed and lowercased first, so " ABC " and "abc" give the same digest; getBytes
            // uses the platform default charset.
            s = s.trim().toLowerCase();
            digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(s.getBytes());
            for (byte b : bytes) {
                // A byte with a zero high nibble gets a leading '0', keeping two digits per byte:
                // 0x0A becomes "0a".
                if ((b & HIGH_NIBBLE_MASK) == 0) {
                    result.append('0');
                }
                result.append(Integer.toHexString(b & 0xFF));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * @return 大写十六进制MD5
     */
    public static String md5OfChunks(byte[]... chunks) {
        String md5hex = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            // The chunks are hashed as one stream, so {a, b} and the joined array give the same
            // result; no chunks hashes empty input.
            for (byte[] chunk : chunks) {
                md5.update(chunk);
            }
            byte[] hash = md5.digest();
            md5hex = toHexString(hash);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5hex;
    }

    public static String toHexString(byte[] bytes) {
        int iLen = bytes.length;
        StringBuilder sb = new StringBuilder(iLen * 2);
        for (byte b : bytes) {
            if ((b & 0xF0) != 0) {
                sb.append(Integer.toHexString(b & 0xFF));
            } else {
                sb.append("0").append(Integer.toHexString(b & 0xF));
            }
        }
        return sb.toString().toUpperCase();
    }
}
