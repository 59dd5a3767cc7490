// Stand-in for OkGo's HttpLoggingInterceptor: an OkHttp interceptor that logs each request and
// response (line, headers and body at BODY; nothing at NONE) through java.util.logging at the
// colour level.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        /**
         * OkGo's own interceptor also has BASIC and HEADERS levels; this stub knows only NONE and
         * BODY.
         */
        NONE, BODY
    }

    private final Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder log = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url())
                .append('\n').append(request.headers());
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            // Unlike OkGo's interceptor, which prints only plain-text bodies, this stub reads any
            // request body as UTF-8 text, whatever its content type.
            log.append(buffer.readUtf8());
        }
        logger.log(colorLevel, log.toString());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        logger.log(colorLevel, "<-- " + response.code() + ' ' + response.message() + ' ' + request.url()
                + " (" + (System.nanoTime() - start) / 1000000 + "ms)\n" + response.headers()
                + response.peekBody(Long.MAX_VALUE).string());
        return response;
    }
}
