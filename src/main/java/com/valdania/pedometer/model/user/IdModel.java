/*
 * Response wrapper with a numeric code, an info message and a nested data object holding the user
 * id; the id is read through getData().getId(), and data is null when the response has no such
 * key.
 */
package com.valdania.pedometer.model.user;

import com.valdania.pedometer.model.BaseModel;

/**
 * 登录接口返回: code、info, data 中带用户id
 */
public class IdModel extends BaseModel {

    private int code;
    private String info;
    private IdData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public IdData getData() {
        return data;
    }

    public void setData(IdData data) {
        this.data = data;
    }

    /**
     * data: 用户id
     */
    public static class IdData extends BaseModel {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
