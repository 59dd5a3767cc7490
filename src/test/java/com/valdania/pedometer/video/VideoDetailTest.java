/*
 * Drives the video detail page against the test server and Robolectric's media player, network and
 * clipboard shadows. open() builds the state both tests need before launching: a signed-in user,
 * no leftover JZMediaManager, a WiFi connection and a registered media file. It then waits until
 * the player is preparing. The playback test hands the player a surface and checks the playing
 * state, the related list and its request, and the back button. The share test walks the share
 * chooser through copying the short link and sharing to WeChat, first without and then with WeChat
 * installed.
 */
package com.valdania.pedometer.video;

import static com.valdania.pedometer.video.VideoListTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.valdania.pedometer.AppTestBase;
import com.valdania.pedometer.R;
import com.valdania.pedometer.model.video.VideoModel;
import com.valdania.pedometer.module.video.activity.VideoDetailActivity;
import com.valdania.pedometer.stub.StubServer;
import com.valdania.pedometer.widget.CustomJZVideoPlayer;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The video page (VideoDetailActivity with CustomJZVideoPlayer). */
public class VideoDetailTest extends AppTestBase {
    /**
     * Set by open(); both fields are used only after it has run.
     */
    private VideoDetailActivity detail;
    private CustomJZVideoPlayer player;

    /**
     * Opens video 1101 as its list row does, on WiFi (else the player first asks about mobile
     * data), with the platform's player knowing the file: 85 s long, first frame at 1 ms.
     */
    private void open() throws Exception {
        // User 10001 is the id the share test later expects as user_id in the share report.
        signIn("10001", "union_walker_001");
        // The player's media thread is kept by a static singleton, but Robolectric quits a test's
        // threads when it ends: the app's process starts with none.
        JZMediaManager.jzMediaManager = null;
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The second argument is the shadow's preparation delay in milliseconds; the first is the
        // 85000 ms duration.
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(85000, 100);
        // Schedules the info that Android sends when the first video frame is shown, 1 ms into
        // playback.
        media.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Media info is keyed by the exact data source, so the URL here must match the one the
        // player is given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url("/video/1101.mp4")), media);
        // The model carries only what the page shows or sends: the key 1101 becomes the URL and
        // vid, and 9120 clicks becomes "9120次播放".
        VideoModel video = new VideoModel();
        video.setUniquekey("1101");
        video.setTitle("小狗学走正步");
        video.setClicks(9120);
        detail = launch(VideoDetailActivity.class, new Intent().putExtra("data", video));
        player = detail.findViewById(R.id.jz_video_player);
        // Waits only for PREPARING, because playback also needs a surface, which the first test
        // supplies itself.
        until(() -> player.currentState == JZVideoPlayer.CURRENT_STATE_PREPARING);
    }

    private String url(String path) {
        // Built from the host the server reports, so these URLs match whatever the app derives
        // from the same data.
        return server.data().getString("imgHost") + path;
    }

    /** Taps the share view (once the last tap's debounce is over), then the chooser's item. */
    private void share(int view, String item) throws Exception {
        settle(detail, 100);
        // The tap opens the chooser dialog; the parent of the item's TextView is clicked because
        // the whole item, not its label, takes the tap.
        detail.findViewById(view).performClick();
        ((View) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).getParent()).performClick();
    }

    @Test
    public void videoPlaysWithRelatedVideosAndBackCloses() throws Exception {
        open();
        // The player and the shared media manager must both hold the same source.
        assertEquals(url("/video/1101.mp4"), player.getCurrentUrl());
        assertEquals(url("/video/1101.mp4"), JZMediaManager.getCurrentDataSource());
        // The system hands the player's TextureView its surface; the MediaPlayer prepares and plays.
        JZMediaManager.textureView.getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 211);
        // Only after the surface is available can the MediaPlayer prepare and start, moving the
        // player from preparing to playing.
        until(() -> player.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING);
        assertTrue(JZMediaManager.isPlaying());
        until(() -> player.thumbImageView.getDrawable() != null); // the detail's image

        View page = detail.getWindow().getDecorView();
        assertNotNull(find(page, "9120次播放"));
        // Related videos arrive through their own request, so the section heading is waited for
        // instead of read at once.
        until(() -> find(page, "相关推荐") != null);
        assertNotNull(find(page, "计步器绑在风扇上会怎样"));
        // The first get_related request must name this page's video as vid.
        assertEquals("1101", StubServer.params(server.requests("a=get_related").get(0)).get("vid"));

        player.backButton.performClick();
        // The player's back button finishes the activity rather than only leaving full screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void shareChooserCopiesShortLinkOrSharesToWeChat() throws Exception {
        open();
        share(R.id.iv_now_share, "复制短链");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is built from the web host plus /v/ and the video key.
        assertEquals(server.data().getString("webHost") + "/v/1101",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("短链接复制成功，快往微信群里发送吧", ShadowToast.getTextOfLatestToast());

        share(R.id.ll_now_share, "微信");
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        // Gives any report that might still be sent time to reach the server, so the empty check
        // below means no report is made.
        settle(detail, 500);
        assertTrue(server.requests("share.php").isEmpty());

        // WeChat stood in at the package manager, signed as the SDK checks.
        installWeChat();
        share(R.id.ll_now_share, "微信");
        // With WeChat present the share goes ahead and exactly one report reaches share.php.
        until(() -> server.requests("share.php").size() == 1);
        Map<String, String> report = StubServer.params(server.requests("share.php").get(0));
        assertEquals("1101", report.get("article_id"));
        assertEquals("10001", report.get("user_id"));
        // Source 1 is the value this WeChat share reports.
        assertEquals("1", report.get("source"));
    }
}
