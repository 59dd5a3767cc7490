/*
 * Shows article categories as swipeable pages under a row of tabs. createView inflates the layout
 * and binds the two views. initEvents wires a pager adapter to the ViewPager and a CommonNavigator
 * whose tab count and titles come from that same adapter. initData installs the response callback
 * before initExtras sends the category request. When categories arrive they go to the pager
 * adapter and the navigator is told to rebuild, so both stay empty until the reply comes back.
 */
package com.valdania.pedometer.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SizeUtils;
import com.valdania.pedometer.R;
import com.valdania.pedometer.base.BaseFragment;
import com.valdania.pedometer.listener.callback.ResponseCallback;
import com.valdania.pedometer.manager.RequestParams;
import com.valdania.pedometer.cache.UserCache;
import com.valdania.pedometer.model.article.ArticleCategoryModel;
import com.valdania.pedometer.module.article.adapter.ArticleCategoryPagerAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.json.JSONException;

public class TabHomeFragment extends BaseFragment {
    @Bind(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    private CommonNavigator navigator;
    private ArticleCategoryPagerAdapter pageAdapter;

    @Override
    public void createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_home, container, false);
        ButterKnife.bind(this, rootView);
        // The margin is given in dp and converted to pixels, so the gap between pages stays 8dp on
        // every screen density.
        viewPager.setPageMargin(SizeUtils.dp2px(8));
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {
        pageAdapter = new ArticleCategoryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pageAdapter);
        navigator = new CommonNavigator(activity);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reports zero tabs while the pager is unbound, so the navigator builds nothing
                // then; otherwise the count mirrors the pager adapter, which keeps tabs and pages
                // one to one.
                return viewPager == null ? 0 : pageAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                title.setNormalColor(0xFF999999);
                title.setSelectedColor(0xFFFB3B3B);
                title.setText(pageAdapter.getPageTitle(index));
                // Tapping a tab jumps the pager to the same index; swipes moving the highlight
                // come from ViewPagerHelper.bind below.
                title.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // In exact mode the underline keeps the fixed 21dp width set below instead of
                // stretching to each title's width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setColors(0xFFFB3B3B);
                linePagerIndicator.setLineWidth(SizeUtils.dp2px(21));
                return linePagerIndicator;
            }
        });

        magicIndicator.setNavigator(navigator);
        // Forwards the pager's scroll and selection events to the indicator, so the title colors
        // and the underline follow the swipe.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void initData() {
        callback = new ResponseCallback() {
            @Override
            public Object parseResponse(int requestCode, String resp) throws IOException, JSONException {
                // Every reply is parsed as a category array whatever its request code, since this
                // fragment sends only the request with code 101.
                return JSON.parseArray(resp, ArticleCategoryModel.class);
            }

            @Override
            public void onSuccess2(int requestCode, Object result) {
                List<ArticleCategoryModel> categories = (List<ArticleCategoryModel>) result;
                pageAdapter.setCategories(categories);
                // The pager adapter already holds the new list, so rebuilding the navigator
                // re-reads getCount and getPageTitle and the tabs match the pages.
                navigator.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onError2(int requestCode, int errCode, Exception e) {
            }
        };
    }

    @Override
    public void initExtras() {
        requestCategories();
    }

    /**
     * Builds the shared request parameters, adds the action and the cached user id, and sends them
     * as a GET with request code 101; the callback set in initData, which must exist before this
     * runs, parses the reply.
     */
    private void requestCategories() {
        HashMap<String, String> params = RequestParams.createParams(activity);
        params.put("a", "get_category_all");
        params.put("uid", UserCache.getUserId());
        sendRequest("GET", "http://api.stepcounter.example/article.php", params, 101);
    }
}
