/*
 * Builds the request that looks up one purchasable product by its id for pay type "2". post
 * combines the session token, the product and project ids read from the SDKTool config at call
 * time, the pay type and the given product id in a map. It sends the string from
 * getAESEncryptedString as form part "i".
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;
import com.pelnemex.sdk.mgr.SDKTool;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GoogleGetPayProductRequest extends AESEncryptRequestBuilder {

    private String productId;
    private String payType="2";

    public GoogleGetPayProductRequest(String productId) {
        this.productId = productId;
    }

    @Override
    public String getPath() {
        return "https://sdk-api.example:35876/pay/getPayProduct";
    }

    @Override
    public RequestBody post() {
        Map<String, String> map = new HashMap<>();
        map.put("token", AppDataManager.getToken());
        // As in the other pay requests, the value sent under gameId is the config's product id.
        map.put("gameId", SDKTool.getInstance().getMconfig().getmProductId());
        map.put("projectId", SDKTool.getInstance().getMconfig().getmProjectId());
        map.put("payType", payType);
        map.put("productId", productId);
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(map))
                .build();
    }


}
