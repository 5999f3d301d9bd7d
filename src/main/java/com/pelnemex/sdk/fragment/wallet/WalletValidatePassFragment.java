/*
 * Asks for the wallet password before opening the backup screen. The confirm button is enabled
 * only while StringValidator.isValidLength accepts the text. Spaces are stripped by a filter added
 * in onViewCreated, and the stored hint replaces the layout hint when it is non-empty. A wrong
 * password shows a tip anchored to the field, and the next edit hides it again.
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

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.tip.ToastManager;
import com.pelnemex.sdk.util.StringValidator;
import com.pelnemex.sdk.util.filter.SpaceStrippingFilter;
import com.pelnemex.sdk.util.filter.TextViewFilters;

public class WalletValidatePassFragment extends BackFragment {
    private EditText passEdit;
    private Button confirmButton;
    private ToastManager tipHelper;

    public WalletValidatePassFragment() {
        super(R.layout.fragment_wallet_validate_pass, R.id.btn_wallet);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        passEdit = view.findViewById(R.id.pass);
        confirmButton = view.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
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
                // Runs on every edit, so an error tip from an earlier attempt disappears as soon
                // as the user types. Before the first error the helper is null, and this does
                // nothing.
                hideTip(passEdit);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // passEdit was assigned in onCreateView, which runs before this method.
        TextViewFilters.addFilter(passEdit, new SpaceStrippingFilter());
        if (!TextUtils.isEmpty(AppDataManager.getWalletHint())) {
            passEdit.setHint(AppDataManager.getWalletHint());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            trackConfirm();
            String pass = passEdit.getText().toString();
            // Unlike the transfer password screen, a mismatch is shown as a tip on the field
            // rather than as a toast.
            if (!AppDataManager.getWalletPassword().equals(pass)) {
                showTip(passEdit, R.string.wallet_password_error);
            } else {
                // Only a matching password reaches the backup screen.
                sendNavigate(R.layout.fragment_wallet_backup);
            }
        } else {
            super.onClick(v);
        }
    }

    private void showTip(View v, int resId) {
        ensureTipHelper();
        if (tipHelper != null && v != null) {
            tipHelper.showResource(v, resId);
        }
    }

    private void hideTip(View v) {
        if (tipHelper != null && v != null) {
            tipHelper.hide(v);
        }
    }

    /**
     * The helper is built the first time it is needed, and only when a context is present; without
     * a context, showTip does nothing.
     */
    private void ensureTipHelper() {
        if (tipHelper == null && getContext() != null) {
            tipHelper = new ToastManager(getContext());
        }
    }

    private void trackConfirm() {
        logEvent("WalletValidatePassFragment", "wallet_password");
    }
}
