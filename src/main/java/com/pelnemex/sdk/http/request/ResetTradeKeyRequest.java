/*
 * Builds the request sent to resetTradePwd with the session token. The old and new passwords are
 * read from Defaults when post runs and sent through getAESEncryptedString as form part "i".
 */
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
 * Changes the trade password from Defaults.defaultTradePass to Defaults.defaultNewTradePass. Both values
 * are Base64-encoded from their default-charset bytes.
 */
public class ResetTradeKeyRequest extends AESEncryptRequestBuilder {
    @Override
    public String getPath() {
        return "https://sdk-api.example:35876/user/resetTradePwd";
    }

    @Override
    public RequestBody post() {
        Map<String, String> map = new HashMap<>();
        map.put("token", AppDataManager.getToken());
        // Both Defaults values must be non-null when post runs, because getBytes is called on
        // them; "123456" would be sent as "MTIzNDU2".
        map.put("oldPwd", Base64.encodeBase64String(Defaults.defaultTradePass.getBytes()));
        map.put("newPwd", Base64.encodeBase64String(Defaults.defaultNewTradePass.getBytes()));
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(map))
                .build();
    }
}
