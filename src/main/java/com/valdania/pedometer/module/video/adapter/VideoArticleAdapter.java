/*
 * Binds a list of VideoModel items into one row layout showing title, duration, share reward, play
 * count and thumbnail; tapping a row opens VideoDetailActivity with the model passed as a
 * Serializable under the key "data". The constructor registers the row as item type 0, and convert
 * hands each item to bindVideoItem.
 */
package com.valdania.pedometer.module.video.adapter;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valdania.pedometer.R;
import com.valdania.pedometer.base.BaseActivity;
import com.valdania.pedometer.base.adapter.BaseMultiRecyclerAdapter;
import com.valdania.pedometer.model.video.VideoModel;
import com.valdania.pedometer.module.video.activity.VideoDetailActivity;

import java.util.List;

public class VideoArticleAdapter extends BaseMultiRecyclerAdapter {

    public VideoArticleAdapter(BaseActivity activity, List data) {
        super(activity, data);
        addItemType(0, R.layout.adapter_item_video_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object model) {
        // Every item is cast to VideoModel, so the list must hold only that type.
        bindVideoItem(helper, (VideoModel) model);
    }

    protected void bindVideoItem(BaseViewHolder helper, VideoModel video) {
        // Only type 0 is filled; for example, price 0.5 and clicks 120 render as "分享赚0.5" and
        // "120次播放".
        switch (helper.getItemViewType()) {
            case 0:
                //标题
                helper.setText(R.id.tv_video_title, video.getTitle())
                        .setText(R.id.tv_video_time, video.getPlay_time()) //时长
                        .setText(R.id.tv_update_time, String.format("分享赚%s", video.getPrice()))
                        .setText(R.id.tv_play_num, String.format("%s次播放", video.getClicks()));

                //缩略图
                loadImage(video.getThumbnail_pic_s(), helper.getView(R.id.iv_video_pic));

                helper.itemView.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", video);
                    startActivityWithBundle(VideoDetailActivity.class, bundle);
                });
                break;
        }
    }
}
