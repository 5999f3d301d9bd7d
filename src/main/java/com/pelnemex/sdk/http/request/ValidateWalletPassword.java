/*
 * Has the server check a wallet password for a wallet name, both read from AppDataManager when
 * post runs. The password is Base64-encoded from its default-charset bytes and must be non-null;
 * the name is sent as is. Both go with the session token through getAESEncryptedString as form
 * part "i".
 */
package com.pelnemex.sdk.http.request;

import com.misaza.time.wallet.basiclib.util.base64.Base64;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ValidateWalletPassword extends AESEncryptRequestBuilder {

    @Override
    public String getPath() {
        return "https://sdk-api.example:35876/wallet/checkWalletPassword";
    }

    @Override
    public RequestBody post() {
        Map<String, String> map = new HashMap<>();
        map.put("token", AppDataManager.getToken());
        map.put("walletPassword", Base64.encodeBase64String(AppDataManager.getWalletPassword().getBytes()));
        map.put("walletName", AppDataManager.getWalletName());
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(map))
                .build();
    }
}
