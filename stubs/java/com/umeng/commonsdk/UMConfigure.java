// Stand-in for Umeng's common SDK UMConfigure: records and logs the analytics setup; it sends
// nothing over the network.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean initialized;

    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = true;
        Log.i("UMConfigure", "analytics set up for " + context.getPackageName() + ", device type " + deviceType);
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
