/*
 * Requests a balance extraction of the given amount to the wallet address stored in
 * AppDataManager. post puts the token, amount, source, address, game id, a fixed token type and
 * the user id into a map. The inherited getAESEncryptedString then encrypts that map into the
 * single form field i.
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ExtractRequest extends AESEncryptRequestBuilder {

    private double amount;

    public ExtractRequest(double amount) {
        this.amount = amount;
    }

    @Override
    public String getPath() {
        return "https://api.example:35876/trade/eth/balanceExtraction";
    }

    @Override
    public RequestBody post() {

        Map<String, String> params = new HashMap<>();

        params.put("token", AppDataManager.getToken());
        // Double.toString switches to scientific form for small values, so an amount of 0.0001 is
        // sent as "1.0E-4".
        params.put("amount", Double.toString(amount));
        params.put("source", "android");
        params.put("toAddress",AppDataManager.getWalletAddress());
        params.put("gameId", AppDataManager.getProductId());
        params.put("tokenType","TMT");
        params.put("userId", AppDataManager.getUid());
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i",getAESEncryptedString(params))
                .build();
    }

}
