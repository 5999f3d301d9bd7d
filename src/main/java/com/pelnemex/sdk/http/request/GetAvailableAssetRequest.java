/*
 * Asks for the user's available assets. post encrypts a map holding the token and game id, both
 * read from AppDataManager when post runs, into the single form field i sent to the fixed
 * endpoint.
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GetAvailableAssetRequest extends AESEncryptRequestBuilder {



    @Override
    public String getPath() {
        return "https://api.example:35876/time/getAvailableAssets";
    }

    @Override
    public RequestBody post() {

        Map<String,String> params = new HashMap<>();
        params.put("token",AppDataManager.getToken());
        params.put("gameId",AppDataManager.getProductId());
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i",getAESEncryptedString(params))
                .build();
    }
}
