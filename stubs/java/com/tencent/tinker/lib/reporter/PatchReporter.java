// Stand-in for Tinker's PatchReporter: a type Bugly's TinkerManager holds.
package com.tencent.tinker.lib.reporter;

public interface PatchReporter {
}
