/*
 * Shows one page. openUrl puts the address in the "url" extra, and onCreate creates a WebView in
 * code, enables JavaScript, makes it the whole content view and loads that extra.
 */
package org.yy.hangong.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.yy.hangong.base.BaseActivity;

/**
 * Shows one web page; links open inside it.
 */
public class WebActivity extends BaseActivity {

    public WebView webView;

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The key read here has to match the one openUrl writes.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
