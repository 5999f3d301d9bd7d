/*
 * Carries a purchase through a chain of asynchronous callbacks, each starting the next: product id
 * request, BillingHelper setup, inventory query, optional consume of a leftover purchase, details
 * query, server order registration, launch, the result the host passes to onActivityResult,
 * consume and server confirmation. Purchase data is handed along in fields, so each step reads
 * what an earlier one stored. A loading dialog spans the steps, with a 30-second timer as a
 * fallback for closing it. Disposing mHelper stops the chain, since the four billing listener
 * fields ignore results once it is null.
 */
package com.pelnemex.sdk.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.util.CustomDialogUtils;
import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.GoogleOrderCallbacks;
import com.pelnemex.sdk.fragment.base.BaseFragment;
import com.pelnemex.sdk.fragment.base.FragmentNavigator;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.bean.GameOrderInfo;
import com.pelnemex.sdk.http.request.GoogleGetPayProductRequest;
import com.pelnemex.sdk.http.response.GetGoogleProductIdResponse;
import com.pelnemex.sdk.mgr.GameCallBack;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.model.GooglePayModel;
import com.pelnemex.sdk.service.GooglePayService;
import com.pelnemex.sdk.util.analytics.StatisticsReporter;
import com.pelnemex.sdk.util.googleutil.BillingHelper;
import com.pelnemex.sdk.util.googleutil.BillingResult;
import com.pelnemex.sdk.util.googleutil.BillingSecurity;
import com.pelnemex.sdk.util.googleutil.Inventory;
import com.pelnemex.sdk.util.googleutil.ProductDetails;
import com.pelnemex.sdk.util.googleutil.Purchase;
import com.pelnemex.sdk.util.ToastUtils;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

/**
 * Runs one Google Play purchase. It fetches the channel product id, sets up BillingHelper,
 * confirms and consumes any leftover purchase of that sku, registers a server order, launches the
 * purchase, consumes it and confirms it with the server. The state of a single purchase lives in
 * fields, so one purchase runs at a time.
 */
public class GooglePayPresenter extends Presenter<Object> implements GoogleOrderCallbacks.GoogleOrderListener.GoogleOrderResultListener {
    private static String TAG = GooglePayPresenter.class.getName();
    Activity mContext;
    BillingHelper mHelper;
    GooglePayModel model;
    /**
     * Loaded from the SDK config in initGooglePay and used again by onActivityResult for the
     * signature check, so setup must run before a purchase result arrives.
     */
    String base64EncodedPublicKey;
    /**
     * timeOrderId is the server order id stored by getGooglePayOrderSuccess. The other fields are
     * set by googlePaySubmit and read later by the order, confirm and service steps.
     */
    String timeOrderId, itemId, itemName, serverId, roleId, amount, orderId, gameName, roleName;
    /**
     * Counts failed confirmation calls of the current purchase; a new purchase starts it at 0.
     */
    int confirmFailCount = 0;
    CustomDialogUtils customDialogUtils;
    /**
     * Shared with the timer of cancelDialogDelay. A step that closes the dialog sets it false so
     * the timer skips its dismiss, and the timer then sets it back to true.
     */
    boolean isDialogShow = true;
    /**
     * Set from a successful purchase result and read by getGoogleConfirmOrderFail to resend the
     * confirmation.
     */
    Purchase purchase;
    /**
     * Google product id returned by the server. It is null until getGoogleProductId succeeds, and the
     * setup, inventory, details and purchase steps all key on it.
     */
    private String sku = null;

    public GooglePayPresenter(Activity mContext) {
        super();
        this.mContext = mContext;
        model = new GooglePayModel();
        // The model reports order registration and confirmation back through the callback methods
        // below.
        model.addCallBack(this);
        customDialogUtils = new CustomDialogUtils(mContext);
    }


    /**
     * 初始化谷歌支付
     */
    private void initGooglePay() {
        // Runs only from handlerSuccess, after sku is known, because the helper is built for that
        // sku.
        base64EncodedPublicKey = SDKTool.getInstance().getMconfig().getBase64EncodedPublicKey();
        Log.e("base64PublicKey--", base64EncodedPublicKey + "-d");
        // Any earlier helper is disposed first, so at most one BillingHelper is live per
        // presenter.
        if (mHelper != null) {
            destroyInstance();
        }
        mHelper = new BillingHelper(mContext, base64EncodedPublicKey, sku);
        mHelper.enableDebugLogging(true);
        mHelper.startSetup(new BillingHelper.SetupFinishedListener() {

            @Override
            public void onSetupFinished(BillingResult result) {

                // Unsupported billing ends the flow: the dialog closes and isDialogShow is cleared
                // so the timer skips its dismiss.
                if (!result.isSuccess()) {

                    ToastUtils.showToast("Don't support Google Pay", Toast.LENGTH_SHORT);
                    customDialogUtils.dismissLoadingDialog();
                    isDialogShow = false;
                } else {
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                    Log.d(TAG, "IabHelper set Up success");
                }
            }
        });

    }

    /**
     * 支付提交
     *
     * @param itemId
     * @param itemName
     * @param roleId
     * @param amount
     * @param orderId
     * @param roleName
     * @param gameName
     * @param serverId
     */
    public void googlePaySubmit(String itemId, String itemName, String roleId, String amount, String orderId, String roleName, String gameName, String serverId) {
        // A new submit overwrites the values of any purchase still in progress.
        this.itemId = itemId;
        this.itemName = itemName;
        this.roleId = roleId;
        this.amount = amount;
        this.orderId = orderId;
        this.roleName = roleName;
        this.gameName = gameName;
        this.serverId = serverId;
        customDialogUtils.showLoadingDialog(R.string.recharge_wait, false);
        // 此时可获取对于Google的商品ID
        getGoogleProductId(itemId);
        // getGoogleProductId only enqueues the request, so the 30-second timer starts now rather
        // than when the product id arrives.
        cancelDialogDelay(customDialogUtils);
        StatisticsReporter.getInstance().track("GooglePay", "recharge_pay");
    }

    /**
     * 查询商品详情
     */
    private void querySkuDetail(String skuId) {
        List<String> queryItems = new ArrayList<String>();
        queryItems.add(skuId);
        // The list holds one element, so details are asked for the current sku only; they arrive
        // in mSkuInventoryListener.
        mHelper.querySkuDetailsAsync(mSkuInventoryListener, queryItems);
    }



    /**
     * 支付订单注册完成
     *
     * @param timeOrderId
     */
    @Override
    public void getGooglePayOrderSuccess(String timeOrderId) {
        // The server order id becomes the developer payload of the purchase.
        // verifyDeveloperPayload later compares against it, and it is sent again on confirmation.
        this.timeOrderId = timeOrderId;
        Log.e(TAG, timeOrderId);
        customDialogUtils.dismissLoadingDialog();
        isDialogShow = false;
        // If the helper was disposed in the meantime, the purchase is not launched.
        if (mHelper != null) {
            mHelper.launchPurchaseFlow(mContext, sku, 10003, mPurchaseFinishedListener, timeOrderId);
        }

    }

    @Override
    public void getGooglePayOrderFail(int code, String errDesc) {
        // A failed registration only closes the dialog; no message is shown here.
        customDialogUtils.dismissLoadingDialog();
        isDialogShow = false;
    }

    /**
     * 确认谷歌支付成功
     */
    @Override
    public void getGoogleConfirmOrderSuccess(int result) {
        Log.d(TAG, "result==" + result);
        customDialogUtils.dismissLoadingDialog();
        // Only result 1 counts as paid: it shows a toast, sends SDK_TYPE_PAY with "1" to the game
        // callback and refreshes. Any other value only closes the dialog.
        if (result == 1) {
            ToastUtils.showToastResource(R.string.recharge_successful, Toast.LENGTH_SHORT);
            SDKTool.getInstance().getmGameCallBack().callBack(GameCallBack.SDK_TYPE_PAY, "1");
            refresh();
        }
    }

    private void refresh() {
        // Calls onShow on the contribution-gain and home fragments held by the navigator; a
        // missing navigator or fragment is skipped.
        FragmentNavigator fragmentNavigator = FragmentNavigator.peekInstance();
        if (fragmentNavigator != null) {
            BaseFragment baseFragment = fragmentNavigator.getFragment(R.layout.fragment_contribution_gain);
            if (baseFragment != null) {
                baseFragment.onShow();
            }
            BaseFragment baseFragmentHome = fragmentNavigator.getFragment(R.layout.fragment_home_main);
            if (baseFragmentHome != null) {
                baseFragmentHome.onShow();
            }
        }


    }

    @Override
    public void getGoogleConfirmOrderFail(int errCode, String errDesc) {
        // 出错时重新提交确认，三次后交给后台服务处理
        Log.e(TAG, "PAY--errCode+" + errCode + ",errDesc+" + errDesc);
        // Counter trace: failures one to three find the count at 0, 1 and 2, resend the
        // confirmation and raise the count to 1, 2 and 3. The third failure therefore also starts
        // GooglePayService. From the fourth failure on, nothing is resent, but the service is
        // started again each time. Any exception is caught and only logged.
        try {
            customDialogUtils.dismissLoadingDialog();
            if (confirmFailCount < 3)
                model.confirmGooglePayOrder(timeOrderId, purchase.getOriginalJson(), purchase.getSignature(), gameName, String.valueOf(roleId), roleName);
            confirmFailCount++;
            if (confirmFailCount >= 3) {
                // Uses the same extra keys as the leftover-purchase branch of
                // mGotInventoryListener.
                Intent intent = new Intent(mContext, GooglePayService.class);
                intent.putExtra("timeOrderId", timeOrderId);
                intent.putExtra("originalJson", purchase.getOriginalJson());
                intent.putExtra("signature", purchase.getSignature());
                intent.putExtra("gameName", gameName);
                intent.putExtra("roleId", roleId);
                intent.putExtra("roleName", roleName);
                mContext.startService(intent);
            }
        } catch (Exception e) {
            Log.e(TAG, "GoogleConfirmOrderFail");
        }
    }

    private void destroyHelper() {
        // The inventory, consume, details and purchase listener fields all do nothing once mHelper
        // is null, so this stops the chain.
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
            Log.d(TAG, "dispose");
        }
    }

    /**
     * 购买初始化监听
     */
    BillingHelper.InventoryFinishedListener mGotInventoryListener = new BillingHelper.InventoryFinishedListener() {

        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            if (mHelper != null) {

                // On a failed query the async operation is ended and nothing here closes the
                // dialog; that is left to the timer.
                if (result.isFailure()) {
                    mHelper.endAsyncOperation();
                } else {
                    Purchase goodsItem = inventory.getPurchase(sku);
                    // An owned purchase of this sku was paid but neither consumed nor confirmed (the
                    // app stopped first): GooglePayService confirms it for its own order (its
                    // payload), and it is consumed here. Product details are queried only after that
                    // consume succeeds.
                    if (goodsItem != null) {
                        Intent intent = new Intent(mContext, GooglePayService.class);
                        // The order id comes from the leftover purchase's payload, but gameName,
                        // roleId and roleName are those of the current submit.
                        intent.putExtra("timeOrderId", goodsItem.getDeveloperPayload());
                        intent.putExtra("originalJson", goodsItem.getOriginalJson());
                        intent.putExtra("signature", goodsItem.getSignature());
                        intent.putExtra("gameName", gameName);
                        intent.putExtra("roleId", roleId);
                        intent.putExtra("roleName", roleName);
                        mContext.startService(intent);
                        // 消耗
                        mHelper.consumeAsync(inventory.getPurchase(sku), mConsumeFinishedListener);
                        Log.d(TAG, goodsItem.toString());
                    } else {
                        // With no owned purchase of this sku, the flow goes straight to the
                        // details query.
                        querySkuDetail(sku);
                    }
                }
            }
        }
    };

    /**
     * 消耗监听
     */
    BillingHelper.ConsumeFinishedListener mConsumeFinishedListener = new BillingHelper.ConsumeFinishedListener() {

        // Serves only the leftover purchase; the new purchase is consumed with its own listener in
        // mPurchaseFinishedListener.
        @Override
        public void onConsumeFinished(Purchase item, BillingResult result) {
            if (mHelper != null) {

                if (result.isSuccess()) {
                    querySkuDetail(sku);
                }
            }
        }
    };

    /**
     * 查询详情
     */
    BillingHelper.SkuInventoryFinishedListener mSkuInventoryListener = new BillingHelper.SkuInventoryFinishedListener() {

        @Override
        public void onSkuInventoryFinished(BillingResult result, Inventory inv) {
            if (mHelper != null) {

                if (result.isFailure()) {
                    mHelper.endAsyncOperation();
                } else {
                    ProductDetails goodsItem = inv.getSkuDetails(sku);
                    // A sku the store does not return ends the flow with a toast and a closed
                    // dialog.
                    if (goodsItem == null) {
                        ToastUtils.showToast("商品为空", Toast.LENGTH_SHORT);
                        customDialogUtils.dismissLoadingDialog();
                        isDialogShow = false;
                        return;
                    }
                    Log.d(TAG, goodsItem.toString());
                    GameOrderInfo gameOrderInfo = GameOrderInfo.getGameOrderInstance(goodsItem, itemId, itemName, roleId,
                            amount, orderId, serverId);
                    // The price sent is the store's price from ProductDetails, while amount
                    // travels inside GameOrderInfo. roleId is already a String, so String.valueOf
                    // only turns null into the text "null".
                    model.getGooglePayOrderInfo(gameOrderInfo, goodsItem.getPrice(), gameName, String.valueOf(roleId), roleName);
                }
            }
        }
    };

    /**
     * 支付结果监听
     */
    BillingHelper.PurchaseFinishedListener mPurchaseFinishedListener = new BillingHelper.PurchaseFinishedListener() {

        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            if (mHelper != null) {
                if (result.isFailure()) {
                    // 发生了异常，结束当前异步操作
                    mHelper.endAsyncOperation();
                } else {
                    // 支付成功
                    if (!verifyDeveloperPayload(purchase)) {
                        ToastUtils.showToastResource(R.string.recharge_failed, Toast.LENGTH_SHORT);
                        return;
                    }
                    // The dialog was closed when the purchase launched and is shown again for
                    // consume and confirmation. No new timer is started for it.
                    customDialogUtils.showLoadingDialog(R.string.recharge_wait, false);
                    if (result.isSuccess()) {
                        mHelper.endAsyncOperation();
                        // Stored on the presenter, not in the parameter of the same name, so that
                        // a failed confirmation can be resent.
                        GooglePayPresenter.this.purchase = purchase;
                        confirmFailCount = 0;
                        mHelper.consumeAsync(purchase, new BillingHelper.ConsumeFinishedListener() {

                            @Override
                            public void onConsumeFinished(Purchase item, BillingResult result) {
                                // The consume result is not checked: the helper is always
                                // disposed, and the confirmation is sent with the consumed item's
                                // JSON and signature.
                                destroyInstance();

                                model.confirmGooglePayOrder(timeOrderId, item.getOriginalJson(), item.getSignature(), gameName,
                                        String.valueOf(roleId), roleName);
                            }
                        });

                    }

                }
            }

        }
    };

    /**
     * 验证是否合法
     */
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        // Example: timeOrderId "A1" with payload "A1" passes and payload "A2" fails. An empty or
        // null payload fails before the compare. timeOrderId must already be set by order
        // registration.
        return !TextUtils.isEmpty(payload) && timeOrderId.equals(payload);
    }

    public void destroyInstance() {
        // Also called before a new helper is built and after the final consume.
        destroyHelper();
    }

    public void onActivityResult(Intent data) {
        if (mHelper != null) {
            // The async operation is ended before the intent is read, whichever branch follows.
            mHelper.endAsyncOperation();
            // With no data only a toast is shown; the helper is not disposed.
            if (data == null) {
                ToastUtils.showToastResource(R.string.recharge_failed, Toast.LENGTH_SHORT);
                return;
            } else {
                try {
                    int responseCode = mHelper.getResponseCodeFromIntent(data);
                    Log.d(TAG, "onActivityResultResponse ==" + responseCode);
                    String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                    // Only code 0 reads the purchase data; any other code takes the failure branch
                    // below.
                    if (responseCode == 0) {
                        if (purchaseData == null || dataSignature == null) {
                            // Missing data or signature reaches the purchase listener as a result
                            // with code -1008 and no purchase.
                            BillingResult result = new BillingResult(-1008,
                                    "IAB returned null purchaseData or dataSignature");
                            if (mPurchaseFinishedListener != null) {
                                mPurchaseFinishedListener.onPurchaseFinished(result, null);
                            }
                        } else {

                            Purchase purchase = null;

                            purchase = new Purchase(purchaseData, dataSignature);

                            String sku = purchase.getSku();

                            // The signature is checked with base64EncodedPublicKey, which
                            // initGooglePay loaded. A mismatch is passed on with code -1003 and
                            // the parsed purchase.
                            boolean b = BillingSecurity.verifyPurchase(base64EncodedPublicKey, purchaseData,
                                    dataSignature);
                            if (!b) {
                                BillingResult result = new BillingResult(-1003,
                                        "Signature verification failed for sku " + sku);
                                if (mPurchaseFinishedListener != null) {
                                    mPurchaseFinishedListener.onPurchaseFinished(result, purchase);
                                }
                            } else {
                                if (mPurchaseFinishedListener != null) {
                                    // Passes code 0 with the parsed purchase; the listener still
                                    // checks the payload before consuming.
                                    mPurchaseFinishedListener.onPurchaseFinished(
                                            new BillingResult(0, "Success"), purchase);
                                }
                            }
                        }
                    } else {
                        // 支付失败
                        Log.e(TAG, "Transaction Fail");
                        ToastUtils.showToastResource(R.string.recharge_failed, Toast.LENGTH_SHORT);
                        // On a non-zero code nothing was paid: the helper is disposed and the
                        // server gets no confirmation.
                        destroyHelper();

                    }
                } catch (JSONException e) {
                    // A JSONException from the parsing above is only printed. No toast is shown,
                    // no listener is called, and the helper stays.
                    e.printStackTrace();
                }
            }
        }
    }

    //--------------- 请求服务器，获取Google Pay 商品id 开始-----------------

    /**
     * 获取Google Pay的商品id
     */
    private void getGoogleProductId(String goodsId) {

        // enqueue returns at once, and the reply arrives in the JsonCallback. There, isSuccess
        // leads to handlerSuccess and anything else to handlerFail with the server message.
        HttpHelper.getInstance().newCall(new GoogleGetPayProductRequest(goodsId)).enqueue(new JsonCallback(GetGoogleProductIdResponse.class) {
            @Override
            public void onSuccess(Object data, Response response, Call call) {
                handleResponse((GetGoogleProductIdResponse) data, response, call);
            }


            public void handleResponse(GetGoogleProductIdResponse response, Response response1, Call call) {
                if (response.isSuccess()) {
                    handlerSuccess(response);
                } else {
                    handlerFail(response.getMsg());
                }
            }

            @Override
            public void onFailure(Exception e, Call call) {
                handlerFail(e);
            }
        });
    }

    private void handlerFail(Exception e) {
        // Only a ConnectException gets the no-network toast; other exceptions just close the
        // dialog. Neither handlerFail overload clears isDialogShow.
        if (e instanceof ConnectException)
            Toast.makeText(mContext, mContext.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        customDialogUtils.dismissLoadingDialog();
    }

    private void handlerFail(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        customDialogUtils.dismissLoadingDialog();
    }

    private void handlerSuccess(GetGoogleProductIdResponse response) {
        // The channel product id becomes sku, which every later billing step uses.
        sku = response.getData().getChannelProduct().getChannelProductId();
        initGooglePay();

    }
    //-------------------获取Google Pay的商品id 结束--------------------------------

    private void cancelDialogDelay(final CustomDialogUtils dialog) {
        // Each call makes its own Timer, whose task runs once after 30 * 1000 ms, that is 30
        // seconds, on the timer's own thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (dialog != null && isDialogShow) {
                    dialog.dismissLoadingDialog();
                    Log.d(TAG, "CANCLE Dialog");
                }
                // The flag is reset whether or not the dialog was dismissed, so the next purchase
                // starts with the fallback active.
                isDialogShow = true;
            }
        }, 30 * 1000);
    }

}
