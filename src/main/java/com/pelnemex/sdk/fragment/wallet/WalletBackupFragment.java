/*
 * Displays the stored wallet private key and lets the user copy it or leave. The key is read from
 * AppDataManager when the view is built and read again on each copy, so the clipboard gets the
 * value stored at click time. Confirm returns to the wallet main screen, and every other click
 * goes to BackFragment.
 */
package com.pelnemex.sdk.fragment.wallet;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.util.ToastUtils;

/**
 * Shows the wallet's private key, with a copy button.
 */
public class WalletBackupFragment extends BackFragment {
    public WalletBackupFragment() {
        super(R.layout.fragment_wallet_backup, R.id.btn_wallet);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) view.findViewById(R.id.wallet_key)).setText(AppDataManager.getWalletKey());
        view.findViewById(R.id.copy).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.copy) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is empty; only the key text matters to a paste.
            clipboard.setPrimaryClip(ClipData.newPlainText("", AppDataManager.getWalletKey()));
            ToastUtils.showToastResource(R.string.wallet_backup_copied, Toast.LENGTH_SHORT);
        } else if (v.getId() == R.id.confirm) {
            navigateBack(R.layout.fragment_wallet_main);
        } else {
            // Any other id is left to BackFragment's own handling.
            super.onClick(v);
        }
    }
}
