/*
 * Edits the locally stored password hint. The field starts with the current hint, and confirm
 * stores the trimmed text and then closes the screen.
 */
package com.pelnemex.sdk.fragment.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.util.ToastUtils;

/**
 * Edits the wallet's password hint, which the password screens show. It is kept on this device only.
 */
public class WalletDetailUpdateFragment extends BackFragment {
    private EditText hintEdit;

    public WalletDetailUpdateFragment() {
        super(R.layout.fragment_wallet_detail_update, R.id.btn_wallet);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        hintEdit = view.findViewById(R.id.hint);
        hintEdit.setText(AppDataManager.getWalletHint());
        view.findViewById(R.id.confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            // setWallet takes every wallet field, so the current address, name, password and key
            // are read back and passed unchanged; only the hint changes.
            AppDataManager.setWallet(AppDataManager.getWalletAddress(), AppDataManager.getWalletName(),
                    AppDataManager.getWalletPassword(), hintEdit.getText().toString().trim(), AppDataManager.getWalletKey());
            ToastUtils.showToastResource(R.string.wallet_hint_changed, Toast.LENGTH_SHORT);
            goBack();
        }
        // Reached for confirm too, after goBack has run.
        super.onClick(v);
    }
}
