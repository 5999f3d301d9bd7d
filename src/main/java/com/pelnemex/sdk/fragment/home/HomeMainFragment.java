/*
 * Runs the home screen, which shows the user's asset figures, an activity icon and two ranking
 * lists in a tabbed ViewPager. Page 0 is the contribution ranking and page 1 is the TMT ranking.
 * onStart, onShow and the page change listener ask the presenter to load data. The
 * WalletViewCallback methods then read AppDataManager and fill the views, skipping the work once
 * the view is gone. RankPagerAdapter keeps one RankListHolder per page and reuses it across
 * destroyItem and instantiateItem. ScrollSyncListener forwards the scroll view's offset to
 * onScrolled, which fades an overlay title bar in and pins the rank tab below the toolbar.
 */
package com.pelnemex.sdk.fragment.home;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.misaza.time.wallet.heromvp.factory.RequiresPresenter;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.activity.ActivitiesActivity;
import com.pelnemex.sdk.activity.MainTabController;
import com.pelnemex.sdk.callback.WalletCallbacks;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.fragment.base.BaseFragment;
import com.pelnemex.sdk.fragment.base.MessageFactory;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.presenter.TimeSummaryPresenter;
import com.pelnemex.sdk.util.NumberParser;
import com.pelnemex.sdk.util.ToastUtils;

import java.util.Collections;
import java.util.List;

/**
 * Handles clicks on its own buttons and receives the wallet view callbacks. The views that the
 * callbacks touch are owned by this fragment, so they are only valid between onViewCreated and
 * onDestroyView.
 */
@RequiresPresenter(TimeSummaryPresenter.class)
public class HomeMainFragment extends BaseFragment<TimeSummaryPresenter>
        implements View.OnClickListener,
        WalletCallbacks.WalletViewCallback {

    private TextView   gameAssetsText;
    /**
     * -1 means the rank tab's layout top has not been captured yet. onScrolled stores it on its
     * first call, before any offset moves the tab, and later treats it as the tab's unpinned
     * position.
     */
    private int        rankTabTop          = -1;
    private View       overlayTitleBar;
    private View       toolbar;
    private View       rankTab;
    /**
     * Kept so onDestroyView can remove this exact instance from the view tree observer.
     */
    private ScrollSyncListener scrollSyncListener;

    public HomeMainFragment() {
        // Passes the layout resource and the home tab button id to BaseFragment.
        super(R.layout.fragment_home_main, R.id.btn_home);
    }

    @Override
    public void onViewCreated(@NonNull View root, @Nullable Bundle savedInstanceState) {
        TabLayout tabLayout = root.findViewById(R.id.rank_tab_layout);

        ViewPager viewPager = root.findViewById(R.id.rank_view_pager);
        // One focus listener is shared by the list views of both ranking pages.
        FocusListener focusListener = new FocusListener(root);
        // Two pages. Position 0 is contribution and 1 is TMT, matching getPageTitle and the page
        // change listener below.
        viewPager.setAdapter(new RankPagerAdapter(2, getContext(), focusListener, viewPager));
        // Tab titles come from RankPagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        // page switch listener
        viewPager.addOnPageChangeListener(new PageChangeAdapter() {
            // This initializer runs when the listener is constructed inside onViewCreated, where
            // getView() already returns root.
            TextView rankingType = getView().findViewById(R.id.ranking_type);

            @Override
            public void onPageSelected(int position) {
                // Every switch relabels the shared ranking column and reloads that page's ranking,
                // so a page is refreshed each time it is selected.
                if (position == 0) {
                    rankingType.setText(R.string.txt_ranking_ctr);
                    getPresenter().loadContributionRank();
                } else {
                    rankingType.setText("TMT");
                    getPresenter().loadTimeCoinRank();
                }
            }
        });

        overlayTitleBar = root.findViewById(R.id.overlay_title_bar);
        toolbar = root.findViewById(R.id.toolbar);
        rankTab = root.findViewById(R.id.rank_tab);

        // Wait for rendering firstly.
        overlayTitleBar.post(new Runnable() {
            // Applies a fixed color filter to the overlay's title image and about icon after the
            // post has run.
            @Override
            public void run() {
                ((ImageView) overlayTitleBar.findViewById(R.id.overlay_title)).setColorFilter(0xFF333333);
                ((ImageView) overlayTitleBar.findViewById(R.id.overlay_home_about)).setColorFilter(0xFFFF9200);
            }
        });
        // Registered on the whole tree's observer, so any scroll in the tree triggers it; the
        // listener itself reads only scroll_view's scrollY. The constructor records the starting
        // offset, which becomes the base for the first delta.
        root.getViewTreeObserver().addOnScrollChangedListener(scrollSyncListener = new ScrollSyncListener(root, this));

        // views
        gameAssetsText = root.findViewById(R.id.amount_game_assets);

        // click events
        root.findViewById(R.id.home_about).setOnClickListener(this);
        // All of these views route to onClick, which dispatches on the view id.
        root.findViewById(R.id.btn_gain_contribution).setOnClickListener(this);
        root.findViewById(R.id.overlay_home_about).setOnClickListener(this);
        root.findViewById(R.id.btn_records).setOnClickListener(this);
        root.findViewById(R.id.btn_withdraw).setOnClickListener(this);
        root.findViewById(R.id.hold_activity).setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // The listener sits on the window's observer, which outlives this view.
        getView().getViewTreeObserver().removeOnScrollChangedListener(scrollSyncListener);
        // The listener is removed before super.onDestroyView, while getView() still returns the
        // view.
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a tab controller instance, nothing is loaded on start.
        if (MainTabController.getInstance() == null) {
            return;
        }
        MainTabController.getInstance().getHandler()
                .sendMessage(MessageFactory.obtainMessage(0));
        System.out.println("onStart");
        // The summary loads at once and the contribution ranking loads after a short delay. The
        // TMT ranking is not loaded here, only on a page switch or in onShow.
        getPresenter().loadTimeSummary();
        delayLoadRanks();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        System.out.println("onHiddenChanged#hidden=" + hidden);
        // Only the change to visible reloads; hiding does nothing.
        if (!hidden) {
            onShow();
        }
    }

    @Override
    public void onShow() {
        getPresenter().loadTimeSummary();
        getPresenter().loadContributionRank();
        getPresenter().loadTimeCoinRank();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showToast(String message) {
        showShortToast(message);
    }

    @Override
    public void showNoNetwork() {
        sendNavigate(R.layout.fragment_no_network);
    }

    /**
     * Posts to the fragment's view, so getView() must be non-null when this is called, as it is in
     * onStart. The delay is the platform's short animation time. The guard drops the load if the
     * fragment was detached or began removal in the meantime.
     */
    private void delayLoadRanks() {
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDetached() || isRemoving()) {
                    return;
                }
                getPresenter().loadContributionRank();
            }
        }, getResources().getInteger(android.R.integer.config_shortAnimTime));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Tracking runs before the dispatch, so an event is logged even when the action below ends
        // in a refusal toast.
        trackClick(id);

        // The header's about button and the overlay bar's about button open the same screen.
        if (id == R.id.home_about || id == R.id.overlay_home_about) {
            sendNavigate(R.layout.fragment_home_about);

        } else if (id == R.id.btn_gain_contribution) {
            sendNavigate(R.layout.fragment_contribution_gain);

        } else if (id == R.id.btn_records) {
            sendNavigate(R.layout.fragment_currency_detail);

        } else if (id == R.id.btn_withdraw) {
            // Checks in order: game assets of exactly 0.0, then a wallet, then a trade password.
            // Without a trade password, the trade password screen is shown before currency_gain.
            if (AppDataManager.getGameAssets() == 0.0) {
                ToastUtils.showToastResource(R.string.home_NoAsset, Toast.LENGTH_SHORT);
            } else if (!AppDataManager.hasWallet()) {
                ToastUtils.showToastResource(R.string.activity_wallet, Toast.LENGTH_SHORT);
            } else if (!AppDataManager.hasTradePassword()) {
                sendRequest(R.layout.fragment_trade_password, R.layout.fragment_currency_gain);
            } else {
                sendNavigate(R.layout.fragment_currency_gain);
            }
        } else if (id == R.id.hold_activity) {
            // Checks run in order: wallet first, then network. A failed check shows its toast and
            // the page is not opened.
            if (!AppDataManager.hasWallet()) {
                ToastUtils.showToastResource(R.string.activity_wallet, Toast.LENGTH_SHORT);
            }  else if (!isNetworkAvailable()) {
                ToastUtils.showToastResource(R.string.no_network, Toast.LENGTH_SHORT);
            } else {
                // The query parameters are appended with '&' directly after getActivityUrl's
                // value. Product and project ids come from the SDK configuration.
                ActivitiesActivity.show(getContext(), AppDataManager.getActivityUrl() + "&userAddress=" + AppDataManager.getWalletAddress() +
                        "&userCode=" + AppDataManager.getUserCode() + "&gameId=" + SDKTool.getInstance().getMconfig().getmProductId() + "&projectId=" + SDKTool.getInstance().getMconfig().getmProjectId());
                // The first successful open marks the page opened and swaps the red icon set in
                // refreshAssetViews for the plain one.
                if (!AppDataManager.isActivityOpened()) {
                    AppDataManager.markActivityOpened();
                    loadActivityIcon(R.drawable.home_activityicon);
                }
            }
        }
    }

    /**
     * Returns true when there is no context or no ConnectivityManager. It returns false only when
     * a manager reports no active network or an active network that is not available.
     */
    private boolean isNetworkAvailable() {
        Context context = getContext();
        if (context != null) {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo info = connMgr.getActiveNetworkInfo();
                return info != null && info.isAvailable();
            }
        }
        return true;
    }

    /**
     * Loads the resource through Glide as a GIF into the hold_activity icon, with disk caching
     * turned off.
     */
    private void loadActivityIcon(@DrawableRes int drawable) {
        Glide.with(getContext())
                .load(drawable)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into((ImageView) getView().findViewById(R.id.hold_activity));
    }

    @Override
    public void refreshAssetViews() {
        // Returns early when the view is already gone; the same guard opens the two ranking
        // callbacks.
        if (getView() == null) {
            return;
        }
        gameAssetsText.setText(NumberParser.formatDouble(AppDataManager.getGameAssets()));
        // Runs after setText so the new amount is the text that gets measured.
        fitAssetText();
        ((TextView) getView().findViewById(R.id.amount_yesterday_reward)).setText(NumberParser.formatDouble(AppDataManager.getYesterdayReward()));
        ((TextView) getView().findViewById(R.id.amount_current_contribution)).setText(NumberParser.intToString(AppDataManager.getCurrentContribution()));

        ImageView activityIcon = getView().findViewById(R.id.hold_activity);
        // The icon is shown only while an activity URL exists, and visibility is set only when it
        // differs.
        int visibility = AppDataManager.hasActivityUrl() ? View.VISIBLE : View.GONE;
        if (activityIcon.getVisibility() != visibility) {
            activityIcon.setVisibility(visibility);
        }
        if (AppDataManager.hasActivityUrl()) {
            // Red icon until markActivityOpened has been called.
            loadActivityIcon(AppDataManager.isActivityOpened() ? R.drawable.home_activityicon : R.drawable.home_activityicon_red);
        }
    }

    @Override
    public void updateContributionRanking() {
        if (getView() == null) {
            return;
        }
        // Fills page 0 with the contribution list, then refreshes the shared labels if page 0 is
        // showing.
        getRankPagerAdapter(getView()).setPageData(0, AppDataManager.getInstance().getGroups().getContributionRankList());
        updateRankingText(AppDataManager.getInstance().getGroups().getMyContributionRank(), 0);
    }

    @Override
    public void updateTmtRanking() {
        if (getView() == null) {
            return;
        }
        // Same as updateContributionRanking, for page 1 and the TMT list.
        getRankPagerAdapter(getView()).setPageData(1, AppDataManager.getInstance().getGroups().getTmtRankList());
        updateRankingText(AppDataManager.getInstance().getGroups().getMyTmtRank(), 1);
    }

    /**
     * The update time and "my rank" labels are shared by both pages. They change only when page
     * is the visible page, so a late result for the other tab cannot overwrite them. A rank of "0"
     * means not ranked.
     */
    private void updateRankingText(String ranking, int page) {
        TextView myRanking = getView().findViewById(R.id.txt_ranking_real);
        TextView updateTime = getView().findViewById(R.id.update_time);
        ViewPager pager = getView().findViewById(R.id.rank_view_pager);
        if (page == pager.getCurrentItem()) {
            // Page 0 is labelled as realtime and page 1 as updated daily.
            updateTime.setText(page == 0 ? getString(R.string.home_update_realtime) : getString(R.string.home_update_everyday));
            if ("0".equals(ranking)) {
                myRanking.setText(getString(R.string.txt_ranking_mine_none));
            } else {
                myRanking.setText(String.format(getString(R.string.txt_ranking_mine), ranking));
            }
        }
    }

    /**
     * Example with toolbar height 100 and a captured rank tab top of 500. At scrollPos 50 the
     * overlay is visible with alpha 0.5. At 450, 500 - 450 = 50 < 100, so the tab is offset by 100
     * + 450 - 500 = 50. Its top becomes 550, which is scrollPos plus toolbar height and places it
     * just under the toolbar. At 300, 200 > 100, so any offset is undone. At exactly 400 neither
     * branch runs and the tab stays put.
     */
    protected void onScrolled(int scrollPos, int delta) {
        int rankTabTopBase = rankTabTop;

        // The top is read before this method has moved the tab, so the base is the unmoved layout
        // position.
        if (rankTabTopBase == -1)
            rankTabTopBase = rankTabTop = rankTab.getTop();

        int toolbarHeight = toolbar.getHeight();

        // Fade the overlay title bar in while scrolling over the toolbar
        if (scrollPos <= 0) {
            // Zero and negative positions hide the overlay.
            setVisibilityIfChanged(overlayTitleBar, View.GONE);
        } else if (scrollPos > 0 && scrollPos < toolbarHeight) {
            // Partial fade. For example, 30 / 120 gives alpha 0.25.
            setVisibilityIfChanged(overlayTitleBar, View.VISIBLE);
            overlayTitleBar.setAlpha(scrollPos * 1f / toolbar.getHeight());
        } else {
            // At or past the toolbar height, the overlay is fully opaque.
            overlayTitleBar.setAlpha(1);
            setVisibilityIfChanged(overlayTitleBar, View.VISIBLE);
        }

        int rankTabTopOld = rankTab.getTop();

        // The offset is relative to the current top, so the pinned top ends at toolbarHeight +
        // scrollPos whatever offset was applied before.
        if (rankTabTopBase - scrollPos < toolbarHeight) {
            // Pin the rank tab below the toolbar
            rankTab.offsetTopAndBottom(toolbarHeight + scrollPos - rankTabTopOld);
        } else if (rankTabTopBase - scrollPos > toolbarHeight) {
            // Move the rank tab back to its original position
            if (rankTabTopOld != rankTabTopBase) {
                // Restores the captured top only when the tab has actually been moved.
                rankTab.offsetTopAndBottom(rankTabTopBase - rankTabTopOld);
            }
        }
    }

    /**
     * Casts the pager's adapter. This relies on onViewCreated having set a RankPagerAdapter.
     */
    private RankPagerAdapter getRankPagerAdapter(@NonNull View contentView) {
        return (RankPagerAdapter) ((ViewPager) contentView.findViewById(R.id.rank_view_pager)).getAdapter();
    }

    private void setVisibilityIfChanged(@NonNull View view, int visibility) {
        if (view.getVisibility() != visibility)
            view.setVisibility(visibility);
    }

    /**
     * The withdraw event follows the same hasTradePassword check as onClick. Ids not listed here log
     * nothing.
     */
    private void trackClick(int id) {

        // Example: btn_withdraw without a trade password logs "transaction_password", and with one
        // logs "extract_number".
        String eventId = null;
        if (id == R.id.btn_gain_contribution) {
            eventId = "gain_contribution";
        } else if (id == R.id.btn_withdraw) {
            if (!AppDataManager.hasTradePassword()) {
                eventId = "transaction_password";
            } else {
                eventId = "extract_number";
            }
        }

        // This is a separate if rather than else-if; the ids differ, so the result is the same.
        if (id == R.id.hold_activity) {
            eventId = "activity_click";
        }

        if (eventId != null) {
            logEvent("HomeMainFragment", eventId);
        }
    }

    // Shrinks the text size until the asset amount fits the view width
    private void fitAssetText() {
        // The size drops by 1 px per pass until the measured trimmed text is no wider than the
        // view. For example, at 40 px a 320 px amount in a 300 px view shrinks step by step. The
        // size is never raised again when a shorter amount is set later.
        float textSize = gameAssetsText.getTextSize();
        for (int textWidth = (int) gameAssetsText.getPaint().measureText(gameAssetsText.getText().toString().trim());
             textWidth > gameAssetsText.getWidth();
             textWidth = (int) gameAssetsText.getPaint().measureText(gameAssetsText.getText().toString().trim())) {
            textSize -= 1.0F;
            gameAssetsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * Turns tree-wide scroll notifications into scroll_view positions plus a delta from the last
     * forwarded position.
     */
    private static class ScrollSyncListener implements ViewTreeObserver.OnScrollChangedListener {
        final View            scrollView;
        int                   lastScrollY;
        final HomeMainFragment  fragment;

        public ScrollSyncListener(View root, HomeMainFragment fragment) {
            this.scrollView = root.findViewById(R.id.scroll_view);
            this.lastScrollY = scrollView.getScrollY();
            this.fragment = fragment;
        }

        @Override
        public void onScrollChanged() {
            int curScrollY = scrollView.getScrollY();
            boolean reset = false;

            // While AppDataManager.isGuideActive() is true, the scroll view is held at 0. The fragment
            // is not told about that scroll, and lastScrollY keeps the last forwarded value.
            if (curScrollY != 0 && AppDataManager.isGuideActive()) {
                reset = true;
            }
            if (reset) {
                // A scroll back to 0 is never blocked, because the check needs curScrollY != 0.
                scrollView.setScrollY(0);
            } else {
                fragment.onScrolled(curScrollY, curScrollY - lastScrollY);
                lastScrollY = curScrollY;
            }
        }
    }

    /**
     * When a ranking ListView gains focus, this scrolls the page to the top and moves focus back
     * to the scroll view.
     */
    private static class FocusListener implements View.OnFocusChangeListener {
        View contentView;

        FocusListener(View contentView) {
            this.contentView = contentView;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus || !(view instanceof ListView)) {
                return;
            }
            ScrollView scrollView = contentView.findViewById(R.id.scroll_view);
            scrollView.setScrollY(0);
            scrollView.requestFocus();
        }
    }

    /**
     * holders caches one RankListHolder per position. A destroyed page keeps its holder and list
     * view, so reinstantiating it keeps its adapter and data.
     */
    private static class RankPagerAdapter extends PagerAdapter {

        private int                pageCount;
        private Context            context;
        private FocusListener focusListener;
        private RankListHolder[]   holders;
        private ViewPager pager;

        public RankPagerAdapter(int pageCount, Context context, FocusListener focusListener, ViewPager pager) {
            this.pageCount = pageCount;
            this.context = context;
            this.focusListener = focusListener;
            this.holders = new RankListHolder[pageCount];
            this.pager = pager;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are keyed by their holder, so a view matches when it is that holder's list
            // view.
            return ((RankListHolder) object).getItemView() == view;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The first request builds and adds a new list. Later requests re-add the cached one.
            RankListHolder holder = holders[position];
            if (holder == null) {
                holders[position] = holder = new RankListHolder(focusListener);
                holder.attach(container, position);
            } else {
                holder.reattach(container, position);
            }
            return holder;
        }

        /**
         * Removes the list view from the container but leaves the holder in holders for
         * instantiateItem to reattach.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ((RankListHolder) object).detach(container);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Returns an empty title when there is no context. Position 0 is the contribution
            // title, and every other position is the TMT title.
            return context == null ? ""
                    : position == 0 ? context.getString(R.string.home_ContributionRanking)
                      : context.getString(R.string.home_TMT_AssetsRanking);
        }

        public void setPageData(int position, List<com.pelnemex.sdk.data.GroupEntry> listItems) {
            RankListHolder holder = holders[position];
            if (holder == null) {
                // Data can arrive before the pager has created the page. The page is then created
                // so the data has a list to bind to, and taken off again: the pager adds it when
                // it populates.
                holder = (RankListHolder) instantiateItem(pager, position);
                holder.detach(pager);
            }
            // The holder exists at this point, either from the pager or from the block above.
            holder.bindData(listItems);
        }
    }

    /**
     * Owns one page's ListView. The list view's tag holds the page position while attached and
     * null once detached.
     */
    private static class RankListHolder {

        View listView;
        FocusListener focusListener;

        public RankListHolder(FocusListener focusListener) {
            this.focusListener = focusListener;
        }

        void attach(ViewGroup root, int position) {
            Context context = root.getContext();
            // Created once per holder and filling the container. reattach reuses it afterwards.
            ListView listView = new ListView(context);
            listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            configure(listView);
            root.addView(listView);
            listView.setTag(position);
            this.listView = listView;
        }

        /**
         * Requires attach to have run first, since it re-adds the existing listView.
         */
        void reattach(ViewGroup root, int position) {
            listView.setTag(position);
            root.addView(listView);
        }

        /**
         * Each list is disabled, uses a 12 dp divider, and reports focus changes to the shared
         * FocusListener.
         */
        private void configure(ListView listView) {
            listView.setEnabled(false);
            listView.setDivider(new ColorDrawable(0xF4F6F9));
            // Converts 12 dp to pixels with rounding. For example, density 2.0 gives 24.5, which
            // becomes 24.
            listView.setDividerHeight((int) (12 * listView.getResources().getDisplayMetrics().density + .5f));
            listView.setFastScrollEnabled(false);
            listView.setOnFocusChangeListener(focusListener);
            // The list is new, so this always installs an empty RankListAdapter, and bindData
            // later takes its setItems branch.
            if (listView.getAdapter() == null) {
                listView.setAdapter(new RankListAdapter());
            }
        }

        /**
         * Swaps the adapter's items and notifies the list. A null list keeps the current items,
         * per setItems.
         */
        void bindData(List<com.pelnemex.sdk.data.GroupEntry> listData) {
            ListView listView = getListView();
            if (listView.getAdapter() == null) {
                listView.setAdapter(new RankListAdapter(listData));
            } else {
                getRankAdapter(listView).setItems(listData);
                getRankAdapter(listView).notifyDataSetChanged();
            }
        }

        /**
         * Clears the tag and removes the view, but keeps the reference for reattach.
         */
        void detach(ViewGroup root) {
            listView.setTag(null);
            root.removeView(listView);
        }

        View getItemView() {
            return listView;
        }

        private ListView getListView() {
            // The field is typed View but is always a ListView created in attach.
            return (ListView) listView;
        }

        private RankListAdapter getRankAdapter(ListView listView) {
            return listView == null ? null : (RankListAdapter) listView.getAdapter();
        }

        private static class RankListAdapter extends BaseAdapter {

            /**
             * Starts empty, so the list shows no rows before data arrives.
             */
            List<com.pelnemex.sdk.data.GroupEntry> items = Collections.emptyList();
            LayoutInflater                inflater;

            RankListAdapter() {
            }

            RankListAdapter(List<com.pelnemex.sdk.data.GroupEntry> listData) {
                setItems(listData);
            }

            void setItems(List<com.pelnemex.sdk.data.GroupEntry> listData) {
                // Null input keeps the current list. For example, after 10 entries, setItems(null)
                // still shows 10.
                this.items = listData != null ? listData : items;
            }

            @Override
            public int getCount() {
                return items.size();
            }

            public com.pelnemex.sdk.data.GroupEntry getItemAt(int position) {
                return items.get(position);
            }

            @Override
            public Object getItem(int position) {
                return getItemAt(position);
            }

            @Override
            public long getItemId(int position) {
                // Row ids are simply positions.
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                RankItemHolder holder;

                // A new row inflates item_ranking and stores its holder in the root's tag. A
                // recycled row gets the holder back from that tag.
                if (view == null) {
                    holder = new RankItemHolder(R.layout.item_ranking, getInflater(parent));
                } else {
                    holder = RankItemHolder.fromView(view);
                }

                holder.bind(getItemAt(position));

                return holder.getRootView();
            }

            /**
             * Created lazily from the first parent's context and reused for later rows.
             */
            private LayoutInflater getInflater(@NonNull ViewGroup parent) {
                if (this.inflater == null) {
                    return this.inflater = LayoutInflater.from(parent.getContext());
                }
                return this.inflater;
            }

            static class RankItemHolder {
                final SparseArray<View> viewCache;
                final View              rootView;

                static RankItemHolder fromView(View view) {
                    return (RankItemHolder) view.getTag();
                }

                RankItemHolder(@LayoutRes int layoutRes, @NonNull LayoutInflater inflater) {
                    // Inflated with no parent, so the item root's layout attributes are not
                    // resolved against the list.
                    View root = inflater.inflate(layoutRes, null);
                    root.setTag(this);
                    // The cache's initial capacity is the root's child count, or 1 for a single
                    // view.
                    int childCount = ViewGroup.class.isInstance(root)
                                     ? ((ViewGroup) root).getChildCount()
                                     : 1;
                    this.rootView = root;
                    this.viewCache = new SparseArray<>(childCount);
                }

                void bind(com.pelnemex.sdk.data.GroupEntry model) {
                    // A null entry returns without touching the views, so a recycled row keeps
                    // what it showed before.
                    if (model == null) {
                        return;
                    }

                    ImageView icon = findView(R.id.icon);
                    TextView rank = findView(R.id.rank);

                    int rankNumber = model.getRank();

                    // The top three ranks show a medal icon instead of the number
                    int rankIcon = 0;
                    // Rank 2 gets the second medal and empty rank text. Rank 4 clears the icon and
                    // shows "4".
                    if (rankNumber == 1) {
                        rankIcon = R.drawable.home_ranking_icon_first;
                    } else if (rankNumber == 2) {
                        rankIcon = R.drawable.home_ranking_icon_second;
                    } else if (rankNumber == 3) {
                        rankIcon = R.drawable.home_ranking_icon_third;
                    }

                    if (rankIcon == 0) {
                        icon.setImageDrawable(null);
                        rank.setText(NumberParser.intToString(model.getRank()));
                    } else {
                        icon.setImageDrawable(loadDrawable(rankIcon));
                        rank.setText("");
                    }

                    ((TextView) findView(R.id.name)).setText(model.getName());
                    ((TextView) findView(R.id.score)).setText(NumberParser.truncateString(model.getScore(), 13));
                }

                private <T extends View> T findView(@IdRes int id) {
                    return findViewIn(id, rootView);
                }

                private <T extends View> T findViewIn(@IdRes int id, @NonNull View parent) {
                    // Uses a cached view for the id when one is present; otherwise it runs
                    // findViewById on every call.
                    View view = viewCache.get(id);
                    if (view == null) {
                        return parent.findViewById(id);
                    }
                    return (T) view;
                }

                private Drawable loadDrawable(@DrawableRes int resId) {
                    // Uses the untheme'd Resources.getDrawable(int).
                    return getRootView().getResources().getDrawable(resId);
                }

                View getRootView() {
                    return rootView;
                }
            }
        }
    }

    /**
     * Makes the two unused callbacks no-ops, so the listener in onViewCreated implements only
     * onPageSelected.
     */
    private abstract static class PageChangeAdapter implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
