/*
 * Tests AdapterScreenWebActivity opened with a page URL and title. It checks the title bar, the
 * loaded URL and mixed-content mode, the file chooser's gallery, camera and cancel answers, and
 * the back button stepping through history before finishing. The JsBridge objects registered on
 * the WebView are fetched from the shadow and called directly. open signs in, launches the page
 * and reports the page start to the WebViewClient, because the bridge acts only while the current
 * page is on the app's own origin; startPage changes that origin mid-test.
 */
package com.valdania.pedometer.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.valdania.pedometer.AppTestBase;
import com.valdania.pedometer.R;
import com.valdania.pedometer.model.TabJumpModel;
import com.valdania.pedometer.model.article.ArticleModel;
import com.valdania.pedometer.module.article.activity.ArticleDetailActivity;
import com.valdania.pedometer.module.web.AdapterScreenWebActivity;
import com.valdania.pedometer.ui.dialog.LoadingDialog;
import com.valdania.pedometer.ui.activity.MainActivity;
import com.valdania.pedometer.widget.web.JsBridge;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The web page as the mine tab opens it, and its JS bridges called as the page's script calls
 * them (Robolectric's WebView keeps the interfaces but runs no script).
 */
public class WebPageTest extends AppTestBase {
    private static final String PAGE = "http://app.pedometer.example/index.php/Help/guide";
    private Activity page;
    private WebView web;

    private JsBridge open(String bridge) throws Exception {
        signIn("10001", "union_walker_001");
        page = launch(AdapterScreenWebActivity.class, new Intent().putExtra("url", PAGE).putExtra("title", "新手指南"));
        web = (WebView) page.findViewById(R.id.view_task_detail_wv);
        startPage(PAGE);
        // Returns the interface registered under that name; both "GoquanBridge" and "mychange" are
        // registered on the same WebView.
        return (JsBridge) shadowOf(web).getJavascriptInterface(bridge);
    }

    /** The WebView starting a page, as it tells its client. */
    private void startPage(String url) {
        // Tells the client a page started; the bridge judges the origin of later calls by this
        // URL.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
    }

    private Intent next() {
        // Idling the main looper runs work the bridge posted, so the started intent is recorded
        // before it is read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @Test
    public void loadsPageChoosesFilesAndBackGoesThroughHistoryFirst() throws Exception {
        open("GoquanBridge");
        assertEquals("新手指南", ((TextView) page.findViewById(R.id.tv_bar_title)).getText().toString());
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // an https page's plain http scripts stay out
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
        List<Uri[]> picked = new ArrayList<>();
        ValueCallback<Uri[]> callback = picked::add;
        // Returning true tells the WebView that the app handles the choice and will answer the
        // callback.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null));
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the gallery request: a content pick of any image type.
        Intent gallery = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // A gallery result with data hands that URI to the callback as a one-element array.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        // The camera answers with no data: its output file is the pick. A cancel hands on null.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(3, picked.size());
        assertEquals(image, picked.get(0)[0]);
        assertEquals("file", picked.get(1)[0].getScheme());
        // The camera's output file is named IMG_, then digits, then .jpg.
        assertTrue(picked.get(1)[0].getLastPathSegment().matches("IMG_\\d+\\.jpg"));
        assertNull(picked.get(2));

        // Two entries let the first back press go back a page and keep the activity; the second
        // finds no history left and finishes it.
        shadowOf(web).pushEntryToHistory(PAGE);
        shadowOf(web).pushEntryToHistory(PAGE + "/step/2");
        page.findViewById(R.id.iv_bar_back).performClick();
        assertFalse(page.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        page.findViewById(R.id.iv_bar_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void bridgesOpenPagesSwitchTabsAndClose() throws Exception {
        JsBridge bridge = open("mychange");
        assertNotNull(shadowOf(web).getJavascriptInterface("GoquanBridge"));
        startPage("http://ads.example/landing"); // the page went elsewhere: the bridge answers no other origin
        // While the started page is off-origin, openWebH5 and webFinish do nothing: no activity
        // starts and the page stays open.
        bridge.openWebH5("index.php/Encash/encash", "提现");
        bridge.webFinish();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(page.isFinishing());
        // A later page on the app's own origin makes the bridge act again.
        startPage(PAGE + "/step/2");

        bridge.openWebH5("index.php/Encash/encash", "提现");
        Intent h5 = next();
        assertEquals(AdapterScreenWebActivity.class.getName(), h5.getComponent().getClassName());
        // A relative path is joined to the app's base with /uid/10001 appended; the absolute URL
        // next passes through unchanged.
        assertEquals("http://app.pedometer.example/index.php/Encash/encash/uid/10001", h5.getStringExtra("url"));
        assertEquals("提现", h5.getStringExtra("title"));
        bridge.openWebH5("https://app.pedometer.example/rank?uid=7", "排行");
        assertEquals("https://app.pedometer.example/rank?uid=7", next().getStringExtra("url"));

        // artDetail builds an ArticleModel from the id alone, its URL made from the article read
        // path, the id and the uid; openArticleH5 takes the URL and the id as given.
        bridge.artDetail("201");
        Intent art = next();
        assertEquals(ArticleDetailActivity.class.getName(), art.getComponent().getClassName());
        assertEquals("201", ((ArticleModel) art.getSerializableExtra("data")).getUniquekey());
        assertEquals("http://api.pedometer.example/index.php/Article/read/id/201/uid/10001",
                ((ArticleModel) art.getSerializableExtra("data")).getUrl());
        bridge.openArticleH5("http://api.pedometer.example/index.php/Article/read/id/302/uid/10001", "302");
        ArticleModel model = (ArticleModel) next().getSerializableExtra("data");
        assertEquals("302", model.getUniquekey());
        assertEquals("http://api.pedometer.example/index.php/Article/read/id/302/uid/10001", model.getUrl());

        // No handler for the join link is installed in this test, so openQQ only toasts.
        bridge.openQQ("stubGroupKey7xQ2mN");
        assertEquals("未安装手机QQ或安装的版本不支持", ShadowToast.getTextOfLatestToast());

        // changeTab starts MainActivity with a TabJumpModel holding the index and finishes the web
        // page.
        bridge.changeTab(1, "");
        Intent tab = next();
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(1, ((TabJumpModel) tab.getSerializableExtra("tab")).getIndex());
        assertTrue(page.isFinishing());
    }

    @Test
    public void webFinishClosesWithResult() throws Exception {
        // webFinish sets RESULT_OK before finishing.
        open("GoquanBridge").webFinish();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void shareLoadsImageThenShowsPanelOrSharesDirectly() throws Exception {
        JsBridge bridge = open("GoquanBridge");
        String image = "http://img.stepapp.example/share/invite.png";
        // Share loads the image first with a loading dialog showing, so the wait skips past
        // LoadingDialog to the sharing panel.
        bridge.share("收徒", "一起走路赚零钱", PAGE, image, "", image);
        until(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof LoadingDialog));
        Dialog panel = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        for (String name : new String[]{"微信朋友圈", "QQ"}) {
            // findViewsWithText appends into found, so two views in total means each name matched
            // once.
            panel.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        }
        assertTrue(panel.isShowing());
        assertEquals(2, found.size());
        // The image was fetched exactly once from the stub server.
        assertEquals(1, server.requests("/share/invite.png").size());
        panel.dismiss();

        // The seventh argument picks a target directly: 1 toasts that its app is missing, and 2,
        // once a handler is installed, sends an image share intent.
        bridge.share("收徒", "", PAGE, image, "", image, 1);
        until(() -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));

        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        installQq(filter);
        bridge.share("收徒", "", PAGE, image, "", image, 2);
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The share intent is aimed at that package and carries the image as EXTRA_STREAM.
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // With http sent to a closed port the image load fails; its toast is the second one shown,
        // after the missing-app toast above.
        String port = proxy("http", closedPort());
        try {
            bridge.share("收徒", "", PAGE, "http://img.stepapp.example/share/other.png", "", "");
            // The app's ToastUtils shows its own toast view.
            until(() -> ShadowToast.shownToastCount() == 2);
        } finally {
            proxy("http", Integer.parseInt(port));
        }
        View toast = ShadowToast.getLatestToast().getView();
        // The failure text includes the title passed as share's first argument.
        assertEquals("加载收徒图片失败", ((TextView) toast.findViewById(android.R.id.message)).getText().toString());
    }
}
