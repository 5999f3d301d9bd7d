/*
 * Declares a two-stage purchase flow: getGooglePayOrderInfo requests an order number, and
 * confirmGooglePayOrder reports the finished payment. The nested listener receives each stage's
 * success, an order number and then a status code, or a failure code and message.
 */
package com.pelnemex.sdk.callback;

import com.pelnemex.sdk.http.bean.GameOrderInfo;

public interface GoogleOrderCallbacks {

    // 成功或失败的回调
    interface GoogleOrderListener {
        void getGooglePayOrderInfo(GameOrderInfo orderInfo, String payInfo, String gameName, String roleId, String roleName);
        void confirmGooglePayOrder(String timeOrderId, String payReturnInfo, String validParamter, String gameName, String roleId, String roleName);

        interface GoogleOrderResultListener {
            // 获取谷歌订单 -- 成功回调
            void getGooglePayOrderSuccess(String orderNo);
            // 获取谷歌订单 -- 失败回调
            void getGooglePayOrderFail(int errorCode, String errorMsg);

            // 谷歌支付 消耗 掉商品 -- 成功回调  状态码
            void getGoogleConfirmOrderSuccess(int status);
            // 谷歌支付 消耗 掉商品 -- 失败回调
            void getGoogleConfirmOrderFail(int errorCode, String errorMsg);

        }
    }

}
