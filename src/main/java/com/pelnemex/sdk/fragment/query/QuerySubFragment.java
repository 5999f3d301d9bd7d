/*
 * Shows one transaction found by hash or one block found by height, taking its query from
 * ChainState. onActivityCreated reads the key and hands wallet queries on to
 * QueryByWalletAddressFragment. For other keys it starts a load through TransactionByIdPresenter.
 * The answer arrives as showTransactionByHash or showTransactionByBlockHeight. Each reads its
 * result from ChainState, shows its own panel and hides the other. formatTime is shared with the
 * other query screens.
 */
package com.pelnemex.sdk.fragment.query;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misaza.time.wallet.heromvp.factory.RequiresPresenter;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.TransactionByIdContract;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.ChainState;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.http.bean.BlockHeightItem;
import com.pelnemex.sdk.http.bean.TransactionResultByHash;
import com.pelnemex.sdk.presenter.TransactionByIdPresenter;
import com.pelnemex.sdk.util.NumberParser;
import com.pelnemex.sdk.util.StringValidator;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Runs the pending query of ChainState: a transaction hash or a block height is shown here; a
 * wallet address is handed on to the wallet's transaction list.
 */
@RequiresPresenter(TransactionByIdPresenter.class)
public class QuerySubFragment extends BackFragment<TransactionByIdPresenter> implements TransactionByIdContract.TransactionByIdViewCallback {
    private View transactionInfo;
    private View blockInfo;

    /**
     * Tab 0: opened from the query tab and from the records' detail, it keeps the opener's tab.
     */
    public QuerySubFragment() {
        super(R.layout.fragment_query_sub, 0);
    }

    /** Epoch seconds as local date and time. */
    static String formatTime(long seconds) {
        // Uses a new formatter per call and the default time zone. For example, 0 gives 1970-01-01
        // 00:00:00 when that zone is UTC.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000L));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        transactionInfo = view.findViewById(R.id.transaction_info);
        blockInfo = view.findViewById(R.id.block_info);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ChainState chainState = AppDataManager.getInstance().getChainState();
        // Without a pending query nothing is loaded.
        if (!chainState.isQueryPending()) {
            return;
        }
        String key = chainState.getQueryKey();
        if (chainState.isWalletQuery()) {
            // The list screen takes the query over; its back returns to this screen's opener.
            sendEvent(R.layout.fragment_query_by_address, 0, getBackId());
            return;
        }
        // The key is stored again with false before loading; QueryMainFragment stored it with
        // true.
        chainState.queryById(key, false);
        // A key passing isHexString66 is loaded as a transaction hash; any other key is treated as
        // a block height.
        if (StringValidator.isHexString66(key)) {
            getPresenter().loadTransactionByHash(key);
        } else {
            // The height is passed both as the key string and as an int, with -1 as the default
            // given to parseIntOrDefault.
            getPresenter().loadTransactionByBlockHeight(key, NumberParser.parseIntOrDefault(key, -1));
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
    public void showTransactionByHash() {
        TransactionResultByHash tx = AppDataManager.getInstance().getChainState().getTransaction();
        // A missing result or a destroyed view leaves the screen unchanged.
        if (tx == null || getView() == null) {
            return;
        }
        setText(R.id.tx_hash, R.string.query_tx_hash, tx.getTxHash());
        setText(R.id.tx_block, R.string.query_block_number, String.valueOf(tx.getBlockNumber()));
        setText(R.id.tx_from, R.string.query_tx_from, tx.getFromAddress());
        setText(R.id.tx_to, R.string.query_tx_to, tx.getToAddress());
        setText(R.id.tx_amount, R.string.query_tx_amount, NumberParser.formatDecimalString(tx.getAmount()));
        // A null memo shows as an empty value instead of the text null.
        setText(R.id.tx_memo, R.string.query_tx_memo, tx.getMemo() == null ? "" : tx.getMemo());
        setText(R.id.tx_time, R.string.query_time, formatTime(tx.getTimestamp()));
        String[] states = getResources().getStringArray(R.array.query_tx_status);
        setText(R.id.tx_status, R.string.query_tx_status,
                tx.getStatus() >= 0 && tx.getStatus() < states.length ? states[tx.getStatus()] : String.valueOf(tx.getStatus()));
        // Only one of the two panels is visible at a time.
        transactionInfo.setVisibility(View.VISIBLE);
        blockInfo.setVisibility(View.GONE);
    }

    @Override
    public void showTransactionByBlockHeight() {
        BlockHeightItem block = AppDataManager.getInstance().getChainState().getBlock();
        if (block == null || getView() == null) {
            return;
        }
        setText(R.id.block_number, R.string.query_block_number, String.valueOf(block.getBlockNumber()));
        setText(R.id.block_hash, R.string.query_block_hash, block.getBlockHash());
        setText(R.id.block_parent, R.string.query_block_parent, block.getParentHash());
        setText(R.id.block_time, R.string.query_time, formatTime(block.getTimestamp()));
        setText(R.id.block_count, R.string.query_block_count, String.valueOf(block.getTransactionCount()));
        String[] hashes = block.getTransactions();
        ((TextView) getView().findViewById(R.id.block_transactions)).setText(hashes == null ? "" : TextUtils.join("\n", hashes));
        blockInfo.setVisibility(View.VISIBLE);
        transactionInfo.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        showShortToast(message);
    }

    private void setText(int viewId, int format, String value) {
        ((TextView) getView().findViewById(viewId)).setText(getString(format, value));
    }
}
