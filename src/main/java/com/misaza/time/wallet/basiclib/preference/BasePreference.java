package com.misaza.time.wallet.basiclib.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the SharedPreferences file that the typed preference classes read and write. prefs stays
 * null until setContext has been called.
 */
public class BasePreference {
    private static final String PREFERENCE_NAME = "basiclib";

    protected SharedPreferences prefs;
    private Context context;

    public void setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = null;
        checkPrefs();
    }

    protected void checkPrefs() {
        if (prefs == null && context != null) {
            prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
    }
}
