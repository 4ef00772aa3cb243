/*
 * Besides status and technique callbacks, it receives K-line range changes, K-line lists by type
 * and rights, detail results and updates, and disposables to track.
 */
package com.zenbedex.ui.market.contract;

import com.zenbedex.http.model.market.StockDetailResp;
import com.zenbedex.middleware.c.StatusListener;
import com.zenbedex.widget.graph.library.entity.KLineEntity;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Status listener for the stock detail screen, fed by TechniqueKLineLoader.
 */
public interface StockDetailView extends StatusListener, TechniqueView {
    void onKLineRangeChanged(int i1,int i2);
    void onKLineLoaded(int type,int rights,List<KLineEntity> list);
    void onDetailLoaded(StockDetailResp detail);
    void updateDetail(StockDetailResp detail,boolean onlyDisplay);
    void addDisposable(Disposable disposable);
}
