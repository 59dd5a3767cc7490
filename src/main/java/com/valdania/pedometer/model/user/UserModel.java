/*
 * Bean for the user info response: identity fields, two money amounts kept as strings, a list of
 * link entries and a nested group object with a join key and group number. Nested objects are
 * filled from the response's own keys, so the links array becomes LinkModel items and qqgroup
 * becomes a QqGroup.
 */
package com.valdania.pedometer.model.user;

import com.valdania.pedometer.model.BaseModel;
import java.util.List;

/**
 * 用户信息(user.php?a=my)
 */
public class UserModel extends BaseModel {

    private String user_id;
    private String nickname;
    private String headimgurl;
    /**
     * Income and money are strings, so any arithmetic on them needs parsing by the caller.
     */
    private String income;
    private String money;
    /**
     * Null, not empty, when the response has no links key.
     */
    private List<LinkModel> links;
    private QqGroup qqgroup;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public List<LinkModel> getLinks() {
        return links;
    }

    public void setLinks(List<LinkModel> links) {
        this.links = links;
    }

    public QqGroup getQqgroup() {
        return qqgroup;
    }

    public void setQqgroup(QqGroup qqgroup) {
        this.qqgroup = qqgroup;
    }

    /**
     * QQ群: 加群key与群号
     */
    public static class QqGroup extends BaseModel {
        /**
         * The key is the value AppUtils.openQqQrCode expects; the group number is a separate
         * string.
         */
        private String group_key;
        private String group_hao;

        public String getGroup_key() {
            return group_key;
        }

        public void setGroup_key(String group_key) {
            this.group_key = group_key;
        }

        public String getGroup_hao() {
            return group_hao;
        }

        public void setGroup_hao(String group_hao) {
            this.group_hao = group_hao;
        }
    }
}
