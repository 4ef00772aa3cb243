/*
 * Supplies the recommended-stock panel. It fetches recommendations, drops stocks already held,
 * adds chosen ones to the portfolio, and reads or writes the recommendation switch.
 * PortfolioManager holds the shared state: the current holdings, and a plugin status that the
 * fetch, the switch read and the switch write all update. The view is optional and is only told
 * about added stocks; detachView clears it. Network requests are subscribed on the io scheduler.
 */
package com.zenbedex.ui.portfolio.presenter;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.http.model.portfolio.PortfolioBean;
import com.zenbedex.http.model.portfolio.RecommendStockModel;
import com.zenbedex.http.model.portfolio.RecommendSwitchModel;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.manager.PortfolioManager;
import com.zenbedex.middleware.manager.UserAccountManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecommendStockPresenter implements RecommendStockContract {

    /**
     * Null until setView and again after detachView; addToPortfolio checks it before use.
     */
    private RecommendStockView view;
    private PortfolioManager portfolioManager = PortfolioManager.getInstance();


    public void setView(RecommendStockView view) {
        this.view = view;
    }

    /**
     * Membership is decided by stock mark, the same key filterRecommendStocks uses.
     */
    public boolean isInPortfolio(RecommendStockModel model) {
        return portfolioManager.containsStock(model.getStockMark());
    }

    public Single<List<RecommendStockModel>> fetchRecommendStocks() {
        return ProviderHolder.INSTANCE.getMarketProvider().getRecommendStocks()
                .map(data -> {
                    // Plugin status becomes 1 when the server sends no stocks and 2 otherwise. It
                    // is set before filtering, so a list that is filtered down to nothing still
                    // records 2.
                    ActionErrors.checkStrictSuccess(data);
                    if (data.entity == null || data.entity.isEmpty()) {
                        portfolioManager.setPluginStatus(1);
                    } else {
                        portfolioManager.setPluginStatus(2);
                    }
                    return filterRecommendStocks(data.entity);
                }).onErrorReturn(e -> {
                    // Errors are logged and turned into an empty list, so subscribers never
                    // receive onError from this Single.
                    LoggerFacade.verbose("get list of recommended stocks is abnormal: error = %s", e);
                    return Collections.emptyList();
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void detachView() {
        view = null;
    }

    /**
     * Returns false only when the portfolio is full. The return value and the onStockAdded call do
     * not depend on the add's outcome; a failed add is only logged.
     */
    public boolean addToPortfolio(RecommendStockModel model) {

        if (portfolioManager.isFull()) {
            return false;
        }
        SecurityBasicInfo basicInfo = SecurityBasicInfo.newBuilder()
                .securityCode(model.getStockCode())
                .securityName(ValueOverride.valueOrOverride(model.getStockName(), model.getEnglishName()))
                .securityType(model.getStockType())
                .marketCode(model.getMarketCode())
                .build();
        List<SecurityBasicInfo> list = new ArrayList<>();
        list.add(basicInfo);
        portfolioManager.addStocks(list).subscribe(data -> {
            // A successful add broadcasts the local "portfolio_refresh_sync" action.
            BaseApplication.sendLocalAction("portfolio_refresh_sync");
        }, e -> LoggerFacade.verbose("add recommended stock is abnormal: error = %s", e));
        if (view != null) {
            view.onStockAdded(model);
        }
        return true;
    }

    /**
     * Comes from List.hashCode of the current holdings, so barring hash collisions it changes when
     * holdings are added, removed or reordered.
     */
    public int portfolioHashCode() {
        return portfolioManager.getAllStocks().hashCode();
    }

    public Single<Boolean> isRecommendEnabled() {
        // Only a trade-logged-in user queries the server; otherwise the stored plugin state is
        // returned at once.
        if (UserAccountManager.isTradeLoggedIn()) {
            return ProviderHolder.INSTANCE.getMarketProvider().getRecommendSwitch()
                    .subscribeOn(Schedulers.io()).map(
                            data -> {
                                ActionErrors.checkStrictSuccess(data);
                                // The server status is stored before isPluginActive is read, so
                                // the answer reflects the server. On error the previously stored
                                // status is answered instead.
                                portfolioManager.setPluginStatus(data.entity.getStatus());
                                return portfolioManager.isPluginActive();
                            }).onErrorReturn(e -> {
                        LoggerFacade.verbose("get recommended plugin status is abnormal: error = %s", e);
                        return portfolioManager.isPluginActive();
                    });
        }
        return Single.just(portfolioManager.isPluginActive());
    }


    public Single<Object> updateRecommendSwitch(RecommendSwitchModel model) {
        return ProviderHolder.INSTANCE.getMarketProvider().setRecommendSwitch(model)
                .subscribeOn(Schedulers.io())
                .map(data -> {
                    // The local plugin status is updated only after this check passes; the emitted
                    // Object only signals completion.
                    ActionErrors.checkSuccess(data);
                    portfolioManager.setPluginStatus(model.getStatus());
                    return new Object();
                });
    }

    /**
     * Keeps recommendations not yet held, topping up with held ones so that a short list reaches
     * three.
     */
    public List<RecommendStockModel> filterRecommendStocks(List<RecommendStockModel> recommended) {
        //过滤已经自选的推荐股票
        List<RecommendStockModel> result = new ArrayList<>();
        // Null or empty input gives an empty list.
        if (recommended != null && !recommended.isEmpty()) {
            List<PortfolioBean> current = portfolioManager.getAllStocks();
            Set<String> tmp = new HashSet<>();
            // Holdings are reduced to a set of stock marks for the lookups below.
            for (PortfolioBean bean : current) {
                tmp.add(bean.getStockMark());
            }
            for (RecommendStockModel stock : recommended) {
                // Null entries are skipped in both passes.
                if (stock != null) {
                    if (!tmp.contains(stock.getStockMark())) {
                        result.add(stock);
                    }
                }
            }
            int count = result.size();
            LoggerFacade.info("filter recommended stock list, before filter size = %s, after filter size = %s", recommended.size(), count);
            //至少显示3只股票，如果推荐股票过滤了自选后，满足不了3只就手动补足
            if (count > 0 && count < 3) {
                for (RecommendStockModel stock : recommended) {
                    if (stock != null) {
                        if (tmp.contains(stock.getStockMark())) {
                            result.add(stock);
                            if (result.size() >= 3) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
}
