/*
 * Fetches a security's main-business details and turns the response into a BusinessReport. The
 * report holds the list of report dates and a map of business items keyed by formatted date. The
 * network call and the mapping run on the RxJava io scheduler, and only delivery to the
 * WarrantListener is switched to the Android main thread. A successful stream ends in onItemClick.
 * An error anywhere in the chain ends in onRefresh instead.
 */
package com.zenbedex.ui.market.finance;

import cn.belnorex.utils.StringUtils;

import com.zenbedex.http.model.market.MainBusinessDetailResp;
import com.zenbedex.http.model.market.MainBusinessModel;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.ui.market.action.MainBusinessHelper;
import com.zenbedex.ui.market.contract.WarrantListener;
import com.zenbedex.ui.market.viewmodel.BusinessCategory;
import com.zenbedex.ui.market.viewmodel.BusinessReport;
import com.zenbedex.ui.market.viewmodel.DateValue;
import com.zenbedex.ui.market.viewmodel.YearBusinessItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主營業務資料載入器。
 */
public class MainBusinessLoader {

    private WarrantListener view;

    public MainBusinessLoader(WarrantListener view) {
        this.view = view;
    }

    /**
     * Returns the subscription so the caller can dispose it. The position is passed to the
     * provider query and handed back to onItemClick with the report.
     */
    public Disposable fetchMainBusiness(String marketCode, String securityCode, final int position) {
        return ProviderHolder.INSTANCE.getMarketProvider().getMainBusinessDetail(marketCode, securityCode, "1", position, null, null)
                .subscribeOn(Schedulers.io())
                .map(response -> {
                    // The report is built around these two collections before the response is
                    // checked. An unsuccessful response or null data therefore still yields an
                    // empty report that reaches onItemClick rather than an error.
                    List<DateValue> dateValues = new ArrayList<>();
                    HashMap<String, YearBusinessItem> businessItems = new HashMap<>();
                    BusinessReport businessReport = new BusinessReport(dateValues, businessItems);

                    if (response.isSuccess() && response.getData() != null) {
                        List<MainBusinessDetailResp.YearResp> yearList = response.getData().getYearList();
                        MainBusinessModel mainBusiness = response.getData().getMainBusiness();
                        if (yearList != null) {
                            for (int i = 0, size = yearList.size(); i < size; i++) {
                                MainBusinessDetailResp.YearResp yearResp = yearList.get(i);
                                if (yearResp == null) {
                                    continue;
                                }
                                // Null year entries are skipped. The date goes through
                                // nullToEmpty, and a null type becomes 0.
                                dateValues.add(new DateValue(StringUtils.nullToEmpty(yearResp.getDate()), yearResp.getType() == null ? 0 : yearResp.getType().intValue()));
                            }
                        }

                        if (mainBusiness != null) {
                            List<BusinessCategory> infoList = MainBusinessHelper.convertInfoList(mainBusiness.getInfoList());
                            DateValue dateValue = new DateValue(StringUtils.nullToEmpty(mainBusiness.getDate()), mainBusiness.getType() != null ? mainBusiness.getType().intValue() : 0);
                            YearBusinessItem yearBusinessItem = new YearBusinessItem(dateValue, infoList);
                            // Only the current main-business entry goes into the map, under the
                            // key formatKey builds from its DateValue. The year list contributes
                            // dates only, so three returned years give three DateValues but at
                            // most one YearBusinessItem.
                            businessItems.put(MainBusinessHelper.formatKey(dateValue), yearBusinessItem);
                        }
                    }
                    return businessReport;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(businessReport -> view.onItemClick(businessReport, position)
                        , e -> view.onRefresh());
    }

}
