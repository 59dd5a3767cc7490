/*
 * Wrapper for a video list response: error_code and curpage are top-level ints that default to 0
 * when absent, and the videos sit one level down, reached through getResult().getData(), where
 * either step is null if its key is missing.
 */
package com.valdania.pedometer.model.video;

import com.valdania.pedometer.model.BaseModel;
import java.util.List;

/**
 * 视频列表接口返回: error_code、curpage 及 result.data
 */
public class TempVideoModel extends BaseModel {

    private int error_code;
    private int curpage;
    private Result result;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public int getCurpage() {
        return curpage;
    }

    public void setCurpage(int curpage) {
        this.curpage = curpage;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * result: 视频列表
     */
    public static class Result extends BaseModel {
        /**
         * Elements are parsed into VideoModel, whose type drives the list item layout.
         */
        private List<VideoModel> data;

        public List<VideoModel> getData() {
            return data;
        }

        public void setData(List<VideoModel> data) {
            this.data = data;
        }
    }
}
