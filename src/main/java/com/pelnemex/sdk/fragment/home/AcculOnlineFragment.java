/*
 * Back-navigable screen listing the accumulated online-time contribution levels. Once the activity
 * is created, it asks OnLineContributionPresenter for the configuration. The presenter answers
 * through showOnLineConfig, which passes the accumulated levels to ContributionRuleRows to fill
 * the layout, or through showOnLineConfigError. The level-description button opens its page, and
 * other clicks go to BackFragment.onClick.
 */
package com.pelnemex.sdk.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misaza.time.wallet.heromvp.factory.RequiresPresenter;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.ContributionCallbacks;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.http.bean.ContributionConfig;
import com.pelnemex.sdk.http.response.GetOnLineContributionResponse;
import com.pelnemex.sdk.presenter.OnLineContributionPresenter;

/**
 * Accumulated online levels (thresholds in hours); the button opens the level description.
 */
@RequiresPresenter(OnLineContributionPresenter.class)
public class AcculOnlineFragment extends BackFragment<OnLineContributionPresenter>
        implements ContributionCallbacks.ContributionViewCallback {

    public AcculOnlineFragment() {
        super(R.layout.fragment_accul_online, R.id.btn_home);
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
        getPresenter().loadOnLineContributionConfig();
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
    public void showOnLineConfig(GetOnLineContributionResponse response) {
        ContributionConfig config = response.getData();
        // The reply may arrive after the view is destroyed or carry no data; in either case
        // nothing is drawn.
        if (getView() == null || config == null) {
            return;
        }
        // Only the accumulated levels are shown, together with the online rule text.
        ContributionRuleRows.fill(getView(), config.getAccumulated(), R.string.home_rule_online_accul, false, 0);
    }

    /** Codes 0 (no connection) and -100 (no reply) open the no-network page; others are toasted. */
    @Override
    public void showOnLineConfigError(int code, String message) {
        if (code == 0 || code == -100) {
            sendNavigate(R.layout.fragment_no_network);
        } else {
            showShortToast(message);
        }
    }
}
