/*
 * Writes fetched quote prices into the positions past the first twenty, then emits the original
 * position response object.
 */
package com.zenbedex.ui.trade.presenter;

import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.trade.PositionAndFundResp;
import com.zenbedex.http.model.trade.QuoteResp;
import com.zenbedex.middleware.util.NumberFormatter;

import cn.belnorex.logger.LoggerFacade;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

public final class QuoteMergeFunction implements Function {

    /**
     * The position count taken before the quote call was made.
     */
    private final int size;
    private final List list;
    private final Data data;

    public QuoteMergeFunction(int size, List list, Data data) {
        this.size = size;
        this.list = list;
        this.data = data;
    }

    @Override
    public final Object apply(Object quoteList) throws Exception {
        final Data quoteResp = (Data) quoteList;
        if (quoteResp.isStrictSuccess()) {
            LoggerFacade.info("query quote list info is succeed");

            Map<String, QuoteResp> quotes = (Map<String, QuoteResp>) quoteResp.entity;
            String stockId;
            // Starting at index 20 matches where PositionPresenter began building the quote ids.
            // The map key is market code plus stock code, the same form as those ids.
            for (int i = 20; i < size; i++) {
                final PositionAndFundResp.Position stock = (PositionAndFundResp.Position) list.get(i);
                stockId = stock.getMarketCode() + stock.getStockCode();
                QuoteResp quote = quotes.get(stockId);
                // Positions without a quote keep their price; the old price is also passed to the
                // formatter as its fallback.
                if (quote != null) {
                    stock.setCurrentPrice(NumberFormatter.formatWithPattern(9, quote.currentPrice, stock.getCurrentPrice()));
                }
            }
        } else {
            // If the quote call fails, prices stay as they were and the position data is still
            // emitted, so the position query itself does not fail.
            LoggerFacade.error("query quote list info is failed, code = %s, msg = %s", quoteResp.code, quoteResp.getStrictMsg());
        }

        return data;
    }
}
