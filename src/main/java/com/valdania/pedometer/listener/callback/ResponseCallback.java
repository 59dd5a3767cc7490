package com.valdania.pedometer.listener.callback;

import java.io.IOException;

import org.json.JSONException;

/**
 * Ajax响应事件
 */
public interface ResponseCallback {
    /**
     * 解析json
     * @param requestCode
     * @param json
     * @return
     * @throws IOException
     * @throws JSONException
     */
    Object parseResponse(int requestCode, String json) throws IOException, JSONException ;

    /**
     * 网络请求成功+解析结果成功回调函数
     * @param requestCode 请求代码
     * @param loadedObj 解析结果
     */
    void onSuccess2(int requestCode, Object loadedObj);

    /**
     * 网络请求失败回调函数
     * @param requestCode 请求代码
     * @param respCode  响应码
     * @param e 错误描述
     */
    void onError2(int requestCode, int respCode, Exception e) ;
}
