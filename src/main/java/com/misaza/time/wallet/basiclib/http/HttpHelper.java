/*
 * Keeps one lazily created OkHttpClient behind a singleton and turns RequestBuilder objects into
 * unexecuted Calls on it; callers execute or enqueue the returned Call themselves. Every request
 * passes through an interceptor that adds a Connection: close header, rethrows a
 * NullPointerException from the chain as an IOException, and yields a null response when the
 * failure text reports the missing INTERNET permission. A Handler bound to the main looper is
 * shared for code that must run on the UI thread.
 */
package com.misaza.time.wallet.basiclib.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHelper {
    /**
     * Static but assigned only in the private constructor, so it stays null until getInstance()
     * has run once.
     */
    private static OkHttpClient okHttpClient = null;
    private static volatile HttpHelper instance = null;
    private static final Handler MAIN_THREAD_HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getMainThreadHandler() {
        return MAIN_THREAD_HANDLER;
    }

    /**
     * Failed connections are not retried, and connect, read and write each time out after 25
     * seconds.
     */
    private HttpHelper() {
        okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(false)
                .connectTimeout(25, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .writeTimeout(25, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        Request newRequest = original.newBuilder().addHeader("Connection", "close").build();
                        Response response = null;
                        SystemClock.elapsedRealtime();
                        try {
                            response = chain.proceed(newRequest);
                        } catch (NullPointerException e) {
                            Log.e("HttpHelper", "HttpHelper NullPointerException, url = " + newRequest.url());
                            e.printStackTrace();
                            // As an IOException, the failure reaches callers like any other
                            // network error, through execute() or the onFailure callback.
                            throw new IOException("deal with NullPointerException");
                        } catch (Exception e) {
                            // 缺少网络权限时不抛出异常，返回空的响应
                            if (e.toString().contains("Permission denied (missing INTERNET permission?)")) {
                                // response is still null at this point, so the call completes with
                                // a null Response instead of an exception.
                                return response;
                            }
                            throw e;
                        }

                        String realUrl = newRequest.url().toString();
                        int index = realUrl.indexOf("?");
                        if (index >= 0) {
                            realUrl = realUrl.substring(0, index);
                        }
                        return response;
                    }
                })
                .build();
    }

    /**
     * Double-checked locking; the volatile field makes a fully constructed instance visible to
     * other threads.
     */
    public static HttpHelper getInstance() {
        if (instance == null) {
            synchronized (HttpHelper.class) {
                if (instance == null) {
                    instance = new HttpHelper();
                }
            }
        }
        return instance;
    }

    public Call newCall(RequestBuilder requestBuilder) {
        Request request = RequestBuilder.build(requestBuilder);
        return okHttpClient.newCall(request);
    }

}
