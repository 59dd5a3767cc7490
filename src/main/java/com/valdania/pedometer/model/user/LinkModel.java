/*
 * Bean for one link entry: title, description, target url and a thumbnail url, all plain strings
 * stored without checks.
 */
package com.valdania.pedometer.model.user;

import com.valdania.pedometer.model.BaseModel;

/**
 * 我的页面链接项
 */
public class LinkModel extends BaseModel {

    private String title;
    private String desc;
    private String url;
    /**
     * Thumbnail image address, kept apart from url, which is the link target.
     */
    private String thumb;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
