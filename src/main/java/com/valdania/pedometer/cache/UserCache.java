/*
 * Stores the user id, union id and profile in the "user" preferences and mirrors them in a static
 * map, so each value is read from storage at most once until it changes. Getters fill the map
 * lazily. Setters update the map and always write through to storage at once. The profile is kept
 * as JSON and parsed back into a UserModel.
 */
package com.valdania.pedometer.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.google.common.collect.Maps;
import com.valdania.pedometer.model.user.UserModel;

import java.util.HashMap;

public class UserCache {

    static SPUtils spUtils;

    /**
     * A key being present marks its value as loaded, so an empty id read from storage is cached
     * too and storage is not read again for it.
     */
    private static HashMap<String, Object> cache;

    private static void initCache(){
        if(spUtils == null){
            spUtils = SPUtils.getInstance("user");
        }
        if(cache == null){
            cache = Maps.newHashMap();
        }
    }

    public static String getUserId(){
        initCache();
        String user_id = null;
        if(cache.containsKey("user_id")){
            user_id = (String) cache.get("user_id");
        }else{
            user_id = spUtils.getString("user_id");
            cache.put("user_id", user_id);
        }
        return user_id;
    }

    public static String getUserUnionId(){
        initCache();
        String user_union_id = null;
        if(cache.containsKey("user_union_id")){
            user_union_id = (String) cache.get("user_union_id");
        }else{
            user_union_id = spUtils.getString("user_union_id");
            cache.put("user_union_id", user_union_id);
        }
        return user_union_id;
    }

    public static UserModel getUserInfo(){
        initCache();
        UserModel userModel = null;
        if(cache.containsKey("user_info")){
            userModel = (UserModel) cache.get("user_info");
        }else {
            userModel = JSON.parseObject(spUtils.getString("user_info"), UserModel.class);
            // A null profile is not cached, so later calls read storage again.
            if(userModel != null){
                cache.put("user_info", userModel);
            }
        }
        return userModel;
    }

    public static void setUserId(String user_id){
        initCache();
        // An empty id drops the map entry, so the next getter rereads storage, which holds the
        // value written just below.
        if(!TextUtils.isEmpty(user_id)){
            cache.put("user_id", user_id);
        }else{
            cache.remove("user_id");
        }
        spUtils.put("user_id", user_id, true);
    }

    public static void setUserUnionId(String user_union_id){
        initCache();
        if(!TextUtils.isEmpty(user_union_id)){
            cache.put("user_union_id", user_union_id);
        }else{
            cache.remove("user_union_id");
        }
        spUtils.put("user_union_id", user_union_id, true);
    }

    public static void setUserInfo(UserModel userModel){
        initCache();
        if(userModel != null){
            cache.put("user_info", userModel);
        }else{
            cache.remove("user_info");
        }
        // Written even when the model is null, so the stored profile is replaced and not left
        // stale.
        String user_info = JSON.toJSONString(userModel);
        spUtils.put("user_info", user_info, true);
    }


}
