// Stand-in for Tinker's ApplicationLike (Tinker is not served): what Bugly's TinkerApplicationLike
// extends; no Tinker application wraps this app, so none is ever made here.
package com.tencent.tinker.entry;

import android.app.Application;

public abstract class ApplicationLike {
    private final Application application;

    protected ApplicationLike(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
