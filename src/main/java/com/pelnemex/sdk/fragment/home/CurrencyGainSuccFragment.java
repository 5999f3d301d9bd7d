/*
 * Fills the shared success layout of SuccFragment with withdrawal texts and the withdrawn amount,
 * and routes its buttons. The amount is read from Defaults.defaultWithdrawAmount, the same value
 * CurrencyGainPassFragment put into its extraction request, so it matches only while that value
 * stays unchanged.
 */
package com.pelnemex.sdk.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.data.Defaults;
import com.pelnemex.sdk.fragment.base.SuccFragment;
import com.pelnemex.sdk.util.NumberParser;

/**
 * Success screen of a withdrawal: SuccFragment's views with the amount from Defaults.defaultWithdrawAmount.
 */
public class CurrencyGainSuccFragment extends SuccFragment {

    public CurrencyGainSuccFragment() {
        super(R.layout.fragment_currency_gain_succ, R.id.btn_home);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The inherited views are set only after super.onCreateView has returned the inflated
        // layout.
        titleView.setText(R.string.title_currency_gain_succ);
        txtRes.setText(R.string.txt_cg_gain_succ);
        // The currency unit is a fixed suffix after the formatted number.
        txtMoney.setText(NumberParser.formatDouble(Defaults.defaultWithdrawAmount) + " TMT");
        txtDesc.setText(R.string.txt_cg_gain_succ_info);
        btnFinish.setText(R.string.btn_cg_gain_succ);
        tip.setText(R.string.txt_cg_gain_succ_tip);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Finish and back both return to the dashboard; the tip opens the asset records.
        if (v.getId() == R.id.btn_finish || v.getId() == R.id.btn_back) {
            navigateBack(R.layout.fragment_home_main);
        } else if (v.getId() == R.id.tip) {
            sendNavigate(R.layout.fragment_currency_detail);
        } else {
            // Other clicks go to SuccFragment's handler.
            super.onClick(v);
        }
    }
}
