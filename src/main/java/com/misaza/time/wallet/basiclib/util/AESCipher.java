/*
 * Encrypts a string with AES-CBC and returns the ciphertext as Base64 with no line breaks. The
 * static method needs no instance; getInstance returns a shared object that holds no state.
 */
package com.misaza.time.wallet.basiclib.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of request parameters: AES/CBC/PKCS5Padding, the key's UTF-8 bytes as both key
 * and IV, the result as Base64 text.
 */
public class AESCipher {
    private static final AESCipher INSTANCE = new AESCipher();

    public static AESCipher getInstance() {
        return INSTANCE;
    }

    public static String aesEncryptString(String data, String key) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        // AES needs these bytes to be 16, 24 or 32 long, and the IV needs exactly 16. KeyManager's
        // 16-character alphanumeric keys give 16 bytes. Other lengths throw InvalidKeyException or
        // InvalidAlgorithmParameterException.
        byte[] keyBytes = key.getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
        // Padding rounds the ciphertext up to whole 16-byte blocks. A 20-byte input becomes 32
        // bytes, which Base64 turns into 44 characters. An empty string still yields one 16-byte
        // block, or 24 characters.
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
