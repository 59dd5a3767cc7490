/*
 * Returns a new, empty mutable map for callers to fill with request parameters.
 */
package com.valdania.pedometer.manager;

import android.content.Context;

import com.google.common.collect.Maps;

import java.util.HashMap;

public class RequestParams {

    public static HashMap<String, String> createParams(Context context){
        HashMap<String, String> params = Maps.newHashMap();
        return params;
    }

}
