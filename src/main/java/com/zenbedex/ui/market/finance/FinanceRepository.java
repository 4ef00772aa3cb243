/*
 * Builds display-ready finance data for one security: a disk-cached list of finance records,
 * per-indicator comparison charts and industry rank lists. getIndicators and getCompareRanks fetch
 * on an io thread and turn the response into formatted strings and scaled chart points. They
 * memoize the result in memory under itemType concatenated with reportType, and deliver on the
 * Android main thread. Amounts follow one of two unit schemes, fixed at construction: K/M/B
 * thousands when the app is in English, otherwise ten-thousand and hundred-million string
 * resources. Percent indicators are the item types equal to codes[4], codes[6] or codes[7].
 */
package com.zenbedex.ui.market.finance;

import static cn.belnorex.utils.StringUtils.substringFrom;
import static cn.belnorex.utils.StringUtils.substringRange;
import static com.zenbedex.base.BaseApplication.getStringRes;
import static com.zenbedex.ui.market.action.ResourceIds.codes;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.NumberUtils;

import com.zenbedex.R;
import com.zenbedex.base.cache.CompanyKeys;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.http.action.AutoCacheHelper;
import com.zenbedex.http.model.market.FinanceCompareResp;
import com.zenbedex.http.model.market.FinanceIndicatorResp;
import com.zenbedex.http.model.market.StockFinanceInformation;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.action.ActionException;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.http.wrapper.MarketDataWrapper;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.market.adapter.ProgressListAdapter;
import com.zenbedex.ui.market.viewmodel.SecurityListSection;
import com.zenbedex.ui.market.viewmodel.FinanceCompareData;
import com.zenbedex.widget.graph.library.entity.FinanceCmpEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FinanceRepository {

    public final String code;
    /**
     * Memoized chart results shared between the io-thread map steps and callers, so every read and
     * write synchronizes on the map itself.
     */
    private final HashMap<String, FinanceCompareData> indicatorCache = new HashMap<>();
    /**
     * Memoized rank sections keyed like indicatorCache and guarded the same way; the key ignores
     * the label passed to getCompareRanks.
     */
    private final HashMap<String, SecurityListSection> compareCache = new HashMap<>();
    private final DiskCache cache;
    private final String market;
    /**
     * Built lazily on the first getFinanceList call and reused by every later call on this
     * instance.
     */
    private AutoCacheHelper<List<StockFinanceInformation>> listCache;
    /**
     * True selects the K/M/B scale in amountUnit and scaleAmount, false the
     * ten-thousand/hundred-million scale; it never changes after construction.
     */
    private boolean abbreviateNumbers;

    public FinanceRepository(Context context, String market, String code) {
        this.cache = DiskCache.getInstance(context);
        this.market = market;
        this.code = code;
        abbreviateNumbers = AppConfigManager.getInstance().isEnglish();
    }

    /**
     * Keeps the first four digits of yearEnd as the year and appends the report-type name, e.g.
     * 20231231 with type 4 gives "2023" plus the annals string; values shorter than four digits
     * are returned unchanged with no suffix.
     */
    private String formatPeriod(int yearEnd, int reportType) {
        String date = String.valueOf(yearEnd);
        if (date.length() >= 4) {
            String year = substringRange(date, 0, 4, "");
            return year + reportTypeName(reportType);
        } else {
            return date;
        }
    }

    /**
     * Zero or negative ranks render as an empty string, so no number is shown for them.
     */
    private String formatCount(int rank) {
        if (rank <= 0) {
            return "";
        }
        return String.valueOf(rank);
    }

    public Observable<List<StockFinanceInformation>> getFinanceList() {
        if (listCache == null) {
            // 构造一个没有缓存类型的数据请求
            Observable<List<StockFinanceInformation>> source = MarketDataWrapper
                    .queryMarketCapFinance(market, code)
                    .map(result -> {
                        LoggerFacade.info("the result of finance list data, code = %s, error = %s", result.code, result.error);
                        // Strict success yields the entity; any code other than -1 raises
                        // ActionException with the strict code and message; code -1 yields an
                        // empty list instead of an error.
                        if (result.isStrictSuccess()) {
                            return result.entity;
                        } else if (result.code != -1) {
                            throw new ActionException(result.getStrictCode(), result.getStrictMsg());
                        } else {
                            return Collections.emptyList();
                        }
                    });
            // 给这个类型打上缓存
            String cacheKey = CompanyKeys.financeListKey(market, code);
            listCache = new AutoCacheHelper<>(
                    cache, cacheKey, source, new FinanceInfoListTypeToken().getType()
            );
        }
        // Whatever thread the helper emits on, subscribers receive results on the main thread.
        return listCache.getData().observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Picks the unit label for a magnitude. With abbreviation on, it delegates to the K/M/B
     * suffix. Otherwise below 10,000 is plain yuan, below 100,000,000 is ten-thousand yuan, and
     * anything larger is hundred-million yuan; e.g. 52,000,000 gives the ten-thousand string
     * followed by yuan.
     */
    private String amountUnit(double value) {
        if (abbreviateNumbers) {
            return abbreviationSuffix(value);
        }
        double abs = Math.abs(value);
        if (abs < 10000) {
            return getStringRes(R.string.yuan);
        } else if (abs < 100000000) {
            return getStringRes(R.string.ten_thousand) + getStringRes(R.string.yuan);
        } else {
            return getStringRes(R.string.hundred_million) + getStringRes(R.string.yuan);
        }
    }

    /**
     * These three indicators are shown with a percent sign and are never divided by a unit scale.
     */
    public boolean isPercentIndicator(int itemType) {
        boolean percent = itemType == codes[4] || itemType == codes[6] || itemType == codes[7];
        return percent;
    }

    /**
     * Uses the same thresholds as scaleValue, so the suffix matches the division applied; e.g.
     * 2,500,000 is below one billion but not below one million, giving "M".
     */
    private String abbreviationSuffix(double value) {
        String unit;
        double abs = Math.abs(value);
        if (abs < 1000) {// 无单位
            unit = "";
        } else if (abs < 1000000) {
            unit = "K";
        } else if (abs < 1000000000) {
            unit = "M";
        } else {
            unit = "B";
        }
        return unit;
    }

    /**
     * Divides value by the power of a thousand chosen from origin's magnitude, so a whole series
     * shares one unit: with origin 2,500,000, a value of 800,000 becomes 0.8, read as M.
     */
    private float scaleValue(float value, float origin) {
        float abs = Math.abs(origin);
        if (abs < 1000) {
            return value;
        } else if (abs < 1000000) {
            return value / 1000;
        } else if (abs < 1000000000) {
            return value / 1000000;
        } else {
            return value / 1000000000;
        }
    }

    public Observable<FinanceCompareData> getIndicators(int itemType, int reportType) {
        String cacheKey = itemType + "" + reportType;
        FinanceCompareData cache;
        // The lock covers only the map read, so two concurrent misses for one key both go to the
        // network and the later put wins.
        synchronized (indicatorCache) {
            cache = indicatorCache.get(cacheKey);
        }
        // A memoized result is replayed at once with no network call.
        if (cache != null) {
            return Observable.just(cache).observeOn(AndroidSchedulers.mainThread());
        }
        return ProviderHolder.INSTANCE.getMarketProvider()
                .getFinanceIndicators(market, code, itemType, reportType, 1)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                    ActionErrors.checkStrictSuccess(result);
                    FinanceIndicatorResp resp = result.entity;
                    String date = "";
                    String unit = "";
                    // Without mainIndex the period and currency stay empty and buildMainIndexArray
                    // returns an empty array.
                    if (resp.mainIndex != null) {
                        date = formatPeriod(resp.mainIndex.yearEnd, resp.mainIndex.reportType);
                        unit = resp.mainIndex.currency;
                    }
                    FinanceCompareData data = new FinanceCompareData(
                            unit,
                            reportType,
                            itemType,
                            date,
                            buildMainIndexArray(resp.mainIndex),
                            buildCompareEntity(itemType, resp.cmpData)
                    );
                    // The result is stored inside the map step, so only responses that get this
                    // far are memoized.
                    synchronized (indicatorCache) {
                        indicatorCache.put(cacheKey, data);
                    }
                    return data;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Turns comparison history into chart points. The history is reversed in place, the largest
     * absolute value picks one unit and scale for every point, and cmpValue fractions become
     * percentages. Close prices are then copied along with their maximum before prepare() is
     * called. A null cmpData returns a fresh entity without itemType, cmpType or unit set.
     */
    private FinanceCmpEntity buildCompareEntity(int itemType, FinanceIndicatorResp.CmpDataModel cmpData) {
        FinanceCmpEntity entity = new FinanceCmpEntity();
        if (cmpData == null) {
            return entity;
        }
        entity.itemType = itemType;
        entity.cmpType = cmpData.cmpType;
        List<FinanceIndicatorResp.FinanceDataModel> list = cmpData.financeData;
        if (list != null && !list.isEmpty()) {
            // Reversal mutates the response's own list, and points are added in the reversed
            // order.
            Collections.reverse(list);
            float max = list.get(0).value;
            float min = max;
            for (FinanceIndicatorResp.FinanceDataModel each : list) {
                if (each.value < min) {
                    min = each.value;
                }
                if (each.value > max) {
                    max = each.value;
                }
            }
            // E.g. values 120,000 and -3,500,000 give maxValue 3,500,000, so every point uses the
            // ten-thousand scale (divided by 10,000), or M when abbreviating.
            float maxValue = Math.max(Math.abs(max), Math.abs(min));
            if (isPercentIndicator(itemType)) {
                entity.unit = "%";
            } else {
                entity.unit = amountUnit(maxValue);
            }
            for (FinanceIndicatorResp.FinanceDataModel each : list) {
                String date = formatPeriod(each.yearEnd, each.reportType);
                float cmpValue = 0;
                // An empty cmpValue disables the comparison marker and leaves it at 0; non-empty
                // text that fails to parse becomes 0 but stays enabled.
                boolean enabled = !TextUtils.isEmpty(each.cmpValue);
                if (enabled) {
                    cmpValue = NumberUtils.parseFloatOr(each.cmpValue, 0);
                }
                float value = scaleAmount(each.value, maxValue);
                cmpValue = cmpValue * 100;// 0.2315 转化为 23.15%
                FinanceCmpEntity.PricePoint pricePoint = new FinanceCmpEntity.PricePoint(date, value, cmpValue, enabled, each.yearEnd);
                entity.pointList.add(pricePoint);
            }
        }
        List<FinanceIndicatorResp.ClosePricesModel> prices = cmpData.closePrices;
        // maxClosePrice is set only when prices exist, and close prices keep their original order
        // rather than the reversed one.
        if (prices != null && !prices.isEmpty()) {
            float maxClose = prices.get(0).closePrice;
            for (FinanceIndicatorResp.ClosePricesModel each : prices) {
                if (each.closePrice > maxClose) {
                    maxClose = each.closePrice;
                }
                FinanceCmpEntity.ClosePrice close = new FinanceCmpEntity.ClosePrice(each.closePrice, each.tradingDay);
                entity.closePriceList.add(close);
            }
            entity.maxClosePrice = maxClose;
        }
        entity.prepare();
        return entity;
    }

    /**
     * Maps the eight indicator codes, codes[0] to codes[7], to their formatted main-index values;
     * a null mainIndex gives an empty array.
     */
    private SparseArray<String> buildMainIndexArray(FinanceIndicatorResp.MainIndexModel mainIndex) {
        if (mainIndex == null) {
            return new SparseArray<>(0);
        }
        SparseArray<String> indexList = new SparseArray<>();
        indexList.put(codes[0], formatIndicatorValue(codes[0], mainIndex.turnOver));
        indexList.put(codes[1], formatIndicatorValue(codes[1], mainIndex.netAssetPs));
        indexList.put(codes[2], formatIndicatorValue(codes[2], mainIndex.netProfit));
        indexList.put(codes[3], formatIndicatorValue(codes[3], mainIndex.cashFlowPs));
        indexList.put(codes[4], formatIndicatorValue(codes[4], mainIndex.grossIncomeRatio));
        indexList.put(codes[5], formatIndicatorValue(codes[5], mainIndex.basicEps));
        indexList.put(codes[6], formatIndicatorValue(codes[6], mainIndex.roeWeighted));
        indexList.put(codes[7], formatIndicatorValue(codes[7], mainIndex.debtAssetsRatio));
        return indexList;
    }

    /**
     * Builds the industry ranking list. An industry-average row goes first, and each row's bar
     * length is its value as a percentage of the largest absolute value, average row included. Row
     * text follows the unit scheme. The result is memoized by itemType and reportType but not
     * label, so a later call with another label gets the earlier header text.
     */
    public Observable<SecurityListSection> getCompareRanks(String label, int itemType, int reportType) {
        String cacheKey = itemType + "" + reportType;
        SecurityListSection cache;
        synchronized (compareCache) {
            cache = compareCache.get(cacheKey);
        }
        if (cache != null) {
            return Observable.just(cache).observeOn(AndroidSchedulers.mainThread());
        }
        return ProviderHolder.INSTANCE.getMarketProvider()
                .getFinanceCompare(market, code, itemType, reportType)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                    LoggerFacade.info("the result of finance list data, code = %s, error = %s", result.code, result.error);
                    ActionErrors.checkStrictSuccess(result);

                    FinanceCompareResp resp = result.entity;
                    String headerText = "";
                    List<ProgressListAdapter.ProgressItem> itemList;
                    if (resp.ranks != null && !resp.ranks.isEmpty()) {
                        List<FinanceCompareResp.RanksModel> list = resp.ranks;
                        // add average value
                        FinanceCompareResp.RanksModel summary = new FinanceCompareResp.RanksModel(
                                -1,
                                getStringRes(R.string.average_industry),
                                resp.avgValue,
                                "",
                                ""
                        );
                        // Inserted at index 0 of the response's own list, so it becomes the first
                        // row and takes part in the maximum below.
                        list.add(0, summary);

                        int size = list.size();
                        itemList = new ArrayList<>(size + 1);
                        float[] values = new float[size];
                        for (int i = 0; i < size; i++) {
                            String value = list.get(i).value;
                            // Empty or unparsable values count as 0 here, so they never become the
                            // maximum.
                            values[i] = NumberUtils.parseFloatOr(value, 0);
                        }
                        // If every value is 0, max is 0 and the progress division gives NaN, which
                        // the int cast turns into 0.
                        float max = Math.abs(values[0]);
                        for (float each : values) {
                            float abs = Math.abs(each);
                            if (abs > max) {
                                max = abs;
                            }
                        }
                        boolean isPercent = isPercentIndicator(itemType);
                        for (FinanceCompareResp.RanksModel each : list) {
                            int progress = 0;
                            boolean unPublished = false;
                            String perfText = "";
                            if (TextUtils.isEmpty(each.value)) {
                                unPublished = true;
                                perfText = getStringRes(R.string.unpublished);
                            } else {
                                float perValue = NumberUtils.parseFloatOr(each.value, 0);
                                // E.g. perValue -30 with max 120 gives -25, so negative values
                                // produce negative progress.
                                progress = (int) (perValue / max * 100);

                                // When abbreviating, each row is scaled by its own magnitude and
                                // carries its own suffix. Otherwise all rows share max's scale,
                                // and the unit appears once in the header.
                                if (abbreviateNumbers) {
                                    String unit = isPercent ? "" : amountUnit(perValue);
                                    perfText = formatPercentOrAmount(isPercent, perValue, perValue) + unit;
                                } else {
                                    perfText = formatPercentOrAmount(isPercent, perValue, max);
                                }
                            }
                            // symbol splits into a two-character market prefix and the remaining
                            // code, with "" passed as the fallback to both helpers.
                            String market = substringRange(each.symbol, 0, 2, "");
                            String code = substringFrom(each.symbol, 2, "");
                            itemList.add(new ProgressListAdapter.ProgressItem(
                                    formatCount(each.rank), each.cnSName, progress, perfText, unPublished, market, code, each.stockType
                            ));
                        }
                        // The header uses the period returned in the response, not the requested
                        // reportType.
                        headerText = formatRankTitle(label, resp.yearEnd, resp.reportType, itemType, max);
                    } else {
                        // Missing or empty ranks still cache a section with no items and an empty
                        // header.
                        itemList = Collections.emptyList();
                    }
                    SecurityListSection section = new SecurityListSection(headerText, itemList);
                    synchronized (compareCache) {
                        compareCache.put(cacheKey, section);
                    }
                    return section;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Produces year, report name and "(label)", and puts the unit before the label as "(unit |
     * label)" only in the non-abbreviated, non-percent case. Unlike formatPeriod, yearEnd is used
     * whole here; e.g. max 500,000,000 selects the hundred-million yuan unit.
     */
    private String formatRankTitle(String label, int yearEnd, int reportType, int itemType, double max) {
        if (abbreviateNumbers) {
            String format = "%s%s (%s)";
            return String.format(Locale.getDefault(), format, yearEnd, reportTypeName(reportType), label);
        }
        if (isPercentIndicator(itemType)) {
            String format = "%s%s (%s)";
            return String.format(Locale.getDefault(), format, yearEnd, reportTypeName(reportType), label);
        }
        String unit = amountUnit(max);
        if (TextUtils.isEmpty(unit)) {
            String format = "%s%s (%s)";
            return String.format(Locale.getDefault(), format, yearEnd, reportTypeName(reportType), label);
        } else {
            String format = "%s%s (%s | %s)";
            return String.format(Locale.getDefault(), format, yearEnd, reportTypeName(reportType), unit, label);
        }
    }

    /**
     * Percent indicators print as two decimals with a percent sign, e.g. "12.50%". Amounts are
     * scaled by their own magnitude and followed by their unit and a trailing space. Empty input
     * stays empty.
     */
    private String formatIndicatorValue(int itemType, String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            float data = NumberUtils.parseFloatOr(value, 0);
            boolean percent = isPercentIndicator(itemType);
            if (percent) {
                return formatPercentOrAmount(true, data, data);
            } else {
                String text = formatPercentOrAmount(false, data, data);
                return String.format(Locale.getDefault(), "%s%s ", text, amountUnit(data));
            }
        }
    }

    /**
     * Report types 0 to 4 map to string resources, and any other value gives an empty suffix.
     */
    public String reportTypeName(int reportType) {
        switch (reportType) {
            case 1:
                return getStringRes(R.string.first_report);
            case 2:
                return getStringRes(R.string.middle_reports);
            case 3:
                return getStringRes(R.string.three_reports);
            case 4:
                return getStringRes(R.string.annals);
            case 0:
                return getStringRes(R.string.newest);
        }
        return "";
    }

    /**
     * In the non-abbreviated scale, divides by 10,000 or 100,000,000 according to origin's
     * magnitude; e.g. value 250,000,000 with the same origin becomes 2.5.
     */
    private float scaleAmount(float value, float origin) {
        if (abbreviateNumbers) {
            return scaleValue(value, origin);
        }
        float abs = Math.abs(origin);
        if (abs < 10000) // 无单位
        {
            return value;
        } else if (abs < 100000000) {
            return value / 10000;
        } else {
            return value / 100000000;
        }
    }

    /**
     * Percent values are printed unscaled. For amounts, origin's absolute value picks the scale,
     * so a negative origin selects the same unit as its positive.
     */
    private String formatPercentOrAmount(boolean isPercent, float value, float origin) {
        if (isPercent) {
            return String.format(Locale.getDefault(), "%.2f%%", value);
        } else {
            return formatTwoDecimals(scaleAmount(value, Math.abs(origin)));
        }
    }

    /**
     * Locale.getDefault decides the decimal separator, so some locales print a comma instead of a
     * dot.
     */
    private String formatTwoDecimals(double value) {
        return String.format(Locale.getDefault(), "%.2f", value);
    }

}
