/*
 * Loads recommended news for a RecommendPage from the network and keeps a one-day disk cache of
 * those items, so older pages can be served locally. requestRecommend fetches a page using
 * nextIndex as the server cursor. Before the response is moved to the main thread, cacheItems
 * drops ids already cached, writes new items to disk and prepends their ids to cachedIds. On the
 * main thread, ids found in the user records map are removed before display. loadCachedPage pages
 * through cachedIds, newest first, reading item JSON back from disk; it does nothing until a
 * successful response has run cacheItems and so built cachedIds.
 */
package com.zenbedex.ui.information.data;

import android.util.Pair;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.StringUtils;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.cache.RecommendKeys;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.http.model.information.RecommendedInfoResp;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.http.info.DeviceInfo;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.information.cache.InfoCache;
import com.zenbedex.ui.information.model.NewsItem;
import com.zenbedex.ui.information.tab.RecommendPage;

import cn.belnorex.ui.core.SuperToast;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RecommendedInfoLoader {

    /**
     * Subscription of the latest network request, replaced on every requestRecommend call.
     */
    private Disposable requestDisposable;
    /**
     * Subscription of the latest cache page read, replaced on every loadCachedPage call.
     */
    private Disposable cacheDisposable;
    /**
     * Server cursor for the next page; it starts at 1 and goes back to 1 after an empty page or a
     * missing or non-positive nextIdx.
     */
    private int nextIndex = 1;
    /**
     * Ids of disk-cached items, newest first; it stays null until loadLocalCache runs, and
     * loadCachedPage returns early while it is null.
     */
    private List<String> cachedIds;
    private RecommendPage view;
    /**
     * Stores each cached item's JSON under a key built from the environment index and the news id.
     */
    private final DiskCache cache;
    /**
     * Shared InfoCache whose maps for id 1 map news ids to timestamps: all cached ids, favorites,
     * and user records used as an exclusion list.
     */
    private InfoCache cacheStore;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Sentinel carrying "last_read". It is created on the first cacheItems call with a non-empty
     * list and is appended only on later calls whose list is still non-empty after de-duplication.
     */
    private RecommendedInfoResp.NewsItemModel endMarker;

    public RecommendedInfoLoader(RecommendPage view) {
        this.view = view;
        this.cacheStore = InfoCache.getInstance();
        this.cache = DiskCache.create(BaseApplication.getAppContext(), "recommend_info_cache", true);
    }

    /**
     * Every field is null or zero except the "last_read" string.
     */
    private RecommendedInfoResp.NewsItemModel newLastReadItem() {
        return new RecommendedInfoResp.NewsItemModel(
                null, null, null, 0L, 0, null, null,
                "last_read", null, null, null, null, 0,
                null, null, null, null);
    }

    private List<RecommendedInfoResp.NewsItemModel> filterNotInterested(List<RecommendedInfoResp.NewsItemModel> items) {
        if (items != null && !items.isEmpty()) {
            int itemCount = items.size();
            HashMap<String, Long> excludeMap = cacheStore.getUserRecords(1);
            // Walks backwards so removing index i does not shift entries still to be checked; the
            // list is changed in place and also returned.
            for (int i = itemCount - 1; i >= 0; i--) {
                if (excludeMap.containsKey(items.get(i).newsId)) {
                    items.remove(i);
                }
            }
            LoggerFacade.debug("filter not interested information，before De-weighting size = %s, after De-weighting size = %s", itemCount, items.size());
        }
        return items;
    }

    private void loadLocalCache() {
        // Runs its body once per loader, because later calls find cachedIds already set.
        if (cachedIds == null) {
            cachedIds = new ArrayList<>();
            // The three maps for id 1 are loaded from storage before they are read below.
            cacheStore.loadUserFavorites(1);
            cacheStore.loadUserRecords(1);
            cacheStore.loadAllUserMap(1);
            HashMap<String, Long> allCached = cacheStore.getAllUserMap(1);
            int cachedSize = allCached.size();
            if (cachedSize > 0) {
                HashMap<String, Long> donotLike = cacheStore.getUserRecords(1);
                List<Pair<String, Long>> cachedPair = new ArrayList<>();
                // An entry older than now minus one day counts as expired; at time T, an entry
                // stamped 25 hours before T is dropped.
                long timestampIgnoreTTl = System.currentTimeMillis() - this.getCacheTtl();
                Iterator<Map.Entry<String, Long>> iterator = allCached.entrySet().iterator();
                while (iterator.hasNext()) {
                    final Map.Entry<String, Long> next = iterator.next();
                    final String newsId = next.getKey();
                    // An id with no JSON on disk is only removed from the map; an expired or
                    // excluded id also has its disk entry deleted.
                    if (this.cache.load(buildCacheKey(newsId)) == null) {
                        iterator.remove();
                    } else {
                        Long timestamp = next.getValue();
                        if (timestamp < timestampIgnoreTTl || donotLike.containsKey(newsId)) {
                            iterator.remove();
                            cache.remove(buildCacheKey(newsId));
                        } else {
                            cachedPair.add(new Pair<>(newsId, timestamp));
                        }
                    }
                }

                // Sorts by timestamp, descending, so cachedIds lists the newest cached item first.
                Collections.sort(cachedPair, (o1, o2) -> Long.compare(o2.second, o1.second));
                for (Pair<String, Long> item : cachedPair) {
                    cachedIds.add(item.first);
                }

                // Saves the map only when the kept count is below the size measured before
                // filtering, that is, when some entry was dropped.
                if (cachedIds.size() < cachedSize) {
                    cacheStore.saveAllUserMap(1);
                }

            }
            LoggerFacade.info("initialize local recommended information, sum size = %s, effective size = %s", cachedSize, cachedIds.size());
        }
    }

    public void requestRecommend(boolean isRefresh, final boolean showNoMoreTip) {
        // A uin of "0" is only logged, and the request is still sent.
        if (UserAccountManager.getUinString().equals("0")) {
            LoggerFacade.info("request recommend information，uin is 0");
        }

        // addDisposable calls CompositeDisposable.remove, which disposes the previous request if
        // it is still tracked, so an older request cannot deliver after a newer one starts.
        addDisposable(requestDisposable);
        // A refresh, or a call with showNoMoreTip false, asks for 30 items; a load-more call with
        // the tip enabled asks for 10.
        int requireCount = isRefresh || !showNoMoreTip ? 30 : 10;
        LoggerFacade.info("start to request information recommendation news, requireCount = %s, nextIndex = %s", requireCount, nextIndex);
        final int finalRequireCount = requireCount;
        requestDisposable = ProviderHolder.INSTANCE.getMarketProvider()
                .getRecommendedInfo(UserAccountManager.getUinString(), requireCount, nextIndex, DeviceInfo.getAndroidId(BaseApplication.getAppContext()))
                .onErrorReturn(ActionErrors::toErrorData)
                .map(data -> {
                    // cacheItems removes already-cached ids from the response list in place, so
                    // only items new to the cache, plus the end marker once it exists, go on to be
                    // shown.
                    if (data.isStrictSuccess()) this.cacheItems(((RecommendedInfoResp) data.entity).items);
                    return data;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(data -> {
                    // filterNotInterested edits the list in place, so its return value is not
                    // needed.
                    if (data.isStrictSuccess()) filterNotInterested(((RecommendedInfoResp) data.entity).items);
                    return data;
                })
                .doFinally(()->{
                    // Runs after success, after failure and on dispose, so the loading state is
                    // always cleared.
                    view.finishLoading(false);
                })
                .subscribe(data -> {
                    if (data.isStrictSuccess()) {
                        List<RecommendedInfoResp.NewsItemModel> items = ((RecommendedInfoResp) data.entity).items;
                        int size = items == null ? 0 : items.size();
                        LoggerFacade.info("request information recommendation news success, size = %s, nextIndex = %s", size, this.nextIndex);
                        if (size > 0) {
                            final Integer iNext = ((RecommendedInfoResp) data.entity).nextIdx;
                            // nextIdx 0 or null gives 1, and nextIdx 4 gives 4.
                            this.nextIndex = iNext == null || iNext <= 0 ? 1 : iNext;
                            this.view.showRecommendData(toViewModels(items), true);
                        } else {
                            nextIndex = 1;
                            if (showNoMoreTip)
                                SuperToast.showResId(BaseApplication.getAppContext(), R.string.no_more_recommend);
                        }

                        if (isRefresh) {
                            // API refresh 's data is empty
                            if (size <= 0) {
                                // An empty refresh falls back to the first cache page with 30 ids,
                                // since a refresh always requests 30.
                                LoggerFacade.info("first load have no data, keep get cache");
                                loadCachedPage(null, finalRequireCount);
                            } else {
                                view.setRefreshing(true);
                            }
                        }
                    } else {
                        LoggerFacade.error("request more concept info data failed, nextIndex = %s", this.nextIndex);
                        this.view.showError(data.getStrictCode());
                    }
                }, e -> {
                    // Network errors were already turned into error data by onErrorReturn, so this
                    // callback handles exceptions thrown by the later steps.
                    LoggerFacade.info("request recommended information failed, e = %s", e.getMessage());
                    this.view.setRefreshing(false);
                });
        // removeDisposable calls CompositeDisposable.add, so the new request is tracked and
        // release can dispose it.
        removeDisposable(requestDisposable);
    }

    private void cacheItems(List<RecommendedInfoResp.NewsItemModel> items) {
        // Makes sure cachedIds and the InfoCache maps are loaded before new ids are merged into
        // them.
        loadLocalCache();
        if (items != null && !items.isEmpty()) {
            int itemCount = items.size();
            List<String> addIds = new ArrayList<>();
            HashMap<String, Long> ignoredMap = cacheStore.getAllUserMap(1);
            long currentTimeMillis = System.currentTimeMillis();
            // Walks from the end so items.remove(i) stays safe; each kept item is stamped 1 ms
            // later than the previous one, so for three new items at time T, index 2 gets T and
            // index 0 gets T+2, making the first item the newest.
            for (int i = itemCount - 1; i >= 0; i--) {
                RecommendedInfoResp.NewsItemModel item = items.get(i);
                if (ignoredMap.containsKey(item.newsId)) {
                    items.remove(i);
                } else {
                    cache.save(buildCacheKey(item.newsId), JsonUtil.toJson(item));
                    ignoredMap.put(item.newsId, currentTimeMillis);
                    addIds.add(item.newsId);
                    ++currentTimeMillis;
                }
            }

            if (!addIds.isEmpty()) {
                cacheStore.saveAllUserMap(1);
                // addIds was filled from the end of the list, so the reversal restores response
                // order before the ids are prepended: items [a,b,c] give [c,b,a], then [a,b,c] at
                // the front of cachedIds.
                Collections.reverse(addIds);
                this.cachedIds.addAll(0, addIds);
            }

            LoggerFacade.debug("filter recommended information，before De-weighting size = %s, after De-weighting size = %s", itemCount, items.size());
            if (endMarker == null) {
                endMarker = newLastReadItem();
            } else if (!items.isEmpty()) {
                items.add(this.endMarker);
            }
        }
    }

    /**
     * Copies each model into a NewsItem and replaces null strings with empty ones; timestamp, tag
     * and isRedirect pass through as they are.
     */
    private List<NewsItem> toViewModels(List<RecommendedInfoResp.NewsItemModel> items) {
        List<NewsItem> models = new ArrayList<>();
        for (RecommendedInfoResp.NewsItemModel model : items) {
            NewsItem item = new NewsItem(
                    StringUtils.nullToEmpty((CharSequence) model.newsId),
                    StringUtils.nullToEmpty((CharSequence) model.contentUrl),
                    StringUtils.nullToEmpty((CharSequence) model.title),
                    model.timestamp,
                    model.tag,
                    StringUtils.nullToEmpty((CharSequence) model.conceptId),
                    StringUtils.nullToEmpty((CharSequence) model.conceptName),
                    StringUtils.nullToEmpty((CharSequence) model.from),
                    StringUtils.nullToEmpty((CharSequence) model.mediaName),
                    StringUtils.nullToEmpty((CharSequence) model.desc),
                    StringUtils.nullToEmpty((CharSequence) model.thumbnailUrl),
                    StringUtils.nullToEmpty((CharSequence) model.author),
                    model.isRedirect,
                    StringUtils.nullToEmpty((CharSequence) model.jumpUrl),
                    StringUtils.nullToEmpty((CharSequence) model.thumbnailOne),
                    StringUtils.nullToEmpty((CharSequence) model.thumbnailTwo),
                    StringUtils.nullToEmpty((CharSequence) model.thumbnailThree)
            );
            models.add(item);
        }
        return models;
    }

    /**
     * After dispose, CompositeDisposable disposes anything added to it, so later requests are
     * cancelled as soon as they are tracked.
     */
    public void release() {
        disposables.dispose();
    }

    /**
     * CompositeDisposable.remove disposes the given subscription when the composite holds it.
     */
    private void addDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.remove(disposable);
        }
    }

    /**
     * Tracks the subscription in the composite so release can dispose it.
     */
    private void removeDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    /**
     * A null lastCacheId starts at the newest cached id; otherwise the page starts right after
     * that id. An unknown id, or the last id, ends paging with setRefreshing(false).
     */
    public void loadCachedPage(String lastCacheId, int size) {
        if (this.cachedIds == null) {
            return;
        }

        int count = this.cachedIds.size();
        int index = this.cachedIds.indexOf(lastCacheId);

        if (lastCacheId != null && (index < 0 || index == count - 1)) {
            view.setRefreshing(false);
            return;
        }

        // With 25 ids, lastCacheId at index 9 and size 10, the page is 10 to 20 and hasMore is
        // true; with the id at index 19, the end of 30 is capped to 25 and hasMore is false.
        int startIndex = lastCacheId == null ? 0 : index + 1;
        int endIndex = startIndex + size;
        boolean hasMore = endIndex < count;
        endIndex = hasMore ? endIndex : count;

        // Disposes a previous cache read that is still tracked before starting a new one.
        addDisposable(cacheDisposable);
        cacheDisposable =
                Single.just(this.cachedIds.subList(startIndex, endIndex))
                        .map(list -> {
                            List<RecommendedInfoResp.NewsItemModel> models = new ArrayList<>();
                            for (String newsId : list) {
                                String json = cache.getString(buildCacheKey(newsId));
                                RecommendedInfoResp.NewsItemModel model = (RecommendedInfoResp.NewsItemModel) JsonUtil.fromJson(json, RecommendedInfoResp.NewsItemModel.class);
                                // Null models are skipped, so a page can hold fewer than size
                                // items.
                                if (model != null) {
                                    models.add(model);
                                }
                            }
                            return models;
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(list -> {
                            this.filterNotInterested(list);
                            return list;
                        })
                        .subscribe(list -> {
                            this.view.showRecommendData(this.toViewModels(list), false);
                            // More is signalled only when ids remain past this page and no item on
                            // it was skipped or filtered out.
                            this.view.setRefreshing(hasMore && list.size() >= size);
                        }, e -> {
                            LoggerFacade.info("load recommended information cache failed, e = %s", e.getMessage());
                            this.view.setRefreshing(false);
                        });

        removeDisposable(cacheDisposable);
    }

    /**
     * Including the environment index keeps entries for the same news id apart across
     * environments.
     */
    private String buildCacheKey(String newsId) {
        return RecommendKeys.recommendInfoCacheKey(AppConfigManager.getInstance().getEnvironmentIndex(), newsId);
    }

    /**
     * Cached entries live for one day, measured from their stored timestamps.
     */
    private long getCacheTtl() {
        return TimeUnit.DAYS.toMillis(1);
    }
}
