/*
 * Hosts the SDK's main screen: four tab buttons and a FragmentNavigator that swaps the content
 * fragment for each tab. init binds the tabs, creates the navigator and shows the home layout,
 * then queues three highlighted guide steps on the Guider while AppDataManager reports the guide
 * as active. Other code reaches the live instance through getInstance and drives navigation by
 * sending numbered messages to getHandler(). The handler keeps the selected tab in step with the
 * fragment shown.
 */
package com.pelnemex.sdk.activity;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.control.ShadeWithView;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.fragment.base.BaseFragment;
import com.pelnemex.sdk.fragment.base.FragmentNavigator;
import com.pelnemex.sdk.guide.Guider;
import com.pelnemex.sdk.util.analytics.StatisticsReporter;

import java.util.ArrayList;

/**
 * Main tab container that coordinates bottom navigation, fragment switching, and home guide orchestration.
 */
public class MainTabController extends BasePanel implements View.OnClickListener {

    //存储与管理Tab绑定的View
    private ArrayList<View> tabViews = new ArrayList<>();
    //默认显示的Tab按钮Id
    private int defaultTabId = R.id.btn_home;
    //默认显示的Fragment的layout Id
    private int defaultLayoutId = R.layout.fragment_home_main;
    //Fragment管理类
    private FragmentNavigator fragmentManagerHolder;
    private static MainTabController instance;
    private Guider guider;
    /**
     * Set by handler message 0 and consumed by startPendingGuide, so one request starts the guide
     * at most once.
     */
    private boolean guidePending = false;

    public static MainTabController getInstance() {
        return instance;
    }

    public MainTabController(AppCompatActivity activity) {
        instance = this;
        this.activity = activity;
        this.view = LayoutInflater.from(activity).inflate(R.layout.sdk_main, null);
        // Returning true consumes every touch on the root view, so touches never reach views
        // behind this panel.
        this.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void init() {
        // Tabs must be bound and the navigator created before selectTab, which walks tabViews and
        // calls setCurrentId.
        bindTabs();
        fragmentManagerHolder = FragmentNavigator.getInstance(activity.getSupportFragmentManager());
        fragmentManagerHolder.showFragmentById(defaultLayoutId);
        selectTab(defaultTabId);
        guidePending = false;
        guider = view.findViewById(R.id.guider);
        if (AppDataManager.isGuideActive()) {
            guider.attach(this);
            ((ShadeWithView) view).hideShade();
            // The three bands stack with no gap: tops at 48, 132 and 212 dp with heights 84, 80
            // and 80 dp, so each starts where the previous ends (48 + 84 = 132, 132 + 80 = 212).
            guider.addStep(0, R.string.guide_content_1, R.string.guide_action_1, 1, createHighlightRect(60, 48, 12, 84));
            guider.addStep(0, R.string.guide_content_2, R.string.guide_action_2, 1, createHighlightRect(60, 132, 12, 80));
            guider.addStep(0, R.string.guide_content_3, R.string.guide_action_3, 0, createHighlightRect(60, 212, 12, 80));
        }
    }

    /**
     * Spans the panel's layout width inset by leftDp and rightDp, from topDp down by heightDp. At
     * density 2, (60, 48, 12, 84) gives left 120, top 96, right width minus 24, bottom 264 px.
     */
    private Rect createHighlightRect(int leftDp, int topDp, int rightDp, int heightDp) {
        return new Rect(dpToPx(leftDp, activity), dpToPx(topDp, activity),
                getView().getLayoutParams().width - dpToPx(rightDp, activity), dpToPx(topDp + heightDp, activity));
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at density
     * 1.5 is 4.5 + 0.5, cast to 5 px.
     */
    private static int dpToPx(int dp, AppCompatActivity activity) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void clearFragments() {
        if (fragmentManagerHolder != null) {
            fragmentManagerHolder.clearAll();
        }
    }

    public void clearInstance() {
        instance = null;
    }

    /**
     * If the guide is no longer active the request stays pending. Otherwise the pending flag is
     * cleared, so a repeat call does nothing.
     */
    public void startPendingGuide() {
        if (AppDataManager.isGuideActive()) {
            if (guidePending) {
                guider.start();
                guidePending = false;
            }
        }
    }

    /**
     * 绑定Tab对应的View
     */
    private void bindTabs() {
        bindTab(R.id.btn_home);
        bindTab(R.id.btn_wallet);
        bindTab(R.id.btn_query);
        bindTab(R.id.btn_option);
    }

    /**
     * 绑定每一个Tab按钮
     * @param id 按钮的Id
     */
    private void bindTab(int id) {
        // Every bound id must exist in the sdk_main layout, since a missing view leaves null here
        // and the next call throws.
        View view = this.view.findViewById(id);
        view.setOnClickListener(this);
        tabViews.add(view);
    }

    /**
     * 选定指定Tab
     * @param id 按钮Id
     */
    private void selectTab(int id) {
        // Clears every tab and then selects only the match, recording its id in the navigator. An
        // id with no bound tab leaves all tabs unselected and the navigator's current id
        // unchanged.
        View target = null;
        for (int i = 0; i < tabViews.size(); i++) {
            View view = tabViews.get(i);
            view.setSelected(false);
            if(view.getId() == id) {
                target = view;
            }
        }
        if(target != null) {
            target.setSelected(true);
            fragmentManagerHolder.setCurrentId(id);
        }
    }

    /**
     * The wallet layouts map to the wallet tab. Any other layout leaves the current selection as
     * it is.
     */
    private void selectTabForLayout(int layoutId) {
        if(layoutId == R.layout.fragment_home_main) {
            selectTab(R.id.btn_home);
        } else if(layoutId == R.layout.fragment_wallet_main || layoutId == R.layout.fragment_wallet_main_no
                || layoutId == R.layout.fragment_wallet_create) {
            selectTab(R.id.btn_wallet);
        } else if(layoutId == R.layout.fragment_query_main) {
            selectTab(R.id.btn_query);
        } else if(layoutId == R.layout.fragment_option_main) {
            selectTab(R.id.btn_option);
        }
    }

    @Override
    public void onClick(View v) {
        // Tab clicks are ignored entirely while AppDataManager.isGuideActive() is true.
        if (!AppDataManager.isGuideActive()) {
            selectTab(v.getId());
            trackTabClick(v.getId());
            // Stays -1 for any view that is not one of the four tabs and is passed to switchTo as
            // is.
            int layoutId = -1;
            if(v.getId() == R.id.btn_home) {
                layoutId = R.layout.fragment_home_main;
            } else if(v.getId() == R.id.btn_wallet) {
                if (AppDataManager.hasWallet()) {
                    layoutId = R.layout.fragment_wallet_main;
                } else {
                    layoutId = R.layout.fragment_wallet_main_no;
                }
            } else if(v.getId() == R.id.btn_query) {
                layoutId = R.layout.fragment_query_main;
            } else if(v.getId() == R.id.btn_option) {
                layoutId = R.layout.fragment_option_main;
            }
            int realLayoutId = fragmentManagerHolder.switchTo(layoutId, v.getId());
            // When hasWallet() was true but switchTo reports the no-wallet layout, the wallet main
            // layout is opened over it, with 0 as the second argument and the wallet tab id.
            if(layoutId == R.layout.fragment_wallet_main) {
                if(realLayoutId == R.layout.fragment_wallet_main_no) {
                    fragmentManagerHolder.openFragment(layoutId, 0, v.getId());
                }
            }
        }
    }

    /**
     * The cast requires sdk_main to inflate to a ShadeWithView. init hides the shade while the
     * guide is active.
     */
    public void showShade() {
        ((ShadeWithView) view).showShade();
    }

    public Handler getHandler() {
        return this.handler;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this panel.
     * Fragment arguments travel in arg1, arg2 and an int extra named arg3. getData yields an empty
     * Bundle when none was set, so a missing arg3 reads as 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 1:
                        // The tab is re-selected only when the opened fragment's tab differs from
                        // the navigator's current id.
                        BaseFragment fragment = fragmentManagerHolder.openFragment(msg.arg1, msg.arg2,
                                msg.getData().getInt("arg3"));
                        if (fragmentManagerHolder.getCurrentId() != fragment.getTabId()) {
                            selectTab(fragment.getTabId());
                        }
                        break;
                    case 5:
                        fragmentManagerHolder.showFragment(msg.arg1, msg.arg2,
                                msg.getData().getInt("arg3"));
                        break;
                    case 0:
                        // Marks a guide request, then tries to start it at once.
                        guidePending = true;
                        startPendingGuide();
                        break;
                    case 2:
                        // A nonzero arg1 pops back to that fragment; zero removes the extras
                        // instead.
                        if(msg.arg1 != 0) {
                            fragmentManagerHolder.popToFragment(msg.arg1);
                        } else {
                            fragmentManagerHolder.removeExtras();
                        }
                        break;
                    case 3:
                        // A returned -1 skips the tab sync. Any other id picks its tab through
                        // selectTabForLayout, which ignores layouts it does not list.
                        int layoutId = fragmentManagerHolder.replaceTo(msg.arg1);
                        if (layoutId != -1) {
                            selectTabForLayout(layoutId);
                        }
                        break;
                    case 4:
                        fragmentManagerHolder.showOnlyFirst();
                        break;
                    case 6:
                        fragmentManagerHolder.restoreFragment(msg.arg1);
                        break;
                }
            }
        }
    };

    /**
     * Picks the wallet event by hasWallet and reports under the SDKMain category. An unknown id
     * leaves event null, which TextUtils.isEmpty treats as empty, so nothing is reported.
     */
    private void trackTabClick(int tabId) {
        String event = null;
        if (tabId == R.id.btn_home) {
            event = "Time_Home_Btn";
        } else if (tabId == R.id.btn_wallet) {
            if (AppDataManager.hasWallet()) {
                event = "Wallet_Main";
            } else {
                event = "create_wallet_account";
            }
        } else if (tabId == R.id.btn_query) {
            event = "transaction_query";
        } else if (tabId == R.id.btn_option) {
            event = "Option_Btn";
        }
        if (!TextUtils.isEmpty(event)) {
            StatisticsReporter.getInstance().track("SDKMain", event);
        }
    }

}
