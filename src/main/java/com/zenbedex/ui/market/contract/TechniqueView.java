package com.zenbedex.ui.market.contract;

import com.zenbedex.http.model.market.StockDetailResp;
import com.zenbedex.widget.graph.library.entity.KLineEntity;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * A screen fed by TechniqueKLineLoader: the quote detail (cached first, then fresh), the K-line
 * pages and the load failures, and the subscriptions to dispose with the screen.
 */
public interface TechniqueView {
    void updateDetail(StockDetailResp detail, boolean fromCache);

    void onKLineLoaded(int type, int rights, List<KLineEntity> entities);

    void addDisposable(Disposable disposable);

    /** A successful detail, after updateDetail; only screens that draw its charts use it. */
    default void onDetailUpdated(StockDetailResp detail) {
    }

    /** A fresh request failed; the screen keeps what it shows. */
    default void onLoadFailed(int type, int code) {
    }
}
