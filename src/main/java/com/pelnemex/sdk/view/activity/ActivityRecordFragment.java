/*
 * Shows an activity-record web page inside a fragment, using a WebView built in code rather than
 * from a layout. onCreateView creates the view and gives it an id. onViewCreated finds the view by
 * that id, configures it, attaches the clients and the messageHandlers bridge, loads the page with
 * source and language query parameters, and stores it in a field. The lifecycle overrides pass
 * resume and pause to the stored view and destroy it along with the fragment's view. Page script
 * calls the bridge to read the session token and to get an encrypted record-query string for each
 * page.
 */
package com.pelnemex.sdk.view.activity;

import android.app.Fragment;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.misaza.time.wallet.basiclib.util.AESCipher;
import com.misaza.time.wallet.basiclib.util.KeyManager;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.Consts;
import com.pelnemex.sdk.http.AESEncryptRequestBuilder;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ActivityRecordFragment extends Fragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        // onViewCreated relies on this id to find the same view again.
        webView.setId(R.id.webView);
        return webView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        WebView webView = view.findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        configureSettings(webSettings);
        webView.setWebViewClient(new ActivityWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                return false;
            }
        });
        // Page scripts reach JsBridge's annotated methods through a global object named
        // messageHandlers.
        webView.addJavascriptInterface(new JsBridge(), "messageHandlers");
        loadUrl(webView, "http://10.0.10.17:8080/activityRecordApp", Consts.language);
        // Until this assignment the field is null, which is what the null checks in the lifecycle
        // methods below guard against.
        this.webView = webView;
    }

    private void configureSettings(WebSettings webSettings) {
        // setMixedContentMode exists only from API 21, hence the version check. NEVER_ALLOW stops
        // a secure page from loading insecure subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);

    }

    private void loadUrl(WebView webView, String url, String lang) {
        // lang is appended without encoding, and url is assumed to have no query of its own. For
        // example, url plus "en" gives url?source=android&lang=en.
        webView.loadUrl(url + "?source=android&lang=" + lang);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // The stored view is destroyed before the superclass tears down the fragment's view.
            webView.destroy();
        }
        super.onDestroyView();
    }

    private static class ActivityWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            super.shouldOverrideUrlLoading(view, request);

            // Returning true stops every in-page navigation from loading, whatever the super call
            // does.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling refuses to continue loading any page that has a certificate error.
            handler.cancel();
        }
    }

    private static class JsBridge {

        @JavascriptInterface
        public String getUserToken() {
            // A null token becomes an empty string, so the page always receives a string.
            return AppDataManager.getToken() == null ? "" : AppDataManager.getToken();
        }

        @JavascriptInterface
        public String getRecordsRequestParams(int pageIndex) {
            Map<String, String> params = new HashMap<>();
            params.put("token", AppDataManager.getToken());
            params.put("gameId", "356");
            params.put("projectId", "356624");
            params.put("pageSize", "10");
            params.put("pageIndex", String.valueOf(pageIndex));
            String paramsString = AESEncryptRequestBuilder.params2String(params);
            try {
                return AESCipher.aesEncryptString(paramsString, KeyManager.getInstance().getTradeKey());
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Any encryption exception is printed, and the page receives an empty string.
            return "";
        }
    }
}
