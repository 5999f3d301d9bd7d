package com.pelnemex.sdk.fragment.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.control.Portrait;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.ChainState;
import com.pelnemex.sdk.data.Record;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.util.Md5Utils;
import com.pelnemex.sdk.util.NumberParser;

/**
 * One transfer: the record saved by the list that opened it. Tapping the id or the wallet looks it
 * up on the chain. Tab 0: it stays in the section of the screen that opened it.
 */
public class WalletDetailItemFragment extends BackFragment {
    private TextView id;
    private TextView wallet;
    private TextView money;
    private TextView date;

    public WalletDetailItemFragment() {
        super(R.layout.fragment_wallet_detail_item, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        id = view.findViewById(R.id.id);
        wallet = view.findViewById(R.id.wallet);
        money = view.findViewById(R.id.money);
        date = view.findViewById(R.id.date);
        id.setOnClickListener(this);
        wallet.setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Record item = AppDataManager.getInstance().getChainState().getCurrentRecord();
        if (item != null) {
            id.setText(item.getId());
            wallet.setText(item.getWalletAddress());
            money.setText(NumberParser.formatDecimal(item.getAmount().abs()));
            date.setText(item.getDate());
            ((Portrait) getView().findViewById(R.id.my_head)).setSrc(Md5Utils.md5Hex(String.valueOf(item.getWalletAddress())));
        }
    }

    @Override
    public void onClick(View v) {
        ChainState chain = AppDataManager.getInstance().getChainState();
        if (v.getId() == R.id.confirm) {
            goBack();
        } else if (v.getId() == R.id.id && chain.getCurrentRecord() != null) {
            chain.queryById(chain.getCurrentRecord().getId(), true);
            sendNavigate(R.layout.fragment_query_sub);
        } else if (v.getId() == R.id.wallet && chain.getCurrentRecord() != null) {
            chain.queryByWallet(chain.getCurrentRecord().getWalletAddress(), true);
            sendNavigate(R.layout.fragment_query_sub);
        } else {
            super.onClick(v);
        }
    }
}
