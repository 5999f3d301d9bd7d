/*
 * Builds the logout request for one device code. post sends the session token, the stored user id,
 * the given device code and the configured product id as gameId. These go through
 * getAESEncryptedString as the single form part "i".
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;
import com.pelnemex.sdk.mgr.SDKTool;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LogoutRequest extends AESEncryptRequestBuilder {

    String devCode;

    public LogoutRequest(String devCode) {
        this.devCode = devCode;
    }

    @Override
    public String getPath() {
        return "https://sdk-api.example:35876/user/logout";
    }


    @Override
    public RequestBody post() {
        Map<String, String> map = new HashMap<>();
        map.put("token", AppDataManager.getToken());
        map.put("userId", AppDataManager.getUserId());
        map.put("devCode", devCode);
        // gameId here comes from the SDKTool config, not from AppDataManager.getGameId as in the
        // pushData requests.
        map.put("gameId", SDKTool.getInstance().getMconfig().getmProductId());
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(map))
                .build();

    }
}
