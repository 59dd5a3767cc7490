/*
 * Bean for one article in a list, whose type value doubles as the list item type so a multi-type
 * adapter can pick the no-image, single-image or multi-image layout from it; every other field is
 * a plain string kept as received.
 */
package com.valdania.pedometer.model.article;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valdania.pedometer.model.BaseModel;

/**
 * 文章, 列表条目类型为 type (0 无图, 1 单图, 2 多图)
 */
public class ArticleModel extends BaseModel implements MultiItemEntity {

    /**
     * Not range-checked: any int set here is returned unchanged as the item type.
     */
    private int type;
    private String title;
    /**
     * Click count, price and date are kept as strings, so no number or date parsing happens in
     * this class.
     */
    private String clicks;
    private String price;
    private String date;
    private String url;
    private String uniquekey;
    /**
     * Three thumbnail urls; the second and third matter for the multi-image type 2 and stay null
     * when the response omits them.
     */
    private String thumbnail_pic_s;
    private String thumbnail_pic_s02;
    private String thumbnail_pic_s03;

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

    public String getClicks() {
        return clicks;
    }

    public void setClicks(String clicks) {
        this.clicks = clicks;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUniquekey() {
        return uniquekey;
    }

    public void setUniquekey(String uniquekey) {
        this.uniquekey = uniquekey;
    }

    /**
     * Accessor names keep the underscores of the response keys, since the parser maps properties
     * by these names and renaming them changes which keys are read.
     */
    public String getThumbnail_pic_s() {
        return thumbnail_pic_s;
    }

    public void setThumbnail_pic_s(String thumbnail_pic_s) {
        this.thumbnail_pic_s = thumbnail_pic_s;
    }

    public String getThumbnail_pic_s02() {
        return thumbnail_pic_s02;
    }

    public void setThumbnail_pic_s02(String thumbnail_pic_s02) {
        this.thumbnail_pic_s02 = thumbnail_pic_s02;
    }

    public String getThumbnail_pic_s03() {
        return thumbnail_pic_s03;
    }

    public void setThumbnail_pic_s03(String thumbnail_pic_s03) {
        this.thumbnail_pic_s03 = thumbnail_pic_s03;
    }
}
