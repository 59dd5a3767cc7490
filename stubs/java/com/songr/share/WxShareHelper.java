// Stand-in for the maker's share library WxShareHelper: keeps the app's "modified WeChat SDK"
// flag.
package com.songr.share;

import android.content.Context;

public class WxShareHelper {
    private static boolean usingModifiedSdk;

    public static void setUsingModifiedSdk(Context context, boolean flag) {
        usingModifiedSdk = flag;
    }
}
