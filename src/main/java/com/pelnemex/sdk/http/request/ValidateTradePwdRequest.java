package com.pelnemex.sdk.http.request;

import com.misaza.time.wallet.basiclib.util.base64.Base64;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.Defaults;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Has the server check the trade password the caller put in Defaults.defaultTradePass (the digits
 * the user typed), encoded the same way as SetTradeKeyRequest.
 */
public class ValidateTradePwdRequest extends AESEncryptRequestBuilder {
    @Override
    public String getPath() {
        return "https://sdk-api.example:35876/user/validateTradePwd";
    }

    @Override
    public RequestBody post() {
        Map<String, String> map = new HashMap<>();
        map.put("token", AppDataManager.getToken());
        map.put("pwd", Base64.encodeBase64String(Defaults.defaultTradePass.getBytes()));
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(map))
                .build();
    }
}
