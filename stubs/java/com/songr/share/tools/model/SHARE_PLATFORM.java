// Stand-in for the maker's share library SHARE_PLATFORM: the places a share can go.
package com.songr.share.tools.model;

public enum SHARE_PLATFORM {
    WECHAT, WECHAT_CIRCLE, SHORT_LINK, QQ
}
