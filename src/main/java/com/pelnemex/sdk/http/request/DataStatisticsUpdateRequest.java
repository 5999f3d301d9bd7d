/*
 * Uploads a tracking payload to an endpoint on its own port. The constructor turns the int app
 * version into its decimal string, so 42 becomes "42". post then sends the user code, game id and
 * device id read from shared state, the fixed source and data-version strings, and the caller's
 * JSON, all as plain form fields.
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.DeviceIdHelper;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DataStatisticsUpdateRequest extends AESEncryptRequestBuilder {
    /**
     * Fixed values; no code in this class changes them after construction.
     */
    private String source = "Android";
    private String appVersion;
    private String osVersion;
    private String dataVersion = "1.0.0";
    private String json;

    public DataStatisticsUpdateRequest(int appVersion, String osVersion, String json) {
        this.appVersion = String.valueOf(appVersion);
        this.osVersion = osVersion;
        this.json = json;
    }


    @Override
    public String getPath() {
        return "https://api.example:32777/pushTracking";
    }

    @Override
    public RequestBody post() {
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userCode", AppDataManager.getUid())
                .addFormDataPart("gameId", AppDataManager.getProductId())
                .addFormDataPart("devCode", DeviceIdHelper.getDeviceId())
                .addFormDataPart("source", source)
                .addFormDataPart("appVersion", appVersion)
                .addFormDataPart("osVersion", osVersion)
                .addFormDataPart("dataVersion", dataVersion)
                .addFormDataPart("json", json)
                .build();
    }
}
