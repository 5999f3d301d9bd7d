/*
 * Shows the finished transfer's amount and recipient, read from the shared transfer object that
 * the transfer form filled, and logs a success event each time the view is created. Complete and
 * back both return to the wallet main screen through navigateBack. The tip opens the wallet detail
 * screen.
 */
package com.pelnemex.sdk.fragment.wallet;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.ConfigStrings;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.util.NumberParser;

public class WalletTransferSuccFragment extends BackFragment {
    public WalletTransferSuccFragment() {
        super(R.layout.fragment_wallet_transfer_succ, R.id.btn_wallet);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        bindButtons(view);
        bindResult(AppDataManager.getInstance().getTransfer(), view);
        trackSuccess();
    }

    private void bindButtons(View root) {
        root.findViewById(R.id.complete_btn).setOnClickListener(this);
        root.findViewById(R.id.tip).setOnClickListener(this);
    }

    private void bindResult(ConfigStrings config, View root) {
        TextView textView = root.findViewById(R.id.txt_money);
        // The amount is reformatted by NumberParser and followed directly by the unit, as on the
        // confirmation screen.
        textView.setText(NumberParser.formatDecimalString(config.getAmount()) + "TMT");
        textView = root.findViewById(R.id.txt_to_address);
        textView.setText(config.getToAddress());
    }

    /**
     * complete_btn and btn_back lead to the same target; ids not listed here go to the base class.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.complete_btn) {
            navigateBack(R.layout.fragment_wallet_main);
        } else if (v.getId() == R.id.tip) {
            sendNavigate(R.layout.fragment_wallet_detail);
        } else if (v.getId() == R.id.btn_back) {
            // Like complete: the transfer is done, so back leaves the flow rather than returning to the password.
            navigateBack(R.layout.fragment_wallet_main);
        } else {
            super.onClick(v);
        }
    }

    private void trackSuccess() {
        logEvent("walletTransferSuccFragment", "transfer_wallet_success");
    }
}
