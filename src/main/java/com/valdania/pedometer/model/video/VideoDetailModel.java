/*
 * Bean for a video's details: a string id, the title, and four url strings for the playable video,
 * the cover image, sharing and a short link, all stored as received without checks.
 */
package com.valdania.pedometer.model.video;

import com.valdania.pedometer.model.BaseModel;

/**
 * 视频详情
 */
public class VideoDetailModel extends BaseModel {

    private String id;
    private String title;
    private String video_url;
    private String image_url;
    /**
     * Two share addresses are kept side by side; this class does not choose between them.
     */
    private String share_url;
    private String short_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShort_url() {
        return short_url;
    }

    public void setShort_url(String short_url) {
        this.short_url = short_url;
    }
}
