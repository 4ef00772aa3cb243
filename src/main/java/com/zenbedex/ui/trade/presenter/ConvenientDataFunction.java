/*
 * Acts as an RxJava mapping step that unwraps a margin stock info response, stores its payload in
 * the PositionDetailModel given at construction, and emits that same model. A missing entity or
 * payload becomes an ActionException carrying the response code and error, which fails the stream.
 */
package com.zenbedex.ui.trade.presenter;

import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.trade.MarginStockInfoResp;
import com.zenbedex.middleware.http.action.ActionException;
import com.zenbedex.ui.trade.viewmodel.PositionDetailModel;

import cn.belnorex.logger.LoggerFacade;

import io.reactivex.functions.Function;

public final class ConvenientDataFunction implements Function {

    private final PositionDetailModel model;

    public ConvenientDataFunction(PositionDetailModel model) {
        this.model = model;
    }

    @Override
    public final Object apply(Object responseData) throws Exception {
        Data response = (Data) responseData;
        if (response.entity == null || ((MarginStockInfoResp) response.entity).getData() == null) {
            LoggerFacade.error("request position details is failed, code = %s, errorMsg = %s", response.code, response.error);
            throw new ActionException(response.code, response.error);
        }
        LoggerFacade.info("request position details is succeed");
        // The model is shared with the caller, so this write is how the position details reach it;
        // the emitted value is that same instance.
        model.setConvenientData(((MarginStockInfoResp) response.entity).getData());
        return model;
    }
}
