/*
 * Shows the signed-in user's profile, balances, a grid of shortcut pages and a list of links, and
 * refreshes them from the server. createView binds the views and sets layout managers. initEvents
 * creates both adapters and the QQ group footer, and initViews attaches item click handlers to
 * those adapters. initExtras fills the grid and shows cached user data before requesting fresh
 * data. The reply for request code 1010 is stored in UserCache and then re-read by
 * refreshUserInfo, so the screen always renders what the cache holds, and pull-to-refresh and each
 * return to the shown state send the same request.
 */
package com.valdania.pedometer.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valdania.pedometer.R;
import com.valdania.pedometer.listener.callback.ResponseCallback;
import com.valdania.pedometer.base.BaseFragment;
import com.valdania.pedometer.cache.UserCache;
import com.valdania.pedometer.model.mine.FunctionModel;
import com.valdania.pedometer.model.user.LinkModel;
import com.valdania.pedometer.model.user.UserModel;
import com.valdania.pedometer.module.mine.MineFunAdapter;
import com.valdania.pedometer.module.mine.MineOptionAdapter;
import com.valdania.pedometer.module.web.AdapterScreenWebActivity;
import com.valdania.pedometer.utils.ListDividerDecoration;
import com.valdania.pedometer.utils.AppUtils;
import com.valdania.pedometer.widget.DrawableTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class TabMineFragment extends BaseFragment {
    @Bind(R.id.iv_user_icon)
    ImageView ivUserIcon;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.tv_user_code)
    TextView tvUserCode;
    @Bind(R.id.tv_user_coin)
    DrawableTextView tvUserCoin;
    @Bind(R.id.tv_user_money)
    DrawableTextView tvUserMoney;
    @Bind(R.id.iv_setting)
    ImageView ivSetting;
    @Bind(R.id.rl_mine_top_bg)
    RelativeLayout rlMineTopBg;
    @Bind(R.id.rv_mine_fun_zone)
    RecyclerView rvMineFunZone;
    @Bind(R.id.iv_invite_left)
    ImageView ivInviteLeft;
    @Bind(R.id.tv_invite_right)
    ImageView tvInviteRight;
    @Bind(R.id.rl_invite_click_zone)
    RelativeLayout rlInviteClickZone;
    @Bind(R.id.rv_mine_option_zone)
    RecyclerView rvMineOptionZone;
    @Bind(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    private MineFunAdapter funAdapter;
    private MineOptionAdapter optionAdapter;

    /**
     * Last user read from UserCache by refreshUserInfo. The QQ group click handler reads it, so
     * that click does nothing until the cache has held data.
     */
    private UserModel user;
    private LinearLayout qqGroupLayout;
    private TextView qqGroupTitle;
    /**
     * True while the tab counts as shown. onHide clears it, and the next onShow sees false and
     * requests user info once, so repeated onShow calls without a hide in between do not resend.
     */
    private boolean resumed;

    /**
     * initExtras already sets the flag and sends its own request, so an onShow that follows it
     * does not send a duplicate.
     */
    @Override
    protected void onShow() {
        super.onShow();
        if (!resumed) {
            requestUserInfo();
        }
        resumed = true;
    }

    @Override
    protected void onHide() {
        super.onHide();
        resumed = false;
    }

    @Override
    public void createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_mine, container, false);
        ButterKnife.bind(this, rootView);
        initRefreshLayout();
        initRecyclerViews();
        prepareData();
        prepareLayout();
    }

    /**
     * Load-more is off because the page has nothing to append. A pull only reloads user info, and
     * both the success and error paths call finishRefresh to stop the spinner.
     */
    private void initRefreshLayout() {
        refreshLayout.setRefreshHeader(new MaterialHeader(activity));
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(layout -> requestUserInfo());
    }

    private void prepareLayout() {

    }

    private void initRecyclerViews() {
        // Four columns match the four entries built in buildFunctionList, so the shortcuts fill
        // exactly one row.
        GridLayoutManager funManager = new GridLayoutManager(activity, 4);
        rvMineFunZone.setLayoutManager(funManager);

        LinearLayoutManager optionManager = new LinearLayoutManager(activity);
        optionManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMineOptionZone.setLayoutManager(optionManager);
        rvMineOptionZone.addItemDecoration(new ListDividerDecoration(activity, LinearLayoutManager.HORIZONTAL, R.drawable.shape_mine_recycle_divider));
        rvMineOptionZone.setNestedScrollingEnabled(false);
    }

    private void prepareData() {

    }

    @Override
    public void initViews() {
        // Attaches click handlers to adapters created in initEvents, so initEvents must have run
        // first or funAdapter and optionAdapter are still null here.
        funAdapter.setOnItemClickListener((adapter, view, position) -> {
            FunctionModel fun = (FunctionModel) funAdapter.getItem(position);
            // Entries without an intent are ignored. A non-zero request code launches for a
            // result, and zero means a plain launch.
            if (fun.intent != null) {
                if (fun.startActivityRequestCode != 0) {
                    launchIntentForResult(fun.intent, fun.startActivityRequestCode);
                } else {
                    launchIntent(fun.intent);
                }
            }
        });

        // Each link opens the same web screen, passing the link's url and title under the bundle
        // keys url and title.
        optionAdapter.setOnItemClickListener((adapter, view, position) -> {
            LinkModel link = (LinkModel) optionAdapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putString("url", link.getUrl());
            bundle.putString("title", link.getTitle());
            openActivity(AdapterScreenWebActivity.class, bundle);
        });
    }

    @Override
    public void initEvents() {
        funAdapter = new MineFunAdapter(activity);
        funAdapter.bindToRecyclerView(rvMineFunZone);

        optionAdapter = new MineOptionAdapter(activity);
        optionAdapter.bindToRecyclerView(rvMineOptionZone);

        // The footer is inflated without a parent and added to the option list, so the QQ group
        // row comes after the links. Its views are kept in fields so refreshUserInfo can show or
        // hide the row later.
        View footerView = View.inflate(activity, R.layout.view_rv_footer_mine_option, null);
        qqGroupLayout = footerView.findViewById(R.id.ll_mine_join_qq_group);
        qqGroupLayout.setOnClickListener(v -> {
            // Does nothing until user info with a QQ group has been loaded, since the group key
            // comes from that data.
            if (user != null && user.getQqgroup() != null) {
                AppUtils.openQqQrCode(activity, user.getQqgroup().getGroup_key());
            }
        });
        qqGroupTitle = footerView.findViewById(R.id.tv_mine_option_title);
        optionAdapter.addFooterView(footerView);
    }

    @Override
    public void initData() {
        callback = new ResponseCallback() {
            @Override
            public Object parseResponse(int requestCode, String resp) throws IOException, JSONException {
                // Only request code 1010 is parsed; any other code yields null.
                Object o = null;
                switch (requestCode) {
                    case 1010:
                        o = JSON.parseObject(resp, UserModel.class);
                        break;
                }
                return o;
            }

            @Override
            public void onSuccess2(int requestCode, Object result) {
                switch (requestCode) {
                    case 1010:
                        // The view may already be unbound when the reply arrives, hence the null
                        // check.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        UserModel user = (UserModel) result;
                        // Replies with an empty user id or the literal string "false" are ignored:
                        // the cache keeps the old data and the screen is not redrawn, though the
                        // refresh spinner was already stopped above.
                        if (user != null && !TextUtils.isEmpty(user.getUser_id()) && !"false".equals(user.getUser_id())) {
                            UserCache.setUserInfo(user);
                            refreshUserInfo();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError2(int requestCode, int errCode, Exception e) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }
        };
    }

    @Override
    public void initExtras() {
        // Marking the tab as shown here keeps the first onShow from sending a second request on
        // top of the one below.
        resumed = true;
        buildFunctionList();
        // Shows cached data right away, so the screen is filled while the request below is
        // pending.
        refreshUserInfo();
        requestUserInfo();
    }

    /**
     * Each shortcut opens the web screen with a title and a URL. The uid in each URL is read from
     * UserCache now, so the intents keep the id from when the list was built, and the four models
     * appear in the grid in this order.
     */
    private void buildFunctionList() {
        final Intent inviteIntent = new Intent(activity, AdapterScreenWebActivity.class);
        inviteIntent.putExtra("title", "收徒");
        inviteIntent.putExtra("url", String.format("https://app.stepcounter.example/index.php/User/shitu/uid/%s", UserCache.getUserId()));

        Intent cashIntent = new Intent(activity, AdapterScreenWebActivity.class);
        cashIntent.putExtra("title", "提现");
        cashIntent.putExtra("url", String.format("https://app.stepcounter.example/index.php/Encash/encash/uid/%s", UserCache.getUserId()));

        Intent walletDetailIntent = new Intent(activity, AdapterScreenWebActivity.class);
        walletDetailIntent.putExtra("title", "收入明细");
        walletDetailIntent.putExtra("url", String.format("https://app.stepcounter.example/index.php/User/money/uid/%s", UserCache.getUserId()));

        Intent rankingIntent = new Intent(activity, AdapterScreenWebActivity.class);
        rankingIntent.putExtra("title", "排行榜");
        rankingIntent.putExtra("url", String.format("https://app.stepcounter.example/index.php/Index/ranking/type/1/uid/%s", UserCache.getUserId()));

        ArrayList<FunctionModel> funList = Lists.newArrayList(
                new FunctionModel(R.mipmap.ic_me_task, "收徒", inviteIntent),
                new FunctionModel(R.mipmap.ic_cash, "提现", cashIntent),
                new FunctionModel(R.mipmap.ic_me_wallet, "收入明细", walletDetailIntent),
                new FunctionModel(R.mipmap.ic_me_ranking, "排行榜", rankingIntent)
        );
        funAdapter.setNewData(funList);
    }

    private void refreshUserInfo() {
        user = UserCache.getUserInfo();
        if (user != null) {
            tvUserName.setText(user.getNickname());
            tvUserCode.setText(String.format("ID:%s", user.getUser_id()));
            tvUserCoin.setText(String.format("总收入:%s", user.getIncome()));
            tvUserMoney.setText(String.format("零钱:%s", user.getMoney()));
            loadImage(user.getHeadimgurl(), ivUserIcon);
            if (user.getLinks() != null) {
                optionAdapter.setNewData(user.getLinks());
            }
            // The row appears only when a group number exists; otherwise it is hidden, so a user
            // without a group sees no empty row.
            if (user.getQqgroup() != null && !TextUtils.isEmpty(user.getQqgroup().getGroup_hao()) && qqGroupTitle != null) {
                qqGroupLayout.setVisibility(View.VISIBLE);
                qqGroupTitle.setText("QQ群：" + user.getQqgroup().getGroup_hao());
            } else {
                qqGroupLayout.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.rl_invite_click_zone})
    public void onViewClicked(View view) {
        // Unlike the grid shortcut, this reads the uid from UserCache at click time.
        Bundle bundle;
        switch (view.getId()) {
            case R.id.rl_invite_click_zone:
                bundle = new Bundle();
                bundle.putString("url", String.format("https://app.stepcounter.example/index.php/User/shitu/uid/%s", UserCache.getUserId()));
                bundle.putString("title", "收徒");
                openActivity(AdapterScreenWebActivity.class, bundle);
                break;
        }
    }

    /**
     * Sends a GET with the common params plus action and uid under request code 1010, the only
     * code the callback in initData handles. The reply goes through UserCache before it reaches
     * the views.
     */
    private void requestUserInfo() {
        HashMap<String, String> params = getCommonParams();
        params.put("a", "my");
        params.put("uid", UserCache.getUserId());
        sendRequest("GET", "https://api.stepcounter.example/user.php", params, 1010);
    }
}
