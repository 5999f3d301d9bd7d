/*
 * Back-navigable screen listing the accumulated recharge contribution levels. Once the activity is
 * created, it asks RechargeContributionPresenter for the configuration. The presenter answers
 * through showRechargeConfig, which passes the accumulated levels to ContributionRuleRows to fill
 * the layout, or through showRechargeConfigError. The level-description button opens its page, and
 * every other click is handled by BackFragment.onClick.
 */
package com.pelnemex.sdk.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misaza.time.wallet.heromvp.factory.RequiresPresenter;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.RechargeContributionCallbacks;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.http.bean.ContributionConfig;
import com.pelnemex.sdk.http.response.GetRechargeContributionResponse;
import com.pelnemex.sdk.presenter.RechargeContributionPresenter;

/**
 * Accumulated recharge levels (thresholds are amounts); the button opens the level description.
 */
@RequiresPresenter(RechargeContributionPresenter.class)
public class AcculRechargeFragment extends BackFragment<RechargeContributionPresenter>
        implements RechargeContributionCallbacks.RechargeContributionViewCallback {

    public AcculRechargeFragment() {
        super(R.layout.fragment_accul_recharge, R.id.btn_home);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This fragment is the listener, so the tap arrives in the onClick below.
        view.findViewById(R.id.btn_level_description).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requested here, after the view exists, so the reply always has a layout to fill.
        getPresenter().loadRechargeContributionConfig();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_level_description) {
            sendNavigate(R.layout.fragment_level_description);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void showRechargeConfig(GetRechargeContributionResponse response) {
        ContributionConfig config = response.getData();
        // The reply may arrive after the view is destroyed or carry no data; in either case
        // nothing is drawn.
        if (getView() == null || config == null) {
            return;
        }
        // Only the accumulated levels are shown, together with the recharge rule text.
        ContributionRuleRows.fill(getView(), config.getAccumulated(), R.string.home_rule_recharge_accul, false, 0);
    }

    /** Codes 0 (no connection) and -100 (no reply) open the no-network page; others are toasted. */
    @Override
    public void showRechargeConfigError(int code, String message) {
        if (code == 0 || code == -100) {
            sendNavigate(R.layout.fragment_no_network);
        } else {
            showShortToast(message);
        }
    }
}
