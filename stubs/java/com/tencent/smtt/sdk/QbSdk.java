// Stand-in for Tencent X5's QbSdk: there is no X5 browser core here, so init records and logs
// that the app's WebViews stay the platform's, and tells the callback so.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.Log;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private static boolean initialized;

    public static void initX5Environment(Context context, PreInitCallback callback) {
        initialized = true;
        Log.i("QbSdk", "no X5 core: WebViews stay the platform's");
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
