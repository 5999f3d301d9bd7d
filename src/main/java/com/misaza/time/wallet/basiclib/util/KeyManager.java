package com.misaza.time.wallet.basiclib.util;

import com.misaza.time.wallet.basiclib.preference.BasiclibPreference;

import java.security.SecureRandom;

/**
 * The install's request key. It is made once, kept under "trade_key_new", sent to the server as
 * the login's secret and used to encrypt every later request.
 */
public class KeyManager {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final int KEY_LENGTH = 16;
    private static final KeyManager INSTANCE = new KeyManager();

    private String key;

    public static KeyManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getTradeKey() {
        if (key == null) {
            key = BasiclibPreference.getInstance().getTradeKey();
        }
        if (key == null || key.length() != KEY_LENGTH) {
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder(KEY_LENGTH);
            for (int i = 0; i < KEY_LENGTH; i++) {
                sb.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
            }
            key = sb.toString();
        }
        if (!key.equals(BasiclibPreference.getInstance().getTradeKey())) {
            BasiclibPreference.getInstance().setTradeKey(key);
        }
        return key;
    }

    public String getAesKey() {
        return getTradeKey();
    }
}
