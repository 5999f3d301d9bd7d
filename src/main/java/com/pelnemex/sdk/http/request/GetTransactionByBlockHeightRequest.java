/*
 * Looks up block information by a block identifier and an integer type, both chosen by the caller.
 * post sends the token, the identifier under blockSign, and the type as a decimal string,
 * encrypted by getAESEncryptedString into form field i.
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GetTransactionByBlockHeightRequest extends AESEncryptRequestBuilder {

    private String blockHeight;
    private int type;

    public GetTransactionByBlockHeightRequest(String blockHeight, int type) {
        this.blockHeight = blockHeight;
        this.type = type;
    }

    @Override
    public String getPath() {
        return "https://api.example:35876/trade/eth/getBlockInfo";
    }

    @Override
    public RequestBody post() {

        Map<String, String> params = new HashMap<>();

        params.put("token", AppDataManager.getToken());
        // The height is sent as given, without any parsing, so whatever string the caller passes
        // reaches the server.
        params.put("blockSign", blockHeight);
        params.put("type",String.valueOf(type));

        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(params))
                .build();

    }
}
