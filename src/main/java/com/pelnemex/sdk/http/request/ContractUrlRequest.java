/*
 * Asks for the contract URL of the configured game. post sends only the product id from SDKTool
 * config, as a plain unencrypted gameId form field, to the fixed endpoint.
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.http.AESEncryptRequestBuilder;
import com.pelnemex.sdk.mgr.SDKTool;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ContractUrlRequest extends AESEncryptRequestBuilder {


    @Override
    public String getPath() {
        return  "https://api.example:35876/config/getContractUrl";
    }

    @Override
    public RequestBody post() {

        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("gameId", SDKTool.getInstance().getMconfig().getmProductId())
                .build();
    }
}
