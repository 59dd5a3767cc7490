/*
 * Drives a progress bar around page loads: the bar is shown when a page starts and hidden when it
 * finishes. On finish it also clears any network image block on the given settings so images can
 * load. Both request interception overloads end at the framework default.
 */
package com.valdania.pedometer.widget.web;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.valdania.pedometer.base.BaseActivity;

public class WebPageClient extends WebViewClient {
    private ProgressBar progressBar;
    private BaseActivity activity;
    private WebSettings settings;

    public WebPageClient(BaseActivity activity,
                         ProgressBar progressBar,
                         WebSettings settings) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.settings = settings;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (!activity.isFinishing()) {
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!activity.isFinishing()) {
            if (progressBar != null)
                progressBar.setVisibility(View.INVISIBLE);
            if (settings != null)
                settings.setBlockNetworkImage(false);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The Lollipop overload forwards the URL string to the older overload, so both API paths
        // share one place to intercept requests; returning null lets the WebView load normally.
        return shouldInterceptRequest(view, request.getUrl().toString());
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }
}
