// Stand-in for the maker's share library platform listener: told which platform was picked in a
// panel, or shared to.
package com.songr.share.tools;

import com.songr.share.tools.model.SHARE_PLATFORM;

public interface PlatformListener {
    void onPlatform(SHARE_PLATFORM platform);
}
