package com.zenbedex.middleware.cache;

import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.http.model.portfolio.PortfolioBean;
import com.zenbedex.http.model.portfolio.PortfolioQueryResp;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.middleware.model.PortfolioSearchModel;

import java.util.List;

/**
 * The login state and the lookups of portfolio entries the portfolio screens share.
 */
public final class LoginStateManager {

    private LoginStateManager() {
    }

    /** A user is logged in when there is a uin and a login session. */
    public static boolean isLoggedIn() {
        return UserAccountManager.isTradeLoggedIn();
    }

    /** Position of the entry with this stock mark (market + code), or -1. */
    public static int indexOfStockMark(List<PortfolioBean> list, String stockMark) {
        if (list == null || stockMark == null) {
            return -1;
        }
        synchronized (list) {
            for (int i = 0; i < list.size(); i++) {
                if (stockMark.equals(list.get(i).getStockMark())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static int indexOfMark(List<PortfolioBean> list, String stockMark) {
        return indexOfStockMark(list, stockMark);
    }

    public static int findStockIndex(List<PortfolioBean> list, String stockMark) {
        return indexOfStockMark(list, stockMark);
    }

    /** A search result as a portfolio entry, named in the app's language. */
    public static PortfolioBean toPortfolioBean(PortfolioSearchModel model) {
        return new PortfolioBean(SecurityBasicInfo.newBuilder()
                .marketCode(model.getMarketCode())
                .securityCode(model.getStockCode())
                .securityName(model.getStockNameByAppLanguage())
                .securityType(model.getStockType())
                .build());
    }

    /** The entry's state text (suspended, pending listing ...), "" when it has none. */
    public static String getState(PortfolioBean bean) {
        SecurityBasicInfo info = bean.getSecBasicInfo();
        if (info instanceof PortfolioQueryResp.BaseData && ((PortfolioQueryResp.BaseData) info).stockState != null) {
            return ((PortfolioQueryResp.BaseData) info).stockState;
        }
        return "";
    }

    public static String getStockStateText(PortfolioBean bean) {
        return getState(bean);
    }

    public static String getCode(PortfolioBean bean) {
        return bean.getMarketCode();
    }
}
