/*
 * Asks for the current trade password in a PasswordEditText and, when entry finishes, checks it
 * with the server before opening the page that sets a new one. onFinish clears the error line,
 * stores the entered text in Defaults.defaultTradePass, enqueues the validation call and logs an
 * event. The asynchronous callback then either navigates to the trade password layout or sends the
 * failure to showError. The input is wiped on resume, on every hidden-state change and after each
 * error, so a retry always starts from an empty field.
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
import com.pelnemex.sdk.http.request.ValidateTradePwdRequest;
import com.pelnemex.sdk.http.response.ValidateTradePwdResponse;
import com.pelnemex.sdk.util.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 验证原交易密码，通过后进入设置新交易密码界面
 */
public class TradePasswordChangeFragment extends BackFragment implements PasswordEditText.FinishListener {

    private PasswordEditText passwordInput;

    public TradePasswordChangeFragment() {
        super(R.layout.fragment_trade_password_change, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        passwordInput = v.findViewById(R.id.password);
        // The listener must be set before any input, since onFinish is the only path that starts
        // validation.
        passwordInput.setOnFinishListener(this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing on resume means that coming back from the next page shows an empty field rather
        // than the old password.
        passwordInput.setText("");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs for both hiding and showing, so the field is emptied either way.
        passwordInput.setText("");
    }

    @Override
    public void onFinish() {
        hideKeyboard();
        // Removes the previous error before the new attempt, so a stale message is not shown while
        // the request runs.
        setTextIfChanged(errorView(), "");
        // Written to the shared Defaults field before the request is created.
        // TradePasswordFragment overwrites the same field once a new password is saved.
        Defaults.defaultTradePass = passwordInput.getText().toString();
        validatePassword();
        trackModifyCheck();
    }

    private TextView errorView() {
        return getView().findViewById(R.id.error);
    }

    private void validatePassword() {
        HttpHelper.getInstance().newCall(new ValidateTradePwdRequest()).enqueue(new JsonCallback<ValidateTradePwdResponse>(ValidateTradePwdResponse.class) {
            @Override
            public void onSuccess(ValidateTradePwdResponse response, Response rawResponse, Call call) {
                handleValidateResponse(response, rawResponse, call);
            }

            public void handleValidateResponse(ValidateTradePwdResponse response, Response rawResponse, Call call) {
                // A null parsed body takes code -100, which showError turns into a toast instead
                // of the inline error.
                if (response != null) {
                    if (response.getCode() == TimeBasicResponse.CODE_SUCCESS) {
                        showNewPasswordPage();
                    } else {
                        // Every non-success code is shown inline as the fixed wrong-password
                        // string; the server's own message is not used.
                        showError(response.getCode(), getString(R.string.withdraw_password_error));
                    }
                } else {
                    showError(-100, "error");
                }
            }

            @Override
            public void onFailure(Exception e, Call call) {
                // Network failures also use -100, so they appear as a toast.
                showError(-100, getString(R.string.no_network));
            }
        });
    }

    private void showNewPasswordPage() {
        sendNavigate(R.layout.fragment_trade_password);
    }

    private void showError(int code, String info) {
        passwordInput.setText("");
        // -100 marks request-level problems. For example, onFailure gives a no_network toast,
        // while a server code of 1 would write the wrong-password text into the error TextView.
        if (code == -100) {
            ToastUtils.showToast(info, Toast.LENGTH_SHORT);
        } else {
            setTextIfChanged(errorView(), info);
        }
    }

    void setTextIfChanged(TextView view, String value) {
        // Compares against the view's current CharSequence, so an unchanged text skips setText.
        // value must not be null.
        if (!value.equals(view.getText())) {
            view.setText(value);
        }
    }

	private void trackModifyCheck(){
        logEvent("TradePasswordChangeFragment", "transaction_password_modify_check");
	}
}
