/*
 * Asks for the newest block. Only the token goes into the encrypted i field, with no game id, so
 * the body does not depend on the configured product.
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GetLastBlockInfoRequest extends AESEncryptRequestBuilder {


    @Override
    public String getPath() {
        return "https://api.example:35876/trade/eth/getNewestBlock";
    }

    @Override
    public RequestBody post() {
        Map<String,String> params = new HashMap<>();
        params.put("token",AppDataManager.getToken());

        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i",getAESEncryptedString(params))
                .build();
    }
}
