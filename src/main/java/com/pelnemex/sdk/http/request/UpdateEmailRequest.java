/*
 * Builds the request that changes the user's email to the given address. It sends the address with
 * the session token, the stored game id and the user id through getAESEncryptedString as form part
 * "i".
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class UpdateEmailRequest extends AESEncryptRequestBuilder {

    private String email;
    
    public UpdateEmailRequest(String email) {
        this.email = email;
    }

    @Override
    public String getPath() {
        return "https://sdk-api.example:35876/user/updateUserEmail";
    }

    /**
     * It only calls the inherited addHeaders, so it adds no headers of its own.
     */
    @Override
    public void addHeaders(Request.Builder builder) {
        super.addHeaders(builder);
    }

    @Override
    public RequestBody post() {
        Map<String, String> map = new HashMap<>();
        map.put("token", AppDataManager.getToken());
        map.put("email", email);
        map.put("gameId", AppDataManager.getGameId());
        map.put("userId", AppDataManager.getUserId());
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(map))
                .build();
    }
}
