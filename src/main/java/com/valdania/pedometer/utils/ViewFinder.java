/*
 * Looks up a descendant view by id once and caches the result in a SparseArray kept as the parent
 * view's tag.
 */
package com.valdania.pedometer.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 查找子view, 结果按id缓存在view的tag中
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static View findViewCached(View view, int id) {
        SparseArray<View> cache;
        Object tag = view.getTag();
        if (tag instanceof SparseArray) {
            cache = (SparseArray<View>) tag;
        } else {
            // Any other tag already set on the view is replaced by the cache.
            cache = new SparseArray<>();
            view.setTag(cache);
        }
        View child = cache.get(id);
        if (child == null) {
            child = view.findViewById(id);
            cache.put(id, child);
        }
        return child;
    }
}
