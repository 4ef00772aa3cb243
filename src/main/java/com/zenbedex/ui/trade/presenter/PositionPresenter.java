/*
 * Loads the account's positions and funds for a PositionView and can add positions to the
 * portfolio. queryPositionInfo fetches positions; when AccountStatus.isStateActive() is false, it
 * refreshes prices for hk positions past the twentieth through a quote list call merged by
 * QuoteMergeFunction. loadPositions pushes the outcome to the view, while loadPositionFund returns
 * it to the caller as a Single.
 */
package com.zenbedex.ui.trade.presenter;

import com.zenbedex.base.debug.DebugFlags;
import com.zenbedex.helper.TradeErrorMessageHelper;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.http.model.portfolio.PortfolioBean;
import com.zenbedex.http.model.trade.PositionAndFundResp;
import com.zenbedex.http.model.trade.PositionAndFundReq;
import com.zenbedex.http.rx.RxTransformers;
import com.zenbedex.middleware.account.AccountStatus;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.http.wrapper.TradeWrapper;
import com.zenbedex.middleware.manager.PortfolioManager;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.trade.view.PositionView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.StringUtils;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PositionPresenter {
    private PositionView view;

    public PositionPresenter(PositionView positionView) {
        view = positionView;
    }

    /**
     * 查询持仓信息
     */
    private Single<Data<PositionAndFundResp>> queryPositionInfo() {
        LoggerFacade.info("start to query position info");
        return TradeWrapper.queryPositionAndFund(new PositionAndFundReq(
                "", UserAccountManager.getEbcClientId(), UserAccountManager.getCurrentAccountCode(), false
        )).flatMap(data -> {
            if (data.isStrictSuccess() && !AccountStatus.isStateActive()) {
                LoggerFacade.info("query position info is succeed, and quote authority is not hk vip");
                final List<PositionAndFundResp.MarketPosition> bean = ((PositionAndFundResp) data.entity).getData().getMarketPositionGroup();
                if (bean != null && !bean.isEmpty()) {
                    // Only the first "hk" group with a non-null position list is handled; later
                    // groups are not examined.
                    for (PositionAndFundResp.MarketPosition m : bean) {
                        if ("hk".equals(m.getMarketCode())) {
                            if (m.getPosition() != null) {
                                return fetchQuoteList(data, m.getPosition());
                            }
                        }
                    }
                }
            } else {
                // This branch logs an error both when the call failed and when it succeeded while
                // the state is active.
                LoggerFacade.error("query position info is failed or quote authority is hk vip, code = %s, msg = %s", data.code, data.getStrictMsg());
            }
            // Also reached when no hk group qualifies, in which case the response is returned
            // untouched.
            return Single.just(data);
        }).compose(RxTransformers.singleDataTransformer());
    }

    public void loadPositions() {
        // The view keeps the subscription, tying its disposal to the view.
        view.addDisposable(queryPositionInfo().subscribe(this::handlePositionInfo));
    }

    public Single<PositionAndFundResp.PositionAndFund> loadPositionFund() {
        LoggerFacade.info("start to request position fund");
        return queryPositionInfo().map(data -> {
            // The response is checked for strict success before its entity is read.
            ActionErrors.checkStrictSuccess(data);
            return data.entity.getData();
        });
    }

    /**
     * On failure, the server message is shown through TradeErrorMessageHelper and the view
     * switches to its error state. On success, progress is hidden before the data is shown.
     */
    private void handlePositionInfo(Data<PositionAndFundResp> data) {
        if (!data.isStrictSuccess()) {
            LoggerFacade.error("get position information failed, code: %s, data: %s, msg: %s", data.getStrictCode(), data.entity, data.getStrictMsg());
            TradeErrorMessageHelper.showError(view.getViewContext(), data.code, data.getStrictMsg());
            view.showError();
        } else {
            LoggerFacade.info("get position information succeed");
            view.hideProgress();
            view.showPositionFund(data.entity.getData());
        }
    }

    /**
     * Only positions from index 20 onward are marked delayed and quoted. With 23 positions,
     * indices 20 to 22 form three market-plus-stock-code ids joined by commas. With twenty or
     * fewer positions, no request is made and the result is returned as is.
     */
    private Single<Data<PositionAndFundResp>> fetchQuoteList(final Data<PositionAndFundResp> result, final List<PositionAndFundResp.Position> positions) {
        int originSize = positions.size();
        if (originSize > 20) {
            final StringBuilder stockId = new StringBuilder();
            for (int i = 20, size = originSize; i < size; ++i) {
                final PositionAndFundResp.Position stock = positions.get(i);
                stock.setHasDelay(true);
                stockId.append(stock.getMarketCode()).append(stock.getStockCode());
                if (i != size - 1) {
                    stockId.append(',');
                }
            }
            LoggerFacade.info("start to query quote list info");
            // The quote call is subscribed on the io scheduler, and the merge writes prices back
            // into the same position objects.
            return ProviderHolder.INSTANCE.getMarketProvider().queryQuoteList(stockId.toString(), "1", 1).subscribeOn(Schedulers.io())
                    .map(new QuoteMergeFunction(originSize, positions, result));
        }
        return Single.just(result);
    }

    /**
     * Runs only when DebugFlags is enabled. Each position becomes a PortfolioBean with a
     * half-width name and the position flag set. The list is then merged and uploaded with no
     * result or error handling.
     */
    public void addToPortfolio(List<PositionAndFundResp.Position> data) {
        if (!DebugFlags.instance.isEnabled()) return;
        final List<PortfolioBean> beans = new ArrayList<>(data.size());
        for (PositionAndFundResp.Position position : data) {
            final PortfolioBean bean = new PortfolioBean(SecurityBasicInfo.newBuilder()
                    .securityName(StringUtils.toHalfWidth(position.getStockName(), ""))
                    .securityCode(position.getStockCode())
                    .marketCode(position.getMarketCode())
                    .build());

            bean.setPosition(true);
            beans.add(bean);
        }
        PortfolioManager.getInstance().mergeAndUpload(beans).subscribe();
    }
}
