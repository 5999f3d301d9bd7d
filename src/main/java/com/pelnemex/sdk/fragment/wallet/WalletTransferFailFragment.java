/*
 * Failure screen after a rejected transfer, built on FailFragment's layout. It only swaps in
 * transfer-specific texts and a warning colour on the description. It routes the finish button to
 * the transfer form and the back button to the wallet main screen.
 */
package com.pelnemex.sdk.fragment.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.fragment.base.FailFragment;

public class WalletTransferFailFragment extends FailFragment {
    public WalletTransferFailFragment() {
        super(R.layout.fragment_wallet_transfer_fail, R.id.btn_wallet);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        titleView.setText(R.string.title_wallet_transfer_fail);
        txtRes.setText(R.string.txt_wallet_transfer_fail);
        txtDesc.setTextColor(getResources().getColor(R.color.colorWarning));
        txtDesc.setText(R.string.txt_wallet_transfer_fail_desc);
        btnFinish.setText(R.string.btn_wallet_transfer_fail);
        tip.setText(R.string.txt_wallet_transfer_fail_tip);
        return view;
    }

    /**
     * Finish starts a new transfer through sendNavigate, while back uses navigateBack to the
     * wallet main screen. Tip clicks are swallowed, so they never reach the base handler.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_finish) {
            sendNavigate(R.layout.fragment_wallet_transfer);
        } else if (v.getId() == R.id.tip) {
            // Clicks on the tip are ignored.
        } else if (v.getId() == R.id.btn_back) {
            navigateBack(R.layout.fragment_wallet_main);
        } else {
            super.onClick(v);
        }
    }
}
