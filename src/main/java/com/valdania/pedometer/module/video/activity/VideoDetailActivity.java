/*
 * Shows one video taken from the intent extra "data": the header displays its title and play count
 * at once, then two GET requests fetch the playable detail (code 101) and the related videos (code
 * 102). One ResponseCallback parses both responses and dispatches them by request code; the detail
 * response starts playback and enables sharing, and the related one fills the list below the
 * header. Sharing runs in two steps: the SharePopup picks a platform, then either copies the short
 * link or hands content to ShareHelper, whose listener records WeChat shares with a POST (code
 * 103). The video and videoDetail fields are shared state, and most actions are skipped while
 * either is null.
 */
package com.valdania.pedometer.module.video.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SizeUtils;
import com.google.common.collect.Lists;
import com.songr.share.tools.ShareHelper;
import com.songr.share.tools.SharePopup;
import com.songr.share.tools.model.SHARE_PLATFORM;
import com.songr.share.tools.model.ShareItem;
import com.valdania.pedometer.R;
import com.valdania.pedometer.base.BaseActivity;
import com.valdania.pedometer.cache.UserCache;
import com.valdania.pedometer.event.BackPressEvent;
import com.valdania.pedometer.listener.callback.ResponseCallback;
import com.valdania.pedometer.model.video.TempVideoModel;
import com.valdania.pedometer.model.video.VideoDetailModel;
import com.valdania.pedometer.model.video.VideoModel;
import com.valdania.pedometer.module.video.adapter.VideoRecommendAdapter;
import com.valdania.pedometer.utils.AppUtils;
import com.valdania.pedometer.utils.ClipboardUtils;
import com.valdania.pedometer.utils.ListDividerDecoration;
import com.valdania.pedometer.widget.CustomJZVideoPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class VideoDetailActivity extends BaseActivity {


    @Bind(R.id.jz_video_player)
    CustomJZVideoPlayer jzVideoPlayer;
    @Bind(R.id.rv_recommend_video)
    RecyclerView rvRecommendVideo;

    private VideoModel video;
    /**
     * Null until the 101 response succeeds; the share button, the chooser and postShare all depend
     * on it.
     */
    private VideoDetailModel videoDetail;
    private VideoRecommendAdapter recommendAdapter;
    private ShareHelper shareDialog;
    private SharePopup shareChooser;
    /**
     * Play count read once from the intent video; stays 0 when no video was passed.
     */
    private int clickCount;

    /**
     * Inflated in initPage and added to the adapter in initData, so initPage must run first.
     */
    View headerView;
    ViewHolder headerHolder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the BackPressEvent subscriber does not
        // outlive the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // shareDialog is created in initShare, so the null check covers a resume that happens
        // before that setup.
        if (shareDialog != null) {
            shareDialog.checkAndRegisterWeChat();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (shareDialog != null) {
            shareDialog.dismissDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the press first; the activity closes only when the player reports it did
        // not handle it.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player whenever the activity leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackPressEvent(BackPressEvent event) {
        // Any BackPressEvent posted on the bus closes this screen, delivered on the main thread.
        finish();
    }

    @Override
    public void initViews() {
        video = (VideoModel) getIntent().getSerializableExtra("data");
        if (video != null) {
            // A missing extra leaves video null, which later suppresses the header text and both
            // requests.
            clickCount = video.getClicks();
        }
    }

    @Override
    public void initEvents() {

        // The content view and bindings are set here, so every view-touching step in initShare,
        // initPage and setupRecyclerView comes after bind.
        setContentView(R.layout.activity_video_detail);
        ButterKnife.bind(this);

        initShare();
        initPage();
        setupRecyclerView();
    }

    private void initShare() {

        // The same three entries back both the chooser popup and the share dialog.
        ArrayList<ShareItem> shares = Lists.newArrayList(new ShareItem(SHARE_PLATFORM.WECHAT, R.mipmap.ic_pop_wechat,
                "微信"), new ShareItem(SHARE_PLATFORM.WECHAT_CIRCLE, R.mipmap.ic_pop_circleoffriends, "微信朋友圈"), new ShareItem(SHARE_PLATFORM.SHORT_LINK, R.mipmap.ic_pop_link,
                "复制短链"));

        shareDialog = new ShareHelper(activity, shares);
        shareDialog.setDialogTitle("分享微信群/圈被阅读获得收益");
        shareDialog.setDialogTitleRes(getResources().getColor(R.color.text_color_gray_6));
        // Fires after ShareHelper shares; only WeChat and WeChat Moments report the share to the
        // server, and the short-link entry is ignored.
        shareDialog.setPlatformListener(platform -> {
            switch (platform) {
                case WECHAT:
                case WECHAT_CIRCLE: {
                    postShare(platform);
                    break;
                }
                default: {
                    break;
                }
            }
        });

        shareChooser = new SharePopup(activity, shares);
        shareChooser.setPlatformListener(platform -> {
            if (platform == SHARE_PLATFORM.SHORT_LINK) {
                ClipboardUtils.copyText(videoDetail.getShort_url());
                showToast("短链接复制成功，快往微信群里发送吧");
            } else {
                // The title is used both as the share title and as the description.
                shareDialog.setShareContent(videoDetail.getTitle(), videoDetail.getTitle(), videoDetail.getImage_url(),videoDetail.getShare_url());
                shareDialog.share(platform);
            }
        });
    }

    private void initPage() {
        headerView = View.inflate(activity,R.layout.view_rv_header_video_detail,null);
        headerHolder = new ViewHolder(headerView);
        // Hidden until related videos arrive; INVISIBLE keeps its space in the header.
        headerHolder.tvVideoRecommendLabel.setVisibility(View.INVISIBLE);
    }

    private void setupRecyclerView() {
        rvRecommendVideo.setLayoutManager(new LinearLayoutManager(activity));
        rvRecommendVideo.addItemDecoration(new ListDividerDecoration(activity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(1), getResources().getColor(R.color.separator_line)));
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {
        View footerView = new View(activity);
        // An empty spacer as tall as the title bar is appended after the last recommended item.
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.title_bar_height)));

        // Starts with no data; the 102 response supplies the rows through setNewData.
        recommendAdapter = new VideoRecommendAdapter(activity, null);
        recommendAdapter.bindToRecyclerView(rvRecommendVideo);
        // headerView must already exist from initPage; it holds the title, the play count and the
        // recommend label.
        recommendAdapter.addHeaderView(headerView);
        recommendAdapter.addFooterView(footerView);
    }

    @Override
    public void initCallback() {
        callback = new ResponseCallback() {
            @Override
            public Object parseResponse(int requestCode, String content) throws IOException, JSONException {
                Object data = null;
                // Codes without a case, such as the 103 share post, parse to null.
                switch (requestCode) {
                    case 101: {
                        data = JSON.parseObject(content, VideoDetailModel.class);
                        break;
                    }
                    case 102: {
                        data = JSON.parseObject(content, TempVideoModel.class);
                        break;
                    }
                }
                return data;
            }

            @Override
            public void onSuccess2(int requestCode, Object data) {
                switch (requestCode) {
                    case 101: {
                        videoDetail = (VideoDetailModel) data;
                        if (videoDetail != null) {
                            // Sets up the URL with an empty title, shows the cover image, then
                            // clicks the start button so playback begins without user action.
                            jzVideoPlayer.setUp(videoDetail.getVideo_url(), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
                            loadImage(videoDetail.getImage_url(), jzVideoPlayer.thumbImageView);
                            jzVideoPlayer.startButton.performClick();
                        }
                        break;
                    }
                    case 102: {
                        TempVideoModel model = (TempVideoModel) data;
                        // Rows are replaced only for an error_code of 0 and a non-null list;
                        // otherwise the list and the hidden label stay as they were.
                        if (model != null && 0 == model.getError_code()) {
                            List<VideoModel> videos = model.getResult().getData();
                            if (videos != null) {
                                recommendAdapter.setNewData(videos);
                                headerHolder.tvVideoRecommendLabel.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    }
                }
            }

            @Override
            public void onError2(int requestCode, int error, Exception e) {
                // Only detail failures surface to the user; failures for 102 and 103 are silent.
                switch (requestCode) {
                    case 101: {
                        showToast("获取视频信息出错");
                        break;
                    }
                }
            }
        };
    }

    @Override
    public void initExtras() {
        // The header is filled from the intent data before any network result, so the title and
        // count appear immediately.
        showVideoInfo();

        // Both requests use video.getUniquekey(), so they are sent only when the extra exists.
        if (video != null) {
            requestVideoDetail();
            requestRelatedVideos();
        }
    }

    @SuppressLint("DefaultLocale")
    private void showVideoInfo() {
        if (video != null) {
            headerHolder.tvVideoName.setText(video.getTitle());
            // For example, a clicks value of 1523 shows as 1523次播放; the suppressed lint warning
            // concerns formatting without an explicit Locale.
            headerHolder.tvVideoPlayNum.setText(String.format("%d次播放", clickCount));
            // The list thumbnail fills the player cover until the detail response replaces it with
            // image_url.
            loadImage(video.getThumbnail_pic_s(), jzVideoPlayer.thumbImageView);
        }
    }

    private void requestVideoDetail() {
        // Common params plus the action get_video, the user id and the video id; code 101 routes
        // the answer to the detail cases of the callback.
        HashMap<String, String> params = getCommonParams();
        params.put("a", "get_video");
        params.put("uid", UserCache.getUserId());
        params.put("vid", video.getUniquekey());
        sendRequest("GET", "http://api.stepapp.example/video.php", params, 101);
    }

    private void requestRelatedVideos() {
        // Same endpoint as the detail request with the action get_related, answered under code
        // 102.
        HashMap<String, String> params = getCommonParams();
        params.put("a", "get_related");
        params.put("uid", UserCache.getUserId());
        params.put("vid", video.getUniquekey());
        sendRequest("GET", "http://api.stepapp.example/video.php", params, 102);
    }

    private void postShare(SHARE_PLATFORM platform) {
        // Without loaded detail there is no article id, so nothing is posted.
        if (videoDetail != null) {
            HashMap<String, String> params = getCommonParams();
            params.put("article_id", videoDetail.getId());
            params.put("user_id", UserCache.getUserId());
            // WECHAT maps to 1; every other platform that reaches here, which in this flow is only
            // WeChat Moments, maps to 2.
            params.put("source", platform == SHARE_PLATFORM.WECHAT ? "1" : "2");
            params.put("mobile_type", AppUtils.getDeviceModel());
            params.put("mobile_sys", AppUtils.getOsVersion());
            sendRequest("POST", "http://api.stepapp.example/share.php", params, 103);
        }
    }


    /**
     * Holds the header views; its constructor binds them, so the view passed in must be the
     * inflated header.
     */
    static class ViewHolder {
        @Bind(R.id.tv_video_name)
        TextView tvVideoName;
        @Bind(R.id.tv_video_play_num)
        TextView tvVideoPlayNum;
        @Bind(R.id.ll_video_detail_ad_zone)
        LinearLayout llVideoDetailAdZone;
        @Bind(R.id.tv_video_recommend_label)
        TextView tvVideoRecommendLabel;
        @Bind(R.id.review_head)
        LinearLayout reviewHead;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @OnClick({R.id.ll_now_share, R.id.iv_now_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_now_share:
            case R.id.ll_now_share: {
                // The chooser is shown only after the detail has loaded, which keeps its listener
                // from reading a null videoDetail.
                if (videoDetail != null) {
                    shareChooser.show();
                }
                break;
            }
        }
    }
}
