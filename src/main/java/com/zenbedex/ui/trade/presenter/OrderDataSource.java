/*
 * Wraps the order-related TradeWrapper calls as RxJava Singles: order detail, today's and history
 * order lists, and whether an order may be modified or cancelled. Each call builds its request
 * from UserAccountManager's client id and account code and maps the response envelope to a plain
 * model. Results are delivered on the Android main thread. Detail and list queries turn server
 * failure into an ActionException on the error channel, while the modify and cancel checks report
 * failure inside a CommonResultConvertModel instead.
 */
package com.zenbedex.ui.trade.presenter;

import android.text.TextUtils;

import com.zenbedex.http.model.trade.CommonResultConvertModel;
import com.zenbedex.http.model.trade.OrderDetailReq;
import com.zenbedex.http.model.trade.OrderDetailResp;
import com.zenbedex.http.model.trade.OrderHistoryPageReq;
import com.zenbedex.http.model.trade.OrderHistoryPageResp;
import com.zenbedex.http.model.trade.OrderTodayReq;
import com.zenbedex.http.model.trade.OrderTodayResp;
import com.zenbedex.http.model.trade.TradeOrderWhetherCanOperateReq;
import com.zenbedex.middleware.http.action.ActionException;
import com.zenbedex.middleware.http.wrapper.TradeWrapper;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.middleware.model.Result;
import com.zenbedex.ui.trade.adapter.OrderHistoryAdapter;
import com.zenbedex.ui.trade.mapper.TradeDataMapper;
import com.zenbedex.ui.trade.viewmodel.OrderModel;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.CollectionUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;
import java.util.List;

public class OrderDataSource {

    /**
     * An empty or null orderDate selects the today endpoint, and any other value selects the
     * history endpoint. The date itself is not placed in the request, so both endpoints receive
     * the same fields.
     */
    public Single<OrderDetailResp.OrderData> queryOrderDetail(String orderId, String marketCode, String orderDate) {
        // defer postpones the endpoint choice and the account lookups until subscription, so each
        // subscription uses the account that is current at that moment.
        return Single.defer(() -> {
            if (TextUtils.isEmpty(orderDate)) {
                LoggerFacade.info("start to query today order detail data, orderId = %s, marketCode = %s", orderId, marketCode);
                return TradeWrapper.queryTodayOrderDetail(new OrderDetailReq(UserAccountManager.getEbcClientId(), UserAccountManager.getCurrentAccountCode(), orderId, marketCode));
            }
            LoggerFacade.info("start to query history order detail data, orderId = %s, marketCode = %s, orderDate = %s", orderId, marketCode, orderDate);
            return TradeWrapper.queryHistoryOrderDetail(new OrderDetailReq(UserAccountManager.getEbcClientId(), UserAccountManager.getCurrentAccountCode(), orderId, marketCode));
        }).map(resp -> {
            // A success flag with no data also counts as failure, so downstream code never
            // receives a null detail.
            if (!resp.isSuccess() || resp.getData() == null) {
                final int errorCode = resp.getCode();
                final String errorMsg = resp.getMsg();
                LoggerFacade.error("request order detail is failed, errorCode = %s, errorMsg = %s", errorCode, errorMsg);
                throw new ActionException(errorCode, errorMsg);
            }
            LoggerFacade.info("request order detail is succeed");
            // The payload is wrapped twice, hence the nested getData calls.
            return resp.getData().getData();
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询可否修改
     */
    private Single<CommonResultConvertModel> checkModifiable(TradeOrderWhetherCanOperateReq operateData) {
        // Only a strict success reads the flag, where "1" means modifiable and anything else means
        // not. A failed response is not thrown; it is returned with its code and message so the
        // caller can show them.
        return TradeWrapper.checkModifiable(operateData).map(resp -> {
            if (resp.isStrictSuccess()) {
                if ("1".equals(resp.getData().getData().isModifiable())) {
                    LoggerFacade.info("query whether can modify order is succeed, isModifiable = true");
                    return new CommonResultConvertModel(true);
                } else {
                    LoggerFacade.info("query whether can modify order is succeed, isModifiable = false");
                    return new CommonResultConvertModel(false);
                }
            } else {
                final int errorCode = resp.getCode();
                final String errorMsg = resp.getMsg();
                LoggerFacade.error("query whether can modify order is failed, errorCode = %s, errorMsg = %s", errorCode, errorMsg);
                return new CommonResultConvertModel(false, errorCode, errorMsg);
            }
        });
    }


    /**
     * The first Result argument says whether another page exists and is true only when the server
     * returns hasNextOrder "1". The two trailing empty strings are sent as given. A failed
     * response throws an ActionException.
     */
    public Single<Result<List<OrderHistoryAdapter.OrderHistoryGroup>>> queryHistoryOrders(String marketCode, String stockCode, String startTime, String endTime) {
        LoggerFacade.info("start to query history orders data, market = %s, stock = %s, startTime = %s, endTime = %s", marketCode, stockCode, startTime, endTime);
        return TradeWrapper.queryOrderHistory(new OrderHistoryPageReq(UserAccountManager.getEbcClientId(), UserAccountManager.getCurrentAccountCode(), startTime, endTime, marketCode, stockCode, "", "")).map(resp -> {
            if (!resp.isSuccess()) {
                final int errorCode = resp.getCode();
                final String errorMsg = resp.getMsg();
                LoggerFacade.error("request history order detail is failed, errorCode = %s, errorMsg = %s", errorCode, errorMsg);
                throw new ActionException(errorCode, errorMsg);
            }
            LoggerFacade.info("request history orders is succeed");

            final OrderHistoryPageResp.Data data = resp.getData();
            //接口查询成功但结果为空时，直接返回空列表
            if (data == null || data.getOrderDatePageData() == null || CollectionUtils.isEmpty(data.getOrderDatePageData().getOrderDateList())) {
                // A successful but empty answer is reported as an empty list with no further page.
                return new Result<>(false, Collections.<OrderHistoryAdapter.OrderHistoryGroup>emptyList());
            }
            // TradeDataMapper turns the date-paged data into the adapter's groups.
            return new Result<>("1".equals(data.getOrderDatePageData().getHasNextOrder()), TradeDataMapper.toOrderDateItems(data.getOrderDatePageData()));
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取当日委托列表
     *
     * @return 委托列表
     */
    public Single<List<OrderTodayResp.RealData>> queryTodayOrders() {
        // Unlike queryOrderDetail, the request and its account lookups are built when this method
        // is called, not on subscription.
        final OrderTodayReq tradeData = new OrderTodayReq(UserAccountManager.getEbcClientId(), UserAccountManager.getCurrentAccountCode());
        LoggerFacade.info("start request today orders");
        return TradeWrapper.queryTodayOrders(tradeData).map(resp -> {
            if (!resp.isSuccess()) {
                final int errorCode = resp.getCode();
                final String errorMsg = resp.getMsg();
                LoggerFacade.error("request today orders is failed, errorCode = %s, errorMsg = %s", errorCode, errorMsg);
                throw new ActionException(errorCode, errorMsg);
            }
            LoggerFacade.info("request today orders success");
            return extractRealDataList(resp.getData());
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Null data or a null list both yield an immutable empty list, so subscribers can iterate
     * without null checks. A non-null list is returned as the response's own instance.
     */
    private List<OrderTodayResp.RealData> extractRealDataList(OrderTodayResp.Data data) {
        if (data == null || data.getRealDataList() == null) {
            return Collections.emptyList();
        }
        return data.getRealDataList();
    }

    /**
     * operateType "B" runs the modify check, and every other value, null included, runs the cancel
     * check. Both checks share one request built from the order's id and market code, and neither
     * errors on a server failure.
     */
    public Single<CommonResultConvertModel> queryOperateCheck(String operateType, OrderModel orderHistoryBean) {
        Single<CommonResultConvertModel> resultConvertModelY;

        LoggerFacade.info("start query whether can operate order, marketCode = %s, stockCode = %s", orderHistoryBean.getMarketCode(), orderHistoryBean.getStockCode());
        TradeOrderWhetherCanOperateReq operateData = new TradeOrderWhetherCanOperateReq(UserAccountManager.getEbcClientId(), UserAccountManager.getCurrentAccountCode(), orderHistoryBean.getOrderId(), orderHistoryBean.getMarketCode());

        if ("B".equals(operateType)) {
            LoggerFacade.info("current operateType is modify order");
            resultConvertModelY = checkModifiable(operateData);
        } else {
            LoggerFacade.info("current operateType is cancel order");
            resultConvertModelY = checkCancellable(operateData);
        }
        // The private checks set no scheduler of their own, so the main-thread hop is applied once
        // here for both branches.
        return resultConvertModelY.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询可否撤单
     */
    private Single<CommonResultConvertModel> checkCancellable(TradeOrderWhetherCanOperateReq operateData) {
        // Follows the same pattern as checkModifiable but reads isCancellable, where "1" means the
        // order can be cancelled.
        return TradeWrapper.checkCancelable(operateData).map(resp -> {
            if (resp.isStrictSuccess()) {
                if ("1".equals(resp.getData().getData().isCancellable())) {
                    LoggerFacade.info("query whether can cancel order is succeed, isModifiable = true");
                    return new CommonResultConvertModel(true);
                } else {
                    LoggerFacade.info("query whether can cancel order is succeed, isModifiable = false");
                    return new CommonResultConvertModel(false);
                }
            } else {
                final int errorCode = resp.getCode();
                final String errorMsg = resp.getMsg();
                LoggerFacade.error("query whether can cancel order is failed, errorCode = %s, errorMsg = %s", errorCode, errorMsg);
                return new CommonResultConvertModel(false, errorCode, errorMsg);
            }
        });
    }
}
