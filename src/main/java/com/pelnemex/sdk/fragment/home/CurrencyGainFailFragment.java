/*
 * Failure screen for a withdrawal. It fills the views of FailFragment with the gain-failure title,
 * result, description, button and tip strings. Both the finish button and the back button go back
 * to the gain screen, taps on the tip do nothing, and other clicks go to FailFragment.
 */
package com.pelnemex.sdk.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.fragment.base.FailFragment;

public class CurrencyGainFailFragment extends FailFragment {

    public CurrencyGainFailFragment() {
        super(R.layout.fragment_currency_gain_fail, R.id.btn_home);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The inherited views are used only after super.onCreateView has built the layout.
        titleView.setText(R.string.title_currency_gain_fail);
        txtRes.setText(R.string.txt_cg_gain_fail);
        txtDesc.setText(R.string.txt_cg_gain_fail_info);
        btnFinish.setText(R.string.btn_cg_gain_fail);
        tip.setText(R.string.txt_cg_gain_fail_tip);
        return view;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_finish) {
            // Finish returns to the entry screen, where the amount can be typed again.
            navigateBack(R.layout.fragment_currency_gain);
        } else if (v.getId() == R.id.tip) {
            // clicks on the tip are ignored
        } else if (v.getId() == R.id.btn_back) {
            navigateBack(R.layout.fragment_currency_gain);
        } else {
            super.onClick(v);
        }
    }
}
