package com.pelnemex.sdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.misaza.time.wallet.basiclib.app.TimeBaseActivity;
import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.util.ToastUtils;
import com.pelnemex.sdk.util.UiUtils;
import com.pelnemex.sdk.util.analytics.StatisticsReporter;
import com.pelnemex.sdk.widget.LayerDrawableWrapper;

import java.util.Arrays;

/**
 * The Facebook / Google side drawer shared by BindActivity and LoginActivity (R.layout.activity_bind).
 * The sign-in buttons stay blocked until the agreement box is ticked. A finished sign-in hands its type
 * and token to onSignedIn: 1 with the Facebook token, 5 with the Google account's email, 3 with
 * none for the guest button that only LoginActivity shows.
 */
public abstract class SignInActivity<P extends Presenter> extends TimeBaseActivity<P>
        implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final int RC_SIGN_IN = 9001;

    private GoogleApiClient googleApiClient;

    private CallbackManager callbackManager;

    /**
     * Starts true so that the first onConnected clears the default account exactly once.
     */
    private boolean googleReconnect = true;

    /**
     * Called with the signed-in account: 1 and the Facebook token, or 5 and the Google email.
     */
    protected abstract void onSignedIn(int type, String token);

    @Override
    protected void bindViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getAttributes().format = PixelFormat.TRANSPARENT;
        setContentView(R.layout.activity_bind);

        setButtonBackground(findViewById(R.id.btn_facebook), R.drawable.btn_facebook_background, R.drawable.btn_facebook_background_compat);
        setButtonBackground(findViewById(R.id.btn_google), R.drawable.btn_google_background, R.drawable.btn_google_background_compat);

        callbackManager = CallbackManager.Factory.create();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .build();
        // enableAutoManage ties connect and disconnect to this activity's lifecycle. Connection
        // failures go to onConnectionFailed, which does nothing.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addConnectionCallbacks(this)
                .build();

        findViewById(R.id.btn_facebook).setOnClickListener(this);
        findViewById(R.id.btn_google).setOnClickListener(this);
        findViewById(R.id.help_center).setOnClickListener(this);

        setFinishOnTouchOutside(true);
    }

    @SuppressWarnings("ConstantConditions")
    @SuppressLint("NewApi")
    private void setButtonBackground(final View view, @DrawableRes int background, @DrawableRes int compatBackground) {
        // The legacy path wraps the compat layer list and sets each layer's gravity explicitly.
        if (LayerDrawableWrapper.isLegacy()) {
            LayerDrawableWrapper wrapper = new LayerDrawableWrapper((LayerDrawable) getBackgroundDrawable(compatBackground));
            wrapper.setChildGravity(R.id.layer_bg, Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL);
            wrapper.setChildGravity(R.id.layer_logo, Gravity.LEFT | Gravity.TOP);
            wrapper.setChildGravity(R.id.layer_line, Gravity.LEFT | Gravity.TOP);

            view.setBackgroundDrawable(wrapper);
        } else {
            view.setBackgroundDrawable(getBackgroundDrawable(background));
        }
    }

    @SuppressWarnings("deprecation")
    private Drawable getBackgroundDrawable(@DrawableRes int backgroundId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getResources().getDrawable(backgroundId, getTheme());
        } else {
            return ContextCompat.getDrawable(this, backgroundId);
        }
    }

    @Override
    public void onAttachedToWindow() {
        UiUtils.setSideDrawerLayout(this);
        findViewById(R.id.help_center).setVisibility("".equals(AppDataManager.getHelpUrl()) ? View.GONE : View.VISIBLE);
        setProtocolText(getAgreementText());
    }

    private void setProtocolText(String text) {
        TextView tvProtocol = findViewById(R.id.protocol_text);

        String plain = text.replace("$s", "").replace("$d", "");
        SpannableString span = new SpannableString(plain);
        // Positions are taken from the marked text and shifted by the markers removed before them
        int start0 = text.indexOf("$s"), end0 = text.indexOf("$d"),
                start1 = text.indexOf("$s", start0 + 2), end1 = text.indexOf("$d", end0 + 2);
        setClickableSpan(span, start0, end0 - 2, R.string.agreement_user_title, AppDataManager.getAgreementUrl());
        setClickableSpan(span, start1 - 4, end1 - 6, R.string.agreement_privacy_title, AppDataManager.getPrivacyUrl());
        tvProtocol.setText(span);
        // Transparent, so tapping a link leaves no coloured block behind.
        tvProtocol.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setClickableSpan(SpannableString string, int start, int end,
                                  final int titleRes, final String url) {
        // Each span opens the matching terms page. It draws in the link colour without an
        // underline.
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ServiceTermActivity.start(SignInActivity.this, titleRes, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    String getAgreementText() {
        // Gives part1 $s part2 $d part3 $s part4 $d. Each $s/$d pair marks one clickable part for
        // setProtocolText.
        return String.format("%s$s%s$d%s$s%s$d",
                getString(R.string.login_agreement1), getString(R.string.login_agreement2),
                getString(R.string.login_agreement3), getString(R.string.login_agreement4));
    }

    @Override
    public void onClick(View v) {

        // The tick is required only for the login buttons. The help centre opens without it.
        if ((v.getId() == R.id.btn_facebook || v.getId() == R.id.btn_google || v.getId() == R.id.btn_guest)
                && !((CheckBox) findViewById(R.id.agree_protocol)).isChecked()) {
            ToastUtils.showToastResource(R.string.login_agreementTick, Toast.LENGTH_SHORT);
        } else {
            if (v.getId() == R.id.btn_facebook) {
                loginWithFacebook();
            } else if (v.getId() == R.id.btn_google) {
                signInWithGoogle();
            } else if (v.getId() == R.id.btn_guest) {
                // A guest (type 3) signs in by this device alone, with no third-party token.
                onSignedIn(3, "");
            } else if (v.getId() == R.id.help_center) {
                ServiceTermActivity.start(this, R.string.help_center, AppDataManager.getHelpUrl());
            }
            // Passes the view id, which trackLoginEvent maps to the login-click events.
            trackLoginEvent(v.getId(), true);
        }

    }

    private void loginWithFacebook() {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        if (LoginManager.getInstance() != null) {
            LoginManager.getInstance().logOut();
        }
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                onSignedIn(1, loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                if (error instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                    }
                }
            }
        });

    }

    private void signInWithGoogle() {
        // Does nothing if the client has not connected yet.
        if (googleApiClient.isConnected()) {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignIn(result);
        } else if (requestCode == 64206) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    private void handleGoogleSignIn(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            // Google signs in with type 5 and the account email, not a token.
            onSignedIn(5, account.getEmail());
            if (googleApiClient != null && googleApiClient.isConnected()) {
                // Clearing the account and signing out makes the next tap show the account chooser
                // again, not reuse this account.
                googleApiClient.clearDefaultAccountAndReconnect();
                Auth.GoogleSignInApi.signOut(googleApiClient);
            } else {
                if (!googleReconnect) {
                    googleReconnect = true;
                }
            }
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The first connection clears the default account and reconnects. That reconnect calls
        // onConnected again, which now only signs out.
        if (googleApiClient.isConnected()) {
            if (googleReconnect) {
                googleReconnect = false;
                googleApiClient.clearDefaultAccountAndReconnect();
            }
            Auth.GoogleSignInApi.signOut(googleApiClient);
        } else {
            googleApiClient.connect();
        }

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@android.support.annotation.NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * loginType holds either a button view id, from onClick, or a bind type of 1 or 5, from
     * BindActivity.onBindResult. Other values record nothing.
     */
    protected void trackLoginEvent(int loginType, boolean result) {
        String event = null;
        if (loginType == R.id.btn_facebook) {
            event = "time_login_facebook";
        } else if (loginType == R.id.btn_google) {
            event = "time_login_google";
        } else if (loginType == 1) {
            event = result ? "time_bind_facebook_success" : "time_bind_facebook_failure";
        } else if (loginType == 5) {
            event = result ? "time_bind_google_success" : "time_bind_google_failure";
        }

        if (event != null) {
            StatisticsReporter.getInstance().trackEvent(this, getClass().getSimpleName(), event);
        }
    }
}
