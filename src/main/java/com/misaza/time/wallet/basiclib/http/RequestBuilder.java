/*
 * Turns a RequestBuilder subclass into an OkHttp Request. The URL comes from getPath. The request
 * is a POST when post returns a body and a GET otherwise, and the subclass's headers are added
 * last.
 */
package com.misaza.time.wallet.basiclib.http;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One server request: its full URL, its body and its headers.
 */
public abstract class RequestBuilder {

    public abstract String getPath();

    public RequestBody post() {
        return null;
    }

    public void addHeaders(Request.Builder builder) {
    }

    public static Request build(RequestBuilder requestBuilder) {
        Request.Builder builder = new Request.Builder().url(requestBuilder.getPath());
        RequestBody body = requestBuilder.post();
        // The default post returns null, so a request is a GET unless a subclass supplies a body.
        if (body != null) {
            builder.post(body);
        } else {
            builder.get();
        }
        requestBuilder.addHeaders(builder);
        return builder.build();
    }
}
