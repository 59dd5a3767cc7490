/*
 * Drives the app's dialogs through MainActivity against the stub server. It covers the notice and
 * the blocked-account warning, whose http links must open the in-app web page, and CustomDialog
 * built with a choice list or with content only, plus the loading dialog. Each test first sets the
 * server's answers, then launches and waits with until for the dialog carrying the expected text.
 * It then fetches that dialog again through dialogWith, because dialogs are located by their
 * visible text rather than held by reference.
 */
package com.valdania.pedometer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdania.pedometer.R;
import com.valdania.pedometer.module.web.AdapterScreenWebActivity;
import com.valdania.pedometer.start.AppStart;
import com.valdania.pedometer.ui.activity.MainActivity;
import com.valdania.pedometer.ui.activity.SplashActivity;
import com.valdania.pedometer.ui.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DialogsTest extends MainTestBase {
    /** Taps the http link in the dialog's text: the one link span at the tap. */
    private void tapLink(Dialog dialog, String url) {
        TextView tip = (TextView) dialog.findViewById(R.id.view_dialog_black_tip_tv);
        // indexOf gives where the url starts, and +5 moves the tap inside it so the span lookup
        // hits the link rather than its edge. A url that is absent gives -1 + 5 = 4, an unrelated
        // offset.
        int at = tip.getText().toString().indexOf(url) + 5;
        // With equal start and end, getSpans returns every ClickableSpan covering that one offset,
        // so two overlapping links would show up as length 2.
        ClickableSpan[] spans = ((Spanned) tip.getText()).getSpans(at, at, ClickableSpan.class);
        assertEquals(1, spans.length); // no browser link beside the page's
        spans[0].onClick(tip);
        // The span's click must start the web activity through the application;
        // getNextStartedActivity also takes that intent off the queue, so later checks see only
        // newer starts.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(AdapterScreenWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("url"));
        assertEquals("页面跳转", web.getStringExtra("title"));
    }

    @Test
    public void linksInNoticeAndWarningOpenTheWebPage() throws Exception {
        // A versionCode of 1 is the same version, so no update dialog competes and the notice is
        // the only dialog to find.
        server.set("versionCode", 1);
        String notice = server.data().getString("noticeContent");
        MainActivity main = launchMain();
        until(() -> dialogWith(notice) != null);
        Dialog bulletin = dialogWith(notice);
        tapLink(bulletin, "http://app.pedometer.example/index.php/Notice/detail/id/7");
        bulletin.findViewById(R.id.iv_close).performClick();
        assertFalse(bulletin.isShowing());

        // Signing in as the blocked account makes the splash screen show the warning text that the
        // server data keeps under that account's key.
        signIn("10009", "union_blocked_001");
        String warning = server.data().getJSONObject("blocked").getString("union_blocked_001");
        launch(SplashActivity.class, new Intent());
        until(() -> dialogWith(warning) != null);
        Dialog warn = dialogWith(warning);
        // Back is ignored by the warning, unlike the loading dialog at the end of the next test.
        warn.onBackPressed();
        assertTrue(warn.isShowing());
        tapLink(warn, "http://app.pedometer.example/index.php/Help/ban");
    }

    @Test
    public void customDialogWithChoiceListAndLoadingDialog() throws Exception {
        server.set("versionCode", 1);
        // With the same version and the notice off, no startup dialog covers the ones built here.
        server.set("noticeStatus", "off");
        MainActivity main = launchMain();
        List<Object> picked = new ArrayList<>();
        // An empty confirm text leaves no confirm button among the visible texts, so the list
        // below is the title, the three choices and cancel, in that order.
        CustomDialog dialog = new CustomDialog.Builder(main).setTitle("字体大小").setCancelButton("取消", null)
                .setConfirmButton("", null).setChoiceList(Arrays.asList("小", "中", "大"), "中", (v, item) -> picked.add(item)).build();
        dialog.show();
        // settle gives the dialog time to lay out, so the RecyclerView below has child rows to
        // read and click.
        settle(main, 100);
        assertEquals(Arrays.asList("字体大小", "小", "中", "大", "取消"), AppStart.visibleTexts(dialog.getWindow().getDecorView()));
        // The choice list is the content zone's first child; its child 2 is the third row, the
        // last of the three choices.
        RecyclerView list = (RecyclerView) ((ViewGroup) dialog.findViewById(R.id.ll_content_zone)).getChildAt(0);
        list.getChildAt(2).performClick();
        // The listener receives the tapped item, and the dialog dismisses itself after a pick.
        assertEquals(Arrays.asList("大"), picked);
        assertFalse(dialog.isShowing());
        TextView content = new TextView(main);
        content.setText("内容");
        // With the title and both buttons empty, the bottom zone is hidden entirely and only the
        // content view's text remains.
        CustomDialog tip = new CustomDialog.Builder(main).setTitle("").setCancelButton("", null)
                .setConfirmButton("", null).setContent(content).build();
        tip.show();
        settle(main, 100);
        assertEquals(Arrays.asList("内容"), AppStart.visibleTexts(tip.getWindow().getDecorView()));
        assertEquals(View.GONE, tip.findViewById(R.id.ll_bottom_zone).getVisibility());

        main.showLoading();
        // The loading dialog is found by its text; back cancels it.
        Dialog loading = dialogWith("加载中...");
        loading.onBackPressed();
        assertFalse(loading.isShowing());
    }
}
