/*
 * Launch screen that decides where the app goes first. initExtras drops a launch that only brought
 * the task forward and asks for runtime permissions on Android 6.0 and above. checkLogin then
 * either sends a login request for a stored union id or heads to LoginActivity. A login reply
 * stores the user id and moves on to MainActivity, except code 206, which shows a WarnDialog and
 * stays here. Both exits wait until at least 2000 ms have passed since checkLogin started timing.
 */
package com.valdania.pedometer.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.valdania.pedometer.R;
import com.valdania.pedometer.base.BaseActivity;
import com.valdania.pedometer.cache.UserCache;
import com.valdania.pedometer.listener.callback.ResponseCallback;
import com.valdania.pedometer.model.user.IdModel;
import com.valdania.pedometer.ui.dialog.WarnDialog;
import com.valdania.pedometer.utils.AppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * app启动页
 */
public class SplashActivity extends BaseActivity {
    /**
     * Being final with a literal value makes this a constant, which the switch statements need for
     * their case labels.
     */
    private final int loginRequestCode = 101;
    private long startTime;

    @Override
    public void initViews() {
    }

    @Override
    public void initEvents() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initCallback() {
        callback = new ResponseCallback() {
            @Override
            public Object parseResponse(int requestCode, String responseString) throws IOException, JSONException {
                Object jsonObject;
                switch (requestCode) {
                    case loginRequestCode:
                        jsonObject = JSON.parseObject(responseString, IdModel.class);
                        break;
                    default:
                        jsonObject = null;
                        break;
                }

                return jsonObject;
            }

            @Override
            public void onSuccess2(int requestCode, Object responseBean) {
                switch (requestCode) {
                    case loginRequestCode:
                        IdModel loginModel = (IdModel) responseBean;
                        if (null != loginModel) {
                            // Code 200 with data saves the id. Code 206 shows the warning, and its
                            // break leaves the switch before gotoMain, so the splash stays up. Any
                            // other code toasts the server's info. A null model, a 200 without
                            // data and other codes all still go on to MainActivity.
                            if (loginModel.getCode() == 200 && null != loginModel.getData()) {
                                UserCache.setUserId(loginModel.getData().getId());
                            } else if (loginModel.getCode() == 206) {
                                new WarnDialog(activity, loginModel.getInfo()).show();
                                break;
                            } else {
                                showToast(loginModel.getInfo());
                            }
                        }
                        gotoMain();
                        break;
                }
            }

            @Override
            public void onError2(int requestCode, int errorHttpCode, Exception e) {
                switch (requestCode) {
                    case loginRequestCode:
                        // A failed login shows the toast and calls finishDelayed instead of
                        // opening another screen.
                        showToast("登录失败");
                        finishDelayed();
                        break;
                }
            }
        };
    }

    @Override
    public void initExtras() {
        // When the launch only brought an existing task to the front, finishing here keeps the
        // screens already running instead of starting the flow again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // From API 23 the permissions are asked for at runtime; below that they come with the
        // install, so login is checked right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            request6Permission();
        } else {
            checkLogin();
        }
    }

    private void request6Permission() {
        Acp.getInstance(this).request(new AcpOptions.Builder()
                .setPermissions(
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.INTERNET",
                        "android.permission.CHANGE_WIFI_STATE",
                        "android.permission.READ_PHONE_STATE",
                        "android.permission.ACCESS_WIFI_STATE",
                        "android.permission.ACCESS_NETWORK_STATE")
                .build(), new AcpListener() {
            @Override
            public void onGranted() {
                checkLogin();
            }

            @Override
            public void onDenied(List<String> permissions) {
                // Refusing any permission ends the splash without checking login.
                showToast("此功能需要您授权，否则将不能正常使用");
                finish();
            }
        });
    }

    private void checkLogin() {
        // startTime is set before either branch, so gotoMain and gotoLogin measure the elapsed
        // time from here.
        startTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(UserCache.getUserUnionId())) {
            requestLogin();
        } else {
            gotoLogin();
        }
        Log.e("masterId", "masterId is : " + AppUtils.getChannelId(activity));
    }

    private void requestLogin() {
        HashMap<String, String> params = getCommonParams();
        params.put("a", "login");
        params.put("unionid", UserCache.getUserUnionId());
        params.put("user_id", UserCache.getUserId());
        // sign is computed from the map as filled so far, so it must stay the last entry put; keys
        // added after it would not be part of what signParams saw.
        params.put("sign", signParams(params));

        sendRequest("GET", "https://api.stepapp.example/user.php", params, loginRequestCode);
    }

    @Override
    protected boolean isStatusBarDark() {
        return true;
    }

    private void gotoMain() {
        long currentTime = System.currentTimeMillis();
        // Waits out the rest of the 2000 ms. A login answered 700 ms after checkLogin leaves 1300
        // ms, while 2000 ms or 2500 ms leaves 0.
        long remaining = (currentTime - startTime) > 2000 ? 0 : (2000 - (currentTime - startTime));

        handler.postDelayed(() -> {
            openActivity(MainActivity.class);
            finish();
        }, remaining);
    }

    private void gotoLogin() {
        long currentTime = System.currentTimeMillis();
        // Same 2000 ms floor as gotoMain; reached straight from checkLogin, the delay is almost
        // the full 2000 ms.
        long remaining = (currentTime - startTime) > 2000 ? 0 : (2000 - (currentTime - startTime));

        handler.postDelayed(() -> {
            openActivity(LoginActivity.class);
            finish();
        }, remaining);
    }
}
