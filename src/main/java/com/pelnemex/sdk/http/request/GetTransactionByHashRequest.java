/*
 * Looks up one transaction by its hash. post puts the token and the caller's hash, under txHash,
 * into a map, encrypts it with getAESEncryptedString, and sends it as form field i. The path ends
 * in a slash, but the hash travels in the body, not in the URL.
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GetTransactionByHashRequest extends AESEncryptRequestBuilder {

    private String hashValue;

    public GetTransactionByHashRequest(String hashValue) {
        this.hashValue = hashValue;
    }

    @Override
    public String getPath() {
        return "https://api.example:35876/trade/eth/getTransactionByHash/";
    }

    @Override
    public RequestBody post() {

        Map<String, String> params = new HashMap<>();

        params.put("token", AppDataManager.getToken());
        params.put("txHash", hashValue);

        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(params))
                .build();

    }
}
