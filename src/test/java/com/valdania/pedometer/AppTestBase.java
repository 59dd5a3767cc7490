/*
 * Shared setup and helpers for the app's Robolectric tests. Before each test, setUpApp brings up
 * the stub server, grants permissions and uses reflection to null or clear static fields left by
 * earlier tests. Subclasses then sign in, stand in WeChat or QQ, launch activities and wait on the
 * main looper with until or settle. proxy and closedPort route HTTPS through a chosen port so a
 * test can make the network fail and restore it in a finally.
 */
package com.valdania.pedometer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.valdania.pedometer.cache.PageConfig;
import com.valdania.pedometer.cache.UserCache;
import com.valdania.pedometer.start.AppStart;
import com.valdania.pedometer.stub.StubServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app as its start does: stub server up and reset, the manifest's permissions granted,
 * and the static state of the caches, Glide and ButterKnife's clicks cleared, since Robolectric
 * gives each test a new application but keeps the classes' static fields.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;
    protected Application app;

    @Before
    public void setUpApp() throws Exception {
        server = StubServer.start();
        server.reset();
        // The application is new for each test, so app is read again here rather than kept from an
        // earlier test.
        app = RuntimeEnvironment.getApplication();
        AppStart.grantPermissions(app);
        // Nulled so that no object built for a previous application is reused; CacheTest calls
        // setUpApp a second time to drop these mid-test.
        clearStatic(UserCache.class, "spUtils");
        clearStatic(UserCache.class, "cache");
        clearStatic(PageConfig.class, "spUtils");
        // Glide's singleton is dropped and its photo cache directory deleted, so an image loaded
        // by an earlier test cannot come back from disk.
        clearStatic(Glide.class, "glide");
        FileUtils.delete(Glide.getPhotoCacheDir(app));
        // ButterKnife turns clicks back on with a post that a finished test may never have run.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        // Emptied for the same reason as the caches above: its entries were made under an earlier
        // application.
        Field map = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
        map.setAccessible(true);
        ((Map<?, ?>) map.get(null)).clear();
    }

    /**
     * Works only on static fields, since set(null, ...) names no instance; a wrong name throws
     * NoSuchFieldException and fails the setup.
     */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Saves a signed-in user as a finished WeChat login leaves it. */
    protected void signIn(String userId, String unionId) {
        UserCache.setUserId(userId);
        UserCache.setUserUnionId(unionId);
    }

    /** Stands WeChat in at the package manager, signed with the certificate its SDK checks for. */
    protected void installWeChat() throws Exception {
        // The signature comes from the SDK's own constant, so the installed package carries
        // exactly the certificate the SDK compares against.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Robolectric's package manager then reports com.tencent.mm as installed with that
        // signature.
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** Stands QQ in at the package manager, answering the intents the filter matches. */
    protected void installQq(IntentFilter filter) {
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        // Implicit intents sent with startActivity only match filters that declare
        // CATEGORY_DEFAULT. The caller's filter object is changed by this.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(qq, filter);
    }

    /** The curpage values (null: none) that the list requests with action a for the category sent. */
    protected List<String> curpagesSent(String a, String cateId) {
        List<String> pages = new ArrayList<>();
        // Requests are matched by action in the order they were sent. A request for another
        // cate_id is skipped, and one without curpage adds null, as the 爆文 check in
        // ArticleListTest expects.
        for (RecordedRequest request : server.requests("a=" + a)) {
            if (cateId.equals(StubServer.params(request).get("cate_id"))) {
                pages.add(StubServer.params(request).get("curpage"));
            }
        }
        return pages;
    }

    /** Launches an activity of the app as the intent asks. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) throws Exception {
        // setClass replaces any component already on the caller's intent. cast throws
        // ClassCastException if launch built another type.
        return type.cast(AppStart.launch(intent.setClass(app, type)));
    }

    /** Runs the main looper, with real pauses for network answers, until the condition holds. */
    protected void until(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms looper time plus 10 ms real sleep: about 5 s of looper clock
        // and at least 5 s of wall time before failing. The condition is checked first, so one
        // already true returns at once.
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    /** Points the scheme's proxy at the port, pooled connections dropped; returns the old port. */
    protected String proxy(String scheme, int port) throws InterruptedException {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // Once no call is running, none can return a connection to the pool after evictAll. This
        // wait fails after 500 rounds like any other until.
        until(() -> client.dispatcher().runningCallsCount() == 0); // none left to pool a connection
        client.connectionPool().evictAll();
        // Sets for example https.proxyPort. setProperty returns the previous value, null if unset,
        // which callers pass back in a finally to restore the port.
        return System.setProperty(scheme + ".proxyPort", String.valueOf(port));
    }

    protected static int closedPort() throws Exception {
        // Port 0 lets the system pick a free loopback port. The socket closes on leaving the try,
        // so nothing listens on the port returned and connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    /** Runs the main looper for the given time of its clock (see AppStart.settle). */
    protected Activity settle(Activity current, long millis) throws Exception {
        return AppStart.settle(current, millis);
    }
}
