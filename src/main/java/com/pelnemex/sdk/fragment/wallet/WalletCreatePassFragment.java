/*
 * Collects the new wallet's password twice plus an optional hint, then asks the server to create
 * the wallet. Spaces are filtered out of both password fields as they are typed. A shared watcher
 * keeps confirm disabled until both fields pass StringValidator.isValidLength, and the equality
 * check happens only on click. On a successful response the address, name, password, hint and key
 * are stored in AppDataManager and the flow moves to the success screen. A refusal goes to the
 * fail screen; both outcomes are routed through the task when one is valid.
 */
package com.pelnemex.sdk.fragment.wallet;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.Defaults;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.bean.WalletBean;
import com.pelnemex.sdk.http.request.WalletCreateRequest;
import com.pelnemex.sdk.http.response.WalletCreateResponse;
import com.pelnemex.sdk.util.StringValidator;
import com.pelnemex.sdk.util.ToastUtils;
import com.pelnemex.sdk.util.filter.SpaceStrippingFilter;
import com.pelnemex.sdk.util.filter.TextViewFilters;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Second step of creating a wallet: its password twice and a hint, then the server creates it.
 */
public class WalletCreatePassFragment extends BackFragment {
    private EditText passEdit;
    private EditText passAgainEdit;
    private EditText hintEdit;
    private Button confirmButton;

    public WalletCreatePassFragment() {
        super(R.layout.fragment_wallet_create_pass, R.id.btn_wallet);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        passEdit = view.findViewById(R.id.pass1);
        passAgainEdit = view.findViewById(R.id.pass2);
        hintEdit = view.findViewById(R.id.hint);
        confirmButton = view.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        // Starts disabled because the watcher only runs after the first edit.
        confirmButton.setEnabled(false);
        TextViewFilters.addFilter(passEdit, new SpaceStrippingFilter());
        TextViewFilters.addFilter(passAgainEdit, new SpaceStrippingFilter());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are rechecked on each change, since one watcher serves both and s
                // alone does not say which field changed.
                confirmButton.setEnabled(StringValidator.isValidLength(passEdit.getText().toString())
                        && StringValidator.isValidLength(passAgainEdit.getText().toString()));
            }
        };
        passEdit.addTextChangedListener(watcher);
        passAgainEdit.addTextChangedListener(watcher);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            String pass = passEdit.getText().toString();
            // A mismatch stays on this screen with a toast, and no request is sent.
            if (!pass.equals(passAgainEdit.getText().toString())) {
                ToastUtils.showToastResource(R.string.wallet_password_twice_error, Toast.LENGTH_SHORT);
            } else {
                // The hint is trimmed and may be empty.
                createWallet(pass, hintEdit.getText().toString().trim());
            }
        }
        super.onClick(v);
    }

    private void createWallet(final String pass, final String hint) {
        // WalletCreateRequest reads the password from AppDataManager.
        AppDataManager.setWalletPassword(pass, hint);
        showLoadingDialog(getContext(), R.string.wallet_create_loading);
        HttpHelper.getInstance().newCall(new WalletCreateRequest()).enqueue(
            new JsonCallback<WalletCreateResponse>(WalletCreateResponse.class) {
                @Override
                public void onSuccess(WalletCreateResponse response, Response resp, Call call) {
                    dismissLoadingDialog();
                    WalletBean wallet = response.getData();
                    if (response.isSuccess() && wallet != null) {
                        // Falls back to the name accepted in WalletCreateFragment when the
                        // response carries none.
                        String name = TextUtils.isEmpty(wallet.getWalletName()) ? Defaults.defaultWalletName : wallet.getWalletName();
                        AppDataManager.setWallet(wallet.getWalletAddress(), name, pass, hint, wallet.getWalletKey());
                        // A missing balance is stored as "0".
                        AppDataManager.setWalletBalance(wallet.getBalance() == null ? "0" : wallet.getBalance());
                        next(R.layout.fragment_wallet_create_succ);
                    } else {
                        // A response that lacks success or lacks data counts as a refused create.
                        next(R.layout.fragment_wallet_create_fail);
                    }
                }

                @Override
                public void onFailure(Exception e, Call call) {
                    dismissLoadingDialog();
                    // After a network failure the user stays here, and the password set above
                    // stays stored in AppDataManager.
                    ToastUtils.showToastResource(R.string.no_network, Toast.LENGTH_SHORT);
                }
            });
    }

    /**
     * Same routing rule as WalletCreateFragment. With a valid task the event carries the task and
     * fragment ids on; otherwise it is a plain navigation.
     */
    private void next(int layout) {
        if (isTaskValid()) {
            sendEvent(layout, getTaskId(), getFragId());
        } else {
            sendNavigate(layout);
        }
    }
}
