/*
 * Reports an event of data type "2" to the pushData endpoint, with the session token and the
 * stored game id, through getAESEncryptedString as form part "i". RechargedRequest and
 * SharedRequest post to the same endpoint and differ in dataType and extra fields.
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PushDataRequest extends AESEncryptRequestBuilder {
    @Override
    public String getPath() {
        return "https://sdk-api.example:35876/strategy/pushData";
    }

    @Override
    public RequestBody post() {
        Map<String, String> map = new HashMap<>();
        map.put("token", AppDataManager.getToken());
        map.put("gameId", AppDataManager.getGameId());
        map.put("dataType", "2");
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(map))
                .build();
    }
}
