/*
 * Holds the details of an app update as plain fields. It also derives a name for the uploaded APK
 * from the download URL and the version code, and falls back to the app's own name when that
 * fails.
 */
package com.valdania.pedometer.model.update;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.valdania.pedometer.model.BaseModel;

/**
 * 更新的数据model
 */

public class UpdateModel extends BaseModel {

    private int versionCode;
    private String versionName;
    private String apkUrl;
    private String descText;
    private String apkMd5;
    private int forceUpdate;

    /**
     * 上传到服务器的apk文件名字
     */
    public String getUploadApkName() {
        // Starts empty. Each branch below overwrites it, so the empty value is never returned.
        String applicationName = "";
        try {
            if (!TextUtils.isEmpty(apkUrl) && apkUrl.contains("/")) {
                // Takes the text after the last slash. For example, a URL ending in
                // "/dl/pedometer.apk" with versionCode 12 gives "pedometer.apk", then "pedometer",
                // then "pedometer_12".
                applicationName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1);
                if (applicationName.contains(".")) {
                    applicationName = applicationName.substring(0, applicationName.lastIndexOf("."));
                }
                applicationName = applicationName + "_" + versionCode;
            } else {
                // Used when there is no URL or the URL has no slash, so no file name can be cut
                // out of it.
                applicationName = Utils.getApp().getApplicationInfo().name;
            }
        } catch (Exception e) {
            // Any exception while cutting the name leads to the same fallback as a missing URL.
            applicationName = Utils.getApp().getApplicationInfo().name;
        }
        return applicationName;

    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getDescText() {
        return descText;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getApkMd5() {
        return apkMd5;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }
}
