/*
 * Wraps the market provider's calls for collecting (favoriting) news items into RxJava Singles
 * that subscribe on the io scheduler and deliver on the Android main thread. The add and cancel
 * calls build the same query from the current uin, the item's news id, the device's Android id and
 * a converted source code, and reduce the response to its success flag. The check call reports
 * true only for a strict-success response whose list has at least one entry. The list call turns
 * errors into error data instead of failing the Single.
 */
package com.zenbedex.ui.information.data;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.helper.SourceCodeHelper;
import com.zenbedex.http.model.BaseQueryRequest;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.information.CancelOrAddCollectedReq;
import com.zenbedex.http.model.information.CollectInfoQueryReq;
import com.zenbedex.http.model.information.CollectedInfoResp;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.http.info.DeviceInfo;
import com.zenbedex.middleware.manager.UserAccountManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CollectInfoRepository {

    /**
     * No onErrorReturn is applied here, so a failed provider call reaches the subscriber's error
     * callback instead of becoming false.
     */
    public Single<Boolean> cancelCollect(CollectInfoQueryReq queryReq) {
        BaseQueryRequest request = new CancelOrAddCollectedReq()
                .setQueryKeyUin(UserAccountManager.getUinString())
                .setQueryKeyNewsId(queryReq.getNewsId())
                .setQueryKeyDevice(DeviceInfo.getAndroidId(BaseApplication.getAppContext()))
                .setQueryKeySource(SourceCodeHelper.toSourceCode(queryReq.getSource()));

        return ProviderHolder.INSTANCE.getMarketProvider()
                .cancelCollectedInfo(request.getQuery())
                .subscribeOn(Schedulers.io())
                .map(Data::isSuccess)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<Data<Boolean>> checkCollected(CollectInfoQueryReq queryReq) {
        // Without a trade login no request is made, and a Data wrapping false is emitted on the
        // subscribing thread with no thread switch.
        if (!UserAccountManager.isTradeLoggedIn()) {
            return Single.just(new Data<>(false));
        }

        // This call passes the raw source from the request, while add and cancel pass the value
        // converted by SourceCodeHelper.
        return ProviderHolder.INSTANCE.getMarketProvider()
                .queryCollectedInfo(UserAccountManager.getUinString(), queryReq.getNewsId(), queryReq.getSource())
                .subscribeOn(Schedulers.io())
                .map(data ->
                        new Data<>(data.isStrictSuccess() && !((CollectedInfoResp) data.entity).getList().isEmpty())
                )
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the same request fields as cancelCollect; only the provider endpoint differs.
     */
    public Single<Boolean> addCollect(CollectInfoQueryReq queryReq) {
        BaseQueryRequest request = new CancelOrAddCollectedReq()
                .setQueryKeyUin(UserAccountManager.getUinString())
                .setQueryKeyNewsId(queryReq.getNewsId())
                .setQueryKeyDevice(DeviceInfo.getAndroidId(BaseApplication.getAppContext()))
                .setQueryKeySource(SourceCodeHelper.toSourceCode(queryReq.getSource()));

        return ProviderHolder.INSTANCE.getMarketProvider()
                .addCollectedInfo(request.getQuery())
                .subscribeOn(Schedulers.io())
                .map(Data::isSuccess)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The logged-in uin is sent together with the uin argument; limit is passed to the provider
     * unchanged.
     */
    public Single<Data<CollectedInfoResp>> getCollectedList(String uin, int limit) {
        return ProviderHolder.INSTANCE.getMarketProvider()
                .getCollectedInfoList(UserAccountManager.getUinString(), uin, limit)
                .onErrorReturn(ActionErrors::toErrorData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
