/*
 * Bean holding a bulletin's status string and content text as received; this class does not look
 * at the status, so the decision to show the content lies with its users.
 */
package com.valdania.pedometer.model.bulletin;

import com.valdania.pedometer.model.BaseModel;

/**
 * 公告: status 为 on 时显示 content
 */
public class BulletinModel extends BaseModel {

    private String status;
    private String content;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
