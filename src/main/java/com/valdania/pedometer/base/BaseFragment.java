/*
 * Abstract base for fragments hosted by a BaseActivity. It captures the host on attach, lets
 * subclasses build rootView in createView, and runs the init hooks once the host activity is
 * created. Visibility changes from both setUserVisibleHint and onHiddenChanged go through onShow
 * and onHide, which keep the flags tryLazyLoad reads. Requests mirror BaseActivity's OkGo helpers
 * but are all tagged with the fragment and cancelled in onDestroyView. Navigation and image
 * loading are delegated to the host activity.
 */
package com.valdania.pedometer.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;
import com.valdania.pedometer.R;
import com.valdania.pedometer.listener.callback.ResponseCallback;
import com.valdania.pedometer.manager.RequestParams;
import com.valdania.pedometer.utils.security.DesCipher;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener{


    //--------------------公用属性--------------------
    protected Handler handler;
    /**
     * Must be set by createView; onCreateView returns it as the fragment's view.
     */
    protected View rootView;
    /**
     * Null until onAttach sees a BaseActivity host, or until onActivityCreated casts the host.
     */
    protected BaseActivity activity;
    // 回调接口
    protected ResponseCallback callback;


    /**
     * True from onCreateView until onDestroyView. tryLazyLoad needs it so that a visibility change
     * arriving while no view exists is ignored.
     */
    private boolean isViewCreated;
    /**
     * Holds the outcome of the last onShow or onHide call.
     */
    private boolean isVisibleToUser;
    /**
     * Set to true again each time a view is created, and cleared by tryLazyLoad once that view is
     * both created and shown.
     */
    private boolean lazyLoadNeeded = true;
    /**
     * Lets tryLazyLoad pass even after lazyLoadNeeded is false; both flags are cleared together.
     */
    private boolean forceLoad = false;
    private DesCipher requestHelper = null;


    //---------------请求参数---------------
    protected boolean isActivityCreated = false;
    protected boolean isLoaded = false;
    protected boolean needsRefresh = false;
    protected int pageNum = 1;
    protected int pageSize = 50;
    /**
     * Protected, so a subclass can change the respCode that onError2 receives when a failure has
     * no response.
     */
    protected int defaultErrorCode = 999;

    /******************************************[生命周期回调]******************************************/
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a BaseActivity host is stored; any other host leaves activity null.
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Same rule as the Context overload, so the field is set whichever overload the framework
        // calls.
        if (activity instanceof BaseActivity) {
            this.activity = (BaseActivity) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // handleArguments is skipped for missing or empty arguments, so an override never receives
        // an empty bundle.
        if (bundle != null && bundle.size() > 0)
            handleArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        lazyLoadNeeded = true;
        // lazyLoadNeeded is set to true before the subclass builds the view, and isViewCreated is
        // set only afterwards, so tryLazyLoad cannot pass while createView is running.
        createView(inflater, container, savedInstanceState);
        isViewCreated = true;
        return rootView;

    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Handler() binds to the calling thread's looper, which here is the main thread.
        handler = new Handler();
        if (null == activity) {
            // Fallback when neither onAttach stored a host; the cast throws ClassCastException if
            // the host is not a BaseActivity.
            activity = (BaseActivity) getActivity();
        }

        requestHelper = new DesCipher();
        // Unlike BaseActivity, events are wired before views are initialised; initExtras still
        // runs last.
        initEvents();
        initViews();
        initData();
        initExtras();

        isActivityCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This callback can arrive before the view exists; tryLazyLoad checks isViewCreated to
        // allow for that.
        if (getUserVisibleHint()) {
            onShow();
        } else {
            onHide();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers show and hide transactions, which do not go through setUserVisibleHint.
        if (!hidden) {
            onShow();
        } else {
            onHide();
        }
    }

    protected void onShow() {
        isVisibleToUser = true;
        tryLazyLoad();
    }

    protected void onHide() {
        isVisibleToUser = false;
    }

    protected void tryLazyLoad() {
        // Needs both a created view and the last onShow. Clearing lazyLoadNeeded makes later shows
        // of the same view skip this branch until onCreateView sets it again.
        if (isViewCreated() && isShownToUser()) {
            if (forceLoad || needLoad()) {
                forceLoad = false;
                lazyLoadNeeded = false;
            }
        }
    }





    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     *  释放资源
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        onViewDestroyed();

        // Cancels pending requests tagged with this fragment; every request built by
        // sendRequestWithLoading carries that tag.
        OkGo.getInstance().cancelTag(this);
        try {
            ButterKnife.unbind(this);
        } catch (Exception e) {
        }
        // Cleared last, so tryLazyLoad ignores visibility changes until a new view is created.
        isViewCreated = false;
    }

    /******************************************[共用方法回调]******************************************/

    public void handleArguments(Bundle bundle){

    }

    /**
     * @return the view has been created or not.
     */
    public boolean isViewCreated() {
        return isViewCreated;
    }

    /**
     * Only used inside tryLazyLoad.
     *
     * @return Whether the lazy load view should be performed.
     */
    public boolean needLoad() {
        return lazyLoadNeeded;
    }


    /**
     * 是否对用户可见
     */
    public boolean isShownToUser() {
        return isVisibleToUser;
    }

    /**
     * 发送需要显示Loading的请求后回调
     */
    protected void onRequestDone() {
    }

    /**
     * 视图销毁时回调
     */
    protected void onViewDestroyed() {
    }


    /******************************************[预留方法]******************************************/


    /**
     * required operation in onCreateView()
     */
    public abstract void createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * anything related to view manipulation
     */
    public abstract void initViews();

    public abstract void initEvents();

    public abstract void initData();

    public abstract void initExtras();
    /******************************************[共用事件处理]******************************************/


    /**
     * 共用点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // No cases here; subclasses override to handle their own views.
        switch (view.getId()) {

        }
    }


    /******************************************[网络请求]******************************************/

    /**
     * 发送网络请求
     * @param type
     * @param url
     * @param params
     * @param requestCode
     */
    protected void sendRequest(String type, String url, final HashMap<String, String> params, final int requestCode) {
        // The loading flag is false, so onRequestDone is not called.
        sendRequestWithLoading(type, url, params, requestCode, false);
    }

    protected void sendRequestWithLoading(String type, String url, HashMap<String, String> params,
                                          final int requestCode, boolean showLoading) {
        // A null map becomes empty. No per-request timeouts are set here, so OkGo's global 60 s
        // values apply.
        if (params == null) {
            params = new HashMap<>();
        }
        BaseRequest request;
        // Same type dispatch as BaseActivity: "POST" sends form fields, "POST_JSON" a JSON body,
        // and anything else a GET. All three are tagged with the fragment so onDestroyView can
        // cancel them.
        if ("POST".equals(type)) {
            request = OkGo.post(url)
                    .tag(this);
            request.params(params);
        } else if ("POST_JSON".equals(type)) {
            request = OkGo.post(url)
                    .upJson(new JSONObject(params).toString())
                    .tag(this);
        } else {
            request = OkGo.get(url)
                    .tag(this);
            request.params(params);
        }
        request.execute(new AbsCallback() {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                // When callback is still null, initData runs again, and the result is delivered
                // only if a callback is set afterwards.
                if (callback == null) {
                    initData();
                }
                if (callback != null) {
                    callback.onSuccess2(requestCode, o);
                }
            }

            @Override
            public Object convertSuccess(Response response) throws Exception {
                // The body is consumed before the callback check. With no callback it is read and
                // discarded, and null goes to onSuccess.
                String result = response.body().string();
                if (callback == null) {
                    initData();
                }
                if (callback != null) {
                    return callback.parseResponse(requestCode, result);
                }
                return null;
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // 999 stands in for the status code when no HTTP response arrived.
                if (callback != null) {
                    callback.onError2(requestCode, response == null ? defaultErrorCode : response.code(), e);
                }
            }
        });

        // onRequestDone runs right after the request is queued, not when its response arrives.
        if (showLoading) {
            onRequestDone();
        }
    }


    /******************************************[活动跳转]******************************************/



    /**
     * 启动另一个Activity
     *
     * @param nextActivity 下一个activity
     * @param bundle       参数
     */
    public void openActivity(Class<?> nextActivity, Bundle bundle) {

        // Uses the host activity as the Context, so the fragment must be attached or activity is
        // null.
        Intent intent = new Intent(activity, nextActivity);

        if (bundle != null)
            intent.putExtras(bundle);
        launchIntent(intent);
    }


    protected void launchIntent(Intent mIntent) {
        // Same slide-in transition as BaseActivity.launchIntent.
        activity.startActivity(mIntent);
        activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
    }

    /**
     * 启动Activity(指定requestcode)
     *
     * @param mIntent
     * @param requestCode
     */
    protected void launchIntentForResult(Intent mIntent, int requestCode) {
        // Started on the host activity, so the result goes to the host's onActivityResult rather
        // than this fragment's.
        activity.startActivityForResult(mIntent, requestCode);
        activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
    }


    /******************************************[工具]******************************************/

    private static HashMap<String, String> commonParams = null;



    /**
     * 获取通用参数
     * 对象克隆
     *
     * @return 返回params
     */
    protected HashMap<String, String> getCommonParams() {
        // A static cache separate from BaseActivity's. It is built once from the host activity,
        // then handed out as shallow copies that callers may change freely.
        if (commonParams == null)
            commonParams = RequestParams.createParams(activity);
        return  (HashMap<String, String>)commonParams.clone();
    }



    /**
     * 加载图片
     *
     * @param url
     * @param view
     */
    public void loadImage(String url, ImageView view) {
        // Delegates to the host, which skips empty urls; needs an attached host.
        activity.loadImage(url, view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
