/*
 * Shows the pending transfer for review before the password step. onViewCreated registers the
 * confirm button and fills four text views from the transfer object held by AppDataManager, which
 * the transfer form fills before navigating here. Confirming moves to the password screen and logs
 * the step.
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

public class WalletTransferConfirmFragment extends BackFragment {
    public WalletTransferConfirmFragment() {
        super(R.layout.fragment_wallet_transfer_confirm, R.id.btn_wallet);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        bindConfirmButton(view);
        bindTransferInfo(AppDataManager.getInstance().getTransfer(), view);
    }

    private void bindConfirmButton(View root) {
        root.findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    /**
     * The amount is reformatted by NumberParser and the unit is appended with no space between it
     * and the number.
     */
    private void bindTransferInfo(ConfigStrings config, View root) {
        TextView textView = root.findViewById(R.id.txt_money);
        textView.setText(NumberParser.formatDecimalString(config.getAmount()) + "TMT");
        textView = root.findViewById(R.id.txt_from_address);
        textView.setText(config.getFromAddress());
        textView = root.findViewById(R.id.txt_to_address);
        textView.setText(config.getToAddress());
        textView = root.findViewById(R.id.txt_note);
        textView.setText(config.getNote());
    }

    /**
     * Only btn_confirm is handled here; every other id is passed to the base class.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            sendNavigate(R.layout.fragment_wallet_transfer_pass);
            trackConfirm();
        } else {
            super.onClick(v);
        }
    }

    private void trackConfirm() {
        logEvent("WalletTransferConfirmFragment", "transfer_confirminfo_confirm");
    }
}
