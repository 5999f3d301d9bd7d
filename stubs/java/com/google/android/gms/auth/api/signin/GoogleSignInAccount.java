// Stand-in for Google Sign-In's GoogleSignInAccount: the local account that signed in.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {

    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
