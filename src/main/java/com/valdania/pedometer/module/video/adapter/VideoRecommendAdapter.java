/*
 * Binds recommended VideoModel items into the recommend row layout with title, duration, play
 * count and thumbnail, without the share-reward text used in the article list; tapping a row opens
 * VideoDetailActivity carrying the model as a Serializable under "data".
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

public class VideoRecommendAdapter extends BaseMultiRecyclerAdapter {

    public VideoRecommendAdapter(BaseActivity activity, List data) {
        super(activity, data);
        addItemType(0, R.layout.adapter_item_recommend_video_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object model) {
        // Items are cast to VideoModel, so any other element type fails here.
        bindRecommendItem(helper, (VideoModel) model);
    }

    protected void bindRecommendItem(BaseViewHolder helper, VideoModel video) {
        // Only item type 0, registered in the constructor, is bound; clicks of 120 show as
        // "120次播放".
        switch (helper.getItemViewType()) {
            case 0:
                //标题
                helper.setText(R.id.tv_video_title, video.getTitle())
                        .setText(R.id.tv_video_time, video.getPlay_time()) //时长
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
