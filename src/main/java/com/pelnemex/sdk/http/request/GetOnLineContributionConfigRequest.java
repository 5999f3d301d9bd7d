/*
 * Requests the online contribution config. post collects the token, game id and user id from
 * AppDataManager, encrypts them with getAESEncryptedString into form field i, and posts them to
 * the fixed endpoint. Each call also writes a line to the error log.
 */
package com.pelnemex.sdk.http.request;

import android.util.Log;

import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GetOnLineContributionConfigRequest extends AESEncryptRequestBuilder {

    @Override
    public String getPath() {
        return "https://api.example:35876/time/getOnlineContributionConfig";
    }

    @Override
    public RequestBody post() {

        Map<String, String> params = new HashMap<>();
        params.put("token", AppDataManager.getToken());
        params.put("gameId", AppDataManager.getProductId());
        // Unlike the recharge config request, this also sends userId, taken from
        // AppDataManager.getUid().
        params.put("userId", AppDataManager.getUid());
        Log.e("===","userId==" + AppDataManager.getProductId());
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(params))
                .build();

    }
}
