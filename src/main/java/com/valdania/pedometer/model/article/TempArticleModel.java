/*
 * Wrapper for an article list response: error_code and curpage sit at the top level and default to
 * 0 when absent, while the articles are nested one level down, so callers reach them through
 * getResult().getData(), where either step is null if the response lacks that key.
 */
package com.valdania.pedometer.model.article;

import com.valdania.pedometer.model.BaseModel;
import java.util.List;

/**
 * 文章列表接口返回: error_code、curpage 及 result.data
 */
public class TempArticleModel extends BaseModel {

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
     * result: 文章列表
     */
    public static class Result extends BaseModel {
        private List<ArticleModel> data;

        public List<ArticleModel> getData() {
            return data;
        }

        public void setData(List<ArticleModel> data) {
            this.data = data;
        }
    }
}
