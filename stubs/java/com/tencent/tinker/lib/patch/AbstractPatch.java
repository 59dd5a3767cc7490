// Stand-in for Tinker's AbstractPatch: the patch processor type in Bugly's TinkerManager.
package com.tencent.tinker.lib.patch;

public abstract class AbstractPatch {
}
