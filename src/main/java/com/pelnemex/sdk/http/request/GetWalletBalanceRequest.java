/*
 * Builds the wallet balance query for one wallet address. post fills a map with the session token,
 * the stored user id and the given address. It then sends the string from getAESEncryptedString as
 * form part "i".
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GetWalletBalanceRequest extends AESEncryptRequestBuilder {

    private String walletAddress;

    public GetWalletBalanceRequest(String walletAddress) {
        this.walletAddress = walletAddress;
    }

    @Override
    public String getPath() {
        return "https://sdk-api.example:35876/wallet/eth/walletBalance";
    }

    @Override
    public RequestBody post() {
        Map<String, String> map = new HashMap<>();
        map.put("token", AppDataManager.getToken());
        // The token type is fixed to "TMT", so callers cannot ask for another balance type.
        map.put("tokenType", "TMT");
        map.put("userAddress", walletAddress);
        map.put("userId", AppDataManager.getUserId());
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(map))
                .build();
    }
}
