/*
 * Sets up the app's third-party SDKs once per process start. Tinker is installed in
 * attachBaseContext, which the platform calls before onCreate. onCreate then calls init only in
 * the main process, and init starts Bugly, the X5 environment, utilcode, OkGo, Umeng and
 * FileDownloader in a fixed order. OkGo's global settings made here, such as its 60 s timeouts,
 * are the defaults that BaseActivity's per-request timeouts override.
 */
package com.valdania.pedometer.app;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.songr.framework.base.BaseFrameworkApplication;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

import java.util.logging.Level;

/**
 * Application
 */

public class EnjoyReadApplication extends BaseFrameworkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // getProcessName resolves this process's name from its pid. The main process is named
        // after the package, so a process with any other name, or a null name, skips init
        // entirely.
        String processName = getProcessName(this, Process.myPid());
        String packageName = getPackageName();
        // 只在主进程中初始化
        if (processName != null && processName.equals(packageName)) {
            init();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Tinker is installed here, after the base context is attached and before onCreate, so it
        // is in place before Bugly.init runs in init.
        super.attachBaseContext(base);
        /***** Tinker 集成 *****/
        Beta.installTinker();
    }

    private void init() {
        // Bugly is started first, so it is already running before any of the other SDKs is set up.
        initBugly();
        initX5Env();
        initGlobal();
        initOkGo();
        initStep();
        initUmeng();
        initFileDownload();

        Log.e("test","test bugly patch...");
    }

    /**
     * 初始化x5内核
     */
    private void initX5Env() {
        QbSdk.initX5Environment(getApplicationContext(), null);
    }

    /**
     * 初始化Global变量
     */
    private void initGlobal() {
        // Utils.init has to run before LogUtils is used; the global tag set next is applied to
        // LogUtils output.
        Utils.init(this);
        LogUtils.getConfig().setGlobalTag("jdoe");
    }

    /**
     *  Bugly
     */
    private void initBugly() {
        /***** 初始化Bugly *******/
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
    }

    /**
     *  友盟
     */
    private void initUmeng() {
        /* 初始化友盟相关API */
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    /**
     * 初始化okgo网络框架
     */
    private void initOkGo() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);              //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setColorLevel(Level.INFO);                                     //log颜色级别，决定了log在控制台显示的颜色

        HttpLoggingInterceptor loggingInterceptorNone = new HttpLoggingInterceptor("OkGo");
        loggingInterceptorNone.setPrintLevel(HttpLoggingInterceptor.Level.NONE);              //log打印级别，决定了log显示的详细程度
        loggingInterceptorNone.setColorLevel(Level.INFO);                                     //log颜色级别，决定了log在控制台显示的颜色
        
        // OkGo.init must come before getInstance is configured. The timeouts are in milliseconds,
        // so 60000 means 60 s. Only the interceptor with print level NONE is added, so HTTP
        // traffic is not logged. Each request is retried up to 3 times.
        OkGo.init(this);
        OkGo.getInstance()
                .setCacheMode(CacheMode.NO_CACHE) /*设置缓存模式，不使用缓存*/
                .setReadTimeOut(60000)                             /*全局的读取超时时间*/
                .setWriteTimeOut(60000)                            /*全局的写入超时时间*/
                .setConnectTimeout(60000)                          /*全局的连接超时时间*/
                .addInterceptor(loggingInterceptorNone)            /*添加不打印日志的拦截器*/
                .setRetryCount(3);                                 /*设置请求重试次数*/

    }

    private void initStep() {
    }


    /**
     * 初始化FileDownloader
     */
    private void initFileDownload() {
        // Turns FileDownloader's own logging off before it is set up.
        FileDownloadLog.NEED_LOG = false;

        // Downloads use URL connections with 15000 ms (15 s) connect and read timeouts, kept
        // separate from OkGo's 60 s.
        FileDownloader.setupOnApplicationOnCreate(this).connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration().connectTimeout(15000).readTimeout(15000))).commit();
    }

}
