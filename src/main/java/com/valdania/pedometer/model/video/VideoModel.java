/*
 * Bean for one video list entry whose type value is returned as the list item type, letting a
 * multi-type adapter pick a layout; the other fields are display data as received.
 */
package com.valdania.pedometer.model.video;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valdania.pedometer.model.BaseModel;

/**
 * 视频, 列表条目类型为 type
 */
public class VideoModel extends BaseModel implements MultiItemEntity {

    /**
     * Not range-checked; any int set here is returned unchanged by getItemType.
     */
    private int type;
    private String title;
    /**
     * Play time and price stay strings, while clicks is an int that reads 0 when the response
     * omits it.
     */
    private String play_time;
    private String price;
    private int clicks;
    private String thumbnail_pic_s;
    /**
     * Key names keep their underscores because the parser maps properties by accessor names.
     */
    private String uniquekey;

    /**
     * 列表条目类型即 type
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlay_time() {
        return play_time;
    }

    public void setPlay_time(String play_time) {
        this.play_time = play_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public String getThumbnail_pic_s() {
        return thumbnail_pic_s;
    }

    public void setThumbnail_pic_s(String thumbnail_pic_s) {
        this.thumbnail_pic_s = thumbnail_pic_s;
    }

    public String getUniquekey() {
        return uniquekey;
    }

    public void setUniquekey(String uniquekey) {
        this.uniquekey = uniquekey;
    }
}
