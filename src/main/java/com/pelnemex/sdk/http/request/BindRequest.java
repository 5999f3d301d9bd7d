/*
 * Login request that also asks the server to bind a third-party account. The constructor only
 * stores the caller's values. post sends them as plain multipart form fields rather than in the
 * encrypted i field, adding the project id from SDKTool config and a fixed needBinding of 1.
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.http.AESEncryptRequestBuilder;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.util.NumberParser;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BindRequest extends AESEncryptRequestBuilder {

    private int bindType;
    private String gameId;
    private String secret;
    private String thirdToken;
    private String devCode;


    public BindRequest(int bindType, String gameId, String secret, String thirdToken,String devCode) {
        this.bindType = bindType;
        this.gameId = gameId;
        this.secret = secret;
        this.thirdToken = thirdToken;
        this.devCode = devCode;
    }
    @Override
    public String getPath() {
        return  "https://api.example:35876/user/login";
    }

    @Override
    public RequestBody post() {

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("loginType", NumberParser.intToString(bindType))
                .addFormDataPart("gameId", gameId)
                .addFormDataPart("secret", secret)
                .addFormDataPart("thirdToken", thirdToken)
                .addFormDataPart("projectId", SDKTool.getInstance().getMconfig().getmProjectId())
                .addFormDataPart("devCode", devCode)
                .addFormDataPart("needBinding","1");
        // For login type 5 the third-party token is sent a second time, under the gmail field.
        if (bindType == 5){
            builder.addFormDataPart("gmail",thirdToken);
        }

        return builder
                .build();
    }
}
