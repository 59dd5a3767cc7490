// Stand-in for Tinker's LoadReporter: a type Bugly's TinkerManager holds.
package com.tencent.tinker.lib.reporter;

public interface LoadReporter {
}
