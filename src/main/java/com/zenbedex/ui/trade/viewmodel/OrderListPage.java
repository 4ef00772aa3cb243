/*
 * Holds one page of order results: the overall total, whether more pages follow, and that page's
 * items, all fixed when constructed.
 */
package com.zenbedex.ui.trade.viewmodel;

import com.zenbedex.http.model.trade.TradeOrderPageResp;

import java.util.List;

public class OrderListPage {
    public final int total;
    public final boolean hasMore;
    public final List<TradeOrderPageResp.ListItem> items;

    public OrderListPage(int total, boolean hasMore, List<TradeOrderPageResp.ListItem> list) {
        this.total = total;
        this.hasMore = hasMore;
        this.items = list;
    }
}
