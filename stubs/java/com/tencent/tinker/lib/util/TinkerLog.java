// Stand-in for Tinker's TinkerLog: the log interface Bugly's TinkerLogger implements, and the error
// log Bugly's TinkerManager writes (e.g. that no Tinker ApplicationLike wraps the app).
package com.tencent.tinker.lib.util;

import android.util.Log;

public class TinkerLog {

    public interface TinkerLogImp {
        void v(String tag, String msg, Object... obj);

        void i(String tag, String msg, Object... obj);

        void w(String tag, String msg, Object... obj);

        void d(String tag, String msg, Object... obj);

        void e(String tag, String msg, Object... obj);

        void printErrStackTrace(String tag, Throwable tr, String format, Object... obj);
    }

    public static void e(String tag, String format, Object... obj) {
        Log.e(tag, obj == null || obj.length == 0 ? format : String.format(format, obj));
    }
}
