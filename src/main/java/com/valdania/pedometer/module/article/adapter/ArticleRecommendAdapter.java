/*
 * Binds ArticleModel items for the recommend channel into the same four layouts as the general
 * article adapter: 99 empty, 0 text only, 1 one thumbnail and 2 three thumbnails. convert casts
 * each item and passes it to convertArticle, which fills the text fields and images and wires the
 * row click to ArticleDetailActivity. Here the third text field shows a relative time span
 * computed from the article's date, not a share price.
 */
package com.valdania.pedometer.module.article.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valdania.pedometer.R;
import com.valdania.pedometer.base.BaseActivity;
import com.valdania.pedometer.base.adapter.BaseMultiRecyclerAdapter;
import com.valdania.pedometer.model.article.ArticleModel;
import com.valdania.pedometer.module.article.activity.ArticleDetailActivity;

import java.util.List;

/**
 * 推荐频道 文章列表适配器
 * 
 */
public class ArticleRecommendAdapter extends BaseMultiRecyclerAdapter {

    private Handler handler;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast requires every entry in the data list to be an ArticleModel.
        convertArticle(helper, (ArticleModel) item);
    }

    public ArticleRecommendAdapter(BaseActivity activity, List data) {
        super(activity, data);
        // Type 99 has no branch in convertArticle, so those rows are inflated but left as the
        // layout defines them.
        addItemType(99, R.layout.adapter_item_article_empty);
        addItemType(0, R.layout.adapter_item_article_none_pic);
        addItemType(1, R.layout.adapter_item_article_single_pic);
        addItemType(2, R.layout.adapter_item_article_multi_pic);
        handler = new Handler(Looper.getMainLooper());
    }

    ///////////////////////////////////////////////////////////////////////////
    // convert
    ///////////////////////////////////////////////////////////////////////////

    protected void convertArticle(BaseViewHolder helper, final ArticleModel item) {
        // The three populated types share the title and view-count text and differ only in the
        // number of thumbnails loaded: none, one or three.
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tv_bar_title, item.getTitle())
                        .setText(R.id.tv_review_num, String.format("%s次浏览", item.getClicks()))
                        .setText(R.id.tv_time, TimeUtils.getFriendlyTimeSpanByNow(item.getDate()));
                break;
            case 1:
                helper.setText(R.id.tv_bar_title, item.getTitle())
                        .setText(R.id.tv_review_num, String.format("%s次浏览", item.getClicks()))
                        .setText(R.id.tv_time, TimeUtils.getFriendlyTimeSpanByNow(item.getDate()));
                loadImage(item.getThumbnail_pic_s(), helper.getView(R.id.iv_muti_1));
                break;
            case 2:
                helper.setText(R.id.tv_bar_title, item.getTitle())
                        .setText(R.id.tv_review_num, String.format("%s次浏览", item.getClicks()))
                        .setText(R.id.tv_time, TimeUtils.getFriendlyTimeSpanByNow(item.getDate()));
                loadImage(item.getThumbnail_pic_s(), helper.getView(R.id.iv_muti_1));
                loadImage(item.getThumbnail_pic_s02(), helper.getView(R.id.iv_muti_2));
                loadImage(item.getThumbnail_pic_s03(), helper.getView(R.id.iv_muti_3));
                break;
            default:
                break;
        }

        // Rows whose item type is 10 stay unclickable; all others open the detail screen with the
        // article under "data".
        if (item.getItemType() != 10) {
            helper.itemView.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", item);
                startActivityWithBundle(ArticleDetailActivity.class, bundle);
            });
        }
    }
}
