/*
 * Base for single-layout list adapters that keeps the owning BaseActivity and forwards image
 * loading to it.
 */
package com.valdania.pedometer.base.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valdania.pedometer.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    protected BaseActivity activity;

    /**
     * Starts from an empty, mutable list, so items can be added later without passing data here.
     */
    public BaseRecyclerAdapter(BaseActivity activity, int layoutResId) {
        this(activity, layoutResId, new ArrayList<>());
    }

    public BaseRecyclerAdapter(BaseActivity activity, int layoutResId, List<T> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    public void loadImage(String imageUrl, ImageView imageView){
        activity.loadImage(imageUrl, imageView);
    }

}
