/*
 * Shows today's contribution split into its online and recharge parts, and opens the rule and
 * detail screens from five rows. When the activity is created and whenever the screen is unhidden,
 * onShow asks DayContributionPresenter to load. The presenter's reply reaches showDayContribution.
 * That method does not receive the data as an argument; it reads it from the AppDataManager
 * singleton, so the load must have stored it there first.
 */
package com.pelnemex.sdk.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misaza.time.wallet.heromvp.factory.RequiresPresenter;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.RechargeCallbacks;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.http.bean.DayContribution;
import com.pelnemex.sdk.presenter.DayContributionPresenter;
import com.pelnemex.sdk.util.NumberParser;

/**
 * Today's contribution and its online and recharge parts. The rows open the rules of each kind and
 * the contribution details. Reloads whenever shown, and when a recharge calls onShow().
 */
@RequiresPresenter(DayContributionPresenter.class)
public class ContributionGainFragment extends BackFragment<DayContributionPresenter>
        implements RechargeCallbacks.RechargeViewCallback {

    public ContributionGainFragment() {
        // The second argument is the tab this screen belongs to, home here, while the query sub
        // screens pass 0 to keep their opener's tab.
        super(R.layout.fragment_contribution_gain, R.id.btn_home);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The fragment itself is the listener for every row, and onClick tells the five rows apart
        // by view id.
        view.findViewById(R.id.daily_online).setOnClickListener(this);
        view.findViewById(R.id.accul_online).setOnClickListener(this);
        view.findViewById(R.id.daily_recharge).setOnClickListener(this);
        view.findViewById(R.id.accul_recharge).setOnClickListener(this);
        view.findViewById(R.id.contribution_detail).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs once the activity exists. onHiddenChanged covers later returns to a
        // screen that was only hidden, not recreated.
        onShow();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onShow();
        }
    }

    @Override
    public void onShow() {
        getPresenter().loadDayContribution();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.daily_online) {
            sendNavigate(R.layout.fragment_daily_online);
        } else if (id == R.id.accul_online) {
            sendNavigate(R.layout.fragment_accul_online);
        } else if (id == R.id.daily_recharge) {
            sendNavigate(R.layout.fragment_daily_recharge);
        } else if (id == R.id.accul_recharge) {
            sendNavigate(R.layout.fragment_accul_recharge);
        } else if (id == R.id.contribution_detail) {
            sendNavigate(R.layout.fragment_contribution_detail);
        } else {
            // Any other id falls to the base handler.
            super.onClick(v);
        }
    }

    @Override
    public void showDayContribution() {
        // The day is taken from the shared AppDataManager, where the presenter's load leaves it. A
        // null day or a destroyed view leaves the previous texts in place.
        DayContribution day = AppDataManager.getInstance().getContribution().getDayContribution();
        if (getView() == null || day == null) {
            return;
        }
        setText(R.id.today_contribution, NumberParser.formatDouble(day.getTodayContribution()));
        // home_online_today takes two arguments, the minutes as an integer string and the
        // contribution through formatDouble. The recharge line below passes the amount and its
        // contribution in the same order.
        setText(R.id.online_contribution, getString(R.string.home_online_today,
                NumberParser.intToString(day.getOnlineMinutes()), NumberParser.formatDouble(day.getOnlineContribution())));
        setText(R.id.recharge_contribution, getString(R.string.home_recharge_today,
                NumberParser.formatDouble(day.getRechargeAmount()), NumberParser.formatDouble(day.getRechargeContribution())));
    }

    @Override
    public void stopLoading() {
        // Ends the loading dialog once the presenter's load is over.
        dismissLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        showShortToast(message);
    }

    /**
     * Needs a live view; showDayContribution checks getView() before any call.
     */
    private void setText(int id, String text) {
        ((TextView) getView().findViewById(id)).setText(text);
    }
}
