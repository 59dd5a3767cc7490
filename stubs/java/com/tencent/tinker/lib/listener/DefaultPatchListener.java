// Stand-in for Tinker's DefaultPatchListener, which Bugly's TinkerPatchListener extends.
package com.tencent.tinker.lib.listener;

import android.content.Context;

public class DefaultPatchListener implements PatchListener {
    protected final Context context;

    public DefaultPatchListener(Context context) {
        this.context = context;
    }
}
