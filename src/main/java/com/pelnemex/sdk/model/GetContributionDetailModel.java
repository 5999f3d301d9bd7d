/*
 * Loads a page of contribution history and rebuilds the ContributionInfo held by AppDataManager
 * with that page's entries and the server's total count. OrderResultListeners hear
 * onContributionSuccess after the rebuild, or onContributionFail otherwise. Code 10100 keeps the
 * server message. Other codes and a null body get service_abnormal, and transport errors get
 * no_network with code -100.
 */
package com.pelnemex.sdk.model;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.misaza.time.wallet.heromvp.model.BaseModel;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.OrderCallbacks;
import com.pelnemex.sdk.data.ContributionEntry;
import com.pelnemex.sdk.data.ContributionInfo;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.bean.ContributionDetail;
import com.pelnemex.sdk.http.request.GetContributionDetailDetailRequest;
import com.pelnemex.sdk.http.response.GetContributionDetailResponse;
import com.pelnemex.sdk.init.SdkInitializer;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class GetContributionDetailModel extends BaseModel<OrderCallbacks.OrderListener.OrderResultListener> implements OrderCallbacks
        .OrderListener {

    /**
     * pageIndex and pageSize go to the request unchanged; the returned rows replace the stored
     * entries rather than adding to them.
     */
    public void getContributionDetail(int pageIndex, int pageSize) {

        HttpHelper.getInstance().newCall(new GetContributionDetailDetailRequest(pageIndex, pageSize)).enqueue(new JsonCallback<GetContributionDetailResponse>(GetContributionDetailResponse.class) {

            @Override
            public void onSuccess(GetContributionDetailResponse getContributionDetailResponse, Response response, Call call) {

                if (getContributionDetailResponse != null) {
                    if (getContributionDetailResponse.getCode() == TimeBasicResponse.CODE_SUCCESS) {
                        handleContributionDetailSuccess(getContributionDetailResponse);
                    } else if (getContributionDetailResponse.getCode() == 10100) {
                        handleContributionDetailFailed(getContributionDetailResponse.getCode(), getContributionDetailResponse.getMsg());
                    } else {
                        handleContributionDetailFailed(getContributionDetailResponse.getCode(), SdkInitializer.getAppContext().getString(R.string.service_abnormal));
                    }
                } else {
                    handleContributionDetailFailed(-100, SdkInitializer.getAppContext().getString(R.string.service_abnormal));
                }
            }

            @Override
            public void onFailure(Exception e, Call call) {
                handleContributionDetailFailed(-100, SdkInitializer.getAppContext().getString(R.string.no_network));
            }
        });
    }

    private void handleContributionDetailSuccess(GetContributionDetailResponse response) {
        ContributionDetail detail = response.getData();
        ContributionInfo contribution = AppDataManager.getInstance().getContribution();
        // The count is the server total, which can be larger than the number of rows in this page.
        contribution.setCount(detail.getTotal());
        List<ContributionEntry> list = contribution.getEntries();
        // Cleared in place, so the ContributionInfo keeps the same list object across refreshes.
        list.clear();

        for (int i = 0; i < detail.getRows().length; i++) {
            // The entry id is the row's position within this page, starting at 0, so the first row
            // of every page gets 0 whatever pageIndex was.
            list.add(new ContributionEntry(i, detail.getRows()[i].getRemark(), detail.getRows()[i].getOperationTime(), detail.getRows()
                    [i].getOperationBalance()));
        }

        // Listeners are notified only after both the count and the entries are updated.
        for (OrderCallbacks.OrderListener.OrderResultListener listener : this.getCallBacks()) {
            listener.onContributionSuccess();
        }
    }

    private void handleContributionDetailFailed(int code, String msg) {
        for (OrderCallbacks.OrderListener.OrderResultListener listener : this.getCallBacks()) {
            listener.onContributionFail(code, msg);
        }
    }

}
