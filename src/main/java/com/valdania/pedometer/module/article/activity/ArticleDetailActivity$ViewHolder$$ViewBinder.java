/*
 * Fills the header view holder's fields from the inflated header layout, which holds the web view,
 * its progress bar, an ad container and the recommendation label. `unbind` clears those same four
 * fields.
 */
package com.valdania.pedometer.module.article.activity;

import butterknife.ButterKnife;

import com.valdania.pedometer.R;

public class ArticleDetailActivity$ViewHolder$$ViewBinder<T extends ArticleDetailActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required, so the header layout must contain all four ids.
        target.wvArticle = finder.castView(finder.findRequiredView(source, R.id.wv_article, "field 'wvArticle'"), R.id.wv_article, "field 'wvArticle'");
        target.viewWebviewProgressBar = finder.castView(finder.findRequiredView(source, R.id.view_webview_progress_bar, "field 'viewWebviewProgressBar'"), R.id.view_webview_progress_bar, "field 'viewWebviewProgressBar'");
        target.viewAd = finder.castView(finder.findRequiredView(source, R.id.view_ad, "field 'viewAd'"), R.id.view_ad, "field 'viewAd'");
        target.tvArticleRecommendLabel = finder.castView(finder.findRequiredView(source, R.id.tv_article_recommend_label, "field 'tvArticleRecommendLabel'"), R.id.tv_article_recommend_label, "field 'tvArticleRecommendLabel'");
    }

    @Override
    public void unbind(T target) {
        target.wvArticle = null;
        target.viewWebviewProgressBar = null;
        target.viewAd = null;
        target.tvArticleRecommendLabel = null;
    }
}
