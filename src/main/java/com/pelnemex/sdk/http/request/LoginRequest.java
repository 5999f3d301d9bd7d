/*
 * Builds the login request for a chosen login type. Unlike most requests here, post does not pass
 * a map through getAESEncryptedString: each field is a plain multipart form part. The project id
 * comes from the SDKTool config and needBinding is always "0". The name under which the
 * third-party token is sent depends on the login type.
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.http.AESEncryptRequestBuilder;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.util.NumberParser;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class LoginRequest extends AESEncryptRequestBuilder {

    private int loginType;
    private String thirdToken;
    private String gameId;
    private String devCode;
    private String secret;

    public LoginRequest(int loginType, String thirdToken, String gameId, String secret, String devCode) {
        this.loginType = loginType;
        this.thirdToken = thirdToken;
        this.devCode = devCode;
        this.gameId = gameId;
        this.secret = secret;
    }

    @Override
    public String getPath() {
        return "https://sdk-api.example:35876/user/login";
    }


    /**
     * It only calls the inherited addHeaders, so the headers are the same as without the override.
     */
    @Override
    public void addHeaders(Request.Builder builder) {
        super.addHeaders(builder);
    }

    @Override
    public RequestBody post() {

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("loginType", NumberParser.intToString(loginType))
                .addFormDataPart("gameId", gameId)
                .addFormDataPart("secret", secret)
                .addFormDataPart("projectId", SDKTool.getInstance().getMconfig().getmProjectId())
                .addFormDataPart("devCode", devCode)
                .addFormDataPart("needBinding", "0");

        // type 5 sends the token as a mail address, type 3 sends no third-party token
        if (loginType == 5) {
            builder.addFormDataPart("gmail", thirdToken);
        } else if (loginType != 3) {
            // Any other type, such as 1, sends the token under thirdToken.
            builder.addFormDataPart("thirdToken", thirdToken);
        }

        return builder.build();
    }
}
