package com.pelnemex.sdk.fragment.home;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.http.bean.ContributionRule;

import java.math.BigDecimal;

/**
 * Fills the rules container of the four contribution-rule screens, one item_contribution_rule row
 * per rule.
 */
final class ContributionRuleRows {

    private ContributionRuleRows() {
    }

    /**
     * thresholdText takes the threshold as its one argument. With markReached, rows whose threshold
     * current has reached are selected (shown green).
     */
    static void fill(View root, ContributionRule[] rules, @StringRes int thresholdText, boolean markReached, double current) {
        Context context = root.getContext();
        LinearLayout container = root.findViewById(R.id.rules);
        container.removeAllViews();
        if (rules == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (ContributionRule rule : rules) {
            View row = inflater.inflate(R.layout.item_contribution_rule, container, false);
            ((TextView) row.findViewById(R.id.threshold)).setText(context.getString(thresholdText, plain(rule.getThreshold())));
            ((TextView) row.findViewById(R.id.contribution)).setText(context.getString(R.string.home_rule_contribution, plain(rule.getContribution())));
            row.setSelected(markReached && current >= rule.getThreshold());
            container.addView(row);
        }
    }

    /** 30.0 as "30", 2.5 as "2.5". */
    static String plain(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
