package com.pelnemex.sdk.http.request;

import com.misaza.time.wallet.basiclib.util.base64.Base64;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Submits a TMT transfer built from the transfer held by AppDataManager.getTransfer(). It must be
 * set before post runs.
 */
public class TradeRequest extends AESEncryptRequestBuilder {

    @Override
    public String getPath() {
        return "https://sdk-api.example:35876/trade/eth/pushTransaction";
    }

    @Override
    public RequestBody post() {
        Map<String,String> map = new HashMap<>();
        map.put("token",AppDataManager.getToken());
        map.put("tokenType","TMT");
        // The transfer screen keeps the transfer in getTransfer().
        map.put("fromAddress", AppDataManager.getInstance().getTransfer().getFromAddress());
        map.put("toAddress",AppDataManager.getInstance().getTransfer().getToAddress());
        map.put("amount", AppDataManager.getInstance().getTransfer().getAmount());
        // The memo must be non-null because getBytes is called on it; an empty one is sent as "".
        // It is Base64-encoded, so "hi" is sent as "aGk=".
        map.put("memo",Base64.encodeBase64String(AppDataManager.getInstance().getTransfer().getNote().getBytes()));
        map.put("userId",AppDataManager.getUserId());
        map.put("walletKey",AppDataManager.getWalletKey());
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i",getAESEncryptedString(map))
                .build();
    }

}
