/*
 * Hosts the tabbed main screen, where a fixed indicator bar drives a pager filled by
 * MainTabAdapter and the screen opens on the last tab. The status bar is transparent with a light
 * font on the last tab and white with a dark font on the others. At start it asks the server for
 * version and notice data, and both replies come back through one callback keyed by request code
 * (101 for the update, 102 for the bulletin). A later intent can carry a TabJumpModel under "tab"
 * to switch tabs, and Back asks before exiting.
 */
package com.valdania.pedometer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;
import com.songr.share.ShareManager;
import com.songr.share.WxShareHelper;
import com.valdania.pedometer.R;
import com.valdania.pedometer.base.BaseActivity;
import com.valdania.pedometer.cache.UserCache;
import com.valdania.pedometer.listener.callback.ResponseCallback;
import com.valdania.pedometer.manager.UpdateManager;
import com.valdania.pedometer.model.TabJumpModel;
import com.valdania.pedometer.model.bulletin.BulletinModel;
import com.valdania.pedometer.model.update.UpdateModel;
import com.valdania.pedometer.ui.tab.MainTabAdapter;
import com.valdania.pedometer.ui.dialog.BulletinDialog;
import com.valdania.pedometer.ui.dialog.CustomDialog;
import com.valdania.pedometer.utils.AppUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;

public class MainActivity extends BaseActivity {
    @Bind(R.id.fiv_main_tab)
    FixedIndicatorView fivMainTab;
    @Bind(R.id.view_line)
    View viewLine;
    @Bind(R.id.svp_main_pager)
    SViewPager svpMainPager;

    private IndicatorViewPager tabNavigator;
    private MainTabAdapter pagerAdapter;
    /**
     * The latest tab request taken from onNewIntent; it stays stored after applyTabJump has run.
     */
    private TabJumpModel tabJumpModel;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without extras leaves the current tab and the stored jump as they are.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            tabJumpModel = (TabJumpModel) bundle.getSerializable("tab");
            applyTabJump();
        }
    }

    private void applyTabJump() {
        // Does nothing until a jump is stored and initData has built tabNavigator.
        if (tabJumpModel == null || tabNavigator == null) return;

        // Index 0 and 1 pick those tabs, while 2 and any other value, negatives included, pick the
        // last page. With 4 pages, for example, index 2 and index 9 both go to item 3. The
        // getCurrentItem checks skip the call when that tab is already showing.
        switch (tabJumpModel.getIndex()) {
            case 0: {
                if (tabNavigator.getCurrentItem() != 0) {
                    tabNavigator.setCurrentItem(0, false);
                }
                break;
            }
            case 1: {
                if (tabNavigator.getCurrentItem() != 1) {
                    tabNavigator.setCurrentItem(1, false);
                }
                break;
            }
            case 2:
            default: {
                if (tabNavigator.getCurrentItem() != tabNavigator.getAdapter().getPagerAdapter().getCount() - 1) {
                    tabNavigator.setCurrentItem(tabNavigator.getAdapter().getPagerAdapter().getCount() - 1, false);
                }
                break;
            }
        }
    }

    @Override
    public void initViews() {
        WxShareHelper.setUsingModifiedSdk(activity, true);
    }

    @Override
    public void initEvents() {
        // The layout is set and the fields are bound here, so initPresenter and initData, which
        // use fivMainTab and svpMainPager, need this to run first.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        fivMainTab.setSplitMethod(FixedIndicatorView.SPLITMETHOD_EQUALS);
    }

    @Override
    protected void setupImmersionBar() {
        // Builds the immersionBar that the page listener and initData later restyle, so it must
        // exist before they run.
        immersionBar = ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f);
        immersionBar.keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();
    }

    @Override
    public void initPresenter() {
        svpMainPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // While isCustomStatusBar() returns true, page changes leave the status bar alone.
                if (isCustomStatusBar()) return;

                // The last page draws under a transparent bar with a light font. Every other page
                // gets a fitted white bar with a dark font, the same style setupImmersionBar
                // starts with.
                if (position == pagerAdapter.getCount() - 1) {
                    immersionBar
                            .fitsSystemWindows(false)
                            .transparentStatusBar()
                            .statusBarDarkFont(false)
                            .init();
                } else {
                    immersionBar
                            .fitsSystemWindows(true)
                            .statusBarColor(R.color.white)
                            .statusBarDarkFont(true, 0.2f)
                            .init();
                }
            }
        });
    }

    @Override
    public void initData() {
        pagerAdapter = new MainTabAdapter(getSupportFragmentManager(), activity);
        tabNavigator = new IndicatorViewPager(fivMainTab, svpMainPager);
        tabNavigator.setAdapter(pagerAdapter);
        // An offscreen limit equal to the page count keeps every tab's page alive once it is
        // created, so switching tabs doesn't rebuild them.
        tabNavigator.setPageOffscreenLimit(pagerAdapter.getCount());
        // Opens on the last tab, and the bar is given the last-page style directly below, so it
        // matches from the start without depending on the listener.
        tabNavigator.setCurrentItem(pagerAdapter.getCount() - 1, false);

        immersionBar
                .fitsSystemWindows(false)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    public void initCallback() {
        callback = new ResponseCallback() {
            @Override
            public Object parseResponse(int requestCode, String responseString) throws IOException, JSONException {
                Object jsonObject;

                // Picks the model class from the request code. Other codes parse to null, and
                // onSuccess2 has no branch for them either.
                switch (requestCode) {
                    case 101:
                        jsonObject = JSON.parseObject(responseString, UpdateModel.class);
                        break;
                    case 102:
                        jsonObject = JSON.parseObject(responseString, BulletinModel.class);
                        break;
                    default:
                        jsonObject = null;
                        break;
                }

                return jsonObject;
            }

            @Override
            public void onSuccess2(int requestCode, Object responseBean) {
                switch (requestCode) {
                    case 101:
                        UpdateModel model = (UpdateModel) responseBean;
                        // A null model skips the check; otherwise a new UpdateManager gets the
                        // parsed model through checkUpdate.
                        if (model != null) {
                            new UpdateManager(activity).checkUpdate(model);
                        }
                        break;
                    case 102:
                        BulletinModel bulletinModel = (BulletinModel) responseBean;
                        if (bulletinModel != null) {
                            // The bulletin opens only when its status is exactly "on", and putting
                            // the constant first also covers a null status. BulletinDialog itself
                            // stays hidden when the content is empty.
                            if ("on".equals(bulletinModel.getStatus())) {
                                new BulletinDialog(activity, bulletinModel.getContent()).show();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onError2(int requestCode, int errorHttpCode, Exception e) {
            }
        };
    }

    @Override
    public void initExtras() {
        // Both requests go out on every call, and each reply is routed by its own code, so the
        // order they arrive in doesn't matter.
        requestVersion();
        requestNotice();

        ShareManager.getInstance().ensureInitialized(activity);
    }

    @Override
    protected boolean isStatusBarDark() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and never reaches super, so the activity only closes through the
        // confirm button in showExitDialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        // Cancel only dismisses, while confirm dismisses, finishes this activity and then calls
        // AppUtils.exitApp. Each lambda dismisses by itself because CustomDialog only dismisses on
        // its own when cancel has no listener.
        new CustomDialog.Builder(activity)
                .setCancelButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                })
                .setConfirmButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                    AppUtils.exitApp(activity);

                })
                .setTitle("您确定要退出么？")
                .build().show();
    }


    private void requestVersion() {
        // Adds the action, user id and current version name to the shared params; code 101 routes
        // the reply to the update branch of callback.
        HashMap<String, String> params = getCommonParams();
        params.put("a", "get_version");
        params.put("uid", UserCache.getUserId());
        params.put("curversion", AppUtils.getVersionName(activity));
        sendRequest("GET", "http://api.stepapp.example/system.php", params, 101);
    }

    private void requestNotice() {
        // Same endpoint as requestVersion but with action get_notice; code 102 routes the reply to
        // the bulletin branch.
        HashMap<String, String> params = getCommonParams();
        params.put("a", "get_notice");
        params.put("uid", UserCache.getUserId());
        sendRequest("GET", "http://api.stepapp.example/system.php", params, 102);
    }
}
