/*
 * Requests the minimum withdrawal amount. post sends just the token inside the encrypted form
 * field i, so the result depends only on the stored session token.
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GetMinWithdrawAccountRequest extends AESEncryptRequestBuilder {

    @Override
    public String getPath() {
        return "https://api.example:35876/trade/eth/getMinWithdrawAmount";
    }

    @Override
    public RequestBody post() {
        Map<String, String> params = new HashMap<>();
        params.put("token", AppDataManager.getToken());

        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(params))
                .build();

    }
}
