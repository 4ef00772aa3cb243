/*
 * Loads three kinds of security lists from the market API (news, information notices and market
 * notices), turns each response into SecurityListInfoItem rows and passes them to one
 * ResponseCallback. Every loader follows the same order. For the cache-eligible request it first
 * replays the disk-cached list through callback.onData. It then sends the network request and maps
 * the response into a TaggedData. When the request is cache-eligible again, it rewrites the cache
 * before delivering the result through onResponse. The caller owns the returned Disposable and
 * must dispose it to stop delivery. The three loaders share one DiskCache but use a different
 * CompanyKeys key per security code.
 */
package com.zenbedex.ui.market.finance;

import android.text.TextUtils;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.CompanyKeys;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.http.model.market.NewsListResp;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.http.model.market.StockInformationBaseData;
import com.zenbedex.http.rx.RxTransformers;
import com.zenbedex.middleware.http.action.TaggedData;
import com.zenbedex.middleware.http.wrapper.MarketApi;
import com.zenbedex.ui.market.viewmodel.SecurityListInfoItem;
import com.zenbedex.ui.portfolio.contract.ResponseCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SecurityNewsRepository {
    /**
     * Receives cached lists through onData before the network answer, and final results through
     * onResponse by way of resultConsumer.
     */
    private final ResponseCallback<List<SecurityListInfoItem>> callback;
    /**
     * Built once in the constructor, so all three Rx chains subscribe with the same consumer,
     * which forwards to callback.onResponse.
     */
    private final Consumer<TaggedData<List<SecurityListInfoItem>>> resultConsumer;

    /**
     * App-wide disk cache holding the last saved list per security, as JSON text.
     */
    private final DiskCache fileCache;


    public SecurityNewsRepository(final ResponseCallback<List<SecurityListInfoItem>> mainCallback) {
        fileCache = DiskCache.get(BaseApplication.getAppContext());
        callback = mainCallback;
        resultConsumer = mainCallback::onResponse;
    }


    /**
     * The cache is read only when type is null, but it is rewritten when type is null or empty. So
     * an empty type refreshes the cache without first replaying it. pageNumber is passed to the
     * API unchanged.
     */
    public Disposable loadSecurityNews(final SecurityBasicInfo stock,
                        final String type, final int pageNumber) {
        if (type == null) {
            // Replays the last saved news list so content appears while the request runs. A null
            // parse result means nothing usable was cached, and nothing is delivered.
            final List<SecurityListInfoItem> oldData = JsonUtil.fromJson(fileCache.readText(CompanyKeys.newsListKey(stock.securityCode)),
                    new SecurityItemsTypeToken(this).getType());
            if (oldData != null) {
                callback.onData(oldData);
            }
        }
        return MarketApi.fetchNewsList(stock.marketCode, stock.securityCode,
                type, pageNumber)
                .<TaggedData<List<SecurityListInfoItem>>>map(response -> {
                    // Outcomes: success with a list yields the mapped items. Success with a null
                    // allData falls through to the last return with null data. Code -1 becomes
                    // code 0 with an empty list. Any other failure keeps its code and error with
                    // null data.
                    if (response.isSuccess()) {
                        List<NewsListResp.NewsListItem> dataList = response.entity.allData;
                        if (dataList != null) {
                            final int size = dataList.size();
                            // Each NewsListItem becomes one item with id, title and time, plus
                            // source, type, link and timestamp set through chained setters; list
                            // order is kept.
                            final List<SecurityListInfoItem> result = new ArrayList<>(size);
                            for (int i = 0; i < size; i++) {
                                final NewsListResp.NewsListItem newsListItem = dataList.get(i);
                                final SecurityListInfoItem item = new SecurityListInfoItem(newsListItem.id, newsListItem.title,
                                        newsListItem.time);
                                item.setNewsSource(newsListItem.newsSource)
                                        .setType(newsListItem.type)
                                        .setSource(newsListItem.source)
                                        .setLink(newsListItem.link)
                                        .setTimestamp(newsListItem.timestamp);
                                result.add(item);
                            }
                            if (TextUtils.isEmpty(type)) {
                                final String cacheKey = CompanyKeys.newsListKey(stock.securityCode);
                                // Existence must be checked before writing, because the write
                                // creates the file; checking afterwards would always report old
                                // data.
                                final boolean oldDataExisting = fileCache.getFile(cacheKey).exists();
                                fileCache.writeText(cacheKey, JsonUtil.toJson(result));
                                if (oldDataExisting) {
                                    // The "clear_cache" tag tells the receiver that a cache file
                                    // existed before this write, which is when an older cached
                                    // list may already have gone out through onData.
                                    return new TaggedData<>(response.code, response.error, result, "clear_cache");
                                }
                            }
                            return new TaggedData<>(response.code, response.error, result);
                        }
                    } else if (response.code == -1) {
                        // Code -1 is reported as code 0 with an empty list, so the receiver gets
                        // an empty page instead of an error.
                        return new TaggedData<>(0, response.error, Collections.emptyList());
                    }
                    return new TaggedData<>(response.code, response.error, null);
                })
                .compose(RxTransformers.responseTransformer())
                .subscribe(resultConsumer);
    }

    /**
     * Same flow as loadSecurityNews, but with the report-list cache key. Here only a null type
     * both replays and rewrites the cache, and pageNumber is sent as a string.
     */
    public Disposable loadSecurityInfoNotices(final SecurityBasicInfo stock,
                               final String type, int pageNumber) {
        if (type == null) {
            final List<SecurityListInfoItem> oldData = JsonUtil.fromJson(fileCache.readText(CompanyKeys.reportListKey(stock.securityCode)),
                    new SecurityItemsCacheTypeToken(this).getType());
            if (oldData != null) {
                callback.onData(oldData);
            }
        }
        return MarketApi.fetchStockInfoByParams(stock.marketCode, stock.securityCode, type, String.valueOf(pageNumber))
                .<TaggedData<List<SecurityListInfoItem>>>map(response -> {
                    if (response.isSuccess()) {
                        // The entity is the list itself. Each entry contributes id, title, publish
                        // time, notice type and media, which is stored as the source.
                        final List<StockInformationBaseData> dataList = response.entity;
                        final int length = dataList.size();
                        final List<SecurityListInfoItem> result = new ArrayList<>(length);
                        for (int i = 0; i < length; i++) {
                            final StockInformationBaseData data = dataList.get(i);
                            final SecurityListInfoItem item = new SecurityListInfoItem(data.getId(), data.getInfoTitle(), data.getPublishTime());
                            item.setType(data.getNoticeType())
                                    .setSource(data.getMedia());
                            result.add(item);
                        }
                        if (type == null) {
                            final String cacheKey = CompanyKeys.reportListKey(stock.securityCode);
                            final boolean oldDataExisting = fileCache.getFile(cacheKey).exists();
                            fileCache.writeText(cacheKey, JsonUtil.toJson(result));
                            if (oldDataExisting) {
                                return new TaggedData<>(response.code, response.error, result, "clear_cache");
                            }
                        }
                        return new TaggedData<>(response.code, response.error, result);
                    } else if (response.code == -1) {
                        return new TaggedData<>(0, response.error, Collections.emptyList());
                    }
                    return new TaggedData<>(response.code, response.error, null);
                })
                .compose(RxTransformers.responseTransformer())
                .subscribe(resultConsumer);
    }

    /**
     * Takes only a security code. The cache is used only when type equals "0", both for the replay
     * and for the rewrite; the equals call on the literal also handles a null type.
     */
    public Disposable loadMarketNotices(String securityCode,
                         final String type, int pageNumber) {
        if ("0".equals(type)) {
            final List<SecurityListInfoItem> oldData = JsonUtil.fromJson(fileCache.readText(CompanyKeys.noticeListKey(securityCode)),
                    new SecurityItemsSnapshotTypeToken(this).getType());
            if (oldData != null) {
                callback.onData(oldData);
            }
        }
        return MarketApi.fetchStockInformation(securityCode, type, String.valueOf(pageNumber))
                .<TaggedData<List<SecurityListInfoItem>>>map(byMainType -> {
                    if (byMainType.isSuccess()) {
                        final List<StockInformationBaseData> notices = byMainType.entity;
                        final int length = notices.size();
                        final List<SecurityListInfoItem> result = new ArrayList<>(length);
                        for (int i = 0; i < length; i++) {
                            final StockInformationBaseData data = notices.get(i);
                            // Market notices carry only id, title, publish time and notice type;
                            // no source or link is set.
                            final SecurityListInfoItem item = new SecurityListInfoItem(data.getId(), data.getInfoTitle(), data.getPublishTime())
                                    .setType(data.getNoticeType());
                            result.add(item);
                        }
                        if ("0".equals(type)) {
                            final String cacheKey = CompanyKeys.noticeListKey(securityCode);
                            final boolean oldDataExisting = fileCache.getFile(cacheKey).exists();
                            fileCache.writeText(cacheKey, JsonUtil.toJson(result));
                            if (oldDataExisting) {
                                return new TaggedData<>(byMainType.code, byMainType.error, result, "clear_cache");
                            }
                        }
                        return new TaggedData<>(byMainType.code, byMainType.error, result);
                    } else if (byMainType.code == -1) {
                        return new TaggedData<>(0, byMainType.error, Collections.emptyList());
                    }
                    return new TaggedData<>(byMainType.code, byMainType.error, null);
                }).compose(RxTransformers.responseTransformer())
                .subscribe(resultConsumer);
    }
}
