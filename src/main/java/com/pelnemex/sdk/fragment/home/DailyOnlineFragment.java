/*
 * Shows the daily online-time rules and how far today's online minutes have reached them. The
 * config is requested once, when the activity is created, and OnLineContributionPresenter answers
 * through showOnLineConfig or showOnLineConfigError. Building the rows is left to
 * ContributionRuleRows.fill with marking on.
 */
package com.pelnemex.sdk.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.misaza.time.wallet.heromvp.factory.RequiresPresenter;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.ContributionCallbacks;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.http.bean.ContributionConfig;
import com.pelnemex.sdk.http.response.GetOnLineContributionResponse;
import com.pelnemex.sdk.presenter.OnLineContributionPresenter;

/**
 * Daily online rules: today's online minutes and the daily rules (thresholds in minutes), the
 * reached ones marked.
 */
@RequiresPresenter(OnLineContributionPresenter.class)
public class DailyOnlineFragment extends BackFragment<OnLineContributionPresenter>
        implements ContributionCallbacks.ContributionViewCallback {

    public DailyOnlineFragment() {
        super(R.layout.fragment_daily_online, R.id.btn_home);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requested only here, so a screen that is hidden and shown again keeps the result of this
        // first load.
        getPresenter().loadOnLineContributionConfig();
    }

    @Override
    public void showOnLineConfig(GetOnLineContributionResponse response) {
        ContributionConfig config = response.getData();
        // A destroyed view or a reply without data leaves the screen as it was.
        if (getView() == null || config == null) {
            return;
        }
        ((TextView) getView().findViewById(R.id.current)).setText(getString(R.string.home_current_online,
                ContributionRuleRows.plain(config.getCurrent())));
        // For example, with current 45 and thresholds 30 and 60, the 30 row is marked and the 60
        // row is not, since a row is marked when current is at least its threshold. plain shows
        // 45.0 as "45".
        ContributionRuleRows.fill(getView(), config.getDaily(), R.string.home_rule_online_daily, true, config.getCurrent());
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
