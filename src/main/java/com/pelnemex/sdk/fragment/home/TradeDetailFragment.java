/*
 * Shows the chain state's current record, with its id, wallet address, absolute amount, date and a
 * portrait derived from the address. The views are found once in onCreateView and refilled on
 * every onResume. Tapping the id or the wallet starts a query on that value and opens the query
 * sub screen, and confirm goes back. The protected constructor lets a subclass reuse this
 * behaviour with its own layout and tab id.
 */
package com.pelnemex.sdk.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.control.Portrait;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.Record;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.util.Md5Utils;
import com.pelnemex.sdk.util.NumberParser;

import java.math.BigDecimal;

public class TradeDetailFragment extends BackFragment {
    private TextView id;
    private TextView wallet;
    private TextView money;
    private TextView date;
    private Button confirmButton;

    public TradeDetailFragment() {
        this(R.layout.fragment_trade_detail, R.id.btn_home);
    }

    /**
     * Lets a subclass supply its own layout and tab id. Its layout must still contain the ids
     * looked up in onCreateView.
     */
    protected TradeDetailFragment(int fragId, int tabId) {
        super(fragId, tabId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the layout. The lookups below need the ids id, wallet, money,
        // date and confirm.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);

        id = contentView.findViewById(R.id.id);
        wallet = contentView.findViewById(R.id.wallet);
        money = contentView.findViewById(R.id.money);
        date = contentView.findViewById(R.id.date);
        // Clicks on id, wallet and confirm all go to onClick.
        id.setOnClickListener(this);
        wallet.setOnClickListener(this);
        confirmButton = contentView.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        Record item = AppDataManager.getInstance().getChainState().getCurrentRecord();
        // With no current record, the views keep whatever they showed before. The portrait source
        // is the MD5 hex of the wallet address.
        if (item != null) {
            id.setText(item.getId());
            wallet.setText(item.getWalletAddress());
            setAmount(money, item.getAmount());
            date.setText(item.getDate());
            ((Portrait) getView().findViewById(R.id.my_head)).setSrc(Md5Utils.md5Hex(item.getWalletAddress()));
        }
    }

    // Shows the absolute value of the amount
    private void setAmount(TextView textView, BigDecimal value) {
        // Negative amounts are shown without their sign. For example, -12.5 shows as 12.5, while 0
        // and positive values show as they are.
        if (value.signum() != -1) {
            textView.setText(NumberParser.formatDecimal(value));
        } else {
            textView.setText(NumberParser.formatDecimal(value.abs()));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            goBack();
        } else if (v.getId() == R.id.id) {
            // Requires a current record, since its id is read directly. The query starts before
            // the navigation to the sub screen.
            AppDataManager.getInstance().getChainState().queryById(AppDataManager.getInstance().getChainState().getCurrentRecord().getId(), true);
            sendNavigate(R.layout.fragment_query_sub);
        } else if (v.getId() == R.id.wallet) {
            AppDataManager.getInstance().getChainState().queryByWallet(AppDataManager.getInstance().getChainState().getCurrentRecord().getWalletAddress(), true);
            sendNavigate(R.layout.fragment_query_sub);
        } else {
            // Any other id falls through to BackFragment's click handling.
            super.onClick(v);
        }
    }
}
