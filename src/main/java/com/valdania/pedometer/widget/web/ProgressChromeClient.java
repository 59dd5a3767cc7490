/*
 * Mirrors WebView load progress into an optional progress bar and the page title into the activity
 * title.
 */
package com.valdania.pedometer.widget.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.valdania.pedometer.base.BaseActivity;

public class ProgressChromeClient extends WebChromeClient {

    private ProgressBar progressBar;
    private BaseActivity activity;

    public ProgressChromeClient(BaseActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Updates are dropped once the activity is finishing, and a null bar leaves only the title
        // being set.
        if (!activity.isFinishing()) {
            if (progressBar != null)
                progressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!activity.isFinishing())
            activity.setTitle(title);
    }

}
