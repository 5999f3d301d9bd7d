package com.pelnemex.sdk.fragment.wallet;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.fragment.home.TradeDetailFragment;

/**
 * One transfer: the record saved by the list that opened it, shown as TradeDetailFragment shows
 * it. Tab 0: it stays in the section of the screen that opened it.
 */
public class WalletDetailItemFragment extends TradeDetailFragment {

    public WalletDetailItemFragment() {
        super(R.layout.fragment_wallet_detail_item, 0);
    }
}
