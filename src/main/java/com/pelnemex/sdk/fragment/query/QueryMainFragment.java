/*
 * Front screen of the query tab: shows the newest block held in ChainState and dispatches a typed
 * search key. LastBlockPresenter is asked for the block whenever the tab becomes visible, and
 * reports through showLoading, hideLoading, onLastBlockLoaded and showError. A search stores the
 * key in ChainState, passing true, and opens the screen that reads it: QuerySubFragment for a hash
 * or height, QueryByWalletAddressFragment for an address.
 */
package com.pelnemex.sdk.fragment.query;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.misaza.time.wallet.heromvp.factory.RequiresPresenter;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.OptionCallbacks;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.ChainState;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.http.bean.LastBlockInfo;
import com.pelnemex.sdk.presenter.LastBlockPresenter;
import com.pelnemex.sdk.util.StringValidator;

/**
 * Query tab: the newest block, and a search box for a transaction hash, a block height or a wallet
 * address.
 */
@RequiresPresenter(LastBlockPresenter.class)
public class QueryMainFragment extends BackFragment<LastBlockPresenter> implements OptionCallbacks.OptionViewCallback {
    private TextView blockNumberText;
    private TextView blockHashText;
    private TextView blockTimeText;
    private TextView blockCountText;
    private EditText searchEdit;

    public QueryMainFragment() {
        // R.id.btn_query as its own tab, unlike the query sub screens that pass 0.
        super(R.layout.fragment_query_main, R.id.btn_query);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        blockNumberText = view.findViewById(R.id.block_number);
        blockHashText = view.findViewById(R.id.block_hash);
        blockTimeText = view.findViewById(R.id.block_time);
        blockCountText = view.findViewById(R.id.block_count);
        searchEdit = view.findViewById(R.id.query_input);
        view.findViewById(R.id.query_search).setOnClickListener(this);
        // Shows the block already in ChainState right away, before the request started on resume
        // returns.
        onLastBlockLoaded();
        return view;
    }

    @Override
    public void setBackVisible(boolean visible) {
        // A tab root has no back.
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden tab waits for onHiddenChanged.
        if (!isHidden()) {
            // onResume also runs for a hidden tab fragment. Requesting only when visible avoids
            // loading a tab that is not on screen, and onHiddenChanged loads it when shown.
            getPresenter().requestLastBlock();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getPresenter().requestLastBlock();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.query_search) {
            // Trimmed so spaces around a pasted hash or address do not fail validation.
            search(searchEdit.getText().toString().trim());
        }
        // The base handler runs for every click, the search button included.
        super.onClick(v);
    }

    /**
     * A transaction hash or a block height opens the result screen; a wallet address opens its
     * transaction list. Anything else is refused.
     */
    private void search(String key) {
        ChainState chainState = AppDataManager.getInstance().getChainState();
        // Hash and height share one branch. The empty check keeps an empty box out of the height
        // case, so it goes on to the address check and then to the error toast.
        if (StringValidator.isHexString66(key) || (!key.isEmpty() && StringValidator.isDigitsOnly(key))) {
            // Passes true here; QuerySubFragment reads the key back and stores it again with
            // false.
            chainState.queryById(key, true);
            sendNavigate(R.layout.fragment_query_sub);
        } else if (StringValidator.isHexAddress42(key)) {
            chainState.queryByWallet(key, true);
            sendNavigate(R.layout.fragment_query_by_address);
        } else {
            showShortToast(getString(R.string.query_input_error));
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog(getContext(), R.string.txt_dialog_waiting);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onLastBlockLoaded() {
        LastBlockInfo block = AppDataManager.getInstance().getChainState().getLastBlock();
        // blockNumberText is null before onCreateView, so a reply that arrives before the view
        // exists is ignored. onCreateView calls this method again.
        if (block == null || blockNumberText == null) {
            return;
        }
        blockNumberText.setText(getString(R.string.query_block_number, String.valueOf(block.getBlockNumber())));
        blockHashText.setText(getString(R.string.query_block_hash, block.getBlockHash()));
        blockTimeText.setText(getString(R.string.query_time, QuerySubFragment.formatTime(block.getTimestamp())));
        blockCountText.setText(getString(R.string.query_block_count, String.valueOf(block.getTransactionCount())));
    }

    @Override
    public void showError(String message) {
        showShortToast(message);
    }
}
