/*
 * Serves as the zip combiner for the position detail query. It casts both inputs and returns only
 * the order page, because the position info is already in the model.
 */
package com.zenbedex.ui.trade.presenter;

import com.zenbedex.ui.trade.viewmodel.PositionDetailModel;
import com.zenbedex.ui.trade.viewmodel.OrderListPage;

import io.reactivex.functions.BiFunction;

public final class PositionMergeFunction implements BiFunction {

    /**
     * The function is stateless, so one shared instance serves every zip; the private constructor
     * keeps it the only instance.
     */
    public static final PositionMergeFunction INSTANCE = new PositionMergeFunction();

    private PositionMergeFunction() {}

    @Override
    public final Object apply(Object model, final Object orderList) throws Exception {
        final PositionDetailModel positionDetailModel = (PositionDetailModel) model;
        final OrderListPage orderListPage = (OrderListPage) orderList;
        // 持仓详情已写入 model，合并结果只取交易分页
        return orderListPage;
    }
}
