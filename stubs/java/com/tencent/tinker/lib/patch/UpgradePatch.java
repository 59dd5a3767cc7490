// Stand-in for Tinker's UpgradePatch: the processor Bugly's TinkerManager names; it patches nothing.
package com.tencent.tinker.lib.patch;

public class UpgradePatch extends AbstractPatch {
}
