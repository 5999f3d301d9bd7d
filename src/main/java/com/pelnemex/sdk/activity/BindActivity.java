/*
 * Turns a third-party sign-in into an account bind and then routes the user onward. The superclass
 * passes the sign-in type and token to onSignedIn, which asks BindPresenter to bind; the presenter
 * answers through onBindResult and showBindMessage. A pending action code and extras stored by
 * start are read back from the launching intent to decide whether a payment starts.
 */
package com.pelnemex.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.misaza.time.wallet.heromvp.factory.RequiresPresenter;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.AuthCallbacks;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.init.SdkInitializer;
import com.pelnemex.sdk.mgr.GameCallBack;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.presenter.BindPresenter;
import com.pelnemex.sdk.util.analytics.StatisticsReporter;

/**
 * Offers Facebook and Google binding (the drawer of SignInActivity). A successful bind ends this
 * screen with RESULT_OK and then opens either the floating view or the main view.
 */
@RequiresPresenter(BindPresenter.class)
public class BindActivity extends SignInActivity<BindPresenter>
        implements AuthCallbacks.AuthViewCallback {

    /**
     * Request code under which this screen's result reaches the caller's onActivityResult.
     */
    private static final int REQUEST_BIND = 10004;

    /**
     * Any action code is stored, so hasPendingAction is true for every value, but only 1 leads to
     * a payment; extras are attached only when non-null, so getExtras may return null.
     */
    public static void start(Activity activity, int actionPayAfterLogin, Bundle extras) {
        Intent intent = new Intent(activity, BindActivity.class);
        intent.putExtra("pendingIntent", actionPayAfterLogin);
        if (extras != null) {
            intent.putExtra("extras", extras);
        }
        activity.startActivityForResult(intent, REQUEST_BIND);
    }

    public static boolean hasPendingAction(@Nullable Intent intent) {
        return intent != null && intent.hasExtra("pendingIntent");
    }

    /**
     * Returns -1 when the extra is absent, so call hasPendingAction first when the difference
     * matters.
     */
    public static int getPendingAction(@NonNull Intent intent) {
        return intent.getIntExtra("pendingIntent", -1);
    }

    public static Bundle getExtras(@NonNull Intent intent) {
        return intent.getBundleExtra("extras");
    }

    /**
     * Stays -1 until bindAccount runs.
     */
    private int loginType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticsReporter.getInstance().trackEvent(this, "BindActivity", "time_bind");
    }

    @Override
    protected void onSignedIn(int type, String token) {
        bindAccount(type, token);
    }

    private void bindAccount(int type, String token) {
        // The dialog is dismissed in showBindMessage, which the presenter calls on success and
        // failure alike. loginType is read later by onBindResult for tracking.
        showLoadingDialog(this, R.string.login_binding);
        getPresenter().bindThirdAccount(type, token);
        loginType = type;
    }

    @Override
    public void onBindResult(boolean result) {
        trackLoginEvent(loginType, result);
        if (result) {
            boolean launchPayNow = false;
            // Example: start(activity, 1, extras) calls pay(extras) and opens the floating view;
            // start(activity, 0, null) skips payment and opens the main view.
            if (hasPendingAction(getIntent())) {
                int actionAfterLogin = getPendingAction(getIntent());
                if (actionAfterLogin == 1) {
                    launchPayNow = true;
                    SDKTool.getInstance().pay(getExtras(getIntent()));
                }
            }

            // setResult comes before finish so the caller receives RESULT_OK; the steps below
            // still run because finish only schedules teardown.
            this.setResult(RESULT_OK);
            finish();
            // Facebook binds with type 1 and Google with type 5.
            if (AppDataManager.getLoginType() == 1 || AppDataManager.getLoginType() == 5) {
                SdkInitializer.getHeartbeatHandler().onAccountBound();
            }
            if (launchPayNow) {
                SDKTool.getInstance().showFloat();
            } else {
                SDKTool.getInstance().showMain();
            }
            // The game callback is optional; when set it learns which view was opened.
            if (SDKTool.getInstance().getmGameCallBack() != null) {
                SDKTool.getInstance().getmGameCallBack().callBack(GameCallBack.SDK_TYPE_BIND, launchPayNow ?
                        "showFloat" : "showMain");
            }
        }
    }

    @Override
    public void showBindMessage(String msg) {
        dismissLoadingDialog();
        // A null message only closes the dialog, with no toast.
        if (msg != null) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
