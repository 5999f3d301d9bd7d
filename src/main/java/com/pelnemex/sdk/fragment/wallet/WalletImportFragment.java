/*
 * Imports an existing wallet from a private key and a new password. Spaces are filtered out of
 * both fields, and confirm stays disabled until the key is non-empty and the password passes
 * StringValidator.isValidLength. On success the returned wallet, the typed password and an empty
 * hint are stored in AppDataManager, and the import success screen opens. A refusal opens the fail
 * screen, and a network error leaves the form in place with a toast.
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
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.bean.WalletBean;
import com.pelnemex.sdk.http.request.ImportWalletRequest;
import com.pelnemex.sdk.http.response.WalletCreateResponse;
import com.pelnemex.sdk.util.StringValidator;
import com.pelnemex.sdk.util.ToastUtils;
import com.pelnemex.sdk.util.filter.SpaceStrippingFilter;
import com.pelnemex.sdk.util.filter.TextViewFilters;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Imports a wallet from its private key, with a new wallet password.
 */
public class WalletImportFragment extends BackFragment {
    private EditText keyEdit;
    private EditText passEdit;
    private Button confirmButton;

    public WalletImportFragment() {
        super(R.layout.fragment_wallet_import, R.id.btn_wallet);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        keyEdit = view.findViewById(R.id.private_key);
        passEdit = view.findViewById(R.id.pass);
        confirmButton = view.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        // Disabled at first because the watcher runs only on later edits.
        confirmButton.setEnabled(false);
        TextViewFilters.addFilter(keyEdit, new SpaceStrippingFilter());
        TextViewFilters.addFilter(passEdit, new SpaceStrippingFilter());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are read each time, since one watcher serves both.
                confirmButton.setEnabled(!TextUtils.isEmpty(keyEdit.getText())
                        && StringValidator.isValidLength(passEdit.getText().toString()));
            }
        };
        keyEdit.addTextChangedListener(watcher);
        passEdit.addTextChangedListener(watcher);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            // Unlike creation, there is no password repeat or hint; the key and password go
            // straight to the request.
            importWallet(keyEdit.getText().toString(), passEdit.getText().toString());
        }
        super.onClick(v);
    }

    private void importWallet(final String key, final String pass) {
        showLoadingDialog(getContext(), R.string.wallet_import_loading);
        HttpHelper.getInstance().newCall(new ImportWalletRequest(key, pass)).enqueue(
            new JsonCallback<WalletCreateResponse>(WalletCreateResponse.class) {
                @Override
                public void onSuccess(WalletCreateResponse response, Response resp, Call call) {
                    dismissLoadingDialog();
                    WalletBean wallet = response.getData();
                    if (response.isSuccess() && wallet != null) {
                        // The wallet name is taken as returned, with no fallback, and the hint is
                        // stored empty. When the response has no key, the key the user typed is
                        // kept, so the backup screen can still show it.
                        AppDataManager.setWallet(wallet.getWalletAddress(), wallet.getWalletName(), pass, "",
                                TextUtils.isEmpty(wallet.getWalletKey()) ? key : wallet.getWalletKey());
                        // A missing balance is stored as "0", as in the create flow.
                        AppDataManager.setWalletBalance(wallet.getBalance() == null ? "0" : wallet.getBalance());
                        // No task routing here, unlike the create flow.
                        sendNavigate(R.layout.fragment_wallet_import_succ);
                    } else {
                        sendNavigate(R.layout.fragment_wallet_import_fail);
                    }
                }

                @Override
                public void onFailure(Exception e, Call call) {
                    dismissLoadingDialog();
                    // No result screen opens on a network error, so the user can retry with the
                    // filled form.
                    ToastUtils.showToastResource(R.string.no_network, Toast.LENGTH_SHORT);
                }
            });
    }
}
