/*
 * Checks the video tab of the main screen: its category strip and pages, the paging of each
 * category list against the test server, and opening a tapped video. openVideoTab signs in,
 * launches MainActivity, switches to the second tab and waits for the current category page to
 * show rows. page() and list() look up whichever category fragment the pager currently shows, so
 * calls made after a page change follow it. Page numbers are checked both in the curpage values
 * sent and in PageConfig's stored number for the category.
 */
package com.valdania.pedometer.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdania.pedometer.AppTestBase;
import com.valdania.pedometer.R;
import com.valdania.pedometer.cache.PageConfig;
import com.valdania.pedometer.model.video.VideoModel;
import com.valdania.pedometer.module.video.activity.VideoDetailActivity;
import com.valdania.pedometer.start.AppStart;
import com.valdania.pedometer.ui.activity.MainActivity;
import com.valdania.pedometer.ui.fragment.TabVideoFragment;

import java.util.List;

import org.junit.Test;

/** The video tab (TabVideoFragment) and its lists (VideoArticleListFragment). */
public class VideoListTest extends AppTestBase {
    private MainActivity main;
    /**
     * The TabVideoFragment found by openVideoTab; pager is the category pager inside it.
     */
    private Fragment tab;
    private ViewPager pager;

    /** The first shown TextView under view with the text. */
    static View find(View view, String text) {
        // isShown() skips views that are hidden directly or through a parent, and contentEquals
        // compares the text as characters, so spans in the TextView's text don't break a match.
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth first in child order, returning the first match; a leaf or a group without a match
        // gives null, which the tests use to prove text is absent.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view of the category page the pager is on. */
    private View page() {
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            // The ViewPager keeps neighbouring pages alive, so several category fragments exist;
            // only the one whose "position" argument is the current item and whose view exists
            // counts.
            if (page.getArguments().getInt("position") == pager.getCurrentItem() && page.getView() != null) {
                return page.getView();
            }
        }
        return null;
    }

    private RecyclerView list() {
        // Null until the current page's view exists, so until() can poll this before the page is
        // built.
        return page() == null ? null : (RecyclerView) page().findViewById(R.id.rv_video);
    }

    /** Opens Main signed in, taps its 视频 tab and waits for the first category's list. */
    private void openVideoTab() throws Exception {
        signIn("10001", "union_walker_001");
        main = launch(MainActivity.class, new Intent());
        ((ViewGroup) main.findViewById(R.id.fiv_main_tab)).getChildAt(1).performClick();
        // Tab 1 of the bottom bar must move the main pager to item 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.svp_main_pager)).getCurrentItem());
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Keeps the TabVideoFragment among the main screen's fragments.
            tab = fragment instanceof TabVideoFragment ? fragment : tab;
        }
        pager = tab.getView().findViewById(R.id.view_pager);
        // Waits for both the list to exist and the first load to bring rows, since the data
        // arrives asynchronously.
        until(() -> list() != null && list().getAdapter().getItemCount() > 0);
    }

    @Test
    public void videoTabShowsOnePagePerCategory() throws Exception {
        openVideoTab();
        View strip = tab.getView().findViewById(R.id.magic_indicator);
        // The strip shows the categories in order, so the first page is the 搞笑 category.
        assertEquals("[搞笑, 健身, 生活]", AppStart.visibleTexts(strip).toString());
        assertNotNull(find(page(), "小狗学走正步"));
        assertNotNull(find(page(), "9120次播放"));

        // Tapping a category in the strip moves the pager to it, and page() then resolves to the
        // new fragment.
        find(strip, "健身").performClick();
        assertEquals(1, pager.getCurrentItem());
        until(() -> find(page(), "十分钟居家燃脂操") != null);
        // The first category's title must be absent from the new page.
        assertNull(find(page(), "小狗学走正步"));
    }

    @Test
    public void videoListLoadsMoreAndOpensTappedVideo() throws Exception {
        openVideoTab();
        RecyclerView list = list();
        // The first page holds four videos.
        assertEquals(4, list.getAdapter().getItemCount());
        // Scrolling to the end loads the next page and appends it.
        list.scrollToPosition(3);
        until(() -> list.getAdapter().getItemCount() == 5);
        // Requests for category 11 carried curpage 1 and then 2, one per load.
        assertEquals("[1, 2]", curpagesSent("get_video_list", "11").toString());
        list.scrollToPosition(4);
        // The new row is scrolled into view first, because only bound rows carry their text.
        until(() -> find(list, "下班路上的意外惊喜") != null);

        // Tapping row 4 sends the appended video, 1105, in the "data" extra that
        // VideoDetailActivity reads; getNextStartedActivity returns the intent without starting
        // the page.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1105", ((VideoModel) next.getSerializableExtra("data")).getUniquekey());
    }

    @Test
    public void pageNumbersFollowPageConfigAndTheServer() throws Exception {
        // Set before the tab opens, so the very first request for this category uses page 2.
        PageConfig.setVideoPage("搞笑", 2);
        openVideoTab();
        // Page 2 (one video) is the last: its end asks for page 3, which the server wraps to 1,
        // answering curpage 1, so the count comes down to 1 and is saved.
        until(() -> list().getAdapter().getItemCount() == 5);
        assertEquals("[2, 3]", curpagesSent("get_video_list", "11").toString());
        assertEquals(1, PageConfig.getVideoPage("搞笑"));
        // The next load more asks for the page after the one served.
        list().scrollToPosition(4);
        until(() -> list().getAdapter().getItemCount() == 6);
        assertEquals("[2, 3, 2]", curpagesSent("get_video_list", "11").toString());
        // After page 2 is served the stored number is 2 again.
        assertEquals(2, PageConfig.getVideoPage("搞笑"));

        // A pull (from the top) asks for the next page again and replaces the list.
        list().scrollToPosition(0);
        // The pull only starts from the very top, so the test waits until the list cannot scroll
        // further up.
        until(() -> !list().canScrollVertically(-1));
        // The list's parent is the layout that handles the pull, so it gets the raw touch events.
        View layout = (View) list().getParent();
        // 200 dp in pixels, which the test takes as far enough to trigger the refresh.
        float pull = 200 * main.getResources().getDisplayMetrics().density;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // action == 0 is ACTION_DOWN: down at y 10, then move and up 200 dp lower; at density
            // 1 that is y 210.
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == 0 ? 10 : 10 + pull, 0));
        }
        // The refresh asked for page 3, which wraps to page 1 with its four videos, and these
        // replace the six rows.
        until(() -> list().getAdapter().getItemCount() == 4);
        assertEquals("[2, 3, 2, 3]", curpagesSent("get_video_list", "11").toString());
        assertEquals(1, PageConfig.getVideoPage("搞笑"));
    }
}
