/*
 * Fills the shared success layout for a new wallet, putting the wallet name where SuccFragment's
 * amount text sits. Finish and back do the same thing: they return to the originating task when it
 * is valid, and otherwise switch to the wallet main tab. The tip leads to the backup warning
 * screen.
 */
package com.pelnemex.sdk.fragment.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.fragment.base.SuccFragment;

/**
 * The wallet was created. Finish opens the wallet tab, or returns to the task the create was
 * started from; the tip goes to the backup.
 */
public class WalletCreateSuccFragment extends SuccFragment {
    public WalletCreateSuccFragment() {
        super(R.layout.fragment_wallet_create_succ, R.id.btn_wallet);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        titleView.setText(R.string.title_wallet_create_succ);
        txtRes.setText(R.string.txt_wallet_create_succ);
        // txtMoney is reused to show the wallet name, which the password step has just stored.
        txtMoney.setText(AppDataManager.getWalletName());
        txtDesc.setText(R.string.txt_wallet_create_succ_desc);
        btnFinish.setText(R.string.btn_wallet_finish);
        tip.setText(R.string.txt_wallet_backup_now);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_finish || v.getId() == R.id.btn_back) {
            if (isTaskValid()) {
                returnToTask(getTaskId());
            } else {
                navigateToTab(R.layout.fragment_wallet_main);
            }
        } else if (v.getId() == R.id.tip) {
            // Goes to the warning first; that screen then asks for the password before the key is
            // shown.
            sendNavigate(R.layout.fragment_wallet_backup_tip);
        } else {
            super.onClick(v);
        }
    }
}
