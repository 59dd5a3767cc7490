/*
 * Plain holder for one entry of a function list: icon resource, label and the Intent to open, all
 * public mutable fields; the constructor leaves the request code at 0.
 */
package com.valdania.pedometer.model.mine;

import android.content.Intent;

/**
 * 我的页面功能入口: 图标、文字及点击打开的Intent
 */
public class FunctionModel {

    public int icon;
    public String text;
    public Intent intent;
    /**
     * 非0时以 startActivityForResult 打开
     */
    public int startActivityRequestCode;

    public FunctionModel(int icon, String text, Intent intent) {
        this.icon = icon;
        this.text = text;
        this.intent = intent;
    }
}
