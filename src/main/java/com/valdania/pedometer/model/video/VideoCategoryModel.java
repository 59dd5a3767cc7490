/*
 * Bean for one video category's id and name; TabVideoFragment parses a JSON array of these into
 * its category pages.
 */
package com.valdania.pedometer.model.video;

import com.valdania.pedometer.model.BaseModel;

/**
 * 视频分类
 */
public class VideoCategoryModel extends BaseModel {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
