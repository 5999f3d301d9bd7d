/*
 * Shows a warning screen before the private key is revealed. Its confirm button moves forward to
 * the password validation screen, and any other click is handled by BackFragment.
 */
package com.pelnemex.sdk.fragment.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.fragment.base.BackFragment;

/**
 * Warns about keeping the private key safe before the wallet password is asked for.
 */
public class WalletBackupTipFragment extends BackFragment {
    public WalletBackupTipFragment() {
        super(R.layout.fragment_wallet_backup_tip, R.id.btn_wallet);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            // Navigation is by layout id, and the target is the password check screen, not the
            // backup screen itself.
            sendNavigate(R.layout.fragment_wallet_validate_pass);
        } else {
            super.onClick(v);
        }
    }
}
