/*
 * Drives a two-step Google Play payment. First a server order is created from the game order and
 * role details, and its timeOrderId goes back to the listeners. Then the purchase data and
 * signature are sent for confirmation, and the integer result goes back to the listeners. No
 * result is stored in AppDataManager; each listener receives the value as a callback argument.
 * Transport failures pass the exception's message, which can be null.
 */
package com.pelnemex.sdk.model;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.misaza.time.wallet.heromvp.model.BaseModel;
import com.pelnemex.sdk.callback.GoogleOrderCallbacks.GoogleOrderListener;
import com.pelnemex.sdk.callback.GoogleOrderCallbacks.GoogleOrderListener.GoogleOrderResultListener;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.bean.GameOrderInfo;
import com.pelnemex.sdk.http.request.GoogleCreatePayOrderRequest;
import com.pelnemex.sdk.http.request.GooglePayOrderConfirmRequest;
import com.pelnemex.sdk.http.response.ConfirmGooglePayOrderResponse;
import com.pelnemex.sdk.http.response.GetGooglePayTimeOrderResponse;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

public class GooglePayModel extends BaseModel<GoogleOrderResultListener> implements GoogleOrderListener {

    /**
     * The order details are passed into the request unchanged. The caller needs the returned
     * timeOrderId to call confirmGooglePayOrder.
     */
    @Override
    public void getGooglePayOrderInfo(GameOrderInfo orderInfo, String payInfo, String gameName, String roleId,String roleName) {
        HttpHelper.getInstance().newCall(new GoogleCreatePayOrderRequest(orderInfo,payInfo,gameName,roleId,roleName))
                .enqueue(new JsonCallback<GetGooglePayTimeOrderResponse>(GetGooglePayTimeOrderResponse.class) {
                    @Override
                    public void onSuccess(GetGooglePayTimeOrderResponse response, Response response1, Call call) {
                        if (response != null) {
                            if (response.getCode() == TimeBasicResponse.CODE_SUCCESS) {
                                handleGetGooglePayOrderInfoSuccess(response);
                            } else {
                                handleGetGoogleOrderInfoFailed(response.getCode(), response.getMsg());
                            }

                        } else {
                            handleGetGoogleOrderInfoFailed(-100, "网络错误!");
                        }

                    }

                    @Override
                    public void onFailure(Exception e, Call call) {
                        // The message is the exception's own text rather than the no_network
                        // resource used by the other models.
                        handleGetGoogleOrderInfoFailed(-100, e.getMessage());
                    }
                });
    }

    @Override
    public void confirmGooglePayOrder(String appId, String timeOrderId, String userId, String purchaseData, String signature,String  signType) {
        // The request constructor can throw JSONException. That exception is caught below and
        // printed, and no listener is notified.
        try {
            HttpHelper.getInstance().newCall(new GooglePayOrderConfirmRequest(appId,timeOrderId,userId,purchaseData,signature,signType))
                    .enqueue(new JsonCallback<ConfirmGooglePayOrderResponse>(ConfirmGooglePayOrderResponse.class) {
                        @Override
                        public void onSuccess(ConfirmGooglePayOrderResponse response, Response response1, Call call) {
                            if (response != null) {
                                // This path treats body code 200 as success, where the
                                // create-order path compares with TimeBasicResponse.CODE_SUCCESS.
                                if (response.getCode() == 200) {
                                    handleConfirmGooglePayOrderInfoSuccess(response);
                                } else {
                                    handleConfirmGooglePayOrderInfoFailed(response.getCode(), response.getMsg());
                                }

                            } else {
                                handleConfirmGooglePayOrderInfoFailed(-100, "网络错误!");
                            }
                        }

                        @Override
                        public void onFailure(Exception e, Call call) {
                            handleConfirmGooglePayOrderInfoFailed(-100, e.getMessage());
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void handleGetGooglePayOrderInfoSuccess(GetGooglePayTimeOrderResponse response) {
        // Only the timeOrderId is taken from the response data and handed to each listener.
        String timeOrderId = response.getData().getTimeOrderId();
        for (GoogleOrderResultListener listener : getCallBacks()) {
            listener.getGooglePayOrderSuccess(timeOrderId);
        }
    }

    private void handleGetGoogleOrderInfoFailed(int errorCode, String errorMsg) {
        for (GoogleOrderResultListener listener : getCallBacks()) {
            listener.getGooglePayOrderFail(errorCode, errorMsg);
        }
    }

    private void handleConfirmGooglePayOrderInfoSuccess(ConfirmGooglePayOrderResponse response) {
        // The confirmation's integer result is passed to the listeners without being interpreted
        // here.
        int result = response.getData().getResult();
        for (GoogleOrderResultListener listener : getCallBacks()) {
            listener.getGoogleConfirmOrderSuccess(result);
        }
    }

    private void handleConfirmGooglePayOrderInfoFailed(int errorCode, String errorMsg) {
        for (GoogleOrderResultListener listener : getCallBacks()) {
            listener.getGoogleConfirmOrderFail(errorCode, errorMsg);
        }
    }
}
