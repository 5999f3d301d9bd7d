/*
 * Shows a paged list of asset records with pull-to-refresh and more loading on scroll or on a
 * footer tap. loadData notes the adapter size, sets loading and asks the presenter for a page:
 * page 1 on refresh, otherwise page + 1. The presenter reports back through showData, which reads
 * the record count and items from AppDataManager. showData toggles the empty-state view, then
 * either replaces the adapter rows (refresh) or appends them. Swipe, scroll and footer requests
 * are skipped while loading is true, and showData clears it. Tapping a record saves it to the
 * chain state; outgoing records other than types 1 and 4 also open the detail item screen.
 */
package com.pelnemex.sdk.fragment.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.misaza.time.wallet.heromvp.factory.RequiresPresenter;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.PayCallbacks;
import com.pelnemex.sdk.control.LoadMoreAdapter;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.Record;
import com.pelnemex.sdk.fragment.base.BackFragment;
import com.pelnemex.sdk.presenter.AssetsDetailPresenter;
import com.pelnemex.sdk.util.NumberParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RequiresPresenter(AssetsDetailPresenter.class)
public class CurrencyDetailFragment extends BackFragment<AssetsDetailPresenter>
        implements PayCallbacks.PayViewCallback {

    private ListView listView;
    private DetailAdapter adapter;
    /**
     * Number of the last page taken into the adapter: 1 after a refresh, and one more after each
     * append in showData.
     */
    private int page = 0;
    /**
     * Adapter count minus one, taken when a load starts. showData appends rows only if
     * AppDataManager.getAssetRecordCount() is greater than this.
     */
    private int lastPosition;
    /**
     * How many rows before the end of the list a scroll starts the next load.
     */
    private int threshold = 20;
    /**
     * True from loadData until showData runs; gates every new load request.
     */
    private boolean loading;
    /**
     * List width in pixels, read after layout; scales the progress bar of confirming rows.
     */
    private float itemWidth;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Marks the current load as a pull-to-refresh, so showData replaces the rows instead of
     * appending.
     */
    private boolean refreshing;

    public CurrencyDetailFragment() {
        super(R.layout.fragment_currency_detail, R.id.btn_home);
    }

    /**
     * Example: with page 2 and refresh false, this requests page 3; with refresh true it requests
     * page 1 whatever page holds.
     */
    protected void loadData(boolean refresh) {
        if (refresh) {
            refreshing = true;
        }
        // Taken before the request so showData can compare the returned count with the rows shown
        // now; an empty adapter gives -1.
        lastPosition = adapter.getCount() - 1;
        loading = true;
        getPresenter().loadAssetsDetail(refresh ? 1 : page + 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        listView = view.findViewById(R.id.list_currency);
        refreshLayout = view.findViewById(R.id.currency_detail_refreshLayout);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored when the adapter holds one entry or when the position is at or
                // past getCount().
                if (adapter.getCount() == 1 || position >= adapter.getCount()) {
                    return;
                }
                Record record = adapter.getItem(position);
                if (record != null) {
                    // Every tapped non-null record is saved, even when no navigation follows.
                    AppDataManager.getInstance().getChainState().saveRecord(record);
                    //trans out
                    if (record.getAmount().signum() == -1 && record.getType() != 4 && record.getType() != 1) {
                        // Reached only for negative amounts whose type is neither 1 nor 4.
                        sendNavigate(R.layout.fragment_wallet_detail_item);
                    }
                }
            }
        });
        listView.setOnScrollListener(new ScrollListener());

        // The click and scroll listeners read the adapter field only when they fire, so creating
        // it after they are set is fine.
        adapter = new DetailAdapter(getContext(), R.layout.item_currency_detail, new ArrayList<Record>());
        listView.setAdapter(adapter);
        setupRefresh();
        // getWidth() is 0 before layout, so the read is posted; until it runs, confirming rows get
        // zero-width bars.
        listView.post(new Runnable() {
            @Override
            public void run() {
                itemWidth = listView.getWidth();
            }
        });
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack(R.layout.fragment_home_main);
            }
        });
        return view;
    }

    /**
     * A swipe during a load only stops the spinner. Otherwise it starts a refresh and disables the
     * layout, and showData enables it again.
     */
    private void setupRefresh() {
        refreshLayout.setColorSchemeColors(Color.RED,
                Color.GREEN);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (loading) {
                    refreshLayout.setRefreshing(false);
                } else {
                    loadData(true);
                    refreshLayout.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load, after onCreateView has built the adapter that loadData reads. With an empty
        // adapter and page 0 this requests page 1.
        loadData(false);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showNetworkError(String msg) {
        // A network error leaves this screen for the no-network screen; loading is not reset here.
        sendNavigate(R.layout.fragment_no_network);
    }


    /**
     * Called when a load finishes. A record count of 0 shows the empty-state view; otherwise it is
     * hidden and the list is shown.
     */
    @Override
    public void showData() {
        if (AppDataManager.getAssetRecordCount() == 0) {
            if (isAdded()) {
                // The stub is inflated on the first empty result only; after inflation it leaves
                // the hierarchy, so later lookups return null and this is skipped.
                ViewStub noDataStub = getView().findViewById(R.id.no_data);
                if (noDataStub != null) {
                    noDataStub.inflate();
                }
                TextView noDataText = getView().findViewById(R.id.no_data_content);
                noDataText.setText(R.string.no_AssetDetails);
                View noDataView = getView().findViewById(R.id.layout_no_data);
                if (noDataView != null && noDataView.getVisibility() != View.VISIBLE) {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (isAdded()) {
                View noDataView = getView().findViewById(R.id.layout_no_data);
                if (noDataView != null && noDataView.getVisibility() != View.GONE) {
                    noDataView.setVisibility(View.GONE);
                }
                listView.setVisibility(View.VISIBLE);
            }
        }
        // Cleared before the rows change, so scroll, footer or swipe can start the next load.
        loading = false;
        if (refreshing) {
            refreshing = false;
            refreshLayout.setEnabled(true);
            refreshLayout.setRefreshing(false);
            // A refresh that returns a record count of 0 leaves the current rows in the adapter.
            if (AppDataManager.getAssetRecordCount() > 0) {
                // The refresh asked for page 1, so paging starts again from there.
                page = 1;
                adapter.clear();
                adapter.addItems(AppDataManager.getSummaryItems());
                adapter.setFooterState(0);
            }
        } else {
            // Example: 20 rows shown gives lastPosition 19; a count of 20 gives 20 > 19, so page
            // grows, footer state goes to 0 and items are appended. A count not above 19 sets
            // footer state 2 and appends nothing.
            boolean loadMore = AppDataManager.getAssetRecordCount() > lastPosition;
            if (loadMore) {
                page++;
            }
            adapter.setFooterState(loadMore ? 0 : 2);
            if (loadMore) {
                adapter.addItems(AppDataManager.getSummaryItems());
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets paging, so a rebuilt view loads from page 1 again.
        page = 0;
        lastPosition = 0;
        loading = false;
    }


    /**
     * Starts the next page when the list comes near its end, but not while the user drags it by
     * touch.
     */
    private final class ScrollListener implements AbsListView.OnScrollListener {

        /**
         * Starts at -1 so the first onScroll call always passes the change check.
         */
        private int firstVisibleItem = -1;
        private int scrollState;

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

            // Acts only in the idle and fling states.
            if (scrollState != SCROLL_STATE_TOUCH_SCROLL) {
                //ensure one change
                if (this.firstVisibleItem == firstVisibleItem) {
                    return;
                }
                this.firstVisibleItem = firstVisibleItem;
                // Example: first 5, visible 10, threshold 20 and total 30 gives 35 >= 30, so a
                // load starts. Lists shorter than visible + threshold load on any change of the
                // first row.
                boolean reachEnd = firstVisibleItem + visibleItemCount + threshold >= totalItemCount;
                if (reachEnd && !loading && adapter != null) {
                    loadData(false);
                    // Footer state 1 is set each time a load starts, here and in onFooterAction.
                    adapter.setFooterState(1);
                }
            }
        }


        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            // Keeps the latest state for onScroll to check.
            if (this.scrollState != scrollState) {
                this.scrollState = scrollState;
            }
        }


    }


    /**
     * Binds Record rows and a load-more footer. It uses the fragment's loading flag, itemWidth and
     * loadData, so it stays an inner class.
     */
    public class DetailAdapter extends LoadMoreAdapter<Record> {

        public DetailAdapter(Context context, int resourceId, List<Record> items) {
            super(context, resourceId, items);
        }


        @Override
        protected FooterHolder createFooterHolder(ViewGroup parent) {
            return new LoadMoreHolder(createInflater(parent), this);
        }

        @Override
        protected void onFooterAction(int action) {
            if (action == 1) {
                if (getFooterState() == 0 && !loading) {
                    loadData(false);
                    setFooterState(1);
                }
            }
        }

        @Override
        protected View bindView(View view, Record record) {

            View link = view.findViewById(R.id.link);
            TextView score = view.findViewById(R.id.score);
            TextView transStatus = view.findViewById(R.id.trans_status);

            TextView balanceChange = view.findViewById(R.id.balance_center_value);
            ImageView imgType = view.findViewById(R.id.imgtype);
            // Only type 3 gets a title here. Types 1 and 4 set it below; other types show none, so a
            // recycled row does not keep an earlier record's title.
            ((TextView) view.findViewById(R.id.title)).setText(record.getType() == 3 ? record.getTitle() : "");
            ((TextView) view.findViewById(R.id.date)).setText(formatTime(record.getTime()));
            shrinkTextToFit((TextView) view.findViewById(R.id.date));
            ((TextView) view.findViewById(R.id.tip)).setText("");
            // Zero and positive amounts count as inward; only a negative sign makes a record
            // outgoing.
            final boolean inward = record.getAmount().signum() != -1;
            if (inward) {
                score.setTextColor(getResources().getColor(R.color.colorGreen));
                link.setVisibility(View.GONE);
            } else {
                score.setTextColor(getResources().getColor(R.color.colorRed));
                link.setVisibility(View.VISIBLE);
            }

            // setAmountText sets the color again, with the transfer-in or transfer-out color in
            // place of the green or red set above. Example: amount 5 shows "+5".
            setAmountText(score, NumberParser.formatDecimal(record.getAmount()), inward);

            // Status 0 is waiting, 1 confirming with a progress bar, 2 failed and 3 completed.
            // Status 3 shows balanceChange in place of score and its own direction icon.
            switch (record.getStatus()) {
                case 0:
                    imgType.setBackgroundResource(R.drawable.withdraw_icon_loading_little);
                    transStatus.setText(R.string.txt_record_waiting);
                    balanceChange.setVisibility(View.GONE);
                    transStatus.setVisibility(View.VISIBLE);
                    score.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    break;
                case 1:
                    imgType.setBackgroundResource(R.drawable.withdraw_icon_loading_little);
                    transStatus.setText(R.string.txt_wallet_record_confirming);
                    view.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = view.findViewById(R.id.progress_bar).getLayoutParams();
                    // Example: itemWidth 1080 and a progress of 0.5 give a 540-pixel bar.
                    params.width = (int) (itemWidth * record.getProgress());
                    view.findViewById(R.id.progress_bar).setLayoutParams(params);
                    balanceChange.setVisibility(View.GONE);
                    transStatus.setVisibility(View.VISIBLE);
                    score.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    imgType.setBackgroundResource(R.drawable.withdraw_icon_errow);
                    transStatus.setText(R.string.txt_wallet_record_failure);
                    balanceChange.setVisibility(View.GONE);
                    transStatus.setVisibility(View.VISIBLE);
                    score.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    break;
                case 3:
                    balanceChange.setVisibility(View.VISIBLE);
                    transStatus.setVisibility(View.GONE);
                    score.setVisibility(View.GONE);
                    view.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    if (!inward) {
                        imgType.setBackgroundResource(R.drawable.withdraw_icon_transferout);
                        setAmountText(balanceChange, NumberParser.formatDecimal(record.getAmount()), inward);
                    } else {
                        imgType.setBackgroundResource(R.drawable.withdraw_icon_transferin);
                        setAmountText(balanceChange, NumberParser.formatDecimal(record.getAmount()), inward);
                    }
                    transStatus.setText("");
                    break;
            }

            // Types 1 and 4 use the reward icon and the subtitle as title, and always show the
            // amount with a "+" prefix in the transfer-in color, whatever the status.
            if (record.getType() == 1 || record.getType() == 4) {
                imgType.setBackgroundResource(R.drawable.withdraw_icon_reward);
                ((TextView) view.findViewById(R.id.title)).setText(record.getSubtitle());
                balanceChange.setText("+" + NumberParser.formatDecimal(record.getAmount()));
                balanceChange.setTextColor(ContextCompat.getColor(CurrencyDetailFragment.this.getContext(), R.color.colorTransferIn));
                balanceChange.setVisibility(View.VISIBLE);
                transStatus.setVisibility(View.GONE);
                score.setVisibility(View.GONE);
                view.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                view.findViewById(R.id.link).setVisibility(View.GONE);
            }

            return view;
        }

        /**
         * Inward values get a "+" prefix and the transfer-in color; others show as formatted, in
         * the transfer-out color. Example: "1.5" inward shows "+1.5".
         */
        private void setAmountText(TextView textView, String value, boolean inward) {
            if (inward) {
                textView.setText(String.format("+%s", value));
                textView.setTextColor(ContextCompat.getColor(CurrencyDetailFragment.this.getContext(), R.color.colorTransferIn));
            } else {
                textView.setText(value);
                textView.setTextColor(ContextCompat.getColor(CurrencyDetailFragment.this.getContext(), R.color.colorTransferOut));
            }
        }

        /**
         * Posted so it runs after layout, when getWidth() is the space given to the view. Each
         * pass lowers the size by one pixel and measures the trimmed text again, until it fits.
         */
        private void shrinkTextToFit(final TextView view) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    float scaleSize = view.getTextSize();
                    int txtWidth = (int) view.getPaint().measureText(view.getText().toString().trim());  //而这个方法获取的才是文本的实际占用的宽度
                    while (txtWidth > view.getWidth()) {  //这个方式获得的是TextView在父控件分配到的空间大小。而不是纯文本真实宽度。
                        scaleSize-= 1;
                        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize);
                        txtWidth =  (int) view.getPaint().measureText(view.getText().toString().trim());
                    }
                }
            });
        }

        /**
         * The time string holds seconds and is multiplied by 1000 for Date. It is formatted in the
         * device's default time zone, and an empty or null string shows "--".
         */
        private String formatTime(String time) {
            if (TextUtils.isEmpty(time)) {
                return "--";
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                return sdf.format(new Date(Long.parseLong(time) * 1000));
            }
        }
    }


}
