/*
 * Shows the success screen after a wallet import. It fills the layout inherited from SuccFragment
 * with the stored wallet name and address and hides the tip. Finish and back both lead to the
 * wallet main layout.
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
 * The wallet was imported; finish opens the wallet tab.
 */
public class WalletImportSuccFragment extends SuccFragment {
    public WalletImportSuccFragment() {
        // Passes the same R.id.btn_wallet id that WalletMainFragment passes to its base.
        super(R.layout.fragment_wallet_import_succ, R.id.btn_wallet);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited views are only touched after super.onCreateView has returned the inflated
        // view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        titleView.setText(R.string.title_wallet_import_succ);
        txtRes.setText(R.string.txt_wallet_import_succ);
        // The amount and description fields are reused here to show the wallet name and address.
        txtMoney.setText(AppDataManager.getWalletName());
        txtDesc.setText(AppDataManager.getWalletAddress());
        btnFinish.setText(R.string.btn_wallet_finish);
        tip.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Back is handled like finish instead of being left to the base class.
        if (v.getId() == R.id.btn_finish || v.getId() == R.id.btn_back) {
            navigateToTab(R.layout.fragment_wallet_main);
        } else if (v.getId() == R.id.tip) {
            // The tip is hidden.
        } else {
            super.onClick(v);
        }
    }
}
