/*
 * Bean for the access token response, holding the access token and openid strings, each null when
 * the response lacks that key.
 */
package com.valdania.pedometer.model.login;

import com.valdania.pedometer.model.BaseModel;

/**
 * 微信 access_token 接口返回
 */
public class WxAccessTokenObj extends BaseModel {

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
