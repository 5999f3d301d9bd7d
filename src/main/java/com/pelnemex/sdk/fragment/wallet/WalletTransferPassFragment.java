/*
 * Last step of the transfer flow. It checks the entered password against the stored wallet
 * password and, on a match, sends a TradeRequest while a loading dialog is shown. The confirm
 * button stays disabled until StringValidator.isValidLength accepts the text, and spaces are
 * stripped as they are typed. Success goes to the success page, a rejection clears the field and
 * goes to the failure page, and a network error keeps the user here with a toast.
 */
package com.pelnemex.sdk.fragment.wallet;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.request.TradeRequest;
import com.pelnemex.sdk.util.StringValidator;
import com.pelnemex.sdk.util.ToastUtils;
import com.pelnemex.sdk.util.filter.SpaceStrippingFilter;
import com.pelnemex.sdk.util.filter.TextViewFilters;

import okhttp3.Call;
import okhttp3.Response;

public class WalletTransferPassFragment extends BackFragment {
    private EditText passEdit;
    private Button confirmButton;

    public WalletTransferPassFragment() {
        super(R.layout.fragment_wallet_transfer_pass, R.id.btn_wallet);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        passEdit = view.findViewById(R.id.pass);
        confirmButton = view.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        // Each created view starts with an empty field and a disabled button; the watcher added
        // next re-evaluates the button on every later edit.
        passEdit.setText("");
        confirmButton.setEnabled(false);
        passEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringValidator.isValidLength(s.toString())) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs in onViewCreated, after onCreateView has assigned passEdit.
        TextViewFilters.addFilter(passEdit, new SpaceStrippingFilter());
        // The stored hint replaces the layout's hint only when it is non-empty.
        if (!TextUtils.isEmpty(AppDataManager.getWalletHint())) {
            passEdit.setHint(AppDataManager.getWalletHint());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            trackConfirm();
            String pass = passEdit.getText().toString();
            // A mismatch only shows a short toast and sends nothing.
            if (!AppDataManager.getWalletPassword().equals(pass)) {
                ToastUtils.showToastResource(R.string.wallet_password_error, Toast.LENGTH_SHORT);
            } else {
                submitTransfer();
            }
        } else {
            super.onClick(v);
        }
    }

    public void submitTransfer() {
        // The dialog opened here is dismissed both in the failure callback and in handleResult, so
        // every completed call closes it.
        showLoadingDialog(getContext(), R.string.wallet_transfer_loading);
        HttpHelper.getInstance().newCall(new TradeRequest()).enqueue(
            new JsonCallback<TimeBasicResponse>(TimeBasicResponse.class) {
                @Override
                public void onSuccess(TimeBasicResponse response, Response resp, Call call) {
                    handleResult(response);
                }

                @Override
                public void onFailure(Exception e, Call call) {
                    dismissLoadingDialog();
                    ToastUtils.showToastResource(R.string.no_server, Toast.LENGTH_SHORT);
                }
            });
    }

    private void handleResult(TimeBasicResponse response) {
        dismissLoadingDialog();
        // A null response closes the dialog but leaves the user on this screen with no navigation.
        if (response != null) {
            if (response.isSuccess()) {
                sendNavigate(R.layout.fragment_wallet_transfer_succ);
            } else {
                // The field is cleared before moving to the failure page, so returning here
                // requires the password again.
                passEdit.setText("");
                sendNavigate(R.layout.fragment_wallet_transfer_fail);
            }
        }
    }

    private void trackConfirm() {
        logEvent("WalletTransferPassFragment", "transfer_wallet_password_confirm");
    }
}
