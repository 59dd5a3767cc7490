/*
 * Abstract base for the app's screens. onCreate builds shared helpers, then drives a fixed
 * sequence of subclass hooks and locks the screen to portrait. Network calls go through
 * sendRequestWithTimeout, which builds an OkGo GET, form POST or JSON POST. It routes the response
 * to the subclass's ResponseCallback: parseResponse turns the body into an object, then onSuccess2
 * or onError2 receives it together with the caller's requestCode. The class also keeps a
 * process-wide cache of common request parameters, a loading dialog, a main-thread handler, slide
 * transitions for opening and closing screens, and a sorted-key signing helper.
 */
package com.valdania.pedometer.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;
import com.songr.framework.base.BaseFrameworkActivity;
import com.umeng.analytics.MobclickAgent;
import com.valdania.pedometer.R;
import com.valdania.pedometer.listener.callback.ResponseCallback;
import com.valdania.pedometer.manager.RequestParams;
import com.valdania.pedometer.ui.activity.MainActivity;
import com.valdania.pedometer.ui.dialog.LoadingDialog;
import com.valdania.pedometer.utils.security.DesCipher;
import com.valdania.pedometer.utils.security.SignUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Activity基类
 */
public abstract class BaseActivity extends BaseFrameworkActivity implements View.OnClickListener {


    /**
     * Set only when setupImmersionBar runs with immersion enabled; it stays null for screens that
     * report a custom status bar.
     */
    protected ImmersionBar immersionBar;//沉浸状态栏

    protected Handler handler;
    /**
     * Points at this instance; the dialog, intents and transitions below use it as their Context.
     */
    public BaseActivity activity;

    /**
     * Assigned by the subclass. The request callbacks call initCallback again when they find it
     * null, and drop the result if it is still null.
     */
    protected ResponseCallback callback;
    private LoadingDialog loadingDialog;


    /**
     * Static, so one map is shared by all BaseActivity instances for the life of the process;
     * getCommonParams fills it on first use.
     */
    private static HashMap<String, String> commonParams = null;
    protected DesCipher requestHelper;
    protected int pageNum = 1;
    protected int pageSize = 50;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //检测配置参数
        checkBaseUrl();
        // Assigned before the LoadingDialog and the other helpers that take it as their Context.
        activity = this;

        requestHelper = new DesCipher();
        handler = new Handler(Looper.getMainLooper());

        loadingDialog = new LoadingDialog(activity);
        // 去掉窗口标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before content is added, so requestWindowFeature comes
        // before initPage, where subclasses build their views. Inside initPage, initExtras runs
        // last, so initData, initPresenter and initCallback cannot rely on values it reads.
        initPage();

        // 固定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive the window. Any
        // exception from ButterKnife.unbind is swallowed.
        hideLoading();
        super.onDestroy();
        try {
            ButterKnife.unbind(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below, so the analytics SDK can time each visit to this
        // screen.
        MobclickAgent.onResume(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(activity);
    }

    /**
     * 检测Base_URL
     */
    private void checkBaseUrl(){
        if (TextUtils.isEmpty("http://api.stepapp.example/")) {
        }
    }

    /******************************************[页面初始化]******************************************/


    private void initPage() {
        // 初始化页面
        initViews();
        // 初始化控件点击事件
        initEvents();
        // 监听bar返回键
        if (findViewById(R.id.iv_bar_back) != null) {
            // The back arrow exists only in layouts that include it. When it is present, its
            // clicks reach onClick, which finishes the screen.
            findViewById(R.id.iv_bar_back).setOnClickListener(this);
        }
        // 状态栏处理
        if (!isCustomStatusBar()) {
            // Runs only when the subclass does not claim a custom status bar; setupImmersionBar
            // also checks isImmersionEnabled.
            setupImmersionBar();
        }
        // 初始化数据
        initData();
        // 初始化Presenter
        initPresenter();
        // 初始回调函数
        initCallback();
        // 初始化extras参数
        initExtras();
    }


    /******************************************[状态栏处理]******************************************/
    /**
     * 状态栏字体深色，图标为深色
     */
    protected boolean isStatusBarDark() {
        return true;
    }

    /**
     * 配置状态栏
     */
    protected void setupImmersionBar() {
        // With the defaults (immersion on, dark true) the bar is white at 0.3 alpha with dark
        // icons. A subclass returning false from isStatusBarDark gets the primary colour with
        // light icons. In both cases the bar is tagged with the class's simple name.
        if (isImmersionEnabled()) {
            if (isStatusBarDark()) {
                immersionBar = ImmersionBar.with(this)
                        .statusBarColor(R.color.white)
                        .statusBarAlpha(0.3f)
                        .statusBarDarkFont(true, 0.2f)
                        .flymeOSStatusBarFontColor(R.color.text_color_gray_6)
                        .supportActionBar(false)
                        .addTag(getClass().getSimpleName());
                immersionBar.init();
            } else {
                immersionBar = ImmersionBar.with(this)
                        .statusBarColor(R.color.colorPrimary)
                        .statusBarAlpha(0.3f)
                        .statusBarDarkFont(false, 0.2f)
                        .flymeOSStatusBarFontColor(R.color.white)
                        .supportActionBar(false)
                        .addTag(getClass().getSimpleName());
                immersionBar.init();
            }
        }
    }

    /**
     * 是否可以使用沉浸式, 默认true
     */
    protected boolean isImmersionEnabled() {
        return true;
    }

    /**
     * 是否支持自定义状态栏
     */
    protected boolean isCustomStatusBar() {

        return false;
    }

    /******************************************[共用事件处理]******************************************/

    /**
     * 初始化页面view
     */
    public abstract void initViews();

    /**
     * 初始化各种事件
     */
    public abstract void initEvents();

    /**
     * 初始化Presenter
     */
    public abstract void initPresenter();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化回调函数
     */
    public abstract void initCallback();

    /**
     * 初始化Extras参数
     */
    public abstract void initExtras();

    /**
     * 共用点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Only the bar's back arrow is handled here. A subclass that registers its own views must
        // override onClick and call super to keep the back arrow working.
        switch (view.getId()) {
            case R.id.iv_bar_back://返回
                finish();
                break;
        }
    }

    /**
     * 设置Activity标题
     * @param title
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);

        // Screens whose layout lacks tv_bar_title only get the framework title set by super.
        TextView view = findViewById(R.id.tv_bar_title);
        if (view != null) {
            view.setText(title);
        }
    }


    /******************************************[显示LOADING]******************************************/


    /**
     * 显示Loading
     */
    public void showLoading() {
        // The dialog is rebuilt if it was cleared. show is skipped when the dialog is already
        // visible, so repeated calls do not stack dialogs, and it is also skipped while the screen
        // is finishing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏Loading
     */
    public void hideLoading() {
        // Does nothing when no dialog is visible, so it may be called any number of times.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /******************************************[Handler]******************************************/

    /**
     * 延迟执行
     * @param r
     * @param delay
     */
    public void postDelayed(Runnable r, long delay) {
        // The runnable runs on the main thread because handler is built on the main looper; delay
        // is in milliseconds.
        handler.postDelayed(r, delay);
    }

    /**
     * 加载图片, url为空时不加载
     */
    public void loadImage(String url, ImageView view) {
        // A null or empty url leaves the view's current image untouched.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this).load(url).into(view);
        }
    }


    /******************************************[网络请求]******************************************/


    protected void sendRequest(String type, String url, final HashMap<String, String> params, final int requestCode) {
        // Same as sendRequestWithLoading with showLoading false.
        sendRequestWithLoading(type, url, params, requestCode, false);
    }

    protected void sendRequestWithLoading(String type, String url, final HashMap<String, String> params,
                                          final int requestCode, boolean showLoading) {
        // Uses 30 * 1000 ms (30 s) for both read and connect timeouts, shorter than OkGo's global
        // 60 s.
        sendRequestWithTimeout(type, url, params, requestCode, showLoading, 30 * 1000, 30 * 1000);
    }


    protected void sendRequestWithTimeout(String type, String url, HashMap<String, String> params,
                                          final int requestCode, boolean showLoading, long readTimeout, long connectTimeout) {
        // A null map becomes empty, so the log line and the params calls below never receive null.
        if (params == null) {
            params = new HashMap<>();
        }
        BaseRequest request;
        // type selects the request. "POST" sends params as form fields, "POST_JSON" sends them as
        // one JSON object body, and any other value, null included, falls back to GET with params
        // in the query.
        if ("POST".equals(type)) {
            request = OkGo.post(url)
                    .tag(this);
            request.params(params);
        } else if ("POST_JSON".equals(type)) {
            request = OkGo.post(url)
                    .upJson(new JSONObject(params).toString());
        } else {
            request = OkGo.get(url)
                    .tag(this);
            request.params(params);
        }
        // Per-request timeouts override OkGo's global ones. The method's parameters come in the
        // order read, then connect.
        request.connTimeOut(connectTimeout)
                .readTimeOut(readTimeout);


        LogUtils.d("http============= url", url + " ======== type : " + type);
        LogUtils.d("http============= param", params.toString());
        // OkGo calls convertSuccess with the raw response and passes its return value to onSuccess
        // as o. Success is dropped if the screen is finishing.
        request.execute(new AbsCallback() {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                if (callback == null) {
                    initCallback();
                }
                if (callback != null && !isFinishing()) {
                    callback.onSuccess2(requestCode, o);
                }
            }

            @Override
            public Object convertSuccess(Response response) throws Exception {
                if (callback == null) {
                    initCallback();
                }
                if (callback != null) {
                    // The body can be consumed only once, so the string read here is both logged
                    // and handed to parseResponse.
                    String result = response.body().string();
                    LogUtils.d("http============= result", result);
                    return callback.parseResponse(requestCode, result);
                }
                return null;
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LogUtils.d("result","onError  message : " + e.getMessage());
                if (callback != null && !isFinishing()) {
                    // 999 is passed as respCode when the failure carries no HTTP response. Unlike
                    // onSuccess, this path does not call initCallback when callback is null, so
                    // such errors are dropped.
                    callback.onError2(requestCode, response==null? 999 : response.code(), e);
                }
            }
        });

        // The dialog is shown after the request is queued, and the callbacks above never hide it,
        // so the subclass has to call hideLoading when it handles the result.
        if (showLoading) {
            showLoading();
        }
    }

    /**
     * 获取通用参数
     * 对象克隆
     *
     * @return 返回params
     */
    protected HashMap<String, String> getCommonParams() {
        // The first call builds the map from this activity through RequestParams. Later calls,
        // from any screen, get a shallow copy, so adding request-specific keys never changes the
        // cached map.
        if (commonParams == null)
            commonParams = RequestParams.createParams(activity);
        return (HashMap<String, String>) commonParams.clone();
    }


    /******************************************[Activity打开及结束]******************************************/

    /**
     * 打开Activity
     */
    protected void openActivity(Class<?> cls) {
        openActivityWithBundle(cls, null);
    }

    /**
     * 打开Activiyt带参数
     *
     * @param cls
     * @param extras
     */
    protected void openActivityWithBundle(Class<?> cls, Bundle extras) {
        // The transition animation is applied by launchIntent.
        Intent intent = new Intent(activity, cls);

        if (extras != null) {
            intent.putExtras(extras);
        }
        launchIntent(intent);
    }

    /**
     * 打开Intent
     */
    public void launchIntent(Intent mIntent) {
        activity.startActivity(mIntent);
        // Must follow startActivity to replace the default transition: the new screen slides in
        // from the right while this one slides out to the left.
        activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
    }

    /**
     * 延迟结束当前页面
     */
    public void finishDelayed() {
        // Finishes after 1000 ms (1 s) on the main thread; finish then applies the closing
        // animation.
        handler.postDelayed(() -> {
            finish();
        }, 1000);
    }

    /**
     * 结束当前页面
     */
    @Override
    public void finish() {
        // overridePendingTransition has to come after super.finish. MainActivity closes with a
        // scale animation; every other subclass slides in from the left and out to the right.
        super.finish();
        if (this instanceof MainActivity) {
            activity.overridePendingTransition(R.anim.dialog_scale_in, R.anim.dialog_scale_out);
        } else {
            activity.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
        }
    }


    /**
     * 数据加密校验
     */
    protected String signParams(HashMap<String, String> oldParams){

        // The TreeMap sorts keys, so the result does not depend on insertion order. For example,
        // {b=2, a=x} becomes "axb2", is uppercased to "AXB2", then signed with the fixed key. A
        // null key makes this copy throw NullPointerException, and a null value is appended as
        // "NULL".
        TreeMap<String,String> params = new TreeMap<>(oldParams);
        StringBuffer buffer = new StringBuffer();
        Iterator<String> iterator = params.keySet().iterator();
        while(iterator.hasNext()){
            String key = iterator.next();
            buffer.append(key);
            buffer.append(params.get(key));
        }
        return SignUtil.sign(buffer.toString().toUpperCase(), "YOUR_SIGN_KEY");
    }
}
