/*
 * Collects the trade password for a withdrawal and chains two server calls: the password check
 * and, only if it passes, the extraction of the preset amount. The PasswordEditText finish event
 * starts the chain, and the submitting flag blocks a second start. Every outcome passes through
 * finish(), which resets the flag, clears the shared password and closes the dialog. A completed
 * extraction opens the success or failure screen by its result. A wrong password or a network
 * failure keeps the user here with an emptied field.
 */
package com.pelnemex.sdk.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.control.PasswordEditText;
import com.pelnemex.sdk.data.Defaults;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.request.ExtractRequest;
import com.pelnemex.sdk.http.request.ValidateTradePwdRequest;
import com.pelnemex.sdk.http.response.ValidateTradePwdResponse;
import com.pelnemex.sdk.util.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Withdraw, last step: the trade password is checked by the server (ExtractRequest carries none),
 * then Defaults.defaultWithdrawAmount is extracted from the game assets into the wallet.
 */
public class CurrencyGainPassFragment extends BackFragment implements PasswordEditText.FinishListener {

    /**
     * Assigned in onCreateView; onResume and both error paths empty it.
     */
    private PasswordEditText passwordInput;
    /** Set while a check or extraction runs, so further digits do not send it again. */
    private boolean submitting;

    public CurrencyGainPassFragment() {
        super(R.layout.fragment_currency_gain_pass, R.id.btn_home);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        passwordInput = view.findViewById(R.id.password);
        passwordInput.setOnFinishListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen starts with an empty field, so an earlier entry is not shown
        // again.
        passwordInput.setText("");
    }

    @Override
    public void onFinish() {
        if (submitting) {
            return;
        }
        // Set before any request starts and cleared only in finish(). Each callback path, success
        // or failure at either step, ends there.
        submitting = true;
        hideKeyboard();
        // Removes the message of a previous wrong try before the new check.
        errorView().setText("");
        // ValidateTradePwdRequest reads the password from Defaults.defaultTradePass.
        Defaults.defaultTradePass = passwordInput.getText().toString();
        showLoadingDialog(getContext(), R.string.home_withdrawing);
        validatePassword();
    }

    private void validatePassword() {
        HttpHelper.getInstance().newCall(new ValidateTradePwdRequest()).enqueue(new JsonCallback<ValidateTradePwdResponse>(ValidateTradePwdResponse.class) {
            @Override
            public void onSuccess(ValidateTradePwdResponse response, Response rawResponse, Call call) {
                // Only CODE_SUCCESS counts as a correct password. Any other code is shown as a
                // password error, not as a network one.
                if (response.getCode() == TimeBasicResponse.CODE_SUCCESS) {
                    extract();
                } else {
                    showPasswordError();
                }
            }

            @Override
            public void onFailure(Exception e, Call call) {
                showNetworkError();
            }
        });
    }

    private void extract() {
        // Runs only after the password check passed. The amount is read from Defaults when the
        // request is built.
        HttpHelper.getInstance().newCall(new ExtractRequest(Defaults.defaultWithdrawAmount)).enqueue(new JsonCallback<TimeBasicResponse>(TimeBasicResponse.class) {
            @Override
            public void onSuccess(TimeBasicResponse response, Response rawResponse, Call call) {
                // finish() runs before navigating, so the password is cleared and the dialog
                // closed whichever screen comes next. Any server answer, successful or not, leaves
                // this screen.
                finish();
                if (response.isSuccess()) {
                    sendNavigate(R.layout.fragment_currency_gain_succ);
                } else {
                    sendNavigate(R.layout.fragment_currency_gain_fail);
                }
            }

            @Override
            public void onFailure(Exception e, Call call) {
                showNetworkError();
            }
        });
    }

    private void finish() {
        submitting = false;
        // Clearing the shared password here keeps it in Defaults only for the duration of the
        // request chain.
        Defaults.defaultTradePass = "";
        dismissLoadingDialog();
    }

    /** Wrong password: inline error and an empty field for another try. */
    private void showPasswordError() {
        finish();
        // A callback can arrive after the view is gone. Then only the state reset in finish()
        // takes effect.
        if (getView() != null) {
            passwordInput.setText("");
            errorView().setText(R.string.withdraw_password_error);
        }
    }

    private void showNetworkError() {
        finish();
        if (getView() != null) {
            passwordInput.setText("");
        }
        // This toast does not go through the fragment's view, so it is shown with or without one.
        ToastUtils.showToastResource(R.string.no_network, Toast.LENGTH_SHORT);
    }

    private TextView errorView() {
        // Needs a live view. onFinish runs from input in that view, and showPasswordError checks
        // getView() first.
        return getView().findViewById(R.id.error);
    }
}
