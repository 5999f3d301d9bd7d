/*
 * Shows the wallet's balance and a paged list of its transactions, fed by
 * TransactionByWalletPresenter through the QueryViewCallback methods. Two of those methods read
 * their results from the shared ChainState rather than from parameters. The stored balance appears
 * at once while a fresh one is fetched. The page counter, the loading flag and the adapter's
 * footer state together keep to one page request at a time. A tapped row is saved as a Record
 * before the detail screen opens.
 */
package com.pelnemex.sdk.fragment.wallet;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.misaza.time.wallet.heromvp.factory.RequiresPresenter;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.QueryCallbacks;
import com.pelnemex.sdk.control.LoadMoreAdapter;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.ChainState;
import com.pelnemex.sdk.data.Record;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.http.bean.TransactionResultByHash;
import com.pelnemex.sdk.presenter.TransactionByWalletPresenter;
import com.pelnemex.sdk.util.NumberParser;
import com.pelnemex.sdk.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The wallet's balance and its transactions, a page at a time (the footer loads the next page).
 * A row opens its detail.
 */
@RequiresPresenter(TransactionByWalletPresenter.class)
public class WalletDetailFragment extends BackFragment<TransactionByWalletPresenter>
        implements QueryCallbacks.QueryViewCallback {
    private static final String TOKEN_TYPE = "TMT";
    private TextView balanceText;
    private TextView emptyText;
    private TransactionAdapter adapter;
    /** Pages loaded so far. */
    private int page;
    /**
     * True while a page request is outstanding; onFooterAction checks it so a tap cannot start a
     * second request.
     */
    private boolean loading;

    public WalletDetailFragment() {
        super(R.layout.fragment_wallet_detail, R.id.btn_wallet);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        balanceText = view.findViewById(R.id.wallet_balance);
        emptyText = view.findViewById(R.id.no_data);
        ListView listView = view.findViewById(R.id.list_transaction);
        adapter = new TransactionAdapter(getContext(), new ArrayList<TransactionResultByHash>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer counts as the adapter's last row, so that position is skipped. For
                // example, with 3 transactions getCount() is 4 and only positions 0 to 2 open a
                // detail.
                if (position < adapter.getCount() - 1) {
                    openTransaction(adapter.getItem(position));
                }
            }
        });
        // Reset on each view creation, so a recreated view starts again from the first page.
        page = 0;
        loading = false;
        balanceText.setText(NumberParser.formatDecimalString(AppDataManager.getWalletBalance()) + " TMT");
        getPresenter().loadWalletBalance(AppDataManager.getWalletAddress(), TOKEN_TYPE, "");
        loadNextPage();
        return view;
    }

    private void loadNextPage() {
        loading = true;
        adapter.setFooterState(1);
        // page counts completed loads, so the request asks for page + 1; the first call asks for
        // page 1.
        getPresenter().loadTransactionByWalletAddress(AppDataManager.getWalletAddress(), page + 1);
    }

    @Override
    public void showTransactionList() {
        loading = false;
        // loading is cleared before this check, so a response that arrives after the view is gone
        // does not block later loads; page is not advanced in that case.
        if (getView() == null) {
            return;
        }
        ChainState chain = AppDataManager.getInstance().getChainState();
        page++;
        adapter.addItems(chain.getTransactions());
        // State 2 ends paging when the page came back empty or the loaded rows (count minus the
        // footer) reach the total size. For example, with a total of 25 and 25 rows loaded, 25 >=
        // 25 holds. Otherwise state 0 lets the footer ask for more.
        adapter.setFooterState(chain.getTransactions().isEmpty() || adapter.getCount() - 1 >= chain.getSize() ? 2 : 0);
        // The empty text follows the server's total size, not the rows shown.
        emptyText.setVisibility(chain.getSize() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showWalletBalance() {
        String balance = AppDataManager.getInstance().getChainState().getBalance();
        if (getView() != null && balance != null) {
            AppDataManager.setWalletBalance(balance);
            balanceText.setText(NumberParser.formatDecimalString(balance) + " TMT");
        }
    }

    @Override
    public void showMessage(String message) {
        loading = false;
        if (adapter != null) {
            // Sets the footer back to 0 after an error, so the next footer tap can retry the same
            // page.
            adapter.setFooterState(0);
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(message, Toast.LENGTH_SHORT);
        }
    }

    /** Keeps the transaction as the current record (amount negative when it left this wallet). */
    private void openTransaction(TransactionResultByHash tx) {
        boolean out = AppDataManager.getWalletAddress().equalsIgnoreCase(tx.getFromAddress());
        String amount = tx.getAmount() == null ? "0" : tx.getAmount();
        Record record = new Record(tx.getTxHash(), tx.getMemo(), "", String.valueOf(tx.getTimestamp()),
                out ? "-" + amount : amount, 2, tx.getFromAddress(), tx.getToAddress(),
                String.valueOf(tx.getBlockNumber()), tx.getStatus(), 1.0, 0);
        // Saved into ChainState so the detail screen opened next can read it.
        AppDataManager.getInstance().getChainState().saveRecord(record);
        sendNavigate(R.layout.fragment_wallet_detail_item);
    }

    private class TransactionAdapter extends LoadMoreAdapter<TransactionResultByHash> {
        TransactionAdapter(Context context, List<TransactionResultByHash> items) {
            super(context, R.layout.item_wallet_detail, items);
        }

        @Override
        protected FooterHolder createFooterHolder(ViewGroup parent) {
            return new LoadMoreHolder(createInflater(parent), this);
        }

        @Override
        protected void onFooterAction(int action) {
            // A load starts only for footer action 1, while the footer is in state 0 and no
            // request is pending.
            if (action == 1 && getFooterState() == 0 && !loading) {
                loadNextPage();
            }
        }

        @Override
        protected View bindView(View view, TransactionResultByHash tx) {
            boolean out = AppDataManager.getWalletAddress().equalsIgnoreCase(tx.getFromAddress());
            String amount = NumberParser.formatDecimalString(tx.getAmount() == null ? "0" : tx.getAmount());
            TextView amountText = view.findViewById(R.id.amount);
            // Incoming amounts get an explicit plus, and the address shown is the other party's.
            // The timestamp is taken as seconds and multiplied by 1000L into the milliseconds Date
            // expects.
            amountText.setText(out ? "-" + amount : "+" + amount);
            amountText.setTextColor(ContextCompat.getColor(getContext(), out ? R.color.colorTransferOut : R.color.colorTransferIn));
            ((TextView) view.findViewById(R.id.address)).setText(out ? tx.getToAddress() : tx.getFromAddress());
            ((TextView) view.findViewById(R.id.date)).setText(
                    new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(tx.getTimestamp() * 1000L)));
            return view;
        }
    }
}
