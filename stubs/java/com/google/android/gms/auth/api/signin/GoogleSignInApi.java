// Stand-in for Google Sign-In (GoogleSignInApi): signs in a local account; no Play services, no
// network.
//
// The local account is an e-mail address kept in this app's SharedPreferences
// ("com.google.android.gms.stub.account"), made once at random on first use and the same after,
// so the backend sees one Google user per device (installation).
//
// getSignInIntent gives the Intent that the caller starts for a result, as with the real API. Its
// action (ACTION_SIGN_IN) has no activity behind it, and it already carries the local account's
// e-mail (EXTRA_EMAIL): whoever stands for the sign-in screen (a test, or the host) hands that same
// Intent back as the result data of the caller's onActivityResult. getSignInResultFromIntent
// reads the account from it: success when the e-mail is there, failure otherwise (no data, or a
// cancelled screen's empty data).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.UUID;

public final class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.stub.EMAIL";

    private static final String PREFS = "com.google.android.gms.stub.account";

    /** The account of the last successful sign-in, until signOut. */
    private GoogleSignInAccount signedInAccount;

    public GoogleSignInApi() {
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_EMAIL, localAccountEmail(client.getContext()));
    }

    public synchronized GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null || email.isEmpty()) {
            return new GoogleSignInResult(null);
        }
        signedInAccount = new GoogleSignInAccount(email);
        return new GoogleSignInResult(signedInAccount);
    }

    public synchronized void signOut(GoogleApiClient client) {
        signedInAccount = null;
    }

    private static synchronized String localAccountEmail(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String email = prefs.getString("email", null);
        if (email == null) {
            email = "local-" + UUID.randomUUID().toString().substring(0, 8) + "@local.invalid";
            prefs.edit().putString("email", email).apply();
        }
        return email;
    }
}
