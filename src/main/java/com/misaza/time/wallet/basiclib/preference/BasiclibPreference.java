/*
 * Reads and writes app settings in SharedPreferences through a lazily created singleton. The trade
 * key, DNS direct IP and current partner are stored as plain strings, while LoginData and
 * UserSession are stored as JSON strings converted by JsonSerializer. Each method calls
 * checkPrefs() first and then tests prefs, so while prefs is null every getter returns null and
 * every setter does nothing. Writes use apply(), which updates the in-memory values at once and
 * saves to disk in the background.
 */
package com.misaza.time.wallet.basiclib.preference;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.util.Log;

import com.misaza.time.wallet.basiclib.data.LoginData;
import com.misaza.time.wallet.basiclib.http.JsonSerializer;
import com.misaza.time.wallet.basiclib.http.model.UserSession;

@SuppressLint("NewApi")
public class BasiclibPreference extends BasePreference {
    public static final String PREFERENCE_KEY_USER_INFO = "user_info";
    public static final String PREFERENCE_KEY_TRADE_KEY = "trade_key_new";
    public static final String PREFERENCE_KEY_DNS_DIRECT_IP = "dns_direct_ip";
    public static final String PREFERENCE_KEY_LOGIN_INFO = "login_info";
    public static final String PREFERENCE_KEY_CURRENT_PARTNER = "current_partner";

    private static BasiclibPreference instance;

    public static BasiclibPreference getInstance() {
        if (instance == null) {
            instance = new BasiclibPreference();
        }
        return instance;
    }


    public String getCurrentPartner(){
        checkPrefs();
        if (prefs != null) {
            return prefs.getString(PREFERENCE_KEY_CURRENT_PARTNER, null);
        }
        return null;
    }

    public String getDnsDirectIp() {
        checkPrefs();
        if (prefs != null) {
            return prefs.getString(PREFERENCE_KEY_DNS_DIRECT_IP, null);
        }
        return null;
    }

    /**
     * Returns null when prefs is unavailable or no login string is stored, as after
     * saveLoginData(null). Otherwise each call builds a new LoginData from the stored JSON, so
     * changes to the returned object are kept only once saveLoginData runs.
     */
    public LoginData getLoginData() {
        checkPrefs();
        if (prefs != null) {
            String loginStr = prefs.getString(PREFERENCE_KEY_LOGIN_INFO, null);
            if (loginStr != null) {
                return JsonSerializer.getInstance().deserialize(loginStr, LoginData.class);
            }
        }
        return null;
    }

    /**
     * Same pattern as getLoginData, reading the user_info key as a UserSession.
     */
    public UserSession getSession() {
        checkPrefs();
        if (prefs != null) {
            String sessionStr = prefs.getString(PREFERENCE_KEY_USER_INFO, null);
            if (sessionStr != null) {
                return JsonSerializer.getInstance().deserialize(sessionStr, UserSession.class);
            }
        }
        return null;
    }

    public String getTradeKey() {
        checkPrefs();
        if (null != prefs) {
            return prefs.getString(PREFERENCE_KEY_TRADE_KEY, null);
        }
        return null;
    }

    public void saveLoginData(LoginData loginData) {
        checkPrefs();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            // In SharedPreferences, putting null for a key is the same as removing it, so a later
            // getLoginData returns null.
            if (loginData == null) {
                editor.putString(PREFERENCE_KEY_LOGIN_INFO, null);
            } else {
                String saveStr = JsonSerializer.getInstance().serialize(loginData);
                Log.e("*******go", "saveLoginData");
                editor.putString(PREFERENCE_KEY_LOGIN_INFO, saveStr);
            }
            editor.apply();
        }
    }

    public void saveSession(UserSession session) {
        checkPrefs();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            // As with login data, a null session removes the stored JSON.
            if (session == null) {
                editor.putString(PREFERENCE_KEY_USER_INFO, null);
            } else {
                String saveStr = JsonSerializer.getInstance().serialize(session);
                editor.putString(PREFERENCE_KEY_USER_INFO, saveStr);
            }
            editor.apply();
        }
    }


    /**
     * Passing null removes the stored IP, so getDnsDirectIp then returns null.
     */
    public void setDnsDirectIp(String directIp) {
        checkPrefs();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PREFERENCE_KEY_DNS_DIRECT_IP, directIp);
            editor.apply();
        }
    }

    /**
     * The same rule applies here: a null tradeKey removes the stored value.
     */
    public void setTradeKey(String tradeKey) {
        checkPrefs();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PREFERENCE_KEY_TRADE_KEY, tradeKey);
            editor.apply();
        }
    }
}
