/*
 * Checks that values in UserCache, PageConfig and SpUtils outlive the app's static state. The test
 * writes them, calls setUpApp again to null the static caches the way a new process would, then
 * reads them back, including the default page of 1 for categories never saved. It ends by clearing
 * the user and reading the cleared values.
 */
package com.valdania.pedometer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valdania.pedometer.AppTestBase;
import com.valdania.pedometer.cache.PageConfig;
import com.valdania.pedometer.cache.UserCache;
import com.valdania.pedometer.model.user.UserModel;
import com.valdania.pedometer.utils.SpUtils;

import org.junit.Test;

/** The caches the server and the screens rely on keep their values beyond the process. */
public class CacheTest extends AppTestBase {
    @Test
    public void cachedValuesReadBackAfterStaticStateIsGone() throws Exception {
        UserCache.setUserId("10001");
        UserCache.setUserUnionId("union_walker_001");
        UserModel user = new UserModel();
        user.setNickname("晨跑的小林");
        user.setIncome("12.50");
        UserCache.setUserInfo(user);
        PageConfig.setArticlePage("健康", 3);
        PageConfig.setVideoPage("健康", 2);
        SpUtils.putValue(app, "READ_OVER_ARTICLE_ID", ",201");

        // setUpApp also resets the stub server and empties SPUtils' map, but nothing in it deletes
        // the preference files the values are read back from.
        setUpApp(); // as a new process: the static caches dropped, the preferences kept

        assertEquals("10001", UserCache.getUserId());
        assertEquals("union_walker_001", UserCache.getUserUnionId());
        assertEquals("晨跑的小林", UserCache.getUserInfo().getNickname());
        assertEquals("12.50", UserCache.getUserInfo().getIncome());
        assertEquals(3, PageConfig.getArticlePage("健康"));
        assertEquals(2, PageConfig.getVideoPage("健康"));
        // Categories never saved read as page 1, for both articles and videos.
        assertEquals(1, PageConfig.getArticlePage("运动"));
        assertEquals(1, PageConfig.getVideoPage("搞笑"));
        assertEquals(",201", SpUtils.getValue(app, "READ_OVER_ARTICLE_ID", ""));

        // An empty id and a null user are what signing out stores, and they read back as such.
        UserCache.setUserId(""); // signed out after the values were read
        UserCache.setUserInfo(null);
        assertEquals("", UserCache.getUserId());
        assertNull(UserCache.getUserInfo());
    }
}
