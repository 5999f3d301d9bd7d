/*
 * Opens a web page under a titled bar by passing a string resource id and a URL in the intent,
 * which onCreate reads back after WebActivity has built the view.
 */
package com.pelnemex.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class ServiceTermActivity extends WebActivity {

    public static void start(Context context, int titleRes, String url) {
        Intent intent = new Intent(context, ServiceTermActivity.class);
        intent.putExtra("titleRes", titleRes).putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleRes must name a real string resource; the page's own title replaces it once
        // TitleChromeClient receives one.
        setTitle(getString(getIntent().getIntExtra("titleRes", 0)));
        loadUrl(getIntent().getStringExtra("url"));
    }

}
