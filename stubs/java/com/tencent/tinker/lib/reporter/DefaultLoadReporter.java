// Stand-in for Tinker's DefaultLoadReporter, which Bugly's TinkerLoadReporter extends.
package com.tencent.tinker.lib.reporter;

import android.content.Context;

public class DefaultLoadReporter implements LoadReporter {
    protected final Context context;

    public DefaultLoadReporter(Context context) {
        this.context = context;
    }
}
