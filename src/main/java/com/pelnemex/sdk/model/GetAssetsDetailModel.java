/*
 * Loads one page of asset records, replaces AppDataManager's summary list with that page's rows
 * and stores the server's total record count. Registered PayResultListeners hear onAssetsSuccess
 * once the list is rebuilt, or onAssetsFail with a code and message otherwise. Code 10100 keeps
 * the server message. Other non-success codes and a null body use the service_abnormal string, and
 * transport errors use no_network.
 */
package com.pelnemex.sdk.model;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.misaza.time.wallet.heromvp.model.BaseModel;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.PayCallbacks;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.Record;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.bean.AssetDetail;
import com.pelnemex.sdk.http.bean.AssetItem;
import com.pelnemex.sdk.http.request.GetAssertsDetailRequest;
import com.pelnemex.sdk.http.response.GetAssetsDetailResponse;
import com.pelnemex.sdk.init.SdkInitializer;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class GetAssetsDetailModel extends BaseModel<PayCallbacks.PayListener.PayResultListener> implements PayCallbacks.PayListener {

    /**
     * pageIndex is forwarded to the request unchanged; no bounds are checked here.
     */
    public void getAssetsDetail(int pageIndex) {

        HttpHelper.getInstance().newCall(new GetAssertsDetailRequest(pageIndex)).enqueue(new JsonCallback<GetAssetsDetailResponse>(GetAssetsDetailResponse.class) {
            @Override
            public void onSuccess(GetAssetsDetailResponse getAssetsDetailResponse, Response response, Call call) {

                if (getAssetsDetailResponse != null) {
                    if (getAssetsDetailResponse.getCode() == TimeBasicResponse.CODE_SUCCESS) {
                        handleAssetsDetailSuccess(getAssetsDetailResponse);
                    } else if (getAssetsDetailResponse.getCode() == 10100) {
                        handleAssetsDetailFailed(getAssetsDetailResponse.getCode(), getAssetsDetailResponse.getMsg());
                    } else {
                        // Any other code keeps its numeric value, but the server text is replaced
                        // with the localized service_abnormal string.
                        handleAssetsDetailFailed(getAssetsDetailResponse.getCode(), SdkInitializer.getAppContext().getString(R.string
                                .service_abnormal));
                    }
                } else {
                    // -100 marks a missing body; transport failures below also use -100, but with
                    // the no_network string.
                    handleAssetsDetailFailed(-100, SdkInitializer.getAppContext().getString(R.string.service_abnormal));
                }
            }

            @Override
            public void onFailure(Exception e, Call call) {
                handleAssetsDetailFailed(-100, SdkInitializer.getAppContext().getString(R.string.no_network));
            }
        });
    }

    private void handleAssetsDetailSuccess(GetAssetsDetailResponse response) {

        AssetDetail assetDetail = response.getData();
        // Stores the server's total, not the page that was requested.
        AppDataManager.setAssetRecordCount(assetDetail.getTotal());
        // The shared list is cleared and refilled in place, so any holder of a reference to it
        // sees only the newest page, not pages added together.
        List<Record> summaryRows = AppDataManager.getSummaryItems();
        summaryRows.clear();
        AssetItem[] rows = assetDetail.getRows();
        // Each AssetItem maps field by field to a Record in server order; an empty rows array
        // leaves the list empty but still reports success.
        for (int i = 0; i < rows.length; i++) {
            summaryRows.add(new Record(rows[i].getTradeId(), rows[i].getRemark(), rows[i].getToWalletName(), rows[i].getOperationTime(),
                    rows[i].getOperationBalance(), rows[i].getBusType(), rows[i].getFromAddress(), rows[i].getToAddress(), rows[i]
                    .getBlockNumber(), rows[i].getTxStatus(),
                    rows[i].getTxProgress(), rows[i].getIsLarge()));
        }
        // Listeners get no arguments; the page is reachable only through AppDataManager's summary
        // items and record count.
        for (PayCallbacks.PayListener.PayResultListener listener : this.getCallBacks()) {
            listener.onAssetsSuccess();
        }
    }

    private void handleAssetsDetailFailed(int code, String msg) {
        for (PayCallbacks.PayListener.PayResultListener listener : this.getCallBacks()) {
            listener.onAssetsFail(code, msg);
        }
    }

}
