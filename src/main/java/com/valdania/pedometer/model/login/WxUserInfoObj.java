/*
 * Bean for the user info response, holding unionid, nickname, avatar url, province, city and sex
 * as received.
 */
package com.valdania.pedometer.model.login;

import com.valdania.pedometer.model.BaseModel;

/**
 * 微信 userinfo 接口返回
 */
public class WxUserInfoObj extends BaseModel {

    private String unionid;
    private String nickname;
    private String headimgurl;
    private String province;
    private String city;
    /**
     * Kept as a raw int code; it defaults to 0 when the key is missing, so a missing value cannot
     * be told apart from a sent 0.
     */
    private int sex;

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
