/*
 * Shows the daily recharge rules and how far today's recharged amount has reached them. The config
 * is requested once, when the activity is created, and RechargeContributionPresenter answers
 * through showRechargeConfig or showRechargeConfigError. Building the rows is left to
 * ContributionRuleRows.fill with marking on.
 */
package com.pelnemex.sdk.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.misaza.time.wallet.heromvp.factory.RequiresPresenter;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.RechargeContributionCallbacks;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.http.bean.ContributionConfig;
import com.pelnemex.sdk.http.response.GetRechargeContributionResponse;
import com.pelnemex.sdk.presenter.RechargeContributionPresenter;

/**
 * Daily recharge rules: today's recharged amount and the daily rules (thresholds are amounts), the
 * reached ones marked.
 */
@RequiresPresenter(RechargeContributionPresenter.class)
public class DailyRechargeFragment extends BackFragment<RechargeContributionPresenter>
        implements RechargeContributionCallbacks.RechargeContributionViewCallback {

    public DailyRechargeFragment() {
        super(R.layout.fragment_daily_recharge, R.id.btn_home);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requested only here, so a screen that is hidden and shown again keeps the result of this
        // first load.
        getPresenter().loadRechargeContributionConfig();
    }

    @Override
    public void showRechargeConfig(GetRechargeContributionResponse response) {
        ContributionConfig config = response.getData();
        // A destroyed view or a reply without data leaves the screen as it was.
        if (getView() == null || config == null) {
            return;
        }
        ((TextView) getView().findViewById(R.id.current)).setText(getString(R.string.home_current_recharge,
                ContributionRuleRows.plain(config.getCurrent())));
        // For example, with current 150.5 and thresholds 100 and 200, the 100 row is marked and
        // the 200 row is not. plain shows them as "150.5", "100" and "200".
        ContributionRuleRows.fill(getView(), config.getDaily(), R.string.home_rule_recharge_daily, true, config.getCurrent());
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
