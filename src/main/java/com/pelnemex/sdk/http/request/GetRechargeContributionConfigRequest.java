/*
 * Requests the recharge contribution config, with the token and game id sent in the encrypted i
 * field. post also writes the game id to the error log each time it builds the body.
 */
package com.pelnemex.sdk.http.request;

import android.util.Log;

import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GetRechargeContributionConfigRequest extends AESEncryptRequestBuilder {

    @Override
    public String getPath() {
        return "https://api.example:35876/time/getRechargeContributionConfig";
    }

    @Override
    public RequestBody post() {

        Map<String, String> params = new HashMap<>();
        params.put("token", AppDataManager.getToken());
        params.put("gameId", AppDataManager.getProductId());
        Log.e("===","gameId==" + AppDataManager.getProductId());

        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(params))
                .build();

    }
}
