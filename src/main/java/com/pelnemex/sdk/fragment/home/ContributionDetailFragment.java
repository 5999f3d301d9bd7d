/*
 * Shows the contribution ledger in a ListView with a load-more footer, inside a
 * SwipeRefreshLayout. Each load goes through ContributionDetailPresenter. The fragment expects
 * AppDataManager's ContributionInfo to hold the new page when showContributionDetail is called,
 * and stopLoading to follow it; showMessage reports a failure. The fragment counts the pages it
 * has shown, appends each page's rows to its adapter, and compares the row count with the total in
 * ContributionInfo to decide whether the footer still offers more. The loading and refreshing
 * flags stop a second request from starting while one is in flight.
 */
package com.pelnemex.sdk.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.misaza.time.wallet.heromvp.factory.RequiresPresenter;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.OrderCallbacks;
import com.pelnemex.sdk.control.LoadMoreAdapter;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.ContributionEntry;
import com.pelnemex.sdk.data.ContributionInfo;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.presenter.ContributionDetailPresenter;
import com.pelnemex.sdk.util.NumberParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Contribution ledger, a page at a time: pull to refresh, and the footer (or scrolling to it) loads
 * the next page. The model keeps only the last page and the total, in getContribution().
 */
@RequiresPresenter(ContributionDetailPresenter.class)
public class ContributionDetailFragment extends BackFragment<ContributionDetailPresenter>
        implements OrderCallbacks.OrderViewCallback {

    /**
     * Rows asked for per page; the end of the list is found by comparing shown rows with the
     * server's total, not by this size.
     */
    private static final int PAGE_SIZE = 20;

    private ListView listView;
    private DetailAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /** Pages already shown; the next load asks for page + 1, a refresh for page 1. */
    private int page;
    /**
     * True from loadData until stopLoading; while set, loadMore does nothing and a pull-to-refresh
     * is dropped.
     */
    private boolean loading;
    /**
     * Set only by a pull-to-refresh. showContributionDetail reads it to clear the list first, so
     * it must run before stopLoading clears the flag.
     */
    private boolean refreshing;

    public ContributionDetailFragment() {
        super(R.layout.fragment_contribution_detail, R.id.btn_home);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        listView = view.findViewById(R.id.list_contribution);
        // Each new view gets a new, empty adapter, so page has to be 0 to match it, which
        // onDestroyView ensures.
        adapter = new DetailAdapter(getContext(), R.layout.item_contribution_detail, new ArrayList<ContributionEntry>());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scrolled to the footer: load the next page.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= adapter.getCount() - 1) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        refreshLayout = view.findViewById(R.id.contribution_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A page is already loading, so the spinner is stopped and this pull is dropped
                // rather than run alongside it.
                if (loading) {
                    refreshLayout.setRefreshing(false);
                } else {
                    loadData(true);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load is not a refresh, and page is 0, so page 1 is asked for and nothing is
        // cleared.
        loadData(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so a recreated view, with its new empty adapter, starts again from page 1 without
        // stale flags.
        page = 0;
        loading = false;
        refreshing = false;
    }

    private void loadData(boolean refresh) {
        refreshing = refresh;
        loading = true;
        // Example: with two pages shown, page is 2 and the next load asks for page 3; a refresh
        // always asks for page 1, and page is reset only when its reply arrives.
        getPresenter().loadContributionDetail(refresh ? 1 : page + 1, PAGE_SIZE);
    }

    /** Only from an idle footer, so a page is never asked for twice or past the end. */
    private void loadMore() {
        // Footer state 0 is idle; 1 is set here while the page loads, and showContributionDetail
        // sets 2 once every row is shown.
        if (!loading && adapter.getFooterState() == 0) {
            adapter.setFooterState(1);
            loadData(false);
        }
    }

    @Override
    public void showContributionDetail() {
        // The reply can arrive after the view is gone; then nothing is touched.
        if (getView() == null) {
            return;
        }
        ContributionInfo contribution = AppDataManager.getInstance().getContribution();
        if (refreshing) {
            // A refresh replaces the list, so the counter restarts before the new first page is
            // counted.
            page = 0;
            adapter.clear();
        }
        List<ContributionEntry> entries = contribution.getEntries();
        if (!entries.isEmpty()) {
            // An empty page leaves page unchanged, and the footer check below ends the list.
            page++;
            adapter.addItems(entries);
        }
        // The adapter's count includes the footer row.
        boolean all = entries.isEmpty() || adapter.getCount() - 1 >= contribution.getCount();
        // Example with a total of 45: after two pages of 20, the adapter holds 40 rows plus the
        // footer, and 40 is below 45, so the state is 0; a third page of 5 brings it to 45, so the
        // footer turns to 2. An empty page also ends the list.
        adapter.setFooterState(all ? 2 : 0);
        adapter.notifyDataSetChanged();
        // The empty placeholder follows the server's total, not the number of rows in the adapter.
        getView().findViewById(R.id.no_data_content).setVisibility(contribution.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void stopLoading() {
        // Both flags are cleared whether the load succeeded or not, so the next pull or footer tap
        // can start another request.
        loading = false;
        refreshing = false;
        refreshLayout.setRefreshing(false);
        dismissLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        // A failed page leaves the footer clickable for another try.
        adapter.setFooterState(0);
        showShortToast(message);
    }

    private class DetailAdapter extends LoadMoreAdapter<ContributionEntry> {

        DetailAdapter(Context context, int layoutRes, List<ContributionEntry> items) {
            super(context, layoutRes, items);
        }

        @Override
        protected FooterHolder createFooterHolder(ViewGroup parent) {
            // The footer row is a LoadMoreHolder that reports taps back through onFooterAction.
            return new LoadMoreHolder(createInflater(parent), this);
        }

        @Override
        protected void onFooterAction(int action) {
            // Action 1 goes through loadMore, so footer taps get the same idle and not-loading
            // checks as scrolling.
            if (action == 1) {
                loadMore();
            }
        }

        @Override
        protected View bindView(View view, ContributionEntry entry) {
            ((TextView) view.findViewById(R.id.title)).setText(entry.getRemark());
            ((TextView) view.findViewById(R.id.date)).setText(formatTime(entry.getOperationTime()));
            // Whatever formatDecimalString returns gets a "+" in front unless it already starts
            // with "-".
            String amount = NumberParser.formatDecimalString(entry.getOperationBalance());
            ((TextView) view.findViewById(R.id.score)).setText(amount.startsWith("-") ? amount : "+" + amount);
            return view;
        }

        /** Epoch seconds as local time; empty or unreadable text is shown as it is. */
        private String formatTime(String time) {
            // A null or empty time is shown as "--".
            if (TextUtils.isEmpty(time)) {
                return "--";
            }
            try {
                // Seconds times 1000 gives the milliseconds that Date takes, computed in long
                // because parseLong returns long; text that is not a whole number is shown
                // unchanged.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(time) * 1000));
            } catch (NumberFormatException e) {
                return time;
            }
        }
    }
}
