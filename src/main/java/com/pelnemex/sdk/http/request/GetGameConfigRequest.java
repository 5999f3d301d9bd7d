/*
 * Builds the form body for the game-configuration request, which goes to the fixed address that
 * getPath returns. post reads the product and project ids from the SDK's current config and the
 * shared country and language values each time it is called, so these must be set before post
 * runs.
 */
package com.pelnemex.sdk.http.request;

import android.text.TextUtils;

import com.pelnemex.sdk.data.Consts;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;
import com.pelnemex.sdk.mgr.SDKTool;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GetGameConfigRequest extends AESEncryptRequestBuilder {

    private String version;

    /**
     * Sent as the source field in every request; nothing in this class changes it.
     */
    private String source = "Android";

    public GetGameConfigRequest(String version) {
        this.version = version;
    }

    @Override
    public String getPath() {
        return "https://sdk-api.example:35876/config/getGameConfig";
    }

    @Override
    public RequestBody post() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("gameId", SDKTool.getInstance().getMconfig().getmProductId())
                .addFormDataPart("projectId", SDKTool.getInstance().getMconfig().getmProjectId())
                .addFormDataPart("countryCode", Consts.country)
                .addFormDataPart("lang", Consts.language)
                .addFormDataPart("source", source);
        // A null or empty version leaves the field out instead of sending a blank part. For
        // example, new GetGameConfigRequest("") sends five fields (gameId, projectId, countryCode,
        // lang, source), not six.
        if (!TextUtils.isEmpty(version)) {
            builder.addFormDataPart("version", version);
        }
        return builder.build();
    }
}
