/*
 * Lists the transactions of one wallet address, page by page, through
 * TransactionByWalletPresenter. The address is read once from ChainState's query key. Each request
 * asks for page + 1, and showTransactionList appends what the presenter left in ChainState, then
 * counts the page. The loading flag and the adapter's footer state together stop a second request
 * while one runs, and stop requests after the last page.
 */
package com.pelnemex.sdk.fragment.query;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.misaza.time.wallet.heromvp.factory.RequiresPresenter;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.QueryCallbacks;
import com.pelnemex.sdk.control.LoadMoreAdapter;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.ChainState;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.http.bean.TransactionResultByHash;
import com.pelnemex.sdk.presenter.TransactionByWalletPresenter;
import com.pelnemex.sdk.util.NumberParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The transactions of the wallet address queried last, a page at a time; the footer loads the
 * next page.
 */
@RequiresPresenter(TransactionByWalletPresenter.class)
public class QueryByWalletAddressFragment extends BackFragment<TransactionByWalletPresenter> implements QueryCallbacks.QueryViewCallback {
    /**
     * Kept across view recreation; only the first onCreateView reads it from ChainState.
     */
    private String address;
    private TransactionAdapter adapter;
    private TextView emptyText;
    /** Pages loaded so far. */
    private int page;
    /**
     * True from a request until its answer or error. The footer checks it before loading more.
     */
    private boolean loading;

    /**
     * Tab 0, like QuerySubFragment: it keeps the tab of the screen that opened it.
     */
    public QueryByWalletAddressFragment() {
        super(R.layout.fragment_query_by_address, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The key is read only while address is null, so a recreated view keeps the same address.
        // It is stored back with false, as QuerySubFragment does for hash and height keys.
        if (address == null) {
            ChainState chainState = AppDataManager.getInstance().getChainState();
            address = chainState.getQueryKey();
            chainState.queryByWallet(address, false);
        }
        ((TextView) view.findViewById(R.id.query_address)).setText(getString(R.string.query_address, address));
        emptyText = view.findViewById(R.id.no_data);
        // Each view gets a new, empty adapter, and page is reset with it, so the list reloads from
        // page 1.
        adapter = new TransactionAdapter(getContext(), new ArrayList<TransactionResultByHash>());
        ((ListView) view.findViewById(R.id.list_transactions)).setAdapter(adapter);
        page = 0;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadNextPage();
    }

    private void loadNextPage() {
        loading = true;
        // The footer is set to state 1 for the time of the request. showTransactionList later sets
        // 0 or 2, and showMessage sets 0.
        adapter.setFooterState(1);
        // Pages are 1-based: the first call asks for page 1 while page is still 0.
        getPresenter().loadTransactionByWalletAddress(address, page + 1);
    }

    @Override
    public void showTransactionList() {
        loading = false;
        // loading is cleared even when the view is gone, so a later view can request again. page
        // advances only for answers that reach a live view.
        if (getView() == null) {
            return;
        }
        ChainState chainState = AppDataManager.getInstance().getChainState();
        page++;
        adapter.addItems(chainState.getTransactions());
        // The last page is reached when every transaction of the address is listed.
        boolean lastPage = adapter.getCount() - 1 >= chainState.getSize() || chainState.getTransactions().isEmpty();
        // Example: with getSize() 25, a first page of 20 leaves state 0 so more can load. Once the
        // next 5 are added the count check passes, the state becomes 2 and the footer stops
        // loading. An empty page also ends paging.
        adapter.setFooterState(lastPage ? 2 : 0);
        // The empty text follows the address's total size, not the rows on screen.
        emptyText.setVisibility(chainState.getSize() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showWalletBalance() {
        // This screen asks for no balance.
    }

    @Override
    public void showMessage(String message) {
        // An error ends the load and puts the footer back to 0 so the next page can be tried
        // again. page is not advanced.
        loading = false;
        if (adapter != null) {
            adapter.setFooterState(0);
        }
        showShortToast(message);
    }

    /**
     * One row per transaction: hash, time, the other side and the amount, signed as seen from the
     * queried address.
     */
    private class TransactionAdapter extends LoadMoreAdapter<TransactionResultByHash> {

        TransactionAdapter(Context context, List<TransactionResultByHash> items) {
            super(context, R.layout.item_query_transaction, items);
        }

        @Override
        protected FooterHolder createFooterHolder(ViewGroup parent) {
            return new LoadMoreHolder(createInflater(parent), this);
        }

        @Override
        protected void onFooterAction(int action) {
            // Only action 1 in state 0 with no request running loads more. The loading flag also
            // covers the time between two footer state changes.
            if (action == 1 && getFooterState() == 0 && !loading) {
                loadNextPage();
            }
        }

        @Override
        protected View bindView(View view, TransactionResultByHash tx) {
            // A transaction is outgoing when its sender equals the queried address, ignoring case.
            // A transfer from the address to itself therefore counts as outgoing.
            boolean out = address.equalsIgnoreCase(tx.getFromAddress());
            ((TextView) view.findViewById(R.id.tx_hash)).setText(tx.getTxHash());
            ((TextView) view.findViewById(R.id.tx_time)).setText(QuerySubFragment.formatTime(tx.getTimestamp()));
            ((TextView) view.findViewById(R.id.tx_address)).setText(out
                    ? getString(R.string.query_tx_to, tx.getToAddress())
                    : getString(R.string.query_tx_from, tx.getFromAddress()));
            TextView amount = view.findViewById(R.id.tx_amount);
            // Outgoing amounts get a minus and the out colour, incoming ones a plus and the in
            // colour.
            amount.setText((out ? "-" : "+") + NumberParser.formatDecimalString(tx.getAmount()));
            amount.setTextColor(ContextCompat.getColor(view.getContext(), out ? R.color.colorTransferOut : R.color.colorTransferIn));
            return view;
        }
    }
}
