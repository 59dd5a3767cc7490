/*
 * Shows a web page whose address and title arrive as the "url" and "title" intent extras, with a
 * progress bar for loading and two JsBridge objects exposed to page scripts. initViews reads the
 * extras; initEvents inflates the layout, binds the views and applies the WebSettings;
 * initPresenter installs the page and chrome clients; initExtras registers the bridges and then
 * loads the URL. The last two use the bound WebView, so binding must already have happened.
 * onNewIntent repeats the extras path, so a reused activity loads the new address. A page's file
 * input opens a camera-or-gallery chooser, and the picked image returns through onActivityResult
 * to the callback the WebView supplied.
 */
package com.valdania.pedometer.module.web;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.valdania.pedometer.R;
import com.valdania.pedometer.base.BaseActivity;
import com.valdania.pedometer.widget.web.JsBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdapterScreenWebActivity extends BaseActivity {
    
    private Intent intent;
    /**
     * Null when the extra is absent, in which case initExtras loads nothing.
     */
    private String url;
    private String title;
    /**
     * Exposed to scripts as "GoquanBridge"; its pageUrl is rewritten on every page start, as is
     * that of mychange, which is exposed as "mychange".
     */
    private JsBridge bridge;
    private JsBridge mychange;

    /**
     * Null until ButterKnife.bind runs in initEvents, which is why the lifecycle methods check it
     * before use.
     */
    @Bind(R.id.view_task_detail_wv)
    WebView viewTaskDetailWv;
    @Bind(R.id.view_webview_progress_bar)
    ProgressBar viewWebviewProgressBar;

    @Bind(R.id.ll_now_share)
    LinearLayout llNowShare;

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the WebView resume the processing it paused in onPause.
        if (viewTaskDetailWv != null) {
            viewTaskDetailWv.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // WebView.onPause pauses what the view can pause safely, such as animations and
        // geolocation, while the screen is hidden.
        if (viewTaskDetailWv != null) {
            viewTaskDetailWv.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The interfaces are removed before destroy so that page scripts can no longer reach the
        // bridge objects during teardown.
        if (viewTaskDetailWv != null) {
            viewTaskDetailWv.removeJavascriptInterface("GoquanBridge");
            viewTaskDetailWv.removeJavascriptInterface("mychange");
        }
        if (viewTaskDetailWv != null) {
            viewTaskDetailWv.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // setIntent makes getIntent return the new intent, which initViews reads; without it the
        // previous url and title would be reused.
        setIntent(newIntent);
        initViews();
        initExtras();
    }

    @Override
    public void initViews() {
        intent = getIntent();
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
    }

    @Override
    public void initEvents() {
        // setContentView must come before ButterKnife.bind, which looks the ids up in the inflated
        // layout; initPage then configures the bound WebView.
        setContentView(R.layout.activity_adapter_screen_web);
        ButterKnife.bind(this);
        initPage();
    }

    @Override
    public void initPresenter() {
        viewTaskDetailWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Dereferences bridge and mychange, which exist only after addJsBridges; because
                // initExtras calls that method before loadUrl, the first page start finds them
                // set. The url is stored even when the activity is finishing.
                bridge.pageUrl = url;
                mychange.pageUrl = url;
                // Once the activity is finishing, the bar is left untouched.
                if (activity.isFinishing()) return;
                if (viewWebviewProgressBar != null) {
                    viewWebviewProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (activity.isFinishing()) return;
                if (viewWebviewProgressBar != null) {
                    // INVISIBLE hides the bar but keeps its layout space, so the page does not
                    // shift when loading ends.
                    viewWebviewProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
        viewTaskDetailWv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (activity.isFinishing())
                    return;
                if (viewWebviewProgressBar != null) {
                    // newProgress runs from 0 to 100, which matches a progress bar with the
                    // default maximum.
                    viewWebviewProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Every alert is confirmed at once and no dialog is shown; returning true tells
                // the WebView that the alert was handled, so the script's alert() returns
                // immediately.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true takes ownership of the callback, which must later receive exactly
                // one onReceiveValue; onActivityResult delivers it.
                fileUploadCallback = filePathCallback;
                openImageChooser();
                return true;
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initCallback() {

    }

    @Override
    public void initExtras() {
        setTitle(title);
        // The bridges are added before loadUrl because an added interface becomes visible to
        // scripts only on the next page load.
        addJsBridges();
        if(!TextUtils.isEmpty(url)){
            viewTaskDetailWv.loadUrl(url);
            LogUtils.d(url);
        }
    }

    private void addJsBridges() {
        // Each call creates new bridge objects. On onNewIntent they replace the earlier ones under
        // the same names for pages loaded afterwards.
        bridge = new JsBridge(activity);
        viewTaskDetailWv.addJavascriptInterface(bridge, "GoquanBridge");

        mychange = new JsBridge(activity);
        viewTaskDetailWv.addJavascriptInterface(mychange, "mychange");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bar_back:
                // The back control first walks back through the WebView's history and finishes the
                // activity only when no page is left to return to.
                if (viewTaskDetailWv.canGoBack()) {
                    viewTaskDetailWv.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    private void initPage(){
        // JavaScript and DOM storage are needed for page scripts and for calls into the bridges.
        viewTaskDetailWv.getSettings().setJavaScriptEnabled(true);
        viewTaskDetailWv.getSettings().setDomStorageEnabled(true);//本地存储
        // 8 * 1024 * 1024 = 8,388,608 bytes, an 8 MiB app-cache limit, kept in the application's
        // cache directory.
        viewTaskDetailWv.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);//设置缓存大小
        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        viewTaskDetailWv.getSettings().setAppCachePath(appCacheDir);//设置缓存路径
        viewTaskDetailWv.getSettings().setAllowFileAccess(true);
        viewTaskDetailWv.getSettings().setAppCacheEnabled(true);

        // setMixedContentMode exists from API 21; compatibility mode lets HTTPS pages load some
        // HTTP subresources such as images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewTaskDetailWv.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        WebSettings webSetting = viewTaskDetailWv.getSettings();
        // Together with overview mode, the page is laid out at its own viewport width and then
        // zoomed out to fit the screen.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);//支持缩放
        webSetting.setDatabaseEnabled(true);//数据库
        // getDir creates the private directory if needed; its path is where the WebView keeps its
        // databases.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSetting.setGeolocationEnabled(true);

        webSetting.setDatabasePath(dir);
    }

    /**
     * Set by onShowFileChooser and handed its value, then cleared, in onActivityResult.
     */
    private ValueCallback<Uri[]> fileUploadCallback;
    /**
     * The file that camera apps are asked to write their photo to; it is used when the result
     * carries no data Uri.
     */
    private Uri cameraOutputUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one openImageChooser passes to startActivityForResult.
        if (requestCode == 1) {
            Uri result = null;
            if (resultCode == RESULT_OK) {
                // A gallery pick returns its Uri in data, while a camera app given EXTRA_OUTPUT
                // usually returns no data, so the prepared file Uri is used. Example: a camera
                // shot with data == null yields cameraOutputUri. A cancelled chooser leaves result
                // null.
                result = data != null && data.getData() != null ? data.getData() : cameraOutputUri;
            }
            // A null value tells the WebView that nothing was chosen, which lets the page's file
            // input be used again.
            fileUploadCallback.onReceiveValue(result == null ? null : new Uri[]{result});
            fileUploadCallback = null;
        }
    }

    private void openImageChooser() {
        // Photos go under Pictures/MyApp on public external storage; mkdirs also creates any
        // missing parent directories.
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "MyApp");
        if (!cameraDataDir.exists()) {
            cameraDataDir.mkdirs();
        }
        // The name is "IMG_" followed by the current time in milliseconds and ".jpg", so each
        // chooser opening gets a new target file.
        cameraOutputUri = Uri.fromFile(new File(cameraDataDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));

        List<Intent> cameraIntents = new ArrayList<>();

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);

        // One explicit intent is built for each activity that can capture images, each carrying
        // the output Uri, so they appear as separate camera entries.
        for (ResolveInfo res : listCam) {
            String packageName = res.activityInfo.packageName;
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
            cameraIntents.add(intent);
        }

        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");

        // The gallery intent is the chooser's main target; EXTRA_INITIAL_INTENTS adds the camera
        // entries to the same list.
        Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[0]));
        startActivityForResult(chooserIntent, 1);
    }

}
