package com.zenbedex.ui.market.contract;

import com.zenbedex.http.model.market.StockDetailResp;
import com.zenbedex.middleware.c.StatusListener;
import com.zenbedex.widget.graph.library.entity.KLineEntity;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Status listener for the stock detail screen. showDetail also has an overload that takes an
 * onlyDisplay flag.
 */
public interface StockDetailView extends StatusListener {
    void showRange(int i1,int i2);
    void showKLines(int start,int focus,List<KLineEntity> list);
    void showDetail(StockDetailResp detail);
    void showDetail(StockDetailResp detail,boolean onlyDisplay);
    void addDisposable(Disposable disposable);
}
