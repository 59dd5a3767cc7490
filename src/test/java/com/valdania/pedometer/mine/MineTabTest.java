/*
 * Checks the mine tab of MainActivity for user 10001. It covers the profile fields filled from the
 * a=my answer, the avatar loaded through Glide, and the function grid, invite zone and option
 * rows, each opening AdapterScreenWebActivity with a title and a URL ending in the user's id. It
 * also covers the group-join row, which only toasts until a handling app is installed. A second
 * test drags the SmartRefreshLayout down to refresh: a changed answer updates the balance, while
 * an empty user list or a failed request ends the refresh and leaves the shown values and the
 * cached user as they were.
 */
package com.valdania.pedometer.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valdania.pedometer.AppTestBase;
import com.valdania.pedometer.R;
import com.valdania.pedometer.cache.UserCache;
import com.valdania.pedometer.module.web.AdapterScreenWebActivity;
import com.valdania.pedometer.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The mine tab as MainActivity opens it for a signed-in user. */
public class MineTabTest extends AppTestBase {
    private Activity main;

    private String text(int id) {
        // Reads a TextView's text by id; the cast throws for any other kind of view.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void openMine() throws Exception {
        signIn("10001", "union_walker_001");
        main = launch(MainActivity.class, new Intent());
        // The nickname appearing shows that the profile answer has arrived and been bound to the
        // views.
        until(() -> "晨跑的小林".equals(text(R.id.tv_user_name)));
    }

    private Intent click(View view) {
        view.performClick();
        // Each click must start an activity through the application; getNextStartedActivity takes
        // it off the queue, so every click is checked on its own.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private void assertWebPage(Intent intent, String title, String url) {
        assertEquals(AdapterScreenWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(url, intent.getStringExtra("url"));
    }

    @Test
    public void showsUserAndOpensPages() throws Exception {
        openMine();
        assertEquals("ID:10001", text(R.id.tv_user_code));
        assertEquals("总收入:12.50", text(R.id.tv_user_coin));
        assertEquals("零钱:3.20", text(R.id.tv_user_money));
        assertEquals("晨跑的小林", UserCache.getUserInfo().getNickname());
        assertNotNull(server.requests("a=my").get(0).getHandshake()); // over TLS
        // Glide loads the avatar asynchronously, so the test waits until the view holds a
        // GlideDrawable.
        until(() -> ((ImageView) main.findViewById(R.id.iv_user_icon)).getDrawable() instanceof GlideDrawable);

        RecyclerView funs = (RecyclerView) main.findViewById(R.id.rv_mine_fun_zone);
        String base = "https://app.stepcounter.example/index.php/";
        String[][] pages = {{"收徒", "User/shitu"}, {"提现", "Encash/encash"}, {"收入明细", "User/money"},
                {"排行榜", "Index/ranking/type/1"}};
        for (int i = 0; i < pages.length; i++) {
            // findViewHolderForAdapterPosition gives a holder only for laid-out rows, so all four
            // cells must be on screen.
            View cell = funs.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(pages[i][0], ((TextView) cell.findViewById(R.id.tv_fun_name)).getText().toString());
            // Each URL is the base, then the cell's path, then /uid/ and the user's id.
            assertWebPage(click(cell), pages[i][0], base + pages[i][1] + "/uid/10001");
        }
        assertWebPage(click(main.findViewById(R.id.rl_invite_click_zone)), "收徒", base + "User/shitu/uid/10001");

        RecyclerView options = (RecyclerView) main.findViewById(R.id.rv_mine_option_zone);
        // Position 1 of the options list is the FAQ row, whose URL is on the http site rather than
        // the https base above.
        View row = options.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("常见问题", ((TextView) row.findViewById(R.id.tv_mine_option_title)).getText().toString());
        assertWebPage(click(row), "常见问题", "http://app.pedometer.example/index.php/Help/faq");

        View qq = main.findViewById(R.id.ll_mine_join_qq_group);
        assertEquals("QQ群：700100200", ((TextView) qq.findViewById(R.id.tv_mine_option_title)).getText().toString());
        qq.performClick();
        // With no app handling the join link, the click only toasts and starts nothing.
        assertEquals("未安装手机QQ或安装的版本不支持", ShadowToast.getTextOfLatestToast());
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("mqqopensdkapi");
        // Registering a handler for the mqqopensdkapi scheme lets the next click start the join
        // intent.
        installQq(filter);
        String uri = click(qq).getDataString();
        // The uri is passed as the assertion message, so a failure shows what was built.
        assertTrue(uri, uri.startsWith("mqqopensdkapi://bizAgent/qm/qr?url=") && uri.contains("stubGroupKey7xQ2mN"));
    }

    /** A finger dragging the tab down past the refresh distance and letting go. */
    private void pull() {
        View layout = main.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // One step is 10 dp in pixels; the moves go to 30 dp and then 200 dp, well past the
        // refresh distance.
        float down = 10 * layout.getResources().getDisplayMetrics().density;
        float[] ys = {down, down * 3, down * 20};
        // Four events: down at 10 dp, moves to 30 and 200 dp, and up. ys[min(i, 2)] reuses the
        // last y for the up, so the finger lifts where it stopped.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // The events share one downTime and are 50 ms apart, at x 50 pixels, with no meta
            // state.
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 50, ys[Math.min(i, 2)], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void pullReloadsAndKeepsUserWhenAnswerHasNoneOrFails() throws Exception {
        openMine();
        int asked = server.requests("a=my").size();
        // Changing the first user's money in the server data means only a fresh request can bring
        // the new value on screen.
        server.data().getJSONArray("users").getJSONObject(0).put("money", "8.00");
        pull();
        until(() -> "零钱:8.00".equals(text(R.id.tv_user_money)));
        assertEquals(asked + 1, server.requests("a=my").size());

        // An answer with no users must leave the shown balance and the cached user untouched.
        server.data().getJSONArray("users").clear();
        pull();
        SmartRefreshLayout layout = (SmartRefreshLayout) main.findViewById(R.id.refreshLayout);
        assertTrue(layout.isRefreshing());
        until(() -> !layout.isRefreshing()); // the answer arrived and ended the refresh
        assertEquals(asked + 2, server.requests("a=my").size());
        assertEquals("零钱:8.00", text(R.id.tv_user_money));
        assertEquals("10001", UserCache.getUserInfo().getUser_id());

        // Pointing https at a closed port makes the request fail; the old port comes back as text
        // and is restored in the finally.
        String port = proxy("https", closedPort()); // no network
        try {
            pull();
            assertTrue(layout.isRefreshing());
            until(() -> !layout.isRefreshing()); // the failure ended the refresh
        } finally {
            proxy("https", Integer.parseInt(port));
        }
        assertEquals("零钱:8.00", text(R.id.tv_user_money));
    }
}
