/*
 * Shows the pending withdrawal before it is submitted: the wallet name, the wallet address as
 * target, and the amount stored by the gain screen. The confirm button leads on to the gain-pass
 * screen and logs a confirm event. Any other click goes to BackFragment's handler.
 */
package com.pelnemex.sdk.fragment.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.Defaults;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.util.NumberParser;

/**
 * Confirmation screen for the amount stored in Defaults.defaultWithdrawAmount by CurrencyGainFragment.
 */
public class CurrencyGainComfirmFragment extends BackFragment {

    private TextView walletText;
    private TextView moneyText;
    private TextView targetAddressText;
    private View confirmButton;
    private TextView coinValueText;

    public CurrencyGainComfirmFragment() {
        super(R.layout.fragment_currency_gain_comfirm, R.id.btn_home);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        walletText = view.findViewById(R.id.wallet);
        targetAddressText = view.findViewById(R.id.target_wallet_address);
        moneyText = view.findViewById(R.id.money);
        coinValueText= view.findViewById(R.id.coin_value_tv);
        confirmButton = view.findViewById(R.id.btn_confirm);
        // The fragment is the click listener, so the confirm tap lands in onClick below.
        confirmButton.setOnClickListener(this);
        walletText.setText(AppDataManager.getWalletName());
        // Defaults.defaultWithdrawAmount holds the amount entered on the gain screen. Both fields show that
        // same value.
        moneyText.setText(NumberParser.formatDouble(Defaults.defaultWithdrawAmount));
        coinValueText.setText(NumberParser.formatDouble(Defaults.defaultWithdrawAmount));
        walletText.setText(AppDataManager.getWalletName());
        // Shows AppDataManager.getWalletAddress(), the same getter CurrencyGainFragment uses for
        // its wallet field.
        targetAddressText.setText(AppDataManager.getWalletAddress());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }


    @Override
    public void onClick(View v) {
        // Only the confirm button is handled here; back and home clicks fall through to
        // super.onClick.
        if (v.getId() == R.id.btn_confirm) {
            sendNavigate(R.layout.fragment_currency_gain_pass);
            // The event is logged after navigation is requested.
            reportConfirm();
        } else {
            super.onClick(v);
        }
    }

    /**
     * Logs under this class name with the confirm-info event key.
     */
    private void reportConfirm(){
        logEvent("CurrencyGainComfirmFragment","extract_number_confirminfo_confirm");
    }
}
