/*
 * Shows one category's articles in a RecyclerView with pull-to-refresh and paged loading.
 * newInstance stores the category and pager position in the arguments, and onCreate reads them
 * back. requestArticles sends request code 1001. The callback built in initData parses the JSON
 * into TempArticleModel, stores the server's current page in pageNum and in PageConfig under the
 * category name, and then either replaces or appends the rows. initViews uses the adapter that
 * initEvents creates, so initEvents must run first.
 */
package com.valdania.pedometer.module.article.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valdania.pedometer.R;
import com.valdania.pedometer.base.BaseFragment;
import com.valdania.pedometer.cache.PageConfig;
import com.valdania.pedometer.cache.UserCache;
import com.valdania.pedometer.listener.callback.ResponseCallback;
import com.valdania.pedometer.model.article.ArticleCategoryModel;
import com.valdania.pedometer.model.article.ArticleModel;
import com.valdania.pedometer.model.article.TempArticleModel;
import com.valdania.pedometer.module.article.adapter.ArticleAdapter;
import com.valdania.pedometer.utils.ListDividerDecoration;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class ArticleListFragment extends BaseFragment {
    private int position;

    private ArticleCategoryModel category;

    @Bind(R.id.rv_video)
    RecyclerView rvVideo;

    private ArticleAdapter adapter;
    @Bind(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    ///////////////////////////////////////////////////////////////////////////
    // 初始化
    ///////////////////////////////////////////////////////////////////////////

    public static ArticleListFragment newInstance(ArticleCategoryModel category, int position) {
        // Passing values as arguments rather than constructor fields keeps the category and
        // position across recreation of the fragment by the system.
        ArticleListFragment f = new ArticleListFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", category);
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments must be non-null here, which holds only for fragments created through
        // newInstance.
        position = bundle.getInt("position");
        category = (ArticleCategoryModel) bundle.getSerializable("data");
    }

    @Override
    public void createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_article_list, container, false);
        ButterKnife.bind(this, rootView);
        initRefreshLayout();
        initRecyclerView();
    }

    private void initRefreshLayout() {
        // The 爆文 category gets no pull-to-refresh. It is also the category that initExtras gives
        // page -1, so its requests carry no curpage.
        if (category != null && "爆文".equals(category.getName())) {
            refreshLayout.setEnableRefresh(false);
        }
        refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        // The layout's own load-more stays off; paging is driven by the adapter's load-more
        // listener set in initViews.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(layout -> {
            // Pulling down resets the page to 1.
            pageNum = 1;
            // The response then arrives while the layout is refreshing, so onSuccess2 replaces the
            // rows with that page's data.
            requestArticles();
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvVideo.setLayoutManager(manager);
        rvVideo.setHasFixedSize(true);
        // Draws a 1dp divider in the separator_line color between rows; SizeUtils converts the 1dp
        // to pixels for the screen density.
        rvVideo.addItemDecoration(new ListDividerDecoration(
                activity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(1), getResources().getColor(R.color.separator_line)
        ));
    }

    @Override
    public void initViews() {
        // Each load-more request reuses pageNum as last set from the server's curpage. This class
        // never increments pageNum itself, so which page comes next depends on the value the
        // server returns.
        adapter.setOnLoadMoreListener(() -> {
            requestArticles();
        }, rvVideo);

        rvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    // Glide requests pause in any non-idle state, such as dragging or settling,
                    // and resume once the list stops.
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            Glide.with(activity).resumeRequests();
                            break;
                        default:
                            Glide.with(activity).pauseRequests();
                            break;
                    }
                } catch (Exception e) {
                }
            }
        });

        rvVideo.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
        });
    }

    @Override
    public void initEvents() {
        // The adapter starts with no data, so rows appear only after the first response.
        // bindToRecyclerView needs rvVideo, so createView must have bound the views first.
        adapter = new ArticleAdapter(activity, null);
        adapter.bindToRecyclerView(rvVideo);
        adapter.openLoadAnimation();
    }

    @Override
    public void initData() {
        callback = new ResponseCallback() {
            @Override
            public Object parseResponse(int reqCode, final String jsonString) throws IOException {
                // Only request code 1001 is parsed; any other code yields null, which onSuccess2
                // skips past after closing the loading states.
                Object object = null;
                switch (reqCode) {
                    case 1001: {
                        object = JSON.parseObject(jsonString, TempArticleModel.class);
                        break;
                    }
                    default:
                        break;
                }
                return object;
            }

            @Override
            public void onSuccess2(int reqCode, Object object) {
                //加载完成
                boolean isRefreshing = true;
                // With no refreshLayout, the result replaces the list. Otherwise, a response
                // arriving while the layout is refreshing replaces the list, and any other response
                // is appended as a further page.
                if (refreshLayout != null) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh();
                        isRefreshing = true;
                    } else {
                        isRefreshing = false;
                    }
                }
                // Load-more is closed out on every successful response, including ones whose
                // error_code is nonzero.
                adapter.loadMoreComplete();
                TempArticleModel model = (TempArticleModel) object;
                if (model != null) {
                    // A nonzero error_code leaves pageNum, the saved page and the list unchanged.
                    if (model.getError_code() != 0) {
                        return;
                    }
                    //刷新当前页码
                    pageNum = model.getCurpage();
                    // Saving the page under the category name lets a later fragment for the same
                    // category start from it in initExtras.
                    PageConfig.setArticlePage(category.getName(), pageNum);
                    if (model.getResult() != null && model.getResult().getData() != null) {
                        List<ArticleModel> models = model.getResult().getData();
                        // For example, a pull-down sets pageNum to 1 and its response arrives
                        // while refreshing, so the rows are replaced. A later load-more response
                        // arrives while not refreshing, so its rows are appended.
                        if (isRefreshing)
                            adapter.setNewData(models);
                        else
                            adapter.addData(models);
                    }
                }
            }

            @Override
            public void onError2(int reqCode, int code, Exception e) {
                // On failure only the refresh indicator and load-more state are reset; the list
                // and pageNum stay as they were.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                adapter.loadMoreComplete();
            }
        };
    }

    @Override
    public void initExtras() {
        // The saved page for this category is read first. The 爆文 category then overrides it with
        // -1, which requestArticles treats as a signal to send no curpage.
        pageNum = PageConfig.getArticlePage(category.getName());
        if (category != null && "爆文".equals(category.getName())) {
            pageNum = -1;
        }
        requestArticles();
    }

    private void requestArticles() {
        HashMap<String, String> params = getCommonParams();
        // The request carries the common parameters plus the action name, the cached user id and
        // the category id.
        params.put("a", "get_article_list");
        params.put("uid", UserCache.getUserId());
        params.put("cate_id", String.valueOf(category.getId()));
        if (pageNum != -1) // -1 的时候是爆文
            params.put("curpage", String.valueOf(pageNum));
        // The response is delivered to the callback built in initData under code 1001, so initData
        // must have run before any request is sent.
        sendRequest("GET", "http://api.app.example/article.php", params, 1001);
    }
}
