/*
 * Takes a six-digit trade password entered twice and sends it to TradeKeyPresenter, either as a
 * first key or as a replacement depending on AppDataManager.hasTradePassword(). Two
 * PasswordTextWatcher instances keep the confirm button enabled only while both fields are
 * non-empty, and they clear the error line when the user types. onClick validates locally, writes
 * the value into a Defaults field and calls the presenter. The presenter answers through the
 * AccountViewCallback methods, where onPasswordResult updates the stored flag and password and
 * chooses the next page.
 */
package com.pelnemex.sdk.fragment.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.misaza.time.wallet.heromvp.factory.RequiresPresenter;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.AccountCallbacks;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.Defaults;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.presenter.TradeKeyPresenter;
import com.pelnemex.sdk.util.StringValidator;
import com.pelnemex.sdk.util.ToastUtils;
import com.pelnemex.sdk.util.analytics.StatisticsReporter;

/**
 * 设置交易密码界面，要区分设置密码和修改密码操作
 */
@RequiresPresenter(TradeKeyPresenter.class)
public class TradePasswordFragment extends BackFragment<TradeKeyPresenter> implements AccountCallbacks.AccountViewCallback {

    private EditText firstPassword;
    private EditText secondPassword;
    private Button confirmButton;

    public TradePasswordFragment() {
        super(R.layout.fragment_trade_password, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        firstPassword = v.findViewById(R.id.pass1);
        secondPassword = v.findViewById(R.id.pass2);
        // Each field gets its own watcher, but every watcher reads both fields, so typing in
        // either one re-evaluates the button.
        firstPassword.addTextChangedListener(new PasswordTextWatcher(firstPassword));
        secondPassword.addTextChangedListener(new PasswordTextWatcher(secondPassword));

        confirmButton = v.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        // Disabled at start because both fields are empty; afterTextChanged is the only place that
        // enables it again.
        confirmButton.setEnabled(false);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    /**
     * Returns -1 when the entries differ, -2 when they match but fail StringValidator.isSixDigits,
     * and 0 otherwise. Mismatch is checked first, so "12" and "13" yield -1 rather than -2.
     */
    private static int validatePasswords(String first, String second) {
        if (!first.equals(second)) {
            return -1;
        }

        if (!StringValidator.isSixDigits(first)) {
            return -2;
        }

        return 0;
    }

    public void showLoading(String msg) {
        // The loading dialog needs an Activity, so the call is skipped while the fragment is not
        // attached.
        if (getActivity()!=null){
            showLoadingDialog(getActivity(), msg);
        }
    }

    @Override
    public void showWaiting() {
        showLoading(getString(R.string.txt_dialog_waiting));
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showError(String msg) {
        // Presenter errors go to the inline error TextView, whereas local validation failures in
        // onClick use toasts.
        setTextIfChanged(errorView(), msg);
    }

    @Override
    public void onPasswordResult(boolean firstSet) {
        if (firstSet) {
            // Marks a password as present, so the main settings row reads "update", and keeps the
            // entered value as the current password.
            AppDataManager.setHasTradePassword(true);
            Defaults.defaultTradePass = firstPassword.getText().toString();

            // Only a page in task 1 (withdraw) continues, to wallet creation when
            // there is no wallet or to currency gain otherwise; every other case leaves the page.
            if (isTaskValid() && getTaskId() == 1) {
                if (!AppDataManager.hasWallet()) {
                    sendEvent(R.layout.fragment_wallet_create, getTaskId(), getBackId());
                } else {
                    sendNavigate(R.layout.fragment_currency_gain);
                }
            } else {
                goBack();
            }
            ToastUtils.showToastResource(R.string.password_successful, Toast.LENGTH_SHORT);
        } else {
            // After a replacement, the value saved in onClick as defaultNewTradePass becomes the
            // current password.
            Defaults.defaultTradePass = Defaults.defaultNewTradePass;
            if (isTaskValid()  && getTaskId() == 1) {
                if (!AppDataManager.hasWallet()) {
                    sendEvent(R.layout.fragment_wallet_create, getTaskId(), getBackId());
                } else {
                    sendNavigate(R.layout.fragment_currency_gain);
                }
            } else {
                // Outside task 1, a replacement navigates back to the main settings layout,
                // whereas a first set uses plain goBack.
                navigateBack(R.layout.fragment_option_main);
            }
            ToastUtils.showToastResource(R.string.password_update_successful, Toast.LENGTH_SHORT);
        }

        // Called in both branches, after navigation and the success toast.
        AppDataManager.getInstance().resetTradePassword(getContext());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.confirm) {
            // Clears any earlier error before checking the new entries.
            setTextIfChanged(errorView(), "");
            String password = firstPassword.getText().toString();
            String passwordConfirm = secondPassword.getText().toString();
            int ret = validatePasswords(password, passwordConfirm);
            // Both local failures are shown as short toasts and leave the fields unchanged for
            // correction.
            if (ret == -1) {
                ToastUtils.showToastResource(R.string.transaction_password_twice_error, Toast.LENGTH_SHORT);
            } else if (ret == -2) {
                ToastUtils.showToastResource(R.string.password_set_description, Toast.LENGTH_SHORT);
            } else {
                // The same flag makes the settings list show "update" or "not set". When set, the
                // new value goes to defaultNewTradePass and the key is reset; otherwise it goes to
                // defaultTradePass and a first key is set.
                if (AppDataManager.hasTradePassword()) {
                    Defaults.defaultNewTradePass = firstPassword.getText().toString();
                    getPresenter().resetTradeKey();
					StatisticsReporter.getInstance().track("TradePasswordFragment", "transaction_password_newpassword_confirm");
                } else {
                    Defaults.defaultTradePass = firstPassword.getText().toString();
                    getPresenter().setTradeKey();
					StatisticsReporter.getInstance().track("TradePasswordFragment", "transaction_password_confirm");
                }
            }
        } else {
            // Any other view id is passed on to BackFragment.onClick.
            super.onClick(view);
        }
    }

    public class PasswordTextWatcher implements TextWatcher {
        private EditText editText;

        public PasswordTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 检测到输入, 删除错误提示
            if (before == 0 && count > 0) {
                setTextIfChanged(errorView(), "");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            String password = firstPassword.getText().toString();
            String passwordConfirm = secondPassword.getText().toString();
            // The button turns on once both fields hold at least one character each; the length
            // and digit rules are checked only on confirm.
            if (password != null && passwordConfirm != null && password.length() > 0 && passwordConfirm.length() > 0) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }
        }
    }

    /**
     * Same skip-if-equal helper as on the change page; value must not be null.
     */
    void setTextIfChanged(TextView view, String value) {
        if (!value.equals(view.getText())) {
            view.setText(value);
        }
    }

    private TextView errorView() {
        // Looked up on every call. getView() is null before onCreateView returns and after the
        // view is destroyed.
        return getView().findViewById(R.id.error);
    }
}
