/*
 * Builds the POST body for the wallet-create endpoint. post() reads the token, user id and wallet
 * password from AppDataManager at call time, so they must be set before the request is built. The
 * map is encrypted by the inherited getAESEncryptedString into form part i.
 */
package com.pelnemex.sdk.http.request;

import com.misaza.time.wallet.basiclib.util.base64.Base64;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;
import com.pelnemex.sdk.http.service.TimeHttpURL;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Time
 * 钱包创建
 */
public class WalletCreateRequest extends AESEncryptRequestBuilder {

    /**
     * 钱包创建
     */
    @Override
    public String getPath() {
        return TimeHttpURL.BASE_URL + TimeHttpURL.WALLET_CREATE;
    }

    /**
     * 钱包创建
     */
    @Override
    public RequestBody post() {
        Map<String, String> keyValue = new HashMap<>();
        keyValue.put("token", AppDataManager.getToken());
        keyValue.put("userId", AppDataManager.getUid());
        // getBytes() uses the platform default charset, and the bytes are Base64-encoded before
        // encryption. A null wallet password throws NullPointerException here.
        keyValue.put("password", Base64.encodeBase64String(AppDataManager.getWalletPassword().getBytes()));
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("i", getAESEncryptedString(keyValue));
        return builder.build();
    }
}
