/*
 * Loads quote detail and K-line candles for one security into a TechniqueView. Chart type codes
 * are translated in two ways: toDetailType maps them to detail request types, and
 * DetailHelper.normalizeCode maps them to K-line types. Unsupported codes become error streams
 * instead of requests. K-line loading emits the disk-cached list first and then the network
 * result. Both are wrapped in a DataPack with a from-cache flag, so a cache miss is never reported
 * as a failure. Subscriptions are handed to the view through addDisposable, and only K-lines
 * fetched without a cursor are written back to the cache.
 */
package com.zenbedex.ui.market.finance;

import android.text.TextUtils;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.CollectionUtils;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.CompositeKeys;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.DataPack;
import com.zenbedex.http.model.market.KLineResp;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.http.model.market.StockDetailResp;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.http.action.ActionException;
import com.zenbedex.middleware.http.wrapper.MarketDataWrapper;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.ui.market.contract.TechniqueView;
import com.zenbedex.widget.detail.DetailHelper;
import com.zenbedex.widget.graph.library.entity.KLineEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class TechniqueKLineLoader {
    /**
     * Number of candles requested per page, sent as a string to queryKLine.
     */
    private static final int PAGING_DATA_SIZE = 1000;

    private final SecurityBasicInfo info;
    private final boolean isSpecialMarket;

    private final TechniqueView view;
    /**
     * Disk cache named "technique_cache" that stores K-line lists under composite keys.
     */
    private final DiskCache cache;


    public TechniqueKLineLoader(TechniqueView view, SecurityBasicInfo info) {
        this.view = view;
        this.info = info;
        cache = DiskCache.get(BaseApplication.getAppContext(), "technique_cache");
        isSpecialMarket = MarketUtils.isDomesticMarket(info.marketCode);
    }

    /**
     * Extended types are sent as 0, and fetchDetail then translates again through toDetailType. An
     * extended type therefore goes 0 → 2, a plain type 1 goes → 3, and a plain type 3 gives -1 and
     * ends in the error branch.
     */
    private Disposable loadDetail(final int type, boolean refresh) {
        final int detailType;
        if (DetailHelper.isExtendedType(type)) {
            detailType = 0;
        } else {
            detailType = type;
        }
        return fetchDetail(detailType, refresh)
                .subscribe(dataPack -> {
                    final Data<StockDetailResp> response = dataPack.getResp();
                    if (response.isSuccess()) {
                        view.updateDetail(response.entity, dataPack.isGetFromCache());
                        view.onDetailUpdated(response.entity);
                    } else if (!dataPack.isGetFromCache()) {
                        view.onLoadFailed(detailType, response.code);
                    }
                }, e -> LoggerFacade.verbose("ignore throwable = " + e.getLocalizedMessage()));
    }

    private Flowable<DataPack<Data<StockDetailResp>>> fetchStockDetail(int type, boolean refresh) {
        // No security type is passed. The Data is rebuilt from the wrapper's code, error and
        // entity, and the cache flag is kept.
        return MarketDataWrapper.getStockDetailWithCache(info.marketCode, info.securityCode, null, type, "1", refresh)
                .map(value -> new DataPack<>(value.isGetFromCache(), new Data<>(value.getResp().code, value.getResp().error, value.getResp().entity)));
    }

    private Flowable<DataPack<Data<StockDetailResp>>> fetchDetailByType(int type, boolean refresh) {
        return MarketDataWrapper.getStockDetailWithCache(info.marketCode, info.securityCode, info.getSecurityType(), type, "1", refresh);
    }

    private Flowable<DataPack<Data<StockDetailResp>>> fetchDetail(int type, boolean refresh) {
        // A negative result means toDetailType had no mapping, so no request is made.
        final int detailType = toDetailType(type);
        if (detailType < 0) {
            return Flowable.error(new ActionException("unsupported operation for detail"));
        } else if (MarketUtils.isCategoryTwo(info.getSecurityType())) {
            return fetchStockDetail(detailType, refresh);
        } else {
            return fetchDetailByType(detailType, refresh);
        }
    }

    public void refreshDetail(int type) {
        view.addDisposable(loadDetail(type, true));
    }

    /**
     * The key combines market, code, security type, chart type and rights. Extended types always
     * use rights 0, so every adjustment setting shares one entry for them.
     */
    private String buildKLineCacheKey(int type, int rights) {
        return CompositeKeys.compositeKey(
                info.marketCode,
                info.securityCode,
                info.getSecurityType(),
                type,
                DetailHelper.isExtendedType(type) ? 0 : rights);
    }

    private Observable<DataPack<Data<List<KLineEntity>>>> loadKLineFromCache(int type, int rights) {
        // Reading and parsing run on the io scheduler. Exactly one item is emitted followed by
        // completion, which lets concat move on to the network request.
        return Observable.<DataPack<Data<List<KLineEntity>>>>create(emitter -> {
            final List<KLineEntity> oldData = JsonUtil.fromJson(cache.readString(buildKLineCacheKey(type, rights)),
                    new TechniqueKLineListTypeToken(this).getType());
            if (CollectionUtils.isEmpty(oldData)) {
                // A missing or empty cache becomes a CODE_LOCAL_UNKNOWN pack marked as cached,
                // which loadKLine skips without reporting.
                emitter.onNext(new DataPack<>(true, new Data(ActionErrors.CODE_LOCAL_UNKNOWN, "no cache kline", null)));
                LoggerFacade.info("technique page have no kline cache");
            } else {
                emitter.onNext(new DataPack<>(true, new Data<>(0, null, oldData)));
                LoggerFacade.info("technique page have kline cache, kline number = %s", oldData.size());
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void refreshByType(int type, String klineCursor, int adjusted) {
        // Types 0 through 7 refresh detail, and load K-lines only when no cursor is given. Types
        // -2 and -1 refresh detail only. Any other type does nothing.
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                refreshDetail(type);
                if (TextUtils.isEmpty(klineCursor)) {
                    loadKLine(type, adjusted);
                }
                break;
            case -2:
            case -1:
                refreshDetail(type);
                break;
            default:
                break;
        }
    }

    public void loadKLine(final int type, int adjusted) {
        // concat subscribes to the network request only after the cache read completes, so cached
        // candles always arrive first, followed by a second onKLineLoaded with fresh data.
        view.addDisposable(Observable.concat(
                loadKLineFromCache(type, adjusted),
                fetchKLine(type, adjusted, null))
                .subscribe(dataPack -> {
                    final Data<List<KLineEntity>> result = dataPack.getResp();
                    // Only strictly successful results are shown. A failed cached pack is dropped
                    // silently, while a failed network pack reports its code.
                    if (result.isStrictSuccess()) {
                        view.onKLineLoaded(type, adjusted, result.entity);
                    } else if (!dataPack.isGetFromCache()) {
                        view.onLoadFailed(type, result.code);
                    }
                }));
    }

    public Observable<DataPack<Data<List<KLineEntity>>>> fetchKLine(final int type, int adjusted,
                                                                    String requestCursor) {
        // Extended types always request rights 0, matching the rights used in the cache key.
        final int rights = DetailHelper.isExtendedType(type) ? 0 : adjusted;
        final int klineType = DetailHelper.normalizeCode(type);
        Observable<Data<List<KLineEntity>>> resultObservable;
        // A negative normalized type means the chart type has no K-line request.
        if (klineType < 0) {
            resultObservable = Observable.error(new ActionException("unsupported operation for getKLine, type = " + type));
        } else {
            resultObservable = ProviderHolder.INSTANCE.getMarketProvider()
                    .queryKLine(info.marketCode, info.securityCode, info.getSecurityType(),
                            klineType, DetailHelper.formatOptionalInt(info, rights),
                            requestCursor, String.valueOf(PAGING_DATA_SIZE))
                    .map(data -> {
                        List<KLineEntity> result = null;

                        int code = data.code;

                        // Only the first KLineResp in the entity is converted. A success with an
                        // empty entity leaves the result null and keeps the original code.
                        if (data.isStrictSuccess() && data.entity.size() > 0) {
                            final KLineResp orig = data.entity.get(0);
                            result = DetailHelper.toKLineEntities(orig,
                                    MarketUtils.isDomesticNonSpecial(info.marketCode, info.getSecurityType()));
                            // Only a request without a cursor replaces the cached list; pages
                            // fetched with a cursor are never cached.
                            if (TextUtils.isEmpty(requestCursor)) {
                                cache.putString(buildKLineCacheKey(type, adjusted), JsonUtil.toJson(result));
                            }
                        } else if (data.code == -1) {
                            result = Collections.emptyList();
                            code = 0;
                        }

                        return new Data<>(code, data.error, result);
                    });
        }
        // onErrorReturn turns thrown errors, including the unsupported-type error, into error
        // Data. Subscribers therefore get failures as ordinary packs with the from-cache flag
        // false.
        return resultObservable.onErrorReturn(ActionErrors::toErrorData)
                .map(data -> new DataPack<>(false, data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Maps a chart type to the detail request type, or -1 when the type has no detail request.
     */
    private int toDetailType(int type) {
        // For example, chart type 0 requests detail type 2, while types 3 through 7 fall to the
        // default and stay -1.
        int detailType = -1;
        switch (type) {
            case -2:
                detailType = 1;
                break;
            case -1:
                detailType = 0;
                break;
            case 0:
                detailType = 2;
                break;
            case 1:
                detailType = 3;
                break;
            case 2:
                detailType = 4;
                break;
            default:
                break;
        }
        return detailType;
    }
}
