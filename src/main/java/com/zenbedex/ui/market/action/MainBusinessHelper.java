/*
 * Builds labels, colours and view models for a stock's main-business breakdown.
 * requestMainBusiness asks the market provider for one year and report type. On an io thread it
 * turns the response into a YearBusinessItem, using convertInfoList for the category rows, then
 * delivers the result on the Android main thread. convertInfoList in turn calls getTypeColor for
 * each detail row, so a row's colour depends only on its index within its category. The label
 * helpers turn the numeric grouping and report-period codes into localized strings for titles and
 * keys.
 */
package com.zenbedex.ui.market.action;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.market.MainBusinessModel;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.ui.market.viewmodel.BusinessCategory;
import com.zenbedex.ui.market.viewmodel.BusinessDetail;
import com.zenbedex.ui.market.viewmodel.DateValue;
import com.zenbedex.ui.market.viewmodel.YearBusinessItem;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.StringUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: MainBusinessHelper.java
 * @Description 主营业务工具类
 */

public class MainBusinessHelper {

    /**
     * Maps grouping codes 1 to 4 to their localized labels; any other value, including 0 or a
     * negative code, falls back to the generic "other" label.
     */
    public static String getTypeName(Context context, int type){
        String typeName;
        switch(type){
            case 1:
                typeName = context.getString(R.string.by_industry);
                break;
            case 2:
                typeName = context.getString(R.string.by_product);
                break;
            case 3:
                typeName = context.getString(R.string.by_region);
                break;
            case 4:
                typeName = context.getString(R.string.by_business);
                break;
            default:
                typeName = context.getString(R.string.other);
                break;
        }
        return typeName;
    }

    /**
     * Picks a colour by row index from the brief_main_business array: an index inside the array
     * returns that entry, an index past the end (or negative) reuses the last entry, and an empty
     * array falls back to one fixed colour resource. For example, with eight colours, position 3
     * gives colors[3] and position 10 gives colors[7].
     */
    public static int getTypeColor(Context context, int position){
        int[] colors = context.getResources().getIntArray(R.array.brief_main_business);
        int color;
        if(position >= 0 && position < colors.length){
            color = colors[position];
        }else{
            if(colors.length > 0){
                color = colors[colors.length - 1]; // 其他按最后一个颜色显示
            }else{
                color = ContextCompat.getColor(context, R.color.brief_color_499ef0);
            }
        }
        return color;
    }

    /**
     * Maps report-period codes 1 to 4 to their localized names, with every other code shown as
     * "other".
     */
    public static String getReportTypeName(Context context, int type){
        String typeName;
        switch(type){
            case 1:
                typeName = context.getString(R.string.first_report);
                break;
            case 2:
                typeName = context.getString(R.string.middle_reports);
                break;
            case 3:
                typeName = context.getString(R.string.three_reports);
                break;
            case 4:
                typeName = context.getString(R.string.annals);
                break;
            default:
                typeName = context.getString(R.string.other);
                break;
        }
        return typeName;
    }

    /**
     * Builds a title from the year part of the date (characters 0 to 4, via substringRange with
     * the whole date as its last argument) followed by the report-period name for the entry's
     * value.
     */
    public static String formatReportTitle(Context context, DateValue business){
        String date = business.getDate();
        String year = StringUtils.substringRange(date, 0, 4, date);
        return year + getReportTypeName(context, business.getValue());
    }


    /**
     * Joins the date string and the numeric value with no separator, so a date "D" with value 3
     * yields the key "D3".
     */
    public static String formatKey(DateValue reportType){
        return reportType.getDate() + reportType.getValue();
    }

    /**
     * Returns true as soon as a non-null entry carries the given value; null entries are skipped
     * and an empty list gives false.
     */
    public static boolean containsType(List<DateValue> reportTypes, int type){
        for(DateValue item : reportTypes){
            if(item != null && item.getValue() == type){
                return true;
            }
        }
        return false;
    }

    /**
     * 根据年份查询主营业务
     * @param year 查询年份
     * @param reportType 报告类型
     */
    public static Single<YearBusinessItem> requestMainBusiness(String symbol, String exchange,
                                                                                 String year, int reportType){
        LoggerFacade.info("start request mainBusiness info, marketCode: %s, stockCode: %s, year: %s, type: %s",
                symbol, exchange, year, reportType);

        // The provider takes the report type as a string, so the int is converted here before the
        // call.
        String type = String.valueOf(reportType);
        return ProviderHolder.INSTANCE.getMarketProvider().getMainBusinessDetail(symbol, exchange, "0", 0, year, type)
                .subscribeOn(Schedulers.io())
                .map(resp -> {
                    YearBusinessItem yearBusinessItem = null;
                    // Only a successful response with a data body and a main-business block
                    // produces a real item; every other outcome leaves the item null for the
                    // fallback below.
                    if(resp.isSuccess() && resp.getData() != null){
                        MainBusinessModel mainBusiness = resp.getData().getMainBusiness();
                        if(mainBusiness != null){
                            List<BusinessCategory> businessCategories = convertInfoList(mainBusiness.getInfoList());

                            DateValue date = new DateValue(StringUtils.nullToEmpty(mainBusiness.getDate()),
                                    mainBusiness.getType() == null ? 0 : mainBusiness.getType().intValue());
                            yearBusinessItem = new YearBusinessItem(date, businessCategories);
                        }
                    }
                    // RxJava 2 rejects a null returned from map, so a failed or empty response
                    // becomes a placeholder item with an empty date, type 0 and no categories
                    // instead.
                    if(yearBusinessItem == null){
                        yearBusinessItem = new YearBusinessItem(new DateValue("", 0), new ArrayList<>());
                    }

                    return yearBusinessItem;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Turns each server info block into a BusinessCategory holding its currency, its
     * classification (0 when absent) and up to eight detail rows. A null input list gives an empty
     * result.
     */
    public static List<BusinessCategory> convertInfoList(List<MainBusinessModel.Info> infoList){
        List<BusinessCategory> businessCategories = new ArrayList<>();
        if(infoList != null){
            for(MainBusinessModel.Info info : infoList){
                // A null entry is skipped, and the entries after it are still converted.
                if(info == null){
                    continue;
                }
                List<BusinessDetail> businessDetails = new ArrayList<>();
                // The category is added with the still-empty details list, and the loop below
                // fills that same list object, so the rows show up inside the category already
                // stored.
                businessCategories.add(new BusinessCategory(StringUtils.nullToEmpty(info.getCurrency()),
                        info.getClassification() == null ? 0 : info.getClassification().intValue(), businessDetails));
                if(info.getFormList() != null){
                    final int TYPE_SIZE = 8;
                    int size = info.getFormList().size();
                    // Lists longer than eight are truncated to the first eight entries, which also
                    // keeps every index passed to getTypeColor between 0 and 7.
                    if(size > TYPE_SIZE){
                        size = TYPE_SIZE; // 至多显示前8
                    }

                    for(int i = 0; i < size; ++i){
                        MainBusinessModel.Info.Form form = info.getFormList().get(i);

                        // Each detail's colour comes from its index within this category, so the
                        // first row of every category gets the same colour; missing text fields
                        // become empty strings and a missing colour type becomes 0.
                        BusinessDetail businessDetail = new BusinessDetail(MainBusinessHelper.getTypeColor(BaseApplication.getAppContext(), i),
                                StringUtils.nullToEmpty(form.getName()), StringUtils.nullToEmpty(form.getRevenue()),
                                StringUtils.nullToEmpty(form.getGrowth()), StringUtils.nullToEmpty(form.getProportion()),
                                StringUtils.nullToEmpty(form.getProportionOrigin()),
                                form.getColorType() == null ? 0 : form.getColorType().intValue());
                        businessDetails.add(businessDetail);
                    }
                }
            }
        }
        return businessCategories;
    }


}
