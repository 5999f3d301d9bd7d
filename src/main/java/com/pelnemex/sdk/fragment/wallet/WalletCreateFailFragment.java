/*
 * Fills the shared failure layout with the wallet-create texts and routes its buttons. Finish goes
 * back to the name step and the blank tip does nothing. Back returns to the task that started the
 * create when that task is valid, and otherwise goes to the no-wallet main screen.
 */
package com.pelnemex.sdk.fragment.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.fragment.base.FailFragment;

/**
 * The server refused to create the wallet. Finish returns to the name step to try again.
 */
public class WalletCreateFailFragment extends FailFragment {
    public WalletCreateFailFragment() {
        super(R.layout.fragment_wallet_create_fail, R.id.btn_wallet);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        titleView.setText(R.string.title_wallet_create_fail);
        txtRes.setText(R.string.txt_wallet_create_fail);
        txtDesc.setText(R.string.txt_wallet_create_fail_desc);
        btnFinish.setText(R.string.btn_wallet_try_again);
        // The tip is blanked, and onClick swallows its clicks so they never reach FailFragment.
        tip.setText("");
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_finish) {
            navigateBack(R.layout.fragment_wallet_create);
        } else if (v.getId() == R.id.tip) {
            // Clicks on the tip are ignored.
        } else if (v.getId() == R.id.btn_back) {
            if (isTaskValid()) {
                returnToTask(getTaskId());
            } else {
                navigateBack(R.layout.fragment_wallet_main_no);
            }
        } else {
            super.onClick(v);
        }
    }
}
