/*
 * Base for multi-view-type list adapters that keeps the owning BaseActivity so subclasses can open
 * screens and load images through it. Every launch goes through startActivityWithAnim, so all
 * screens opened from a list use the same right-in, left-out transition.
 */
package com.valdania.pedometer.base.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valdania.pedometer.R;
import com.valdania.pedometer.base.BaseActivity;

import java.util.List;

public abstract class BaseMultiRecyclerAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {

    protected BaseActivity activity;

    /**
     * The activity is kept for the adapter's lifetime and every helper below uses it, so it must
     * not be null.
     */
    public BaseMultiRecyclerAdapter(BaseActivity activity, List<T> data) {
        super(data);
        this.activity = activity;
    }

    protected void startActivityWithBundle(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        // A null bundle starts the target with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityWithAnim(intent);
    }

    protected void startActivityWithAnim(Intent intent) {
        activity.startActivity(intent);
        // Must follow startActivity directly for the transition to apply to this launch.
        activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
    }

    public void loadImage(String imageUrl, ImageView imageView){
        activity.loadImage(imageUrl, imageView);
    }
}
