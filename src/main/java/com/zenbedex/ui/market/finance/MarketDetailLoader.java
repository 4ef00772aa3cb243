/*
 * Loads the detail page of a news item, research report or notice and delivers it as
 * Data<SecurityListInfoDetail> to a single ResultCallback. Each load first looks up the disk cache
 * by key. A hit is delivered at once with code 0 and no request is made. On a miss, the matching
 * MarketApi call is mapped into a SecurityListInfoDetail, stored in the cache as JSON, and passed
 * to the callback through subscribeResult.
 */
package com.zenbedex.ui.market.finance;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.market.NewsDetailResp;
import com.zenbedex.http.model.market.NoticeDetailResp;
import com.zenbedex.http.model.market.ReportDetailResp;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.http.rx.RxTransformers;
import com.zenbedex.middleware.http.callback.ResultCallback;
import com.zenbedex.middleware.http.wrapper.MarketApi;
import com.zenbedex.ui.market.viewmodel.SecurityListInfoDetail;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * 市場詳情資料載入器。
 */
public class MarketDetailLoader {

    private final DiskCache cache = DiskCache.get(BaseApplication.getAppContext());
    private final ResultCallback<Data<SecurityListInfoDetail>> callback;

    public MarketDetailLoader(ResultCallback<Data<SecurityListInfoDetail>> callback) {
        this.callback = callback;
    }

    public void loadNews(SecurityBasicInfo security, String type) {
        // News and reports build their key from the security code plus the type, so code 00700
        // with type 2 gives 007002. Notices use the notice id alone.
        String key = security.securityCode + type;
        if (loadFromCache(key)) {
            return;
        }
        subscribeResult(MarketApi.fetchNewsDetail(security.marketCode, security.securityCode, type).map(response -> {
            if (response.hasEntity()) {
                NewsDetailResp entity = response.entity;
                SecurityListInfoDetail detail = new SecurityListInfoDetail(entity.title, entity.time, entity.content);
                detail.setLink(entity.link).setSource(entity.source).setType(entity.type);
                // Only responses with an entity are cached, so a later call for the same key is
                // served from disk. Responses without one reach the callback with a null detail
                // and their original code and error.
                cache.put(key, JsonUtil.toJson(detail));

                return new Data<>(response.code, response.error, detail);
            } else {
                return new Data<>(response.code, response.error, null);
            }
        }));
    }

    public Disposable loadReport(SecurityBasicInfo security, String type) {
        String key = security.securityCode + type;
        if (this.loadFromCache(key)) {
            // A cache hit returns an already disposed Disposable, so the caller always gets a
            // non-null value.
            return Disposables.disposed();
        }
        return subscribeResult(MarketApi.fetchReportDetail(security.marketCode,
                security.securityCode, security.getSecurityType(), type).map(response -> {
            if (response.hasEntity()) {
                ReportDetailResp entity = response.entity;
                SecurityListInfoDetail detail = new SecurityListInfoDetail(entity.info_title, entity.publish_time, entity.content);
                detail.setSource(entity.media).setLink(entity.url);
                cache.put(key, JsonUtil.toJson(detail));

                return new Data<>(response.code, response.error, detail);
            } else {
                return new Data<>(response.code, response.error, null);
            }
        }));
    }

    /**
     * Works like loadNews, but the notice id is both the request argument and the cache key.
     */
    public void loadNotice(String noticeId) {
        if (loadFromCache(noticeId)) {
            return;
        }

        subscribeResult(MarketApi.fetchNoticeDetail(noticeId).map(response -> {
            if (response.hasEntity()) {
                NoticeDetailResp entity = response.entity;
                SecurityListInfoDetail detail = new SecurityListInfoDetail(entity.info_title, entity.publish_time, entity.content);
                detail.setLink(entity.file_link);
                cache.put(noticeId, JsonUtil.toJson(detail));

                return new Data<>(response.code, response.error, detail);
            } else {
                return new Data<>(response.code, response.error, null);
            }
        }));
    }

    /**
     * Returns true after delivering a cached detail synchronously to the callback. When the stored
     * content parses to null, it returns false and the caller goes to the network.
     */
    private boolean loadFromCache(String key) {
        String content = cache.getAsString(key);
        SecurityListInfoDetail detail = JsonUtil.fromJson(content, SecurityListInfoDetail.class);
        if (detail != null) {
            callback.onResult(new Data<>(0, null, detail));
            return true;
        }
        return false;
    }

    /**
     * Applies the shared Data transformer from RxTransformers and sends each emitted Data to the
     * callback. The returned Disposable lets loadReport's caller cancel the request.
     */
    private Disposable subscribeResult(Observable<Data<SecurityListInfoDetail>> observable) {
        return observable.compose(RxTransformers.observableDataTransformer())
                .subscribe(callback::onResult);
    }

}
