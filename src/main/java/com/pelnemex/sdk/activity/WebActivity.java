/*
 * Shows a web page in a WebView under a title bar with a back button. onCreate inflates the
 * layout, keeps the WebView, and configures it with JavaScript, a link-blocking client and a
 * title-reporting chrome client. Subclasses then call loadUrl and may swap the client. The WebView
 * follows the activity's resume, pause and destroy.
 */
package com.pelnemex.sdk.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelnemex.sdk.R;

public class WebActivity extends AppCompatActivity {

    @Override
    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    protected void setWebViewClient(LinkWebViewClient client) {
        getWebView().setWebViewClient(client);
    }

    protected void loadUrl(final String url) {
        // Off the main thread, the call is posted to the decor view and repeated there, where the
        // check passes.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(url);
                }
            });
            return;
        }
        getWebView().loadUrl(url);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setWebView(findViewById(R.id.webView));
        bindBackButton();
        initWebView();
    }

    private void bindBackButton() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initWebView() {
        getWebView().requestFocusFromTouch();
        getWebView().getSettings().setJavaScriptEnabled(true);
        getWebView().getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        getWebView().getSettings().setUseWideViewPort(true);
        getWebView().getSettings().setLoadWithOverviewMode(true);
        // Subclasses can replace this client through setWebViewClient.
        getWebView().setWebViewClient(new LinkWebViewClient());
        getWebView().setWebChromeClient(new TitleChromeClient(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is resumed and paused along with the activity.
        if (hasWebView()) {
            getWebView().onResume();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (hasWebView()) {
            getWebView().onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hasWebView()) {
            // The WebView is destroyed after the activity's own teardown.
            getWebView().destroy();
        }
    }

    private boolean hasWebView() {
        return getWebView() != null;
    }

    private WebView webView;

    protected WebView getWebView() {
        return webView;
    }

    private void setWebView(WebView webView) {
        this.webView = webView;
    }

    protected static class TitleChromeClient extends WebChromeClient {

        private WebActivity host;

        public TitleChromeClient(WebActivity host) {
            this.host = host;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Each page title replaces the bar text, including a title set by a subclass.
            getHost().setTitle(title);
        }

        protected WebActivity getHost() {
            return host;
        }

    }

    protected static class LinkWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning true stops the WebView from loading any link the page navigates to; this
            // overload takes a WebResourceRequest.
            super.shouldOverrideUrlLoading(view, request);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load.
            handler.cancel();
        }
    }

}
