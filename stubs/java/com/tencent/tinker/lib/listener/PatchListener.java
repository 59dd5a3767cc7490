// Stand-in for Tinker's PatchListener: a type Bugly's TinkerManager holds.
package com.tencent.tinker.lib.listener;

public interface PatchListener {
}
