/*
 * Builds the request that asks selectByAddress for the transactions of one wallet address,
 * filtered by status, one page at a time. The constructor stores its arguments. post puts them
 * into a map with the session token and a fixed page size of 20, passes the map to the inherited
 * getAESEncryptedString, and sends the result as the single multipart form part "i".
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GetTransactionWalletAddressRequest extends AESEncryptRequestBuilder {
    private String walletAddress;
    private String status;
    private String page;


    public GetTransactionWalletAddressRequest(String walletAddress, String status, int page) {
        this.walletAddress = walletAddress;
        this.status = status;
        // The page number is kept as text, so page 3 is sent as "3".
        this.page = String.valueOf(page);
    }

    @Override
    public String getPath() {
        return "https://sdk-api.example:35876/trade/eth/selectByAddress/";
    }

    @Override
    public RequestBody post() {
        Map<String, String> map = new HashMap<>();
        map.put("token", AppDataManager.getToken());
        map.put("address", walletAddress);
        map.put("status", status);
        map.put("page", page);
        map.put("pageSize", "20");
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(map))
                .build();
    }
}
