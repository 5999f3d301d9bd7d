/*
 * Builds the quick login request from a token saved earlier, together with the secret, game id and
 * device code. Like LoginRequest, post sends each field as its own plain multipart form part and
 * does not use getAESEncryptedString. The constructor takes secret before gameId.
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.http.AESEncryptRequestBuilder;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class QuickLoginRequest extends AESEncryptRequestBuilder {

    private String token;
    private String gameId;
    private String devCode;
    private String secret;

    public QuickLoginRequest(String token, String secret, String gameId, String devCode) {
        this.token = token;
        this.secret = secret;
        this.gameId = gameId;
        this.devCode = devCode;
    }


    @Override
    public String getPath() {
        return "https://sdk-api.example:35876/user/quickLogin";
    }

    /**
     * It only calls the inherited addHeaders, so the headers are unchanged.
     */
    @Override
    public void addHeaders(Request.Builder builder) {
        super.addHeaders(builder);
    }

    @Override
    public RequestBody post() {
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("secret", secret)
                .addFormDataPart("gameId", gameId)
                .addFormDataPart("devCode", devCode)
                .build();
    }
}
