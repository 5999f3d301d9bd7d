/*
 * Builds the request for the current user's info from showUserInfoForConfig. Its only parameter is
 * the stored session token, which is put in a map, passed to the inherited getAESEncryptedString
 * and sent as the single form part "i".
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GetUserInfoRequest extends AESEncryptRequestBuilder {
    @Override
    public String getPath() {
        return "https://sdk-api.example:35876/user/showUserInfoForConfig";
    }

    @Override
    public RequestBody post() {
        Map<String, String> map = new HashMap<>();
        map.put("token", AppDataManager.getToken());
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(map))
                .build();
    }
}
