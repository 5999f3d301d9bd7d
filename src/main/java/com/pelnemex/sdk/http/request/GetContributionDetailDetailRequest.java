/*
 * Fetches one page of contribution details, with a page index and page size chosen by the caller.
 * Both are sent as decimal strings inside the encrypted i field, together with the token and game
 * id.
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GetContributionDetailDetailRequest extends AESEncryptRequestBuilder {

    /**
     * The initial values 1 and 20 are always overwritten, because the only constructor assigns
     * both fields from its arguments.
     */
    private int pageIndex = 1;

    private int numInPage =20;

    public GetContributionDetailDetailRequest(int pageIndex, int numInPage) {
        this.pageIndex = pageIndex;
        this.numInPage = numInPage;
    }

    @Override
    public String getPath() {
        return "https://api.example:35876/time/getContributionDetailByUserId";
    }

    @Override
    public RequestBody post() {
        Map<String,String> params = new HashMap<>();
        params.put("token",AppDataManager.getToken());
        params.put("gameId",AppDataManager.getProductId());
        params.put("pageIndex", Integer.toString(pageIndex));
        params.put("pageSize",Integer.toString(numInPage));

        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i",getAESEncryptedString(params))
                .build();
    }
}
