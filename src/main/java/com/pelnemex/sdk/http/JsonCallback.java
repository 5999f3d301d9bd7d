package com.pelnemex.sdk.http;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.http.JsonSerializer;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Parses a reply into the response class, whatever its HTTP status, and hands it on on the main
 * thread. A reply that is empty or not JSON of that class goes to onFailure, so onSuccess never
 * gets null.
 */
public abstract class JsonCallback<T> implements Callback {
    private final Class<T> clazz;

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    public abstract void onSuccess(T t, Response response, Call call);

    public abstract void onFailure(Exception e, Call call);

    @Override
    public void onFailure(final Call call, final IOException e) {
        HttpHelper.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                onFailure(e, call);
            }
        });
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        String text = null;
        try (ResponseBody body = response.body()) {
            if (body != null) {
                text = body.string();
            }
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }
        final T parsed = text == null ? null : JsonSerializer.getInstance().deserialize(text, clazz);
        if (parsed == null) {
            onFailure(call, new IOException("unreadable reply, HTTP " + response.code()));
            return;
        }
        HttpHelper.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                onSuccess(parsed, response, call);
            }
        });
    }
}
