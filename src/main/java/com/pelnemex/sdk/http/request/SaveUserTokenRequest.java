/*
 * Sends the key returned by KeyManager.getAesKey to saveUserToken as the plain form part "a". It
 * extends the basic RequestBuilder rather than AESEncryptRequestBuilder, so its body is not passed
 * through getAESEncryptedString.
 */
package com.pelnemex.sdk.http.request;

import com.misaza.time.wallet.basiclib.http.RequestBuilder;
import com.misaza.time.wallet.basiclib.util.KeyManager;
import com.pelnemex.sdk.data.Consts;
import com.pelnemex.sdk.data.AppDataManager;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class SaveUserTokenRequest extends RequestBuilder {


    @Override
    public String getPath() {
        return "https://sdk-api.example:35876/saveUserToken";
    }

    @Override
    public RequestBody post() {
        String aesKey = KeyManager.getInstance().getAesKey();
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("a",aesKey)
                .build();
    }

    /**
     * It sets its own source, version, token and language headers and does not call super.addHeaders.
     */
    @Override
    public void addHeaders(Request.Builder builder) {
        builder.addHeader("source", "2");
        builder.addHeader("version", "1.0.0");
        // The token is read from AppDataManager at the moment headers are built, and the language
        // from Consts.language.
        builder.addHeader("token", AppDataManager.getToken());
        builder.addHeader("lang", Consts.language);
    }
}
