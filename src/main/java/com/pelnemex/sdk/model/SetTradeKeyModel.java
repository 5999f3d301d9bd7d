/*
 * Sends set and reset trade-key requests and reports each outcome to every registered
 * AccountResultListener through separate success and fail callbacks. A reply whose code equals
 * TimeBasicResponse.CODE_SUCCESS counts as success, and any other code passes the server's code
 * and msg to the fail callback. A null parsed body and a transport failure both report code -100,
 * the first with a fixed message literal and the second with the localized no_network string. No
 * state is kept or changed by either request.
 */
package com.pelnemex.sdk.model;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.misaza.time.wallet.heromvp.model.BaseModel;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.AccountCallbacks;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.request.ResetTradeKeyRequest;
import com.pelnemex.sdk.http.request.SetTradeKeyRequest;
import com.pelnemex.sdk.init.SdkInitializer;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements AccountListener so callers trigger both requests through that interface, while
 * results go to the listeners held by BaseModel.
 */
public class SetTradeKeyModel extends BaseModel<AccountCallbacks.AccountListener.AccountResultListener>
        implements AccountCallbacks.AccountListener {

    @Override
    public void setTradeKey() {
        HttpHelper.getInstance().newCall(new SetTradeKeyRequest())
                .enqueue(new JsonCallback<TimeBasicResponse>(TimeBasicResponse.class) {
                    @Override
                    public void onSuccess(TimeBasicResponse response, Response response2, Call call) {
                        // A null parsed body is treated like a network error rather than a server
                        // refusal.
                        if (response != null) {
                            // Success is judged by the code alone; anything else, including
                            // unexpected codes, goes to the fail path with the server's message.
                            if (response.getCode() == TimeBasicResponse.CODE_SUCCESS) {
                                handleSetTradeKeySuccess(response);
                            } else {
                                handleSetTradeKeyFailed(response.getCode(),response.getMsg());
                            }
                        } else {
                            handleSetTradeKeyFailed(-100,"网络错误!");
                        }
                    }

                    @Override
                    public void onFailure(Exception e, Call call) {
                        // Uses the same -100 code as a null body, so listeners can tell the two
                        // apart only by the message text.
                        handleSetTradeKeyFailed(-100, SdkInitializer.getAppContext().getString(R.string.no_network));
                    }
                });
    }
    @Override
    public void resetTradeKey() {
        // Follows the same code handling as setTradeKey but reports through the reset callbacks.
        HttpHelper.getInstance().newCall(new ResetTradeKeyRequest())
                .enqueue(new JsonCallback<TimeBasicResponse>(TimeBasicResponse.class) {
                    @Override
                    public void onSuccess(TimeBasicResponse response, Response response2, Call call) {
                        if (response != null) {
                            if (response.getCode() == TimeBasicResponse.CODE_SUCCESS) {
                                handleResetTradeKeySuccess(response);
                            } else {
                                handleResetTradeKeyFailed(response.getCode(), response.getMsg());

                            }

                        } else {
                            handleResetTradeKeyFailed(-100, "网络错误!");
                        }
                    }

                    @Override
                    public void onFailure(Exception e, Call call) {
                        handleResetTradeKeyFailed(-100, SdkInitializer.getAppContext().getString(R.string.no_network));
                    }
                });
    }
    /**
     * Listeners get no payload from the response, only the success signal.
     */
    private void handleResetTradeKeySuccess(TimeBasicResponse response) {
        for (AccountCallbacks.AccountListener.AccountResultListener listener : getCallBacks()) {
            listener.onResetTradeKeySuccess();
        }
    }
    /**
     * Every listener gets the same code and message; with no listeners registered, the result is
     * dropped.
     */
    private void handleResetTradeKeyFailed(int code, String msg) { for (AccountCallbacks.AccountListener.AccountResultListener listener : getCallBacks()) {
        listener.onResetTradeKeyFail(code, msg);
    }}

    /**
     * The set path reports through onSetTradeKeySuccess, kept apart from the reset path so
     * listeners know which request finished.
     */
    private void handleSetTradeKeySuccess(TimeBasicResponse response) {
        for (AccountCallbacks.AccountListener.AccountResultListener listener : getCallBacks()) {
            listener.onSetTradeKeySuccess();
        }
    }

    /**
     * Every listener receives the same code and message for a failed set request.
     */
    private void handleSetTradeKeyFailed(int code, String msg) { for (AccountCallbacks.AccountListener.AccountResultListener listener : getCallBacks()) {
        listener.onSetTradeKeyFail(code, msg);
    }}


}
