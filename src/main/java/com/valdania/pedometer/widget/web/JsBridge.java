/*
 * Exposes methods to JavaScript in a WebView so a page can close the screen, open articles, other
 * web pages or an app tab, open QQ, and share an image. Every entry first calls fromOpenedOrigin,
 * which compares pageUrl with the "url" extra the hosting activity was started with, and returns
 * silently if the two origins differ. JavaScript interface calls arrive off the main thread, so
 * most entries wrap their work in Task.call on the UI thread executor before touching the
 * activity. The two share overloads reuse one ShareHelper and set its bitmap before showing a
 * dialog or sharing straight to a platform.
 */
package com.valdania.pedometer.widget.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import bolts.Task;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.songr.share.tools.ShareHelper;
import com.songr.share.tools.model.SHARE_PLATFORM;
import com.valdania.pedometer.base.BaseActivity;
import com.valdania.pedometer.cache.UserCache;
import com.valdania.pedometer.model.TabJumpModel;
import com.valdania.pedometer.model.article.ArticleModel;
import com.valdania.pedometer.module.article.activity.ArticleDetailActivity;
import com.valdania.pedometer.module.web.AdapterScreenWebActivity;
import com.valdania.pedometer.ui.activity.MainActivity;
import com.valdania.pedometer.utils.AppUtils;

public class JsBridge {
    private BaseActivity activity;
    private ShareHelper shareHelper;

    /**
     * The ShareHelper is built once per bridge and kept for its lifetime, so both share overloads
     * act on the same instance and each bitmap set replaces the last one.
     */
    public JsBridge(BaseActivity activity) {
        this.activity = activity;
        shareHelper = new ShareHelper(this.activity);
        shareHelper.setShareType(2);
    }

    /** The page the WebView shows, set as each page starts. */
    public volatile String pageUrl;

    /** Whether the page shown is of the origin of the address this screen opened. */
    private boolean fromOpenedOrigin() {
        // String.valueOf turns a null pageUrl or a missing extra into the text "null", which
        // parses to a Uri with no host, so the check below fails instead of throwing.
        Uri page = Uri.parse(String.valueOf(pageUrl));
        Uri opened = Uri.parse(String.valueOf(activity.getIntent().getStringExtra("url")));
        return page.getHost() != null && TextUtils.equals(page.getScheme(), opened.getScheme())
                && TextUtils.equals(page.getHost(), opened.getHost()) && page.getPort() == opened.getPort();
    }

    @JavascriptInterface
    public void webFinish() {
        if (!fromOpenedOrigin()) return;
        // RESULT_OK tells the screen that started this one for a result that the page asked to
        // close.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @JavascriptInterface
    public void artDetail(final String uniqueKey) {
        if (!fromOpenedOrigin()) return;
        Task.call(() -> {
            ArticleModel model = new ArticleModel();
            model.setUniquekey(uniqueKey);
            // The article address is built from the key and the current user id; for example, key
            // 42 and user 7 give .../Article/read/id/42/uid/7.
            model.setUrl(String.format("http://api.pedometer.example/index.php/Article/read/id/%s/uid/%s", uniqueKey, UserCache.getUserId()));
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", model);
            Intent intent = new Intent(activity, ArticleDetailActivity.class);
            intent.putExtras(bundle);
            activity.launchIntent(intent);
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    @JavascriptInterface
    public void changeTab(final int index, final String url) {
        if (!fromOpenedOrigin()) return;
        Task.call(() -> {
            TabJumpModel model = new TabJumpModel();
            model.setIndex(index);
            model.setUrl(url);
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("tab", model);
            activity.launchIntent(intent);
            // This screen is finished after MainActivity is launched with the tab model, so it is
            // removed from the back stack.
            activity.finish();
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    @JavascriptInterface
    public void openWebH5(final String url, final String title) {
        if (!fromOpenedOrigin()) return;
        Task.call(() -> {
            String address = url;
            // An empty or null url launches nothing, and the task still completes with null.
            if (!TextUtils.isEmpty(address)) {
                if (!address.startsWith("http://") && !address.startsWith("https://")) {
                    address = "http://app.pedometer.example/" + address;
                }
                if (address.indexOf("uid") == -1) {
                    address = address + "/uid/" + UserCache.getUserId();
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", address);
                bundle.putString("title", title);
                Intent intent = new Intent(activity, AdapterScreenWebActivity.class);
                intent.putExtras(bundle);
                activity.launchIntent(intent);
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    @JavascriptInterface
    public void openArticleH5(final String url, final String uniquekey) {
        if (!fromOpenedOrigin()) return;
        LogUtils.e(url);
        LogUtils.e(uniquekey);
        Task.call(() -> {
            // Failures while building or launching the intent are printed and swallowed, so the
            // page gets no error back.
            try {
                ArticleModel model = new ArticleModel();
                model.setUniquekey(uniquekey);
                model.setUrl(url);
                Intent intent = new Intent(activity, ArticleDetailActivity.class);
                intent.putExtra("data", model);
                activity.launchIntent(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    @JavascriptInterface
    public void openQQ(final String qq) {
        if (!fromOpenedOrigin()) return;
        AppUtils.openQqQrCode(activity, qq);
    }

    @JavascriptInterface
    public void share(String title,
                      String content,
                      String link,
                      String thumbnail,
                      String path,
                      String imageUrl) {
        if (!fromOpenedOrigin()) return;
        Task.call(() -> {
            activity.showLoading();
            // Only the thumbnail is fetched. It is decoded as a bitmap sized for a 640 by 1136
            // target and bypasses the disk cache, so each share downloads it again.
            Glide.with(activity)
                    .load(thumbnail).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<Bitmap>(640, 1136) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation animation) {
                            // The loading indicator is hidden two seconds later on both the
                            // success and the failure path, so it stays visible while the dialog
                            // appears.
                            activity.postDelayed(() -> activity.hideLoading(), 2000L);
                            shareHelper.setBitmap(bitmap);
                            shareHelper.showDialog();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            ToastUtils.showShort("加载收徒图片失败");
                            activity.postDelayed(() -> activity.hideLoading(), 2000L);
                        }
                    });
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    @JavascriptInterface
    public void share(String title,
                      String content,
                      String link,
                      String thumbnail,
                      String path,
                      String imageUrl,
                      int type) {
        if (!fromOpenedOrigin()) return;
        Task.call(() -> {
            activity.showLoading();
            Glide.with(activity)
                    .load(thumbnail).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<Bitmap>(640, 1136) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation animation) {
                            shareHelper.setBitmap(bitmap);
                            // A type of 1 shares to WeChat, and every other value, including 0,
                            // goes to QQ.
                            if (type == 1) {
                                shareHelper.share(SHARE_PLATFORM.WECHAT);
                            } else {
                                shareHelper.share(SHARE_PLATFORM.QQ);
                            }
                            activity.postDelayed(() -> activity.hideLoading(), 2000L);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            ToastUtils.showShort("加载收徒图片失败");
                            activity.postDelayed(() -> activity.hideLoading(), 2000L);
                        }
                    });
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

}
