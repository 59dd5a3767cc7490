/*
 * Persists a page number per sign for article and video lists in the "page_cfg" preferences, so a
 * list can resume from the stored page.
 */
package com.valdania.pedometer.cache;

import com.blankj.utilcode.util.SPUtils;

public class PageConfig {

    static SPUtils spUtils;

    private static void initSpUtils(){
        if(spUtils == null){
            spUtils = SPUtils.getInstance("page_cfg");
        }
    }

    public static int getArticlePage(String sign){
        initSpUtils();
        int page = spUtils.getInt("article_"+ sign);
        // getInt yields -1 for a missing key, so a sign with nothing saved starts at page 1.
        if(page == -1){
            page = 1;
        }
        return page;
    }

    public static void setArticlePage(String sign, int page){
        initSpUtils();
        // The true flag commits the write at once instead of applying it in the background.
        spUtils.put("article_"+ sign, page, true);
    }

    public static int getVideoPage(String sign){
        initSpUtils();
        int page = spUtils.getInt("video_"+ sign);
        if(page == -1){
            page = 1;
        }
        return page;
    }

    public static void setVideoPage(String sign, int page){
        initSpUtils();
        spUtils.put("video_"+ sign, page, true);
    }

}
