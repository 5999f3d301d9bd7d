package com.pelnemex.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.misaza.time.wallet.heromvp.factory.RequiresPresenter;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.TransferCallbacks;
import com.pelnemex.sdk.presenter.LoginPresenter;

/**
 * Signs in with Facebook, Google or as a guest (the drawer of SignInActivity) through
 * LoginPresenter. A successful login ends this screen with RESULT_OK; SDKActivity takes it from
 * there (request 10001).
 */
@RequiresPresenter(LoginPresenter.class)
public class LoginActivity extends SignInActivity<LoginPresenter>
        implements TransferCallbacks.TransferViewCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_guest).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_guest).setOnClickListener(this);
    }

    @Override
    protected void onSignedIn(int type, String token) {
        showLoadingDialog(this, R.string.core_signing_in);
        getPresenter().login(type, token);
    }

    /**
     * null means success; any other value is the refusal's message.
     */
    @Override
    public void onLoginResult(String message) {
        dismissLoadingDialog();
        if (message == null) {
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The account has to bind an email first; there is no email screen, so the message is shown.
     */
    @Override
    public void onBindEmailRequired(String message) {
        dismissLoadingDialog();
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }
}
