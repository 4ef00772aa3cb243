/*
 * Fetches three kinds of information lists (portfolio news for the user's stocks, paged
 * information items, and daily "7*24" item groups) as RxJava streams observed on the Android main
 * thread. The two CMS lists first emit a disk-cached first page, at most once per type for each
 * repository instance, and then the network result. A successful first-page network fetch
 * overwrites that cache. Paging state lives on the instance: portfolioNext holds the server's next
 * token, while the CMS lists page by startId, with 30 items on the first page and 10 after.
 * featuredNewsId, taken from a first-page "featurednews" fetch, lets checkFeaturedNewsUpdated poll
 * for a new top item.
 */
package com.zenbedex.ui.information.data;

import android.text.TextUtils;
import android.util.SparseBooleanArray;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.CompanyKeys;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.http.action.MaybeCacheData;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.information.DailyInfoResp;
import com.zenbedex.http.model.information.InfoResp;
import com.zenbedex.http.model.information.PortfolioNewsReq;
import com.zenbedex.http.model.information.PortfolioNewsResp;
import com.zenbedex.http.model.portfolio.PortfolioBean;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.manager.PortfolioManager;
import com.zenbedex.middleware.model.Result;
import com.zenbedex.ui.information.cache.InfoCache;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class InfoRepository {

    private final DiskCache cacheStore = DiskCache.getDefault(BaseApplication.getAppContext());

    /**
     * Keyed by type.hashCode() and marked once the cache for that type has been tried. The shown
     * code never clears these flags, so each type's cache is offered at most once per instance,
     * and two types with equal hashes share a flag.
     */
    private SparseBooleanArray infoCacheRequested = new SparseBooleanArray();
    private SparseBooleanArray dailyCacheRequested = new SparseBooleanArray(5);


    /**
     * Stays -1 until a successful first-page "featurednews" fetch. Until then, any polled top item
     * whose id is not -1 counts as updated.
     */
    private long featuredNewsId = -1;

    /**
     * Only read and written through its accessors. getPortfolioNews takes its own forceFetching
     * parameter, which shadows this field inside that method.
     */
    private boolean forceFetching = false;

    /**
     * 自选股资讯分页的next标记
     */
    private String portfolioNext;


    //============================================================================================
    // 自选股盯盘
    //============================================================================================
    private PortfolioNewsReq buildPortfolioRequest(String next) {
        // Builds one request entry per stock, in the order PortfolioManager returns them. A null
        // next asks for the first page.
        List<PortfolioBean> beans = PortfolioManager.getInstance().getAllStocks();
        List<PortfolioNewsReq.NewsItemReq> all = new ArrayList<>(beans.size());
        for (PortfolioBean bean : beans) {
            PortfolioNewsReq.NewsItemReq itemReq = new PortfolioNewsReq.NewsItemReq(
                    bean.getMarketCode(),
                    bean.getSecurityCode(),
                    bean.getSecurityType()
            );
            all.add(itemReq);
        }
        return new PortfolioNewsReq(all, next);
    }

    public Single<Result<List<PortfolioNewsResp.NewsItem>>> getPortfolioNews(boolean forceFetching) {
        // A forced fetch drops the saved token, so the request starts again from the first page.
        if (forceFetching) {
            portfolioNext = null;
        }
        // With no stocks, it returns Result(false, empty) right away, without a network call.
        if (!PortfolioManager.getInstance().hasStocks()) {
            LoggerFacade.verbose("when requesting optional information, there is no optional stock, ignore this request");
            return Single.just(new Result<>(false, Collections.emptyList()));
        }
        LoggerFacade.info("start to request portfolio news list, portfolioNext = %s", portfolioNext);
        return ProviderHolder.INSTANCE
                .getMarketProvider()
                .fetchPortfolioNews(buildPortfolioRequest(portfolioNext))
                .subscribeOn(Schedulers.io())
                .<Result<List<PortfolioNewsResp.NewsItem>>>map(psdata -> {
                    // A code of -1 maps to the same empty no-more-pages result. Any other response
                    // is passed to ActionErrors.checkStrictSuccess before its entity is used.
                    if (psdata.code == -1) {
                        return new Result<>(false, Collections.emptyList());
                    }
                    ActionErrors.checkStrictSuccess(psdata);
                    // Loads the type-2 favorites into InfoCache on the io thread before the list
                    // reaches the UI.
                    InfoCache.getInstance().loadUserFavorites(2);
                    PortfolioNewsResp portfolioList = psdata.entity;
                    LoggerFacade.info("request portfolio news list success, forceFetching = %s, " +
                                    "portfolioNext = %s, respNext = %s, size = %s",
                            forceFetching, portfolioNext, portfolioList.next, portfolioList.data.size());
                    // Saving the token makes the next unforced call request the following page.
                    // hasNext is true only when the token is non-empty.
                    portfolioNext = portfolioList.next;
                    return new Result<>(!TextUtils.isEmpty(portfolioNext), portfolioList.data);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public boolean isForceFetching() {
        return forceFetching;
    }

    public void setForceFetching(boolean forceFetching) {
        this.forceFetching = forceFetching;
    }

    public Observable<Result<MaybeCacheData<List<InfoResp.InfoItemModel>>>> fetchInfoItems(String type, Long startId) {
        // The first page asks for 30 items and later pages for 10. The same number is the
        // threshold for hasNext below.
        final int requestNum = (startId == null ? 30 : 10);
        LoggerFacade.info("start to get network information, type = %s, num = %s, startId = %s", type, requestNum, startId);
        // Network errors become error Data through ActionErrors::toErrorData, so this Single emits
        // instead of failing. The map changes only successful data.
        Single<MaybeCacheData<InfoResp>> responseObservable =
                ProviderHolder.INSTANCE
                        .getCmsProvider()
                        .fetchInformation(type, requestNum, startId)
                        .subscribeOn(Schedulers.io())
                        .onErrorReturn(ActionErrors::toErrorData)
                        .map(mdata -> {
                            if (mdata.isSuccess()) {
                                LoggerFacade.info("get network information success, type = %s, num = %s, startId = %s", type, requestNum, startId);

                                // 没有type的条目使用请求的type
                                List<InfoResp.InfoItemModel> returnItems = mdata.entity.items;
                                // Items are modified in place, so the cache and the UI both see
                                // the filled-in type.
                                for (InfoResp.InfoItemModel itemModel : returnItems) {
                                    if (TextUtils.isEmpty(itemModel.type)) {
                                        itemModel.type = type;
                                    }
                                }
                                // 只有请求第一页时才保存缓存
                                if (startId == null) {
                                    // The JSON is built before the calendar and stock-move entries
                                    // are inserted, so the cached list holds only the plain items.
                                    String cacheKey = CompanyKeys.informationCacheKey(type);
                                    String json = JsonUtil.toJson(returnItems);
                                    cacheStore.putString(cacheKey, json);

                                    // Records the top id that checkFeaturedNewsUpdated compares
                                    // against.
                                    if ("featurednews".equals(type) && !returnItems.isEmpty()) {
                                        featuredNewsId = returnItems.get(0).id;
                                    }
                                    InfoResp.InfoItemModel calendarModel = mdata.entity.getCalendar();
                                    boolean addedCalendar = false;
                                    // The calendar is added only when the list is non-empty, and
                                    // it goes to index 0.
                                    if (calendarModel != null && !returnItems.isEmpty()) {
                                        calendarModel.type = "selectedcalendar";
                                        // 日历内容放入列表第一个位置
                                        returnItems.add(0, calendarModel);
                                        addedCalendar = true;
                                    }
                                    List<InfoResp.InfoItemModel> items = mdata.entity.getStockMoveItems();
                                    // 个股异动放在列表的第4条，如果没有日历就放在第3个位置
                                    int position = addedCalendar ? 3 : 2;
                                    // Example: with a calendar, 10 items become 11, and the
                                    // stock-move entry goes to index 3 as the 4th item. Without a
                                    // calendar and with only 2 items, size 2 is not greater than
                                    // 2, so the entry is skipped.
                                    if (items != null && !items.isEmpty() && returnItems.size() > position) {
                                        InfoResp.InfoItemModel modelStock = new InfoResp.InfoItemModel("selectedstockmove");
                                        // 个股异动的条目保存在extra中
                                        modelStock.setExtra(items);
                                        returnItems.add(position, modelStock);
                                    }
                                }
                            }
                            return mdata;
                        })
                        .map(data -> MaybeCacheData.fresh(data));
        Observable<MaybeCacheData<InfoResp>> cachedObservable =
                getCachedInfo(type).toObservable();
        // concat subscribes to the network only after the cache Maybe finishes. The cache emits
        // first when present, and the map below runs for each emission.
        return Observable.concat(cachedObservable, responseObservable.toObservable())
                .map(returnData -> {
                    Data<List<InfoResp.InfoItemModel>> data = null;
                    List<InfoResp.InfoItemModel> returnItems = null;
                    if (returnData.isStrictSuccess()) {
                        InfoResp infoResp = returnData.entity;
                        returnItems = infoResp.items;
                        // Loads the type-0 favorites into InfoCache whenever a successful page,
                        // cached or fresh, is mapped.
                        InfoCache.getInstance().loadUserFavorites(0);
                        data = new Data<>(returnData.getStrictCode(), returnData.getStrictMsg(), returnItems);
                    } else {
                        data = new Data<>(returnData.getStrictCode(), returnData.getStrictMsg(), null);
                    }
                    // A cache emission always reports more pages. A network page reports more only
                    // if it holds at least requestNum items, and that count includes inserted
                    // entries: 28 items plus a calendar and a stock move make 30, which is at
                    // least 30, so the result is true.
                    boolean hasNext = returnData.isCache() || (returnItems != null && returnItems.size() >= requestNum);
                    MaybeCacheData<List<InfoResp.InfoItemModel>> maybeData = new MaybeCacheData<>(data, returnData.isCache());
                    return new Result<>(hasNext, maybeData);
                }).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread());
    }

    private Maybe<MaybeCacheData<InfoResp>> getCachedInfo(final String type) {
        LoggerFacade.info("start to get cache information, type = %s", type);
        // Deferred, so the flag check and the disk read happen at subscription time, not when the
        // Maybe is built.
        return Maybe.defer(() -> {
            int infoId = type.hashCode();
            if (infoCacheRequested.get(infoId, false)) {
                LoggerFacade.info("no cache information for type = %s", type);
                return Maybe.empty();
            }
            // The flag is set before reading, so an empty or unreadable cache also counts as
            // already served. Any exception in this block ends the Maybe empty.
            infoCacheRequested.put(infoId, true);
            String cacheKey = CompanyKeys.informationCacheKey(type);
            String cachedJson = cacheStore.getString(cacheKey);
            final List<InfoResp.InfoItemModel> items = JsonUtil.fromJson(cachedJson, new InfoListTypeToken(InfoRepository.this).getType());
            if (items == null || items.isEmpty()) {
                LoggerFacade.info("no cache information for type = %s", type);
                return Maybe.empty();
            }
            LoggerFacade.info("get cache information success, type = %s, size = %s", type, items.size());

            return Maybe.just(MaybeCacheData.cache(new Data<>(new InfoResp(items))));
        }).onErrorResumeNext(Maybe.empty());
    }

    /**
     * Every interval seconds after delay, it fetches one "featurednews" item and emits true when
     * its id differs from featuredNewsId. Failed or empty responses emit false. flatMap lets a
     * slow request overlap the next tick.
     */
    public Flowable<Boolean> checkFeaturedNewsUpdated(long delay, long interval) {
        LoggerFacade.info("start to check whether the featurednews have updated");
        return Flowable.interval(delay, interval, TimeUnit.SECONDS)
                .flatMap((Long aLong) -> ProviderHolder.INSTANCE
                        .getCmsProvider()
                        .fetchInformation("featurednews", 1, null)
                        .subscribeOn(Schedulers.io())
                        .onErrorReturn(ActionErrors::toErrorData)
                        .map((Data<InfoResp> data) -> {
                            boolean updated = false;
                            if (data.isStrictSuccess()) {
                                LoggerFacade.info("check whether the featurednews have updated success, code = %s", data.code);

                                InfoResp responseBODY = data.entity;
                                List<InfoResp.InfoItemModel> items = responseBODY.items;
                                if (items != null && !items.isEmpty()) {
                                    InfoResp.InfoItemModel itemModel = items.get(0);
                                    if (itemModel.id != featuredNewsId) {
                                        updated = true;
                                    }
                                }
                            }
                            return updated;
                        })
                        .toFlowable())
                .subscribeOn(Schedulers.io());
    }

    public Observable<Result<Data<List<List<DailyInfoResp.ItemsBean>>>>> fetchDailyInfo(String type, Long startId) {
        // 30 items on the first page and 10 after; num is also the threshold for hasNext.
        final int num = (startId == null ? 30 : 10);
        LoggerFacade.info("start to get network daily information, type = %s, num = %s, startId = %s", type, num, startId);

        Single<MaybeCacheData<DailyInfoResp>> networkObservable =
                ProviderHolder.INSTANCE
                        .getCmsProvider()
                        .fetchDailyInformation(type, num, startId)
                        .subscribeOn(Schedulers.io())
                        .onErrorReturn(ActionErrors::toErrorData)
                        .map(mdata -> {
                            if (mdata.isSuccess()) {
                                LoggerFacade.info("get network daily information success, type = %s, num = %s, startId = %s", type, num, startId);

                                // startId为空的时候表示第一页
                                if (startId == null) {
                                    // Only a successful first page overwrites the cached day
                                    // groups for this type.
                                    String cacheKey = CompanyKeys.informationCacheKey(type);
                                    String json = JsonUtil.toJson(mdata.entity.getItems());
                                    cacheStore.putString(cacheKey, json);
                                }
                            }
                            // Failed responses are wrapped as fresh too. The map below sends them
                            // to its failure branch with null items.
                            return MaybeCacheData.fresh(mdata);
                        });

        Observable<MaybeCacheData<DailyInfoResp>> cacheObservable =
                getCachedDailyInfo(type).toObservable();

        return Observable.concat(cacheObservable, networkObservable.toObservable())
                .map(returnData -> {
                    Data<List<List<DailyInfoResp.ItemsBean>>> data = null;
                    List<List<DailyInfoResp.ItemsBean>> allTextItems = null;
                    if (returnData.isStrictSuccess()) {
                        allTextItems = returnData.entity.getItems();
                        data = new Data<>(returnData.getStrictCode(), returnData.getStrictMsg(), allTextItems);
                    } else {
                        data = new Data<>(returnData.getStrictCode(), returnData.getStrictMsg(), null);
                    }
                    // Counts individual items across all day groups. Groups of 12, 10 and 8 give
                    // 30, which is at least 30 on a first page, so the result is true. An empty
                    // outer list gives false for network data.
                    boolean hasNext = returnData.isCache() || (allTextItems != null && allTextItems.size() > 0 && countItems(allTextItems) >= num);
                    return new Result<>(hasNext, data);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A missing or already-served cache throws FileNotFoundException. Any throwable below
     * completes the Maybe empty, so fetchDailyInfo emits only the network result.
     */
    private Maybe<MaybeCacheData<DailyInfoResp>> getCachedDailyInfo(final String type) {
        LoggerFacade.info("start to get cache daily information, type = %s", type);
        return Maybe.defer(() -> {
            int infoId = type.hashCode();
            if (dailyCacheRequested.get(infoId, false)) {
                LoggerFacade.info("7*24 page have no cache, type = %s", type);
                throw new FileNotFoundException("NO CACHE");
            }
            // As in getCachedInfo, the flag is set before reading, so a type's cache is tried only
            // once even when it turns out to be empty.
            dailyCacheRequested.put(infoId, true);
            String cacheKey = CompanyKeys.informationCacheKey(type);
            String cachedJson = cacheStore.getString(cacheKey);
            List<List<DailyInfoResp.ItemsBean>> allTextItems = JsonUtil.fromJson(cachedJson, new DailyInfoTypeToken(InfoRepository.this).getType());
            if (allTextItems == null || allTextItems.isEmpty()) {
                LoggerFacade.info("7*24 page have no cache, type = %s", type);
                throw new FileNotFoundException("NO CACHE");
            }
            LoggerFacade.info("get cache 7*24 page success, type = %s, size = %s", type, allTextItems.size());
            return Maybe.just(MaybeCacheData.cache(new Data<>(new DailyInfoResp(allTextItems))));
        }).onErrorResumeNext(Maybe.empty());
    }

    /**
     * Sums the sizes of the day groups by counting each element. An empty outer list gives 0.
     */
    private int countItems(List<List<DailyInfoResp.ItemsBean>> allTextItems) {
        int count = 0;
        int length = allTextItems.size();
        for (int i = 0; i < length; i++) {
            List<DailyInfoResp.ItemsBean> dayItems = allTextItems.get(i);
            int dayLength = dayItems.size();
            for (int j = 0; j < dayLength; j++) {
                count++;
            }
        }
        return count;
    }
}
