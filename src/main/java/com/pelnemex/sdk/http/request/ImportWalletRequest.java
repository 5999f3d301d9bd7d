/*
 * Builds the request that imports a wallet from a private key and a password. post sends the
 * session token, the user id, the key unchanged under "requisite", the fixed import type
 * "privatekey" and the Base64-encoded password. All of these go through getAESEncryptedString as
 * form part "i".
 */
package com.pelnemex.sdk.http.request;

import com.misaza.time.wallet.basiclib.util.base64.Base64;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ImportWalletRequest extends AESEncryptRequestBuilder {

    private String privateKey;
    private String password;

    public ImportWalletRequest(String privateKey, String password) {
        this.privateKey = privateKey;
        this.password = password;
    }

    @Override
    public String getPath() {
        return "https://sdk-api.example:35876/wallet/eth/walletImport";
    }

    @Override
    public RequestBody post() {

        Map<String, String> map = new HashMap<>();
        map.put("token", AppDataManager.getToken());
        // password must be non-null because getBytes is called on it; with the default charset,
        // "abc" becomes "YWJj".
        map.put("password", Base64.encodeBase64String(password.getBytes()));
        map.put("requisite", privateKey);
        map.put("inportType", "privatekey");
        map.put("userId", AppDataManager.getUserId());
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(map))
                .build();
    }
}
