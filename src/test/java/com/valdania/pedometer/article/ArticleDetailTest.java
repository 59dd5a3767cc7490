/*
 * Tests the article detail page. open signs in and launches ArticleDetailActivity with the model a
 * list row hands on, keeping its WebView and the object registered as the page's artDetail
 * JavaScript interface. js invokes that object's methods by reflection, as the page's script
 * would, and then idles the looper. One test covers the loaded URL, the related list and the share
 * path to the share.php report; the other covers the tip dialog, the reading ring and the
 * remaining bridge calls.
 */
package com.valdania.pedometer.article;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.valdania.pedometer.AppTestBase;
import com.valdania.pedometer.R;
import com.valdania.pedometer.model.TabJumpModel;
import com.valdania.pedometer.model.article.ArticleModel;
import com.valdania.pedometer.module.article.activity.ArticleDetailActivity;
import com.valdania.pedometer.start.AppStart;
import com.valdania.pedometer.stub.StubServer;
import com.valdania.pedometer.ui.activity.MainActivity;
import com.valdania.pedometer.utils.SpUtils;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the article page, its JS bridge, related list, share, reading reward and tip. */
public class ArticleDetailTest extends AppTestBase {
    private static final String URL = "http://api.pedometer.example/index.php/Article/read/id/201/uid/10001";
    private Object bridge;

    /** Calls the bridge's method as the page's JS does (the bridge class is private to the activity). */
    private void js(String name, Object... args) throws Exception {
        // Every declared method with the name is invoked with the same arguments. These must fit
        // its parameters, so changeTab's 0 is boxed to an Integer, or invoke throws
        // IllegalArgumentException.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        // Idled so that anything a bridge call posted to the main thread has run before the test
        // checks toasts or started activities.
        shadowOf(getMainLooper()).idle();
    }

    private ArticleDetailActivity page;
    private WebView web;

    /** Opens the article signed in, with the model a list row hands on. */
    private void open() throws Exception {
        signIn("10001", "union_walker_001");
        ArticleModel article = new ArticleModel();
        article.setUniquekey("201");
        article.setTitle("每天走一万步，身体会发生哪些变化");
        article.setUrl(URL);
        page = launch(ArticleDetailActivity.class, new Intent().putExtra("data", article));
        web = page.findViewById(R.id.wv_article);
        // Null if no interface is registered under artDetail, in which case every js call fails
        // with NullPointerException.
        bridge = shadowOf(web).getJavascriptInterface("artDetail");
    }

    @Test
    public void articleLoadsWithRelatedListAndShareIsReported() throws Exception {
        open();
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());

        // Related articles: the newest ones under the page, with their label.
        RecyclerView related = page.findViewById(R.id.rv_recommend_article);
        // The related list arrives over the network, so the test waits for its label before
        // counting rows.
        until(() -> page.findViewById(R.id.tv_article_recommend_label).isShown());
        assertEquals("10001", StubServer.params(server.requests("a=get_related").get(0)).get("uid"));
        assertEquals(6, related.getAdapter().getItemCount()); // header, 4 rows, footer
        assertTrue(AppStart.visibleTexts(related).contains("低油低盐的家常菜十道"));

        // Share: the panel's 微信 asks the page's JS, whose share() shares to WeChat; absent, the
        // user is told and nothing is reported; present, the share is reported to share.php.
        page.findViewById(R.id.ll_now_share).performClick();
        // The latest dialog is the share panel the click just opened.
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(Arrays.asList("微信", "微信朋友圈", "复制短链"), AppStart.visibleTexts(panel));
        ((View) ArticleListTest.find(panel, "微信").getParent()).performClick();
        // Tapping 微信 does not share by itself: the WebView runs toShare in the page's script,
        // whose reply is the share call below.
        assertEquals("javascript:toShare()", shadowOf(web).getLastLoadedUrl());
        // The first argument, "1", comes back as the report's source field at the end of this
        // test.
        js("share", "1", "走一万步", "身体的变化", "http://img.example/201.png", URL);
        // Without WeChat the share stops at this toast, and no share.php request is made.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        installWeChat();
        js("share", "1", "走一万步", "身体的变化", "http://img.example/201.png", URL);
        // The report goes out over the network, so the test waits for it to be recorded.
        until(() -> !server.requests("share.php").isEmpty());
        Map<String, String> report = StubServer.params(server.requests("share.php").get(0));
        assertEquals("201", report.get("article_id"));
        assertEquals("10001", report.get("user_id"));
        assertEquals("1", report.get("source"));
    }

    @Test
    public void readingRingTipAndOtherBridgeCalls() throws Exception {
        open();
        RecyclerView related = page.findViewById(R.id.rv_recommend_article);
        // Six items is the related list fully loaded: header, four rows and footer.
        until(() -> related.getAdapter().getItemCount() == 6);

        // Award tip: shown by the title bar's right part, closed by 我知道了.
        page.findViewById(R.id.rl_title_bar_right).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(AppStart.visibleTexts(tip.getWindow().getDecorView())
                .contains("阅读文章时右下角的进度圈走满后，即可领取红包奖励。"));
        ArticleListTest.find(tip.getWindow().getDecorView(), "我知道了").performClick();
        // 我知道了 dismisses the tip dialog.
        assertFalse(tip.isShowing());

        // Reading: each scroll of the page lets the ring run 100 further; full (500) shows the
        // red bag and marks the article read.
        for (int i = 0; i < 5; i++) {
            // The red bag must stay hidden through all five rounds; it may only appear after the
            // last one.
            assertFalse(page.findViewById(R.id.iv_red_bag).isShown());
            // Scrolling alternately +20 and -20 keeps the list near its top while still counting
            // as a fresh scroll each round.
            related.scrollBy(0, i % 2 == 0 ? 20 : -20);
            // Each round advances the looper clock 3100 ms, so the five rounds take 15.5 s of
            // looper time.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        }
        assertTrue(page.findViewById(R.id.iv_red_bag).isShown());
        // With the ring full, the progress circle is hidden and the red bag takes its place.
        assertFalse(page.findViewById(R.id.pb_circle_progress).isShown());
        // Read ids are kept in one string, so a contains check is used; CacheTest stores the same
        // key as ",201".
        assertTrue(SpUtils.getValue(app, "READ_OVER_ARTICLE_ID", "").toString().contains("201"));

        // The page's other calls.
        js("copyShortLink", "http://s.example/a201");
        assertEquals("短链接复制成功，快往微信群里发送吧", ShadowToast.getTextOfLatestToast());
        // copyShortLink puts the link on the clipboard as its first item, as well as showing the
        // toast.
        assertEquals("http://s.example/a201", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        js("openQQ", "700100200");
        // No QQ is stood in by this test, so openQQ ends in its not-installed toast.
        assertEquals("未安装手机QQ或安装的版本不支持", ShadowToast.getTextOfLatestToast());
        js("toBack");
        // toBack finishes the page; the bridge object can still be called afterwards, as the next
        // call shows.
        assertTrue(page.isFinishing());
        // changeTab with index 0 starts MainActivity carrying a TabJumpModel whose index is 0.
        js("changeTab", 0, "");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, ((TabJumpModel) next.getSerializableExtra("tab")).getIndex());
    }
}
