/*
 * Fetches one page of the user's asset details. post puts the token, game id, the caller's page
 * index and a page size fixed at 20 into a map, which getAESEncryptedString encrypts into form
 * field i.
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GetAssertsDetailRequest extends AESEncryptRequestBuilder {

    private int pageIndex;

    public GetAssertsDetailRequest(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public String getPath() {
        return "https://api.example:35876/time/eth/getAssetsDetailByUserId";
    }

    @Override
    public RequestBody post() {

        Map<String,String> params = new HashMap<>();
        params.put("token",AppDataManager.getToken());
        params.put("gameId",AppDataManager.getProductId());
        // The index is sent unchanged; this class checks neither its range nor whether paging
        // starts at 0 or 1.
        params.put("pageIndex", Integer.toString(pageIndex));
        params.put("pageSize","20");
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i",getAESEncryptedString(params))
                .build();
    }
}
