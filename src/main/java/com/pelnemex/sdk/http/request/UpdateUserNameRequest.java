/*
 * Sets the user name at updateUserName to Defaults.defaultWalletName as read when post runs, not
 * to a value passed in. The name is sent with the session token through getAESEncryptedString as
 * form part "i".
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.Defaults;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UpdateUserNameRequest extends AESEncryptRequestBuilder {
    @Override
    public String getPath() {
        return "https://sdk-api.example:35876/user/updateUserName";
    }

    @Override
    public RequestBody post() {
        Map<String, String> map = new HashMap<>();
        map.put("token", AppDataManager.getToken());
        map.put("userName", Defaults.defaultWalletName);
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("i", getAESEncryptedString(map))
                .build();
    }
}
