// Stand-in for the maker's share library ShareManager: keeps the application context and the
// WeChat app id read from the manifest meta-data WX_APP_ID.
package com.songr.share;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ShareManager {
    private static final ShareManager INSTANCE = new ShareManager();

    private Context context;
    private String wxAppId;

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public synchronized void ensureInitialized(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            wxAppId = info.metaData == null ? null : info.metaData.getString("WX_APP_ID");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getWxAppId() {
        return wxAppId;
    }
}
