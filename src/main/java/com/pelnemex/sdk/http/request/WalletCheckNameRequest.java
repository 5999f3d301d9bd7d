/*
 * Builds the POST body asking the server to check a wallet name. post() puts the filtered name,
 * the check type and the session token into a map. The token is read from AppDataManager when
 * post() runs, not at construction. The inherited getAESEncryptedString turns the map into one
 * string, which goes out as the multipart form part i to the address from getPath.
 */
package com.pelnemex.sdk.http.request;

import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;
import com.pelnemex.sdk.http.service.TimeHttpURL;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Time
 * 钱包名称检查
 */
public class WalletCheckNameRequest extends AESEncryptRequestBuilder {
    /**
     * The text is sent as given only after filterName runs; all fields travel only inside the
     * encrypted form field i.
     */
    private String name;//钱包name
    private String checkType;//检查类型

    public WalletCheckNameRequest(String name,String checkType) {
        this.name = name;
        this.checkType = checkType;
    }

    /**
     * 钱包名称 检查
     */
    @Override
    public String getPath() {
        return TimeHttpURL.BASE_URL + TimeHttpURL.WALLET_NAME_CHECK;
    }

    /**
     * 钱包名称 检查
     */
    @Override
    public RequestBody post() {
        Map<String, String> keyValue = new HashMap<>();
        keyValue.put("walletName", filterName(name));
        keyValue.put("token", AppDataManager.getToken());
        keyValue.put("checkType", checkType);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("i", getAESEncryptedString(keyValue));
        return builder.build();
    }

    /**
     * Null becomes the empty string, and the exact lowercase text null is wrapped in single
     * quotes, so "null" becomes "'null'". "Null" or any other text passes through unchanged.
     */
    private static String filterName(String name) {//名称过滤
        if (name == null) {
            name = "";
        } else if ("null".equals(name)) {
            name = "'" + name + "'";
        }
        return name;
    }
}
