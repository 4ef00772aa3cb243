package com.zenbedex.middleware.manager;

import com.zenbedex.http.model.trade.TradeProtocolsUrlResp;

import io.reactivex.functions.Function;

/**
 * Stateless RxJava map step of ServerDataManager.fetchTradeProtocols. It hands the response to
 * ServerDataManager.handleTradeProtocolsUrlResp, which throws for a failed one, and passes the
 * same object on unchanged. Use the shared INSTANCE.
 */
public final class TradeProtocolsFunction implements Function<TradeProtocolsUrlResp, TradeProtocolsUrlResp> {
    public static final TradeProtocolsFunction INSTANCE = new TradeProtocolsFunction();

    private TradeProtocolsFunction() {
    }

    @Override
    public TradeProtocolsUrlResp apply(TradeProtocolsUrlResp tradeProtocolsUrlResp) throws Exception {
        ServerDataManager.handleTradeProtocolsUrlResp(tradeProtocolsUrlResp);
        return tradeProtocolsUrlResp;
    }
}
