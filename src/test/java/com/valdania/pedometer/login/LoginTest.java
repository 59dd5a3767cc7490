/*
 * Tests the splash screen's start-up login and the WeChat login flow against the stub server.
 * Splash tests store ids, launch SplashActivity and follow what it starts, switching the HTTPS
 * proxy port to make the network fail or to send the login through a second MockWebServer. WeChat
 * tests stand WeChat in, tap the login button and feed WeChat's reply back through answer, which
 * launches WXEntryActivity. forgetEarlierReceivers runs after AppTestBase's setup, since JUnit
 * runs a superclass's Before methods first.
 */
package com.valdania.pedometer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.peltefen.sina.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valdania.pedometer.AppTestBase;
import com.valdania.pedometer.R;
import com.valdania.pedometer.cache.UserCache;
import com.valdania.pedometer.stub.StubServer;
import com.valdania.pedometer.ui.activity.LoginActivity;
import com.valdania.pedometer.ui.activity.MainActivity;
import com.valdania.pedometer.ui.activity.SplashActivity;
import com.valdania.pedometer.ui.dialog.WarnDialog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** App start (SplashActivity) and WeChat login (LoginActivity, WXEntryActivity). */
public class LoginTest extends AppTestBase {
    /**
     * The unionid whose block message the stub's data holds under "blocked".
     */
    private static final String BLOCKED = "union_blocked_001";

    @Before
    public void forgetEarlierReceivers() throws Exception {
        // LocalBroadcastManager's one instance outlives a test: earlier tests' login screens
        // would answer WeChat too.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // With the singleton nulled, the next getInstance builds a fresh manager with no
        // registered receivers.
        instance.set(null, null);
    }

    // ---- SplashActivity ----

    @Test
    public void savedUnionidLogsInAndOpensMainAfterTwoSeconds() throws Exception {
        signIn("", "union_walker_001"); // the user id is the server's to give
        long start = System.currentTimeMillis(); // the clock SplashActivity times itself by
        launch(SplashActivity.class, new Intent());
        Intent next = nextStarted();
        // The delay is measured in wall time, which the real sleeps inside nextStarted advance;
        // its 500 rounds give well over 2000 ms.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stub answers 200 only to a sign made over the sorted, upper-cased params.
        assertEquals("10001", UserCache.getUserId());
        Map<String, String> params = StubServer.params(server.requests("a=login").get(0));
        assertEquals("union_walker_001", params.get("unionid"));
        assertNotNull(server.requests("a=login").get(0).getHandshake()); // over TLS
    }

    @Test
    public void blockedUserSeesWarnDialogAndStays() throws Exception {
        signIn("", BLOCKED);
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        // The warn dialog follows the login answer, so the test waits for it.
        until(() -> ShadowDialog.getLatestDialog() instanceof WarnDialog);
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_black_tip_tv);
        assertEquals(server.data().getJSONObject("blocked").getString(BLOCKED), tip.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // In 2500 ms the splash starts nothing in the app, so it stays in front, and no user id is
        // saved.
        assertSame(splash, settle(splash, 2500));
        assertEquals("", UserCache.getUserId());
    }

    @Test
    public void loginFailureClosesAndOtherCodeToastsServerText() throws Exception {
        signIn("10001", "union_walker_001");
        // A second server acts as the HTTPS proxy: its first answer accepts the CONNECT and
        // switches the socket to TLS, and its second is the login reply with code 500.
        MockWebServer other = new MockWebServer();
        StubServer.useTls(other);
        other.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)); // CONNECT
        other.enqueue(new MockResponse().setBody("{\"code\":500,\"info\":\"服务器维护中\"}"));
        other.start(InetAddress.getLoopbackAddress(), 0);
        // All HTTPS first goes to a closed port so the login fails; the old port is kept for the
        // finally.
        String port = proxy("https", closedPort());
        try {
            SplashActivity failed = launch(SplashActivity.class, new Intent());
            until(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
            // After the failure toast the splash starts nothing within 1000 ms and is finishing.
            assertSame(failed, settle(failed, 1000));
            assertTrue(failed.isFinishing());

            // Through the second server the call succeeds with code 500, so the splash still opens
            // Main and toasts the server's info text.
            proxy("https", other.getPort());
            launch(SplashActivity.class, new Intent());
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertEquals("服务器维护中", ShadowToast.getTextOfLatestToast());
        } finally {
            // The original port is restored even if an assertion above failed.
            proxy("https", Integer.parseInt(port));
            other.shutdown();
        }
    }

    @Test
    public void refusedPermissionsCloseAndNoUnionidOpensLogin() throws Exception {
        // READ_PHONE_STATE, granted by the base setup, is taken back, so the splash toasts and
        // finishes at once.
        shadowOf(app).denyPermissions("android.permission.READ_PHONE_STATE");
        SplashActivity refused = launch(SplashActivity.class, new Intent());
        assertEquals("此功能需要您授权，否则将不能正常使用", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());

        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        // With no unionid saved, the splash opens LoginActivity after its wait and sends nothing
        // to user.php.
        Activity front = settle(launch(SplashActivity.class, new Intent()), 2500);
        assertEquals(LoginActivity.class, front.getClass());
        assertTrue(server.requests("user.php").isEmpty());
    }

    // ---- LoginActivity and WXEntryActivity ----

    @Test
    public void missingWeChatAsksToInstallIt() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.ll_login_weixin).performClick();
        assertEquals("您还没有安装微信，请先安装微信后再登录", ShadowToast.getTextOfLatestToast());
        // With WeChat missing, the click starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void weChatLoginSignsUpNewUserAndOpensMain() throws Exception {
        installWeChat();
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.ll_login_weixin).performClick();
        // The request to WeChat is an activity start in WeChat's package, and its extras decode
        // back into a SendAuth.Req.
        Intent req = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", req.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", new SendAuth.Req(req.getExtras()).scope);

        // errCode 0 reports success, paired with a code the stub server issues.
        answer(0, server.wechatCode());
        // Within 3000 ms of looper time the login chain reaches MainActivity.
        assertEquals(MainActivity.class, settle(login, 3000).getClass());
        // The login carries WeChat's profile and the channel; 8 keys signed in sorted order.
        Map<String, String> params = StubServer.params(server.requests("a=login").get(0));
        assertEquals("走路去上班", params.get("nickname"));
        assertNotNull(server.requests("a=login").get(0).getHandshake()); // over TLS
        assertEquals("official", params.get("masterid"));
        // The new user gets id 10002 from the server, and that id is saved with its unionid.
        assertEquals("10002", server.userByUnionid("union_walker_002").getString("id"));
        assertEquals("10002", UserCache.getUserId());
        assertEquals("union_walker_002", UserCache.getUserUnionId());
    }

    @Test
    public void weChatStatusesOtherThanOkToastTheirMessages() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        String[] messages = {"授权失败", "取消登录", "登录失败"};
        // Statuses pair with messages by index: -4 with 授权失败, -2 with 取消登录, -1 with 登录失败.
        int[] statuses = {-4, -2, -1};
        for (int i = 0; i < statuses.length; i++) {
            answer(statuses[i], null);
            String message = messages[i];
            until(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        }
        // Non-zero statuses make no request to a path containing /sns/ and leave the login screen
        // open.
        assertTrue(server.requests("/sns/").isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void failedLoginStepsToastTheirMessages() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // With HTTPS sent to a closed port, the step after the code fails and toasts its message.
        String port = proxy("https", closedPort());
        try {
            answer(0, "wxcode_walker_001");
            until(() -> "登录失败，获取用户信息失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            proxy("https", Integer.parseInt(port));
        }
        // wxcode_blocked leads to the blocked user: the block message is toasted, nothing starts
        // and no user id is kept.
        answer(0, "wxcode_blocked");
        String text = server.data().getJSONObject("blocked").getString(BLOCKED);
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("", UserCache.getUserId());
    }

    // ---- the hosts' parts: WeChat's app and the network ----

    /** WeChat's answer to SendAuth.Req, sent over the SDK's channel and opening WXEntryActivity. */
    private void answer(int errCode, String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        // The reply is written into a bundle in the SDK's own format, ready for the channel.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Aimed at the app's own package, so the activity MMessageActV2.send starts is the app's
        // entry point for WeChat replies.
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        // The test fails here if send reports that it could not deliver.
        assertTrue(MMessageActV2.send(app, args));
        // The intent send recorded is launched as WXEntryActivity, where the reply is handled.
        launch(WXEntryActivity.class, shadowOf(app).getNextStartedActivity());
    }

    private Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the array keeps it across
        // checks instead of fetching it again.
        until(() -> next[0] != null || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }
}
