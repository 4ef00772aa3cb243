/*
 * Covers three things: login state set through UserAccountManager and restored through
 * UserCacheHelper; lookups in portfolio lists by stock mark, which is the market followed by the
 * code; and moving a dismissed remind entry when a stock's mark changes.
 */
package com.zenbedex.middleware.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.cache.LastStockRemindKeys;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.http.model.portfolio.PortfolioBean;
import com.zenbedex.http.model.portfolio.PortfolioQueryResp;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.middleware.model.PortfolioSearchModel;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginStateManagerTest {

    private static PortfolioBean bean(String json) {
        // Builds a bean from JSON that uses numbered field keys. In these tests, key 0 holds the
        // code, key 100 the market and key 16 the state text.
        return new PortfolioBean(JsonUtil.<PortfolioQueryResp.BaseData>fromJson(json, PortfolioQueryResp.BaseData.class));
    }

    @Test
    public void loginStateSurvivesARestore() {
        UserAccountManager.setLoginSessions("1001", "session", "trade");
        assertTrue(LoginStateManager.isLoggedIn());
        // The restored uin is the number form of "1001". After the account is cleared it restores
        // as 0.
        assertEquals(1001, UserCacheHelper.restoreUserInfo().getUin());

        UserAccountManager.clearUserAccountCache();
        assertFalse(LoginStateManager.isLoggedIn());
        assertEquals(0, UserCacheHelper.restoreUserInfo().getUin());
    }

    @Test
    public void findsEntriesByStockMark() {
        List<PortfolioBean> list = Arrays.asList(
                bean("{\"0\":\"00700\",\"100\":\"hk\"}"),
                bean("{\"0\":\"600000\",\"100\":\"sh\",\"16\":\"停牌\"}"));
        // sh600000 matches the second entry, built from market sh and code 600000, so the index is
        // 1. A mark that matches no entry gives -1.
        assertEquals(1, LoginStateManager.indexOfStockMark(list, "sh600000"));
        assertEquals(-1, LoginStateManager.findStockIndex(list, "hk00701"));
        assertEquals("停牌", LoginStateManager.getStockStateText(list.get(1)));
        // The first entry has no state key, so getState returns an empty string.
        assertEquals("", LoginStateManager.getState(list.get(0)));
        assertEquals("hk", LoginStateManager.getCode(list.get(0)));

        PortfolioBean added = LoginStateManager.toPortfolioBean(
                new PortfolioSearchModel("00700", "腾讯控股", "騰訊控股", "TENCENT", "hk", "010101", 0, ""));
        // The new bean's mark joins market and code, so hk and 00700 give hk00700.
        assertEquals("hk00700", added.getStockMark());
    }

    @Test
    public void renamedStockKeepsItsDismissedAlert() {
        String uin = UserAccountManager.getUinString();
        // The value is stored under a key made of the mark, the environment index and the uin. The
        // migration moves it to the new mark's key, and the old key then reads back as the empty
        // default.
        RemindCache.markRemindRead("hk00700", "1704441600", uin);
        StockMarkMigrator.migrate("hk00700", "hk00701");

        DiskCache cache = DiskCache.get(BaseApplication.getAppContext(), "stockRemindCache", true);
        int env = AppConfigManager.getInstance().getEnvironmentIndex();
        assertEquals("1704441600", cache.readString(LastStockRemindKeys.lastStockRemindKey("hk00701", env, uin)));
        assertEquals("", cache.getString(LastStockRemindKeys.lastStockRemindKey("hk00700", env, uin), ""));
    }
}
