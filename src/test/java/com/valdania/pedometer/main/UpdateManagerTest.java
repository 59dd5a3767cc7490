/*
 * Exercises the update dialog's download path end to end. Confirming downloads the APK from the
 * stub server through FileDownloader, checks its MD5, and starts an install through a FileProvider
 * content URI. The variants cover a forced update, a refused install permission, a cancel, an MD5
 * mismatch, an empty MD5 and a failed download. updateDialog prepares shared state in a fixed
 * order: the download service is bound and the provider cache cleared before MainActivity
 * launches, and free space is registered before any download starts.
 */
package com.valdania.pedometer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.valdania.pedometer.R;
import com.valdania.pedometer.ui.activity.MainActivity;
import com.valdania.pedometer.utils.AppUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

public class UpdateManagerTest extends MainTestBase {
    private MainActivity main;

    /**
     * MainActivity with the notice off and its update dialog. The host's part: FileDownloader's
     * service built and bound. Robolectric runs the service in the app's process, where it takes
     * the message flow the app's side reads (each process has its own on a device), and keeps
     * FileProvider's roots of an earlier test's data dir in a static cache.
     */
    private Dialog updateDialog(boolean installAllowed) throws Exception {
        server.set("noticeStatus", "off");
        // This answer decides whether confirming starts the download or first sends the user to
        // the unknown-sources settings.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(installAllowed);
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        // Setting the gate as receiver routes the service's message snapshots back to the app's
        // side inside this single process.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        // The field is private and static, hence reflection, and get(null) reads it without an
        // instance.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        main = launchMain();
        // FileDownloader checks free space for a download of known size; StatFs reports none unless told.
        ShadowStatFs.registerStats(AppUtils.getDownloadDir(main), 65536, 65536, 65536);
        until(() -> dialogWith("新版本更新") != null);
        return dialogWith("新版本更新");
    }

    /** FileDownloader keeps its service connection in static fields: each test binds its own. */
    @After
    public void unbindDownloader() {
        FileDownloader.getImpl().unBindService();
    }

    /** The latest toast's text; ToastUtils shows it in a view of its own. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown yet, so the until checks can poll it before
        // one appears.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private Intent installStarted() throws InterruptedException {
        // The install starts only after the download and check finish, so it is polled with peek,
        // which leaves the intent queued for the get that follows.
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        return install;
    }

    @Test
    public void downloadsApkChecksMd5AndInstallsIt() throws Exception {
        Dialog dialog = updateDialog(true);
        // Confirming swaps the buttons for the progress bar at once, before any bytes arrive,
        // which is why progress still reads 0 below.
        dialog.findViewById(R.id.tv_confirm_btn).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.view_update_progress_bar).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_bottom_zone).getVisibility());
        NumberProgressBar bar = dialog.findViewById(R.id.view_update_progress_bar);
        assertEquals(0, bar.getProgress());
        Uri uri = installStarted().getData();
        // By the time the install starts, the bar has moved past 0 and stays within 100.
        assertTrue(bar.getProgress() > 0 && bar.getProgress() <= 100);
        assertEquals("content", uri.getScheme());
        // The install gets a content URI under this provider authority, not a file URI, and its
        // last segment is the saved file's name, not the server path's.
        assertEquals("com.peltefen.sina.android7.fileprovider", uri.getAuthority());
        assertEquals("pedometer-1.1.0_2.apk", uri.getLastPathSegment());
        assertFalse(server.requests("/download/pedometer-1.1.0.apk").isEmpty());
        // After a normal install start the activity stays open, unlike the empty-MD5 case below.
        assertFalse(main.isFinishing());
    }

    @Test
    public void forcedUpdateStaysAndRefusedInstallOpensSettings() throws Exception {
        server.set("forceUpdate", 1);
        Dialog dialog = updateDialog(false);
        // A forced update hides cancel and ignores back.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel_btn).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // Without install permission, confirming toasts, opens this package's unknown-sources
        // settings page, and requests no APK.
        dialog.findViewById(R.id.tv_confirm_btn).performClick();
        assertEquals("请允许计步宝安装未知来源应用，然后再点更新", toast());
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(server.requests(".apk").isEmpty());
    }

    @Test
    public void updateNotForcedCancels() throws Exception {
        Dialog dialog = updateDialog(true);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_cancel_btn).getVisibility());
        dialog.findViewById(R.id.tv_cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        settle(main, 500);
        assertTrue(server.requests(".apk").isEmpty());
    }

    @Test
    public void md5MismatchDeletesApkToastsAndAsksAgain() throws Exception {
        // This MD5 does not match the served file, so the check after download fails.
        server.set("apkMd5", "0123456789abcdef0123456789abcdef");
        Dialog dialog = updateDialog(true);
        dialog.findViewById(R.id.tv_confirm_btn).performClick();
        until(() -> "文件下载不完整，请重新下载".equals(toast()));
        Dialog again = dialogWith("新版本更新");
        // A new dialog instance replaces the first, with its buttons back in place of the progress
        // bar.
        assertNotSame(dialog, again);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_bottom_zone).getVisibility());
        // The rejected file has been deleted, leaving the download dir empty, and no install was
        // started.
        assertEquals(0, new File(AppUtils.getDownloadDir(main)).listFiles().length);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void apkWithoutMd5InstallsAndExits() throws Exception {
        // With an empty MD5 the check is skipped; the install starts and the activity finishes.
        server.set("apkMd5", "");
        updateDialog(true).findViewById(R.id.tv_confirm_btn).performClick();
        installStarted();
        assertTrue(main.isFinishing());
    }

    @Test
    public void failedDownloadToastsByNetworkStateAndAsksAgain() throws Exception {
        Dialog dialog = updateDialog(true);
        // Pointing the http proxy at a closed port makes the download fail; proxy returns the
        // previous port as text, which the finally restores.
        String proxyPort = proxy("http", closedPort());
        try {
            dialog.findViewById(R.id.tv_confirm_btn).performClick();
            until(() -> "文件下载失败，请尝试重新下载".equals(toast()));
            Dialog again = dialogWith("新版本更新");
            assertNotSame(dialog, again);
            // With no active network, the next confirm toasts about the missing connection and
            // leaves the dialog showing.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            again.findViewById(R.id.tv_confirm_btn).performClick();
            until(() -> "没有检测到网络连接，请您连接网络之后再试".equals(toast()));
            assertNotNull(dialogWith("新版本更新"));
        } finally {
            proxy("http", Integer.parseInt(proxyPort));
        }
    }
}
