/*
 * Base for requests whose parameters are joined into a URL-encoded key=value string and
 * AES-encrypted with the trade key from KeyManager, and which all carry the same client headers.
 * Subclasses call getAESEncryptedString to build their encrypted payload.
 */
package com.pelnemex.sdk.http;

import android.util.Log;

import com.misaza.time.wallet.basiclib.http.RequestBuilder;
import com.misaza.time.wallet.basiclib.util.AESCipher;
import com.misaza.time.wallet.basiclib.util.KeyManager;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.Consts;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Request;

public abstract class AESEncryptRequestBuilder extends RequestBuilder {

    /**
     * Any exception during encryption is logged, and the method then returns an empty string
     * instead of throwing.
     */
    protected String getAESEncryptedString(Map<String, String> params) {

        String result = "";
        String plainText = params2String(params);

        try {
            result = AESCipher.aesEncryptString(plainText, KeyManager.getInstance().getTradeKey());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), e.toString());
        }

        return result;
    }

    @Override
    public void addHeaders(Request.Builder builder) {
        builder.addHeader("source", "android");
        builder.addHeader("version", "1.0.0");
        // The token, language and country are read each time a request is built, so changes apply
        // to the next request.
        builder.addHeader("token", AppDataManager.getToken());
        builder.addHeader("lang", Consts.language);
        builder.addHeader("countryCode", Consts.country);
    }

    /**
     * 拼成字符串
     */
    public static String params2String(Map<String, String> params) {
        String result = "";
        // A null or empty map yields an empty string.
        if (params != null && !params.isEmpty()) {
            StringBuilder sb = new StringBuilder(256);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // An entry with a null key or value is skipped entirely.
                if (key != null && value != null) {
                    sb.append(key);
                    sb.append('=');
                    try {
                        // Only values are URL-encoded; keys are appended raw, in the map's
                        // iteration order.
                        sb.append(URLEncoder.encode(value, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        sb.append("");
                    }
                    sb.append('&');
                }
            }
            // Drops the trailing '&': {a=1, b=x y} gives "a=1&b=x+y". If every entry was skipped,
            // the builder is empty and nothing is removed.
            if (sb.length() > 1)
                sb.deleteCharAt(sb.length() - 1);
            result = sb.toString();
        }

        return result;
    }
}
