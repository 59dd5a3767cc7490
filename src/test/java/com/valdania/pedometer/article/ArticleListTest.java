/*
 * Tests the home tab's category strip and article lists. openHome signs in, opens MainActivity's
 * first bottom tab and locates the TabHomeFragment, then waits for the strip's titles. find
 * locates a shown TextView by its text, and page locates a category's list by the model in its
 * arguments. The tests check strip colors and paging, row layouts by image count, the intent for a
 * tapped row, and how the page number PageConfig keeps per category goes out as curpage and
 * changes on load-more and refresh.
 */
package com.valdania.pedometer.article;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valdania.pedometer.AppTestBase;
import com.valdania.pedometer.R;
import com.valdania.pedometer.cache.PageConfig;
import com.valdania.pedometer.model.article.ArticleCategoryModel;
import com.valdania.pedometer.model.article.ArticleModel;
import com.valdania.pedometer.module.article.activity.ArticleDetailActivity;
import com.valdania.pedometer.start.AppStart;
import com.valdania.pedometer.ui.activity.MainActivity;
import com.valdania.pedometer.ui.fragment.TabHomeFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Jobs 4 and 5: the home tab's category pages and the article list on each. */
public class ArticleListTest extends AppTestBase {
    private MainActivity main;
    private Fragment home;
    private View strip;

    /** Opens Main as a signed-in user and taps its 头条 tab; waits for the category titles. */
    private void openHome() throws Exception {
        signIn("10001", "union_walker_001");
        main = launch(MainActivity.class, new Intent());
        ((ViewGroup) main.findViewById(R.id.fiv_main_tab)).getChildAt(0).performClick();
        // The last TabHomeFragment found wins; if there is none, home stays null and the next line
        // throws.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            home = tab instanceof TabHomeFragment ? tab : home;
        }
        strip = home.getView().findViewById(R.id.magic_indicator);
        // Titles load asynchronously, so the wait ends only when the last one, 美食, is shown.
        until(() -> find(strip, "美食") != null);
    }

    /** The first shown view under root that is a TextView with this text. */
    static View find(View root, String text) {
        // Pre-order, depth-first: a match at a parent returns before its children are searched,
        // and hidden views never match.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The instanceof check in the loop condition also guards the cast, so a root that is not a
        // group runs no iterations.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list page of a category, found among the home tab's pages by its category's name. */
    private View page(String name) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            // Each page fragment carries its ArticleCategoryModel under "data"; a fragment without
            // arguments would throw NullPointerException here.
            if (name.equals(((ArticleCategoryModel) f.getArguments().getSerializable("data")).getName())) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + name);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Titles are read from the adapter's data rather than from views, so rows not yet laid
            // out are included.
            titles.add(((ArticleModel) ((BaseQuickAdapter) list.getAdapter()).getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void homeTabShowsCategoryTitlesAndTapSwitchesPage() throws Exception {
        openHome();
        // Strip order is category order, 爆文, 健康, 运动, 美食, at pager indexes 0 to 3.
        assertEquals(Arrays.asList("爆文", "健康", "运动", "美食"), AppStart.visibleTexts(strip));
        TextView sport = (TextView) find(strip, "运动");
        sport.performClick();
        ViewPager pager = home.getView().findViewById(R.id.view_pager);
        // 运动 is index 2, so the pager moves to its third page.
        assertEquals(2, pager.getCurrentItem());
        // Colors are ARGB ints: the selected title turns 0xFFFB3B3B and the others stay
        // 0xFF999999.
        assertEquals(0xFFFB3B3B, sport.getCurrentTextColor());
        assertEquals(0xFF999999, ((TextView) find(strip, "爆文")).getCurrentTextColor());
        until(() -> find(pager, "跑步膝盖疼？可能是姿势错了") != null);
        // 运动's category id is 3, and its first load sends curpage 1.
        assertEquals(Arrays.asList("1"), curpagesSent("get_article_list", "3"));
    }

    @Test
    public void listShowsRowsByTypeAndTapOpensArticle() throws Exception {
        openHome();
        find(strip, "健康").performClick();
        RecyclerView list = page("健康").findViewById(R.id.rv_video);
        // Three rows must be laid out before their view holders can be read.
        until(() -> list.getChildCount() >= 3);
        View single = list.findViewHolderForAdapterPosition(0).itemView;
        View multi = list.findViewHolderForAdapterPosition(1).itemView;
        View none = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(Arrays.asList("每天走一万步，身体会发生哪些变化", "5230次浏览", "分享赚0.05"),
                AppStart.visibleTexts(single));
        // The one-image row has only iv_muti_1, the three-image row has iv_muti_3, and the row
        // without images has none of them.
        assertNotNull(single.findViewById(R.id.iv_muti_1));
        assertNull(single.findViewById(R.id.iv_muti_2));
        assertNotNull(multi.findViewById(R.id.iv_muti_3));
        assertEquals(Arrays.asList("睡前喝水到底好不好", "312次浏览", "分享赚0.03"), AppStart.visibleTexts(none));
        assertNull(none.findViewById(R.id.iv_muti_1));

        single.performClick();
        // The row's click starts the detail activity from main, so the intent is read from main's
        // shadow.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        ArticleModel article = (ArticleModel) next.getSerializableExtra("data");
        assertEquals("201", article.getUniquekey());
        // The row's URL is handed on unchanged in the model.
        assertEquals("http://api.pedometer.example/index.php/Article/read/id/201/uid/10001", article.getUrl());
    }

    @Test
    public void pageNumbersAreSentAndKeptPerCategory() throws Exception {
        // 爆文's saved page 3 only shows, further down, that this category sends no curpage at all.
        PageConfig.setArticlePage("爆文", 3);
        PageConfig.setArticlePage("健康", 5); // saved by an earlier visit; the server wraps it to page 1
        openHome();
        find(strip, "健康").performClick();
        RecyclerView list = page("健康").findViewById(R.id.rv_video);
        // Four rows is one page of the first answer.
        until(() -> list.getAdapter().getItemCount() == 4);
        // The value kept is the answer's next page, not the one sent: 5 was sent, the server
        // wrapped to page 1, so 2 is stored.
        assertEquals(2, PageConfig.getArticlePage("健康")); // the answer's next page, kept
        // Scrolled to its end, the list loads more: the kept page is asked for, its rows appended.
        list.scrollToPosition(3);
        until(() -> list.getAdapter().getItemCount() == 6);
        // curpage for cate_id 2 in request order: 5 on the first load, then the kept 2 for
        // load-more.
        assertEquals(Arrays.asList("5", "2"), curpagesSent("get_article_list", "2"));
        assertEquals(Arrays.asList("每天走一万步，身体会发生哪些变化", "久坐族的五个护腰小动作", "睡前喝水到底好不好",
                "早餐这样吃，一上午都有精神", "秋天干燥，多吃这几种水果", "体检报告上的箭头怎么看"), titles(list));
        // After page 2 is appended, the kept page moves on to 3.
        assertEquals(3, PageConfig.getArticlePage("健康"));
        // 爆文 sends no curpage, whatever page was saved for it.
        assertEquals(Arrays.asList((String) null), curpagesSent("get_article_list", "1"));

        // Back at the top, a pull down refreshes from page 1 and replaces the rows.
        list.scrollToPosition(0);
        // Idled so the scroll to the top has taken effect before the drag starts.
        shadowOf(getMainLooper()).idle();
        View refresh = page("健康").findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // A drag from y 50 to y 450 over 100 ms, 400 px downward, is what starts the
        // pull-to-refresh here.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 450, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 450, 0));
        // Refresh replaces the six rows with the four of page 1.
        until(() -> list.getAdapter().getItemCount() == 4);
        // The refresh sends curpage 1, not the kept 3.
        assertEquals(Arrays.asList("5", "2", "1"), curpagesSent("get_article_list", "2"));
        assertEquals(Arrays.asList("每天走一万步，身体会发生哪些变化", "久坐族的五个护腰小动作", "睡前喝水到底好不好",
                "早餐这样吃，一上午都有精神"), titles(list));
        // After the refresh the kept page is 2 again, as after the first load.
        assertEquals(2, PageConfig.getArticlePage("健康"));
        // The layout has left its refreshing state once the answer is in.
        assertFalse(((RefreshLayout) refresh).isRefreshing());
    }
}
