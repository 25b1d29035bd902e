/*
 * Hosts a single WebView, built in code, as the whole content view, with JavaScript and DOM
 * storage turned on. The title bar shows the caller's "title" extra. When that extra is null or
 * empty, it shows whatever title each loaded page reports. The page loads only when "action_url"
 * is non-empty. Back walks the page history before leaving, and the view is destroyed along with
 * the screen.
 */
package com.norribex.im.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norribex.im.ui.activity.TitleBaseActivity;

/**
 * Shows a web page: extra "action_url" is the address, extra "title" the title bar text (when
 * empty, the page's own title is shown). Back goes back in the page history first.
 */
public class WebActivity extends TitleBaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        final String title = getIntent().getStringExtra("title");
        getTitleBar().setTitle(title == null ? "" : title);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view rather than handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The title is captured from the intent in onCreate, so a caller-given title
                // always wins over the page's own titles.
                if (TextUtils.isEmpty(title) && pageTitle != null) {
                    getTitleBar().setTitle(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra("action_url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
