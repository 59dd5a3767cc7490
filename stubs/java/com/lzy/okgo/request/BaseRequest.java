// Stand-in for OkGo's BaseRequest: url, tag, params and per-request timeouts; execute enqueues
// the call on OkGo's shared client, retries it on IOException up to OkGo's retry count, and
// hands the outcome to the AbsCallback (nothing once the call was cancelled).
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;
    private long connTimeOut;
    private long readTimeOut;

    protected BaseRequest(String url) {
        this.url = url;
    }

    public BaseRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public BaseRequest params(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public BaseRequest connTimeOut(long millis) {
        connTimeOut = millis;
        return this;
    }

    public BaseRequest readTimeOut(long millis) {
        readTimeOut = millis;
        return this;
    }

    /** The url (with any query) and body of this request. */
    protected abstract Request.Builder generateRequest();

    /**
     * Only convertSuccess, onSuccess and onError are called here, unlike OkGo, whose callbacks
     * also hear onBefore ahead of the request and onAfter once it ends.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        if (connTimeOut > 0 || readTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (connTimeOut > 0) builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            client = builder.build();
        }
        final int retries = OkGo.getInstance().getRetryCount();
        client.newCall(generateRequest().tag(tag).build()).enqueue(new Callback() {
            private int attempt;

            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                if (attempt++ < retries) {
                    call.clone().enqueue(this);
                    return;
                }
                deliver(call, () -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        IllegalStateException e = new IllegalStateException("HTTP " + response.code() + " " + response.message());
                        deliver(call, () -> callback.onError(call, response, e));
                        return;
                    }
                    T result = callback.convertSuccess(response);
                    deliver(call, () -> callback.onSuccess(result, call, response));
                } catch (Exception e) {
                    deliver(call, () -> callback.onError(call, response, e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(final Call call, final Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!call.isCanceled()) {
                runnable.run();
            }
        });
    }
}
