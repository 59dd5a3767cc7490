// Stand-in for Tinker's DefaultApplicationLike, the superclass of Bugly's TinkerApplicationLike.
package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Intent;

public class DefaultApplicationLike extends ApplicationLike {

    public DefaultApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                  long applicationStartElapsedTime, long applicationStartMillisTime,
                                  Intent tinkerResultIntent) {
        // Only the application is kept; Tinker's also keeps the flags, start times and result
        // intent.
        super(application);
    }
}
