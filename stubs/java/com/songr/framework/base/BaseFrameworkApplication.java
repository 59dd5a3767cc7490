// Stand-in for the maker's framework BaseFrameworkApplication: an Application that names a
// running process by its pid.
package com.songr.framework.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;

public class BaseFrameworkApplication extends Application {

    /** The name of the running process with this pid, or null if none. */
    public String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }
}
