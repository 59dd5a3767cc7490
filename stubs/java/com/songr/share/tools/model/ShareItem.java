// Stand-in for the maker's share library ShareItem: one entry of a share panel.
package com.songr.share.tools.model;

public class ShareItem {
    private final SHARE_PLATFORM platform;
    private final int iconRes;
    private final String name;

    public ShareItem(SHARE_PLATFORM platform, int iconRes, String name) {
        this.platform = platform;
        this.iconRes = iconRes;
        this.name = name;
    }

    public SHARE_PLATFORM getPlatform() {
        return platform;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }
}
