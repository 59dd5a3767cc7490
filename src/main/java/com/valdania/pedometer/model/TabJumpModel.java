/*
 * Carries a home tab index and an accompanying url as plain bean properties, with no check on the
 * index range.
 */
package com.valdania.pedometer.model;

/**
 * 切换主页tab: tab序号及url
 */
public class TabJumpModel extends BaseModel {

    private int index;
    private String url;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
