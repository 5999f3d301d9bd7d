/*
 * Sends the wallet-screen HTTP requests (time summary, available assets, contribution ranking,
 * time-coin ranking and activity page) asynchronously. Each successful response is written into
 * AppDataManager before the registered WalletResultListener callbacks are told, so a listener
 * reads the fresh data from there rather than from the callback arguments. A transport failure is
 * reported with code -100 and the no_network string. A parsed body whose code is not CODE_SUCCESS
 * is reported only when the HTTP status is 401 or 402. The activity-page request stores a URL and
 * notifies no listener.
 */
package com.pelnemex.sdk.model;

import android.text.TextUtils;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.misaza.time.wallet.heromvp.model.BaseModel;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.WalletCallbacks.WalletListener;
import com.pelnemex.sdk.callback.WalletCallbacks.WalletListener.WalletResultListener;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.GroupEntry;
import com.pelnemex.sdk.data.ItemGroups;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.bean.ContributionRankItem;
import com.pelnemex.sdk.http.bean.TimeCoinRankItem;
import com.pelnemex.sdk.http.request.ActivityRequest;
import com.pelnemex.sdk.http.request.GetAvailableAssetRequest;
import com.pelnemex.sdk.http.request.GetContributionRankRequest;
import com.pelnemex.sdk.http.request.GetTimeCoinRankRequest;
import com.pelnemex.sdk.http.request.GetTimeSummaryRequest;
import com.pelnemex.sdk.http.response.ActivityUrlResponse;
import com.pelnemex.sdk.http.response.GetAvailableAssetResponse;
import com.pelnemex.sdk.http.response.GetContributionRankResponse;
import com.pelnemex.sdk.http.response.GetTimeCoinRankResponse;
import com.pelnemex.sdk.http.response.GetTimeSummaryResponse;
import com.pelnemex.sdk.init.SdkInitializer;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 账户
 */

public class GetTimeSummaryModel extends BaseModel<WalletResultListener> implements WalletListener {

    /**
     * 获取时间摘要
     */
    @Override
    public void getTimeSummary() {
        // The response is handled later in the JsonCallback. Nothing is returned to the caller.
        HttpHelper.getInstance().newCall(new GetTimeSummaryRequest())
                .enqueue(new JsonCallback<GetTimeSummaryResponse>(GetTimeSummaryResponse.class) {
                    @Override
                    public void onSuccess(GetTimeSummaryResponse response, Response response1, Call call) {
                        // A null parsed body falls through every branch, so no listener hears
                        // about it.
                        if (response != null) {
                            // getCode() is the code inside the JSON body, while response1.code()
                            // below is the HTTP status line. For example, body code not
                            // CODE_SUCCESS with HTTP 200 reaches neither handler.
                            if (response.getCode() == TimeBasicResponse.CODE_SUCCESS) {
                                handleTimeSummarySuccess(response);
                            } else if (response1.code() == 401 || response1.code() == 402) {
                                handleTimeSummaryFailed(response.getCode(), response.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e, Call call) {
                        // -100 marks a failure before any response was parsed. The message is the
                        // localized no_network resource, read from the SDK's application context.
                        handleTimeSummaryFailed(-100, SdkInitializer.getAppContext().getString(R.string.no_network));
                    }
                });
    }

    /**
     * 获取可用资产
     */
    @Override
    public void getAvailableAsset() {
        // Same dispatch rules as getTimeSummary. On success the whole data object is stored as the
        // game assets.
        HttpHelper.getInstance().newCall(new GetAvailableAssetRequest())
                .enqueue(new JsonCallback<GetAvailableAssetResponse>(GetAvailableAssetResponse.class) {
                    @Override
                    public void onSuccess(GetAvailableAssetResponse response, Response response1, Call call) {
                        if (response != null) {
                            if (response.getCode() == TimeBasicResponse.CODE_SUCCESS) {
                                handleGetAvailableAssetSuccess(response);
                            } else if (response1.code() == 401 || response1.code() == 402) {
                                handleGetAvailableAssetFailed(response.getCode(), response.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e, Call call) {
                        handleGetAvailableAssetFailed(-100, SdkInitializer.getAppContext().getString(R.string.no_network));
                    }
                });
    }


    /**
     * 获取贡献排行
     */
    @Override
    public void getContributionRank() {
        // Same dispatch rules as getTimeSummary. The handler rebuilds the contribution list in the
        // shared groups object.
        HttpHelper.getInstance().newCall(new GetContributionRankRequest())
                .enqueue(new JsonCallback<GetContributionRankResponse>(GetContributionRankResponse.class) {
                    @Override
                    public void onSuccess(GetContributionRankResponse response, Response response1, Call call) {
                        if (response != null) {
                            if (response.getCode() == TimeBasicResponse.CODE_SUCCESS) {
                                handleContributionRankSuccess(response);
                            } else if (response1.code() == 401 || response1.code() == 402) {
                                handleContributionRankFail(response.getCode(), response.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e, Call call) {
                        handleContributionRankFail(-100, SdkInitializer.getAppContext().getString(R.string.no_network));
                    }
                });
    }

    /**
     * Time coin排行
     *
     */
    @Override
    public void getTimeCoinRank() {
        // Same dispatch rules as getTimeSummary. The handler rebuilds the time-coin list in the
        // shared groups object.
        HttpHelper.getInstance().newCall(new GetTimeCoinRankRequest())
                .enqueue(new JsonCallback<GetTimeCoinRankResponse>(GetTimeCoinRankResponse.class) {
                    @Override
                    public void onSuccess(GetTimeCoinRankResponse response, Response response1, Call call) {
                        if (response != null) {
                            if (response.getCode() == TimeBasicResponse.CODE_SUCCESS) {
                                handleTimeCoinRankSuccess(response);
                            } else if (response1.code() == 401 || response1.code() == 402) {
                                handleTimeCoinRankFail(response.getCode(), response.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e, Call call) {
                        handleTimeCoinRankFail(-100, SdkInitializer.getAppContext().getString(R.string.no_network));
                    }
                });
    }

    /**
     * 获取活动页
     */
    @Override
    public void getActivityUrl() {
        HttpHelper.getInstance().newCall(new ActivityRequest())
                .enqueue(new JsonCallback<ActivityUrlResponse>(ActivityUrlResponse.class) {
                    @Override
                    public void onSuccess(ActivityUrlResponse response, Response response1, Call call) {
                        // The URL is stored only when the body reports success and carries a
                        // non-empty activity string. The other checks prevent a null dereference
                        // on getData().
                        if (response != null && response.isSuccess() && response.getData() != null && !TextUtils.isEmpty(response.getData().getActivity())) {
                            // The id is appended with "&activityId=". For example, activity
                            // "page?x=1" with id 5 is stored as "page?x=1&activityId=5".
                            AppDataManager.setActivityUrl(response.getData().getActivity()+ "&activityId=" + response.getData().getActivityId());
                        }
                    }

                    // A failed request leaves whatever URL AppDataManager already held.
                    @Override
                    public void onFailure(Exception e, Call call) {

                    }
                });
    }

    /**
     * Writes the caller's own rank and the ranking rows into the shared ItemGroups, then notifies
     * the listeners. The list is refilled in place rather than replaced.
     */
    private void handleTimeCoinRankSuccess(GetTimeCoinRankResponse response) {
        ItemGroups groups = AppDataManager.getInstance().getGroups();
        groups.setMyTmtRank(response.getData().getMyRanking());
        TimeCoinRankItem[] items = response.getData().getRankingList();
        List<GroupEntry> scrollItems = groups.getTmtRankList();
        // Clearing first means a null or empty ranking array leaves an empty list, not the
        // previous rows.
        scrollItems.clear();
        // The null check sits in the loop condition, so a missing array skips the loop without an
        // exception.
        for (int i = 0; items != null && i < items.length; i++) {
            TimeCoinRankItem rankItem = items[i];
            // Rank numbers come from array position, not from the server. For example, items[0]
            // becomes rank 1 and items[2] becomes rank 3. The coin value is converted with
            // Double.valueOf.
            GroupEntry item = new GroupEntry(i + 1, rankItem.getUserName(), Double.valueOf(rankItem.getCoin()));
            scrollItems.add(item);
        }
        // Listeners are notified only after the list is rebuilt, so they read complete data.
        for (WalletResultListener listener : getCallBacks()) {
            listener.onTimeCoinRankSuccess();
        }
    }

    private void handleTimeCoinRankFail(int errorCode, String errorMsg) {
        for (WalletResultListener listener : getCallBacks()) {
            listener.onTimeCoinRankFail(errorCode, errorMsg);
        }
    }

    /**
     * Mirrors the time-coin handler but writes the contribution rank and list instead of the TMT
     * ones. The two rankings therefore sit in separate lists of the same groups object.
     */
    private void handleContributionRankSuccess(GetContributionRankResponse response) {
        ItemGroups groups = AppDataManager.getInstance().getGroups();
        groups.setMyContributionRank(response.getData().getMyRanking());
        ContributionRankItem[] items = response.getData().getRankingList();
        List<GroupEntry> scrollItems = groups.getContributionRankList();
        scrollItems.clear();
        for (int i = 0; items != null && i < items.length; i++) {
            ContributionRankItem rankItem = items[i];
            // The contribution value is passed to GroupEntry without the Double.valueOf conversion
            // used for coins.
            GroupEntry item = new GroupEntry(i + 1, rankItem.getUserName(), rankItem.getContribution());
            scrollItems.add(item);
        }
        for (WalletResultListener listener : getCallBacks()) {
            listener.onContributionRankSuccess();
        }
    }

    private void handleContributionRankFail(int errorCode, String errorMsg) {
        for (WalletResultListener listener : getCallBacks()) {
            listener.onContributionRankFail(errorCode, errorMsg);
        }
    }

    /**
     * Stores today's contribution and yesterday's coin reward through AppDataManager's static
     * setters, then notifies the listeners.
     */
    private void handleTimeSummarySuccess(GetTimeSummaryResponse response) {
        AppDataManager.setCurrentContribution(response.getData().getTodayContribution());
        AppDataManager.setYesterdayReward(response.getData().getYestodayCoin());
        for (WalletResultListener listener : getCallBacks()) {
            listener.onTimeSummarySuccess();
        }
    }

    private void handleTimeSummaryFailed(int errorCode, String errorMsg) {
        for (WalletResultListener listener : getCallBacks()) {
            listener.onTimeSummaryFail(errorCode, errorMsg);
        }
    }

    private void handleGetAvailableAssetSuccess(GetAvailableAssetResponse response) {
        // The asset data object is stored as received, with no per-field copy.
        AppDataManager.setGameAssets(response.getData());
        for (WalletResultListener listener : getCallBacks()) {
            listener.onAvailableAssetSuccess();
        }
    }

    private void handleGetAvailableAssetFailed(int errorCode, String errorMsg) {
        for (WalletResultListener listener : getCallBacks()) {
            listener.onAvailableAssetFail(errorCode, errorMsg);
        }
    }
}
