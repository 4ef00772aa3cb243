/*
 * Loads the data for a position detail screen: margin stock info for the position and pages of
 * related trade orders. The combined query zips both requests; ConvenientDataFunction writes the
 * position info into the caller's model while PositionMergeFunction passes on only the first order
 * page. Later pages come from queryTradeOrders with a positionStr value. Results are delivered on
 * the Android main thread.
 */
package com.zenbedex.ui.trade.presenter;

import com.zenbedex.http.model.trade.PositionDetailQueryReq;
import com.zenbedex.http.model.trade.TradeOrderPageResp;
import com.zenbedex.http.model.trade.MarginStockInfoReq;
import com.zenbedex.middleware.util.InputValidator;
import com.zenbedex.middleware.http.action.ActionException;
import com.zenbedex.middleware.http.wrapper.TradeWrapper;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.trade.viewmodel.PositionDetailModel;
import com.zenbedex.ui.trade.viewmodel.OrderListPage;

import cn.belnorex.logger.LoggerFacade;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;
import java.util.List;

public class PositionDetailDataSource {

    /**
     * 查询基本信息和相关交易
     */
    public Single<OrderListPage> queryTradeOrdersWithPosition(String marketCode, String stockCode, PositionDetailModel model) {
        // Both requests start on subscription, and the zip fails if either one fails. "0" is
        // passed as positionStr for the first page. On success, the model argument already holds
        // the position info.
        return Single.zip(queryPositionDetails(marketCode, stockCode, model), requestTradeOrderPage(marketCode, stockCode, "0"), PositionMergeFunction.INSTANCE).observeOn(AndroidSchedulers.mainThread());
    }

    private Single<OrderListPage> requestTradeOrderPage(String marketCode, String stockCode, String positionStr) {
        LoggerFacade.info("start to query trade order page data, marketCode = %s, stockCode = %s", marketCode, stockCode);
        // Pages are requested 10 orders at a time.
        return TradeWrapper.queryPositionDetail(new PositionDetailQueryReq(
                marketCode, stockCode, 10,
                positionStr, UserAccountManager.getEbcClientId(), UserAccountManager.getCurrentAccountCode(), "1"
        )).map(data -> {
            // These defaults describe an empty page, which is used when the response succeeds
            // without a body or list.
            List<TradeOrderPageResp.ListItem> orders = Collections.emptyList();
            int totalCount = 0;
            boolean hasMore = false;
            // The thrown ActionException carries the strict code and message rather than the plain
            // ones.
            if (!data.isSuccess()) {
                final int errorCode = data.getStrictCode();
                final String errorMsg = data.getStrictMsg();
                LoggerFacade.error("query trade order page data is failed, errorCode = %s, errorMsg = %s", errorCode, errorMsg);
                throw new ActionException(errorCode, errorMsg);
            }
            LoggerFacade.info("query trade order page data is succeed");
            if (data.entity != null && data.entity.getData() != null) {
                final TradeOrderPageResp obj = data.entity;
                hasMore = "1".equals(obj.getData().getHasNextOrder());
                totalCount = obj.getData().getTotalNum();
                if (!InputValidator.isListEmpty(obj.getData().getTradeOrderList())) {
                    orders = obj.getData().getTradeOrderList();
                    LoggerFacade.debug("response_position = %s", obj.getData().getPositionStr());
                    // The response's positionStr is stored on the last item of the page. When the
                    // list is empty, it is not kept anywhere.
                    orders.get(orders.size() - 1).setInternalGroupIndex(obj.getData().getPositionStr());
                }
            }
            return new OrderListPage(totalCount, hasMore, orders);
        });
    }

    /**
     * 按 positionStr 分页查询相关交易
     */
    public Single<OrderListPage> queryTradeOrders(String marketCode, String stockCode, String positionStr) {
        // Sends the same request as the first page, but with a caller-supplied positionStr and no
        // position info lookup.
        return requestTradeOrderPage(marketCode, stockCode, positionStr).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询基本信息
     */
    private Single<PositionDetailModel> queryPositionDetails(String marketCode, String stockCode, PositionDetailModel model) {
        LoggerFacade.info("start to request position details data, marketCode = %s, stockCode = %s", marketCode, stockCode);
        // ConvenientDataFunction either fills and emits the model or throws, which fails the zip
        // in queryTradeOrdersWithPosition.
        return TradeWrapper.queryMarginStockInfo(new MarginStockInfoReq(
                marketCode, stockCode,
                UserAccountManager.getEbcClientId(), UserAccountManager.getCurrentAccountCode()
        )).map(new ConvenientDataFunction(model));
    }
}
