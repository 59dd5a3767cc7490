/*
 * Shows one video category's list page by page: reads its category and position from the
 * arguments, restores that category's last served page number from PageConfig, and requests it.
 * Each reply goes through the ResponseCallback built in initData, which parses request 1001 into
 * TempVideoModel, replaces the list while a pull-to-refresh is active and appends otherwise, then
 * stores the page number per category name. Pull-down and load-more both advance pageNum before
 * requesting, and onError2 resets it to the stored page.
 */
package com.valdania.pedometer.module.video.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valdania.pedometer.R;
import com.valdania.pedometer.base.BaseFragment;
import com.valdania.pedometer.cache.PageConfig;
import com.valdania.pedometer.cache.UserCache;
import com.valdania.pedometer.listener.callback.ResponseCallback;
import com.valdania.pedometer.model.video.TempVideoModel;
import com.valdania.pedometer.model.video.VideoCategoryModel;
import com.valdania.pedometer.model.video.VideoModel;
import com.valdania.pedometer.module.video.adapter.VideoArticleAdapter;
import com.valdania.pedometer.utils.ListDividerDecoration;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class VideoArticleListFragment extends BaseFragment {

    @Bind(R.id.rv_video)
    RecyclerView rvVideo;
    @Bind(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    private VideoArticleAdapter adapter;

    /*************************extras****************************************/
    private VideoCategoryModel category;
    private int position;

    /**
     * Arguments are kept in a Bundle so the category and position survive the system recreating
     * the fragment.
     */
    public static VideoArticleListFragment newInstance(VideoCategoryModel category, int position) {
        VideoArticleListFragment fragment = new VideoArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", category);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        position = bundle.getInt("position");
        // The category may be null if the pager had no entry for this position.
        category = (VideoCategoryModel) bundle.getSerializable("data");
    }

    @Override
    public void createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_article_list, container, false);
        // Binding fills rvVideo and refreshLayout, which the two init calls below require.
        ButterKnife.bind(this, rootView);

        initRefreshLayout();
        initRecyclerView();
    }

    private void initRefreshLayout() {
        refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        // Load-more comes from the adapter's own listener, so the layout's load-more is off.
        refreshLayout.setEnableLoadmore(false);
        // Pull-down also moves to the next page; with the layout refreshing, onSuccess2 then
        // replaces the list with it, so from page 3 a refresh shows page 4 alone.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            pageNum++;
            requestVideoList();
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvVideo.setLayoutManager(linearLayoutManager);
        rvVideo.setHasFixedSize(true);
        rvVideo.addItemDecoration(new ListDividerDecoration(activity, LinearLayoutManager.HORIZONTAL,
                R.drawable.shape_video_recycle_divider));
    }

    @Override
    public void initViews() {
        // Scrolling to the end fetches the next page, which onSuccess2 appends because no refresh
        // is running.
        adapter.setOnLoadMoreListener(() -> {
            pageNum++;
            requestVideoList();
        }, rvVideo);

        // Glide loads pause while the list moves and resume when it stops; any exception from
        // Glide is ignored so scrolling never fails.
        rvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            Glide.with(activity).resumeRequests();
                            break;
                        default:
                            Glide.with(activity).pauseRequests();
                            break;
                    }
                } catch (Exception ignore) {
                }
            }
        });
    }

    @Override
    public void initEvents() {
        // The adapter starts empty, and bindToRecyclerView also sets it on rvVideo, which must
        // already be bound.
        adapter = new VideoArticleAdapter(activity, null);
        adapter.bindToRecyclerView(rvVideo);
        adapter.openLoadAnimation();
    }

    @Override
    public void initData() {
        callback = new ResponseCallback() {
            @Override
            public Object parseResponse(int requestCode, String body) throws IOException {
                // Only request code 1001, sent by requestVideoList, is parsed; any other code
                // yields null, which onSuccess2 skips.
                switch (requestCode) {
                    case 1001:
                        return JSON.parseObject(body, TempVideoModel.class);
                }
                return null;
            }

            @Override
            public void onSuccess2(int requestCode, Object response) {
                //判断是否下拉
                boolean canRefresh = true;
                if (refreshLayout != null) {
                    // While the layout is refreshing, the reply replaces the list; otherwise it is
                    // appended, as for load-more.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh();
                    } else {
                        canRefresh = false;
                    }
                }

                // Ends the load-more state whatever the reply holds, so the next scroll to the end
                // can trigger again.
                adapter.loadMoreComplete();
                TempVideoModel backResponse = (TempVideoModel) response;
                if (backResponse != null) {
                    if (backResponse.getError_code() == 0) {
                        // If the server serves an earlier page than asked, pageNum follows it:
                        // asking for 5 and getting curpage 3 sets pageNum to 3, so the next
                        // request asks for 4.
                        if (backResponse.getCurpage() < pageNum) {
                            pageNum = backResponse.getCurpage();
                        }
                        // The page is saved only for replies with error code 0, keyed by category
                        // name, and initExtras and onError2 read it back.
                        PageConfig.setVideoPage(category.getName(), pageNum);

                        // A missing result or data list leaves the adapter unchanged.
                        if (backResponse.getResult() != null) {
                            if (backResponse.getResult().getData() != null) {
                                List<VideoModel> models = backResponse.getResult().getData();
                                if (canRefresh) {
                                    adapter.setNewData(models);
                                } else {
                                    adapter.addData(models);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError2(int requestCode, int httpCode, Exception error) {
                // pageNum goes back to the last page served, so the next request asks again for the
                // page that failed.
                pageNum = PageConfig.getVideoPage(category.getName());
                if (refreshLayout != null) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh();
                    }
                }
                adapter.loadMoreComplete();
            }
        };
    }

    @Override
    public void initExtras() {
        // Starts from the saved page, so reopening a category resumes where it left off.
        pageNum = PageConfig.getVideoPage(category.getName());
        requestVideoList();
    }

    // 网络请求：视频列表
    private void requestVideoList() {
        // Builds the shared params plus category id and page number; request code 1001 routes the
        // reply to the TempVideoModel parser.
        HashMap<String, String> params = getCommonParams();
        params.put("a", "get_video_list");
        params.put("uid", UserCache.getUserId());
        params.put("cate_id", String.valueOf(category.getId()));
        params.put("curpage", String.valueOf(pageNum));
        sendRequest("GET", "http://api.example/video.php", params, 1001);
    }
}
