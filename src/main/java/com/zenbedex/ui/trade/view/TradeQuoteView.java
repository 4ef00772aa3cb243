/*
 * Describes what a trade quote screen must show: protocols, market depth, broker data, minute
 * K-lines and quotes, the operator state with fees, and operation results, plus loading and empty
 * states. Implementers also keep RxJava subscriptions and supply a Context.
 */
package com.zenbedex.ui.trade.view;

import android.content.Context;

import com.zenbedex.http.model.market.MinuteKBean;
import com.zenbedex.http.model.market.TradeAutoQuoteData;
import com.zenbedex.http.model.market.TradeBrokerData;
import com.zenbedex.http.model.market.TradeQuoteResp;
import com.zenbedex.http.model.trade.BidAskInfoResp;
import com.zenbedex.ui.protocol.ProtocolModel;
import com.zenbedex.ui.trade.viewmodel.TradeOperatorModel;
import com.zenbedex.widget.keyboard.model.TradeFeeInfo;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface TradeQuoteView {
    void addDisposable(Disposable disposable);

    void showProtocols(List<ProtocolModel> data);

    void showBidAsk(BidAskInfoResp.BidAskInfo data);

    void showBrokerData(TradeBrokerData brokerData);

    void showMinuteK(List<MinuteKBean> kList);

    void showAutoQuote(TradeAutoQuoteData autoQuote);

    void showQuote(TradeQuoteResp tradeQuoteResp);

    void hideProgress();

    /**
     * Receives the operator model together with its fee info so both can be shown at once.
     */
    void showOperator(TradeOperatorModel operatorModel, TradeFeeInfo feeInfo);

    Context getViewContext();

    void showLoading();

    void hideLoading();

    void showEmpty();

    /**
     * Shows an operation outcome as a code with a message; the code is a boxed Integer and may be
     * null.
     */
    void showResult(Integer code, String message);

    /**
     * Pairs a success flag and message with the operator model and fee info, so the result and the
     * refreshed operator state arrive in a single call.
     */
    void showOperatorResult(boolean success, String message, TradeOperatorModel operatorModel, TradeFeeInfo feeInfo);

    /**
     * @param title 错误标题
     * @param msg   错误信息
     */
    @Deprecated
    void showMessage(String title, String msg, int inputOrderRespFalse);

}
