// Stand-in for the Facebook Login SDK: signs in a local account; no network.
//
// The local account is kept in this app's SharedPreferences ("com.facebook.stub.account"): a user id
// and a token made once at random on first sign-in and the same on every sign-in after, so the
// backend sees one Facebook user per device (installation).
//
// The real SDK starts Facebook's login activity and hands the result back through the caller's
// onActivityResult (request code 64206) and CallbackManager. This stand-in starts no activity:
// logInWithReadPermissions posts the result to the main looper, where it sets the current access
// token and calls onSuccess on the callback registered with registerCallback by then. Callers
// register after calling logInWithReadPermissions, as BindActivity does, so the result is handed
// back later, like the real one. A cancel or an error is not modelled.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.security.SecureRandom;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    private static final String PREFS = "com.facebook.stub.account";

    private static LoginManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FacebookCallback<LoginResult> callback;

    LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(final Activity activity, Collection<String> permissions) {
        final AccessToken token = localAccountToken(activity.getApplicationContext());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The real result can only come back to a screen that is still there.
                if (activity.isDestroyed()) {
                    return;
                }
                AccessToken.setCurrentAccessToken(token);
                if (callback != null) {
                    callback.onSuccess(new LoginResult(token));
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private static synchronized AccessToken localAccountToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userId = prefs.getString("user_id", null);
        String token = prefs.getString("token", null);
        if (userId == null || token == null) {
            // Facebook user ids are decimal numbers; tokens are opaque strings.
            userId = Long.toString(100000000000000L + (new SecureRandom().nextLong() & Long.MAX_VALUE) % 900000000000000L);
            token = "local" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("user_id", userId).putString("token", token).apply();
        }
        return new AccessToken(token, userId);
    }
}
