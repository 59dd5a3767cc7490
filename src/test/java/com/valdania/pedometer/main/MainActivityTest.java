/*
 * Checks MainActivity at launch for user 10001. With the stub server's default data it shows both
 * the update dialog and the notice, asks for the version with the user's id, and opens on the
 * third tab. It then follows tab jumps sent as new intents and asks for confirmation before
 * exiting on back. A second test sets the same version and an empty notice and checks that no
 * dialog stays showing. Tab state is read both from the pager's current item and from each tab
 * view's selected flag.
 */
package com.valdania.pedometer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.valdania.pedometer.R;
import com.valdania.pedometer.model.TabJumpModel;
import com.valdania.pedometer.start.AppStart;
import com.valdania.pedometer.stub.StubServer;
import com.valdania.pedometer.ui.activity.MainActivity;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends MainTestBase {
    @Test
    public void opensOnMineWithUpdateAndNoticeSwitchesTabsAndAsksBeforeExit() throws Exception {
        MainActivity main = launchMain();
        // The update and notice dialogs come from separate requests, so the test waits until both
        // are showing before reading either.
        until(() -> dialogWith("新版本更新") != null && dialogWith(notice()) != null);
        // The first get_version request's parameters must carry the signed-in user's id.
        Map<String, String> asked = StubServer.params(server.requests("a=get_version").get(0));
        assertEquals("10001", asked.get("uid"));
        assertTrue(AppStart.visibleTexts(dialogWith("新版本更新").getWindow().getDecorView())
                .containsAll(Arrays.asList(server.data().getString("descText"), "取消", "更新")));
        // Index 2, the last tab, is where the activity opens when no tab extra is given.
        assertTabs(main, 2);
        for (int index : new int[]{0, 1, 2}) {
            TabJumpModel jump = new TabJumpModel();
            jump.setIndex(index);
            // Each jump reaches the running activity through newIntent, as a TabJumpModel under
            // the extra "tab", not as a new launch.
            controller.newIntent(new Intent(app, MainActivity.class).putExtra("tab", jump));
            assertTabs(main, index);
        }

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = dialogWith("您确定要退出么？");
        exit.findViewById(R.id.tv_cancel_btn).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        // A second back press shows the exit dialog again; dialogWith finds the new one because
        // the cancelled one is no longer showing.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialogWith("您确定要退出么？").findViewById(R.id.tv_confirm_btn).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void sameVersionAndEmptyNoticeShowNoDialog() throws Exception {
        server.set("versionCode", 1);
        server.set("noticeContent", "");
        MainActivity main = launchMain();
        // Waiting for exactly one request of each kind proves both were asked for; settle then
        // gives the answers time to be handled before the check.
        until(() -> server.requests("a=get_version").size() == 1 && server.requests("a=get_notice").size() == 1);
        settle(main, 500);
        // getShownDialogs keeps dialogs that were dismissed, so each is checked with isShowing
        // rather than requiring the list to be empty.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    private String notice() {
        return server.data().getString("noticeContent");
    }

    private static void assertTabs(MainActivity main, int selected) {
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.fiv_main_tab);
        // The pager and the tab strip must agree: the pager's page equals selected, and only that
        // tab view is marked selected.
        assertEquals(selected, ((ViewPager) main.findViewById(R.id.svp_main_pager)).getCurrentItem());
        String[] titles = {"头条", "视频", "我的"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], AppStart.visibleTexts(tabs.getChildAt(i)).get(0));
            assertEquals(i == selected, tabs.getChildAt(i).isSelected());
        }
    }
}
