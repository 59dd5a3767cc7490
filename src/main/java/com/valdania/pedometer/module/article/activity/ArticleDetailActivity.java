/*
 * Shows one article in a WebView that sits as the header of a RecyclerView of related articles,
 * and runs a reading reward. A ring fills while the user scrolls; when it reaches 500, a red bag
 * appears and the article is marked read. Sharing goes round trip through the page: a native panel
 * records the chosen platform and calls a JavaScript function. The page calls back through the
 * "artDetail" bridge with content or a short link, and a WeChat share then reports to the server.
 * `initEvents` must run before `initData` and `initExtras`, because it builds `headerView` and
 * `viewHolder`, which they use.
 */
package com.valdania.pedometer.module.article.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SizeUtils;
import com.google.common.collect.Lists;
import com.songr.share.tools.ShareHelper;
import com.songr.share.tools.SharePopup;
import com.songr.share.tools.model.SHARE_PLATFORM;
import com.songr.share.tools.model.ShareItem;
import com.valdania.pedometer.R;
import com.valdania.pedometer.base.BaseActivity;
import com.valdania.pedometer.cache.UserCache;
import com.valdania.pedometer.listener.callback.ResponseCallback;
import com.valdania.pedometer.model.TabJumpModel;
import com.valdania.pedometer.model.article.ArticleModel;
import com.valdania.pedometer.model.article.TempArticleModel;
import com.valdania.pedometer.module.article.adapter.ArticleRecommendAdapter;
import com.valdania.pedometer.ui.activity.MainActivity;
import com.valdania.pedometer.ui.dialog.CustomDialog;
import com.valdania.pedometer.utils.AppUtils;
import com.valdania.pedometer.utils.ClipboardUtils;
import com.valdania.pedometer.utils.ListDividerDecoration;
import com.valdania.pedometer.utils.SpUtils;
import com.valdania.pedometer.widget.RoundProgressBar;
import com.valdania.pedometer.widget.web.ProgressChromeClient;
import com.valdania.pedometer.widget.web.WebPageClient;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ArticleDetailActivity extends BaseActivity {

    /**
     * Both clients are built around the header's thin progress bar, so page loading drives that
     * bar.
     */
    private WebPageClient webViewClient;

    private ProgressChromeClient webChromeClient;
    /**
     * 文章模型
     */
    private ArticleModel article;

    /**
     * Inflated in `initPage` and handed to the adapter as its header in `initData`. Until then the
     * web view is not attached to the list.
     */
    View headerView;

    private SharePopup sharePanel;
    /**
     * Used only when the page calls back through the bridge `share`, not when the user picks from
     * the panel.
     */
    private ShareHelper shareDialog;

    ViewHolder viewHolder;
    private ArticleRecommendAdapter recommendAdapter;

    /**
     * 选中的分享平台
     */
    private SHARE_PLATFORM selectedPlatform;
    @Bind(R.id.view_title_back)
    ImageView viewTitleBack;
    @Bind(R.id.iv_title_tip)
    ImageView ivTitleTip;
    @Bind(R.id.tv_residue_award_count)
    TextView tvResidueAwardCount;
    @Bind(R.id.rl_title_bar_right)
    RelativeLayout rlTitleBarRight;
    //webview部分在header
    @Bind(R.id.rv_recommend_article)
    RecyclerView rvRecommendArticle;
    @Bind(R.id.pb_circle_progress)
    RoundProgressBar pbCircleProgress;
    @Bind(R.id.iv_red_bag)
    ImageView ivRedBag;
    @Bind(R.id.rl_right_bottom_container)
    RelativeLayout rlRightBottomContainer;

    /**
     * Re-checks the WeChat registration each time the screen returns, for example after coming
     * back from WeChat.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (shareDialog != null) {
            shareDialog.checkAndRegisterWeChat();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareDialog != null) {
            shareDialog.dismissDialog();
        }
    }

    @Override
    public void initViews() {
        // May be null if the intent has no "data" extra. `initExtras` handles that case by closing
        // the screen.
        article = (ArticleModel) getIntent().getSerializableExtra("data");
    }

    @Override
    public void initEvents() {
        // The layout must be set before `ButterKnife.bind`, or the required view lookups fail.
        setContentView(R.layout.activity_article_detail);
        ButterKnife.bind(this);
        initShare();
        initPage();
        initRecyclerView();
    }

    /**
     * 分享list数据
     */
    private void initShare() {
        // The same three entries feed both the page-triggered share helper and the "share now"
        // popup.
        ArrayList<ShareItem> list = Lists.newArrayList(
                new ShareItem(SHARE_PLATFORM.WECHAT, R.mipmap.ic_pop_wechat, "微信"),
                new ShareItem(SHARE_PLATFORM.WECHAT_CIRCLE, R.mipmap.ic_pop_circleoffriends, "微信朋友圈"),
                new ShareItem(SHARE_PLATFORM.SHORT_LINK, R.mipmap.ic_pop_link, "复制短链")
        );
        //网页端回调分享时使用的分享工具
        shareDialog = new ShareHelper(activity, list);
        shareDialog.setDialogTitle("分享微信群/圈被阅读获取收益");
        shareDialog.setDialogTitleRes(getResources().getColor(R.color.text_color_gray_6));
        // Only the two WeChat platforms report the share to the server. Copying a short link goes
        // through `copyShortLink` instead.
        shareDialog.setPlatformListener(platform -> {
            switch (platform) {
                case WECHAT:
                case WECHAT_CIRCLE:
                    shareArticle(platform);
                    break;
            }
        });

        //立即分享dialog
        sharePanel = new SharePopup(activity, list);
        // The platform is stored first because the page answers later and asynchronously, and
        // `share` reads it then.
        sharePanel.setPlatformListener(platform -> {
            if (platform == SHARE_PLATFORM.SHORT_LINK) {
                selectedPlatform = platform;
                viewHolder.wvArticle.loadUrl("javascript:toCopy()");
            } else {
                selectedPlatform = platform;
                //调web端share函数
                viewHolder.wvArticle.loadUrl("javascript:toShare()");
            }
        });
    }

    /**
     * 初始化文章详情页面
     */
    private void initPage() {
        // There is no parent, so the header gets default layout params until the adapter adds it.
        headerView = View.inflate(activity, R.layout.view_rv_header_article_detail, null);
        viewHolder = new ViewHolder(headerView);

        //wbView相关配置
        configureWebView();
        // Registered after the settings enable JavaScript. Pages loaded later see the object as
        // `artDetail`.
        addJsBridge();
    }

    private void addJsBridge() {
        ArticleJsBridge bridge = new ArticleJsBridge();
        viewHolder.wvArticle.addJavascriptInterface(bridge, "artDetail");
    }

    /**
     * 初始化wv配置
     * 1）支持缓存 +支持js
     * 2）设置缓存大小
     */
    private void configureWebView() {
        //配置web view属性
        WebSettings settings = viewHolder.wvArticle.getSettings();
        // Page loads bypass the cache even though app cache and DOM storage are enabled below.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // 8 * 1024 * 1024 bytes is 8 MB.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        String cacheDirPath = viewHolder.wvArticle.getContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(cacheDirPath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);

        //自适应屏幕
        settings.setLoadWithOverviewMode(true);
        //图片随后加载
        settings.setBlockNetworkImage(true);
        // From Jelly Bean on, the setter exists and is called directly. Older versions look it up
        // by reflection and only print a stack trace if that fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        } else {
            try {
                Class<?> clazz = settings.getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(settings, false);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        //设置web chrome client
        webChromeClient = new ProgressChromeClient(activity, viewHolder.viewWebviewProgressBar);
        //设置web view client
        webViewClient = new WebPageClient(activity, viewHolder.viewWebviewProgressBar, viewHolder.wvArticle.getSettings());
        // Both clients are set last, so every setting above is in place before the first `loadUrl`
        // in `initExtras`.
        viewHolder.wvArticle.setWebChromeClient(webChromeClient);
        viewHolder.wvArticle.setWebViewClient(webViewClient);
    }

    /**
     * 初始化文章推荐列表 recyclerView
     */
    private void initRecyclerView() {
        //设置recycler view属性
        rvRecommendArticle.setLayoutManager(new LinearLayoutManager(activity));
        // Each row gets a 1 dp divider in the separator color.
        rvRecommendArticle.addItemDecoration(new ListDividerDecoration(activity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(1),
                getResources().getColor(R.color.separator_line)
        ));
    }

    /**
     * 标记 文章id
     */
    final void markArticleRead() {
        // The read list is one comma-joined string of article keys in shared preferences.
        String temp = SpUtils.getValue(activity, "READ_OVER_ARTICLE_ID", "").toString();
        String[] split = temp.split(",");
        // When there are more than 50 entries, only the last 50 are kept. For example, 53 entries
        // keep indexes 3 to 52, joined back without a trailing comma.
        if (split != null && split.length > 50) {
            StringBuilder tempSb = new StringBuilder();
            for (int i = 50; i > 0; i--) {
                tempSb.append(split[split.length - i]);
                tempSb.append(",");
            }
            temp = tempSb.substring(0, tempSb.length() - 1);
        }
        //在组装之前判定一下，防止重复
        if (temp.indexOf(article.getUniquekey()) == -1) {
            // The new key is appended after a comma. On first use, the empty stored string gives
            // ",key".
            SpUtils.putValue(activity, "READ_OVER_ARTICLE_ID", temp + "," + article.getUniquekey());
        }
    }

    /**
     * This is the progress value the ring may climb to. It starts at 0, so the ring stays still
     * until the first scroll.
     */
    int progressTarget;

    @Override
    public void initPresenter() {
        rvRecommendArticle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Small moves of 5 pixels or less do not count. Raising the target only once the
                // ring has caught up means each qualifying scroll buys 100 more units. Reaching
                // 500 takes at least five such scrolls.
                if (pbCircleProgress.getVisibility() == View.VISIBLE && Math.abs(dy) > 5) {
                    if (pbCircleProgress.getProgress() >= progressTarget) {
                        progressTarget += 100;
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        //底部virtual view
        View view = new View(activity);
        // This is an empty footer as tall as the title bar, so the last recommendation is not
        // hidden under the bottom container.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.title_bar_height)));
        //初始化recycler view adapter
        recommendAdapter = new ArticleRecommendAdapter(activity, null);
        // The adapter starts with no data. It must be bound to the list before the header and
        // footer are added.
        recommendAdapter.bindToRecyclerView(rvRecommendArticle);
        recommendAdapter.addHeaderView(headerView);
        recommendAdapter.addFooterView(view);
    }

    @Override
    public void initCallback() {
        callback = new ResponseCallback() {
            @Override
            public Object parseResponse(int requestCode, String body) throws IOException, JSONException {
                Object t = null;
                switch (requestCode) {
                    // Only request 101, the related articles, is parsed. Request 102, the share
                    // report, returns null and is ignored in `onSuccess2`.
                    case 101:
                        t = JSON.parseObject(body, TempArticleModel.class);
                        break;
                    default:
                        break;
                }

                return t;
            }

            @Override
            public void onSuccess2(int requestCode, Object t) {
                switch (requestCode) {
                    case 101:
                        TempArticleModel tempArticleModel = (TempArticleModel) t;
                        // A non-zero `error_code` leaves the list empty and the label hidden.
                        if (tempArticleModel != null && tempArticleModel.getError_code() == 0) {
                            List<ArticleModel> data = tempArticleModel.getResult().getData();
                            //清除空数据
                            data.removeAll(Collections.singleton(null));
                            recommendAdapter.setNewData(data);

                            // The label shows only once recommendations have arrived.
                            viewHolder.tvArticleRecommendLabel.setVisibility(View.VISIBLE);
                            for (int i = 0; i < data.size(); i++) {
                                Log.d("article", "type = " + data.get(i).getType());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            // Failures are ignored. The page still shows, without recommendations.
            @Override
            public void onError2(int requestCode, int failedCode, Exception e) {

            }
        };
    }

    @Override
    public void initExtras() {
        if (null != article) {
            // Loading starts here, after `configureWebView` and `addJsBridge` have run in
            // `initEvents`.
            viewHolder.wvArticle.loadUrl(article.getUrl());
            ProgressHandler progressHandler = new ProgressHandler();
            progressHandler.activity = this;
            // Starts the tick loop that fills the ring. The handler holds this activity and stops
            // ticking once it is finishing.
            progressHandler.sendEmptyMessage(17 * 16);
            requestRelatedArticles();
        } else {
            showToast("获取文章信息失败");
            finish();
        }
    }

    /**
     * 请求相关阅读
     */
    private void requestRelatedArticles() {
        HashMap<String, String> requestArticleMap = getCommonParams();
        requestArticleMap.put("a", "get_related");
        // Adds the action and user id to the shared request parameters.
        requestArticleMap.put("uid", UserCache.getUserId());
        String url = "http://api.pedometer.example/article.php";
        sendRequest("GET", url, requestArticleMap, 101);
    }


    /**
     * 分享文章
     */
    private void shareArticle(SHARE_PLATFORM platform) {
        HashMap<String, String> shareMap = getCommonParams();
        // The share report names the article, the user, the WeChat target and the device.
        shareMap.put("article_id", article.getUniquekey());
        shareMap.put("user_id", UserCache.getUserId());
        //1 微信好友，其他为 2
        shareMap.put("source", platform == SHARE_PLATFORM.WECHAT ? "1" : "2");
        shareMap.put("mobile_type", AppUtils.getDeviceModel());
        shareMap.put("mobile_sys", AppUtils.getOsVersion());

        String url = "http://api.pedometer.example/share.php";

        // Request code 102 has no parse case, so the response is not read.
        sendRequest("POST", url, shareMap, 102);
    }


    //event
    @OnClick({R.id.view_title_back, R.id.rl_title_bar_right, R.id.iv_red_bag, R.id.iv_now_share, R.id.ll_now_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_title_back:
                finish();
                break;
            case R.id.rl_title_bar_right:
                // Shows a tip dialog with a custom body and empty title and buttons. The dialog
                // closes only through the body's "known" view or the dialog's own cancel.
                View tipView = View.inflate(activity, R.layout.dialog_article_award_tip, null);
                TextView tvTip = tipView.findViewById(R.id.tv_tip);
                TextView tvKnown = tipView.findViewById(R.id.tv_known);
                //显示红包提示
                final Dialog tipDialog = new CustomDialog.Builder(activity).setCancelButton("", null)
                        .setConfirmButton("", null)
                        .setTitle("")
                        .setContent(tipView).build();
                tipDialog.show();
                tvKnown.setOnClickListener((v) -> {
                    tipDialog.dismiss();
                });
                break;
            case R.id.iv_now_share:
                // Both share views open the same panel. The actual share waits for the page to
                // answer.
                sharePanel.show();
                break;
            case R.id.ll_now_share:
                sharePanel.show();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the views of the list header. They are bound against `headerView`, not the activity.
     */
    static class ViewHolder {
        //wbView相关配置
        @Bind(R.id.wv_article)
        WebView wvArticle;
        @Bind(R.id.view_webview_progress_bar)
        ProgressBar viewWebviewProgressBar;
        @Bind(R.id.view_ad)
        RelativeLayout viewAd;
        @Bind(R.id.tv_article_recommend_label)
        TextView tvArticleRecommendLabel;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * web交互
     */
    private class ArticleJsBridge {
        @JavascriptInterface
        public void openQQ(String qq) {
            // Opens a chat with the number the page passes.
            AppUtils.openQqChat(activity, qq);
        }

        @JavascriptInterface
        public void toBack() {
            finish();
        }

        @JavascriptInterface
        public void share(String type, String title, String description, String imgUrl, String href) {
            // The bridge is called off the main thread, so the share is posted to `handler`. It
            // uses the platform chosen in the panel.
            handler.post(() -> {
                shareDialog.setShareContent(title, description, imgUrl, href);
                shareDialog.share(selectedPlatform);
            });
        }

        @JavascriptInterface
        public void copyShortLink(String message) {
            // The page sends the short link text. It is copied and the user is told to paste it.
            ClipboardUtils.copyText(message);
            showToast("短链接复制成功，快往微信群里发送吧");
        }

        @JavascriptInterface
        public void changeTab(int position, String tabText) {
            // `tabText` is stored as the jump model's URL. `MainActivity` receives it under "tab"
            // and this screen closes.
            handler.post(() -> {
                TabJumpModel tabJump = new TabJumpModel();
                tabJump.setIndex(position);
                tabJump.setUrl(tabText);
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("tab", tabJump);
                launchIntent(intent);
                finish();

            });
        }
    }
}
