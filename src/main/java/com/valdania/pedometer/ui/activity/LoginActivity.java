/*
 * Signs the user in through WeChat and the app's own server. A tap checks that WeChat is installed
 * and sends an authorization request. The outcome comes back as a local broadcast, which the
 * receiver turns into a handler message keyed by status. On success the code is exchanged for an
 * access token (request 102), the token fetches the user profile (103), and the profile is sent,
 * signed, to the app's login endpoint (101). A good reply stores the user id and unionId and opens
 * MainActivity. Each step is started from the success branch of the step before, so the requests
 * always run in this order.
 */
package com.valdania.pedometer.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;
import com.gyf.barlibrary.ImmersionBar;
import com.songr.share.WxShareHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valdania.pedometer.R;
import com.valdania.pedometer.base.BaseActivity;
import com.valdania.pedometer.cache.UserCache;
import com.valdania.pedometer.listener.callback.ResponseCallback;
import com.valdania.pedometer.model.login.WxAccessTokenObj;
import com.valdania.pedometer.model.login.WxUserInfoObj;
import com.valdania.pedometer.model.user.IdModel;
import com.valdania.pedometer.utils.AnalyticsUtils;
import com.valdania.pedometer.utils.AppUtils;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.iv_bar_back)
    ImageView ivBarBack;
    @Bind(R.id.ll_login_weixin)
    LinearLayout llLoginWeixin;
    /**
     * Created in initExtras; the click handler needs it, so that method must run before the first
     * tap.
     */
    private IWXAPI wxApi = null;
    /**
     * Turns the broadcast into a Message whose what is the status; when the status is ERR_OK, obj
     * holds the authorization code.
     */
    private BroadcastReceiver wxLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            String action = intent.getAction();
            if (null != action && "wx_login_callback_action".equals(action)) {
                // A missing status defaults to ERR_SENT_FAILED, which the handler treats as a
                // generic login failure.
                int status = intent.getIntExtra("wx_login_callback_status", BaseResp.ErrCode.ERR_SENT_FAILED);
                // Posting through the handler moves the rest of the flow onto the main looper,
                // where the toasts and the loading view can be updated.
                Message msg = handler.obtainMessage();
                msg.what = status;
                if (BaseResp.ErrCode.ERR_OK == status) {
                    //登录成功的话，将返回的用户code放入obj中
                    String code = intent.getStringExtra("wx_login_callback_code");
                    msg.obj = code;
                }
                msg.sendToTarget();
            }
        }
    };
    /**
     * Saved here when the profile arrives, but written to UserCache only after the server accepts
     * the login.
     */
    private String unionId = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered, so broadcasts sent after teardown are
        // not delivered here.
        LocalBroadcastManager.getInstance(activity)
                .unregisterReceiver(wxLoginReceiver);
        // Restores the flag to true; onCreate set it to false for as long as this screen exists.
        WxShareHelper.setUsingModifiedSdk(activity, true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxShareHelper.setUsingModifiedSdk(activity, false);
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(wxLoginReceiver, new IntentFilter("wx_login_callback_action"));
    }

    @Override
    protected void setupImmersionBar() {
        // Tints the status bar with the login color at 0.3 alpha and keeps light status-bar text.
        immersionBar = ImmersionBar.with(this)
                .statusBarColor(R.color.color_login_bar)
                .statusBarAlpha(0.3f)
                .statusBarDarkFont(false, 0.2f)
                .flymeOSStatusBarFontColor(R.color.color_login_bar)
                .supportActionBar(false);
        immersionBar.addTag(getClass().getSimpleName());
        immersionBar.init();
    }

    @Override
    public void initViews() {
        // Bound to the main looper, so every branch can show toasts and hide the loading view
        // directly.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // obj is the code string the receiver attached, present only for ERR_OK.
                    case BaseResp.ErrCode.ERR_OK:
                        String code = (String) msg.obj;
                        fetchAccessToken(code);
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        // Each failure branch hides the loading view that onViewClicked showed
                        // before sending the request.
                        showToast("授权失败");
                        hideLoading();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        showToast("取消登录");
                        hideLoading();
                        break;
                    default:
                        showToast("登录失败");
                        hideLoading();
                        break;
                }
            }
        };
    }

    @Override
    public void initEvents() {
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initCallback() {
        // The request codes are 101 for the app login, 102 for the token and 103 for the profile.
        // parseResponse maps the raw JSON to the matching model, and onSuccess2 receives that
        // object; any other code gets the raw string.
        callback = new ResponseCallback() {
            @Override
            public Object parseResponse(int requestCode, String response) {
                switch (requestCode) {
                    case 101:
                        return JSON.parseObject(response, IdModel.class);
                    case 102:
                        return JSON.parseObject(response, WxAccessTokenObj.class);
                    case 103:
                        return JSON.parseObject(response, WxUserInfoObj.class);
                    default:
                        return response;
                }
            }

            @Override
            public void onSuccess2(int requestCode, Object object) {
                switch (requestCode) {
                    case 101:
                        hideLoading();
                        IdModel result = (IdModel) object;
                        if (result != null) {
                            // Success needs both code 200 and non-null data; any other reply shows
                            // the server's info text and stays on this screen.
                            if (result.getCode() == 200 && result.getData() != null) {
                                String id = result.getData().getId();
                                UserCache.setUserId(id);
                                UserCache.setUserUnionId(unionId);
                                // MainActivity opens and this screen finishes before the analytics
                                // event is sent, which still has the id in a local variable.
                                openActivity(MainActivity.class);
                                finish();
                                HashMap<String, String> args = Maps.newHashMap();
                                args.put("id", id);
                                AnalyticsUtils.reportEvent(activity, "user_login", args);
                            } else {
                                showToast(result.getInfo());
                            }
                        }
                        break;
                    case 102:
                        //获取到accessToken
                        WxAccessTokenObj obj = (WxAccessTokenObj) object;
                        // Without an access_token the chain stops here and the loading view is
                        // hidden.
                        if (obj == null || obj.getAccess_token() == null) {
                            showToast("登录失败,根据code获取accessToken失败");
                            hideLoading();
                        } else {
                            fetchUserInfo(obj.getAccess_token(), obj.getOpenid());
                        }
                        break;
                    case 103:
                        //获取到用户信息,执行登录
                        WxUserInfoObj userInfoObj = (WxUserInfoObj) object;
                        if (userInfoObj == null) {
                            showToast("登录失败，获取用户信息失败");
                            hideLoading();
                        } else {
                            loginWithUserInfo(userInfoObj);
                        }
                        break;
                }
            }

            @Override
            public void onError2(int requestCode, int status, Exception e) {
                // Every network error ends the loading state; a request code outside 101–103 shows
                // no toast.
                hideLoading();
                switch (requestCode) {
                    case 101:
                        showToast("登录失败，服务器出现异常");
                        break;
                    case 102:
                        showToast("登录失败，获取用户信息失败");
                        break;
                    case 103:
                        showToast("登录失败，获取用户信息失败");
                        break;
                }
            }
        };
    }

    @Override
    public void initExtras() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Registers the app id with WeChat so that the requests sent through wxApi are accepted.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void loginWithUserInfo(WxUserInfoObj userInfo) {
        unionId = userInfo.getUnionid();
        // getCommonParams supplies the base set; the profile fields and the channel id, sent as
        // "masterid", are added to it.
        HashMap<String, String> args = getCommonParams();
        args.put("a", "login");
        args.put("unionid", userInfo.getUnionid());
        args.put("nickname", userInfo.getNickname());
        args.put("headimgurl", userInfo.getHeadimgurl());
        args.put("province", userInfo.getProvince());
        args.put("city", userInfo.getCity());
        args.put("sex", String.valueOf(userInfo.getSex()));
        String masterId = AppUtils.getChannelId(activity);
        args.put("masterid", masterId);
        // The signature covers only the parameters added before this call, so "sign" goes in last
        // and any parameter added later would be unsigned.
        String sign = signParams(args);
        args.put("sign", sign);
        sendRequest("GET", "https://api.app.example/user.php", args, 101);
    }

    private void fetchAccessToken(String code) {
        // Everything is in the query string, so the params map stays empty.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
        HashMap<String, String> params = Maps.newHashMap();
        sendRequest("GET", url, params, 102);
    }

    private void fetchUserInfo(String accessToken, String openId) {
        // The openid from the token reply identifies whose profile to fetch with that token.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
        HashMap<String, String> params = Maps.newHashMap();
        sendRequest("GET", url, params, 103);
    }

    @OnClick({R.id.ll_login_weixin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_login_weixin:
                // Without WeChat installed no request is sent and the loading view is never shown.
                boolean install = wxApi.isWXAppInstalled();
                if (install) {
                    showLoading();
                    showToast("正在调起微信...");
                    final SendAuth.Req req = new SendAuth.Req();
                    // The snsapi_userinfo scope is what later allows the userinfo call to return
                    // the profile; the state value is echoed back with the response.
                    req.scope = "snsapi_userinfo";
                    req.state = "none";
                    wxApi.sendReq(req);
                } else {
                    showToast("您还没有安装微信，请先安装微信后再登录");
                }
                break;
        }
    }
}
