/*
 * Builds the request for an activity's icon URL. getPath returns the fixed endpoint, and post
 * gathers the token, a fixed activity id, and the game and project ids from shared SDK state. The
 * inherited getAESEncryptedString encrypts that map, and the result is sent as the single form
 * field i.
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;
import com.pelnemex.sdk.mgr.SDKTool;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ActivityRequest extends AESEncryptRequestBuilder {

    @Override
    public String getPath() {
        return "https://api.example:35876/game/activity/credit/getIconActivityUrl";
    }

    @Override
    public RequestBody post() {
        Map<String, String> params = new HashMap<>();

        params.put("token", AppDataManager.getToken());
        params.put("activityId", "22");
        params.put("gameId", SDKTool.getInstance().getMconfig().getmProductId());
        params.put("projectId",SDKTool.getInstance().getMconfig().getmProjectId());
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i",getAESEncryptedString(params))
                .build();
    }
}
