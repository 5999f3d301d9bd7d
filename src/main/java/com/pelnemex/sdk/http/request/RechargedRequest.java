/*
 * Reports a recharge of the given amount to the pushData endpoint with data type "4", the session
 * token and the stored game id. It sends them through getAESEncryptedString as form part "i".
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RechargedRequest extends AESEncryptRequestBuilder {

    private double money;

    public RechargedRequest(double money) {
        this.money = money;
    }

    @Override
    public String getPath() {
        return "https://sdk-api.example:35876/strategy/pushData";
    }

    @Override
    public RequestBody post() {
        Map<String, String> map = new HashMap<>();
        map.put("token", AppDataManager.getToken());
        map.put("gameId", AppDataManager.getGameId());
        map.put("dataType", "4");
        // Double.toString gives "12.5" for 12.5, "10.0" for 10 and "1.0E7" for 10000000, so whole
        // amounts carry ".0" and large ones use exponent form.
        map.put("rechargeMoney", Double.toString(money));
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(map))
                .build();
    }
}
