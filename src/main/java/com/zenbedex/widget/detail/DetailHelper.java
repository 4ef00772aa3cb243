/*
 * Turns market responses into chart entities and into the label/value rows that DetailGridAdapter
 * displays. Minute beans become TimesEntity points and K-line responses become KLineEntity bars.
 * Both are walked from the end of the input list to its start, with changes taken against a
 * running reference close. The row builders format these entities through formatPrice and
 * getVolumeUnit, whose decimals and unit depend on the market and type checks on
 * SecurityBasicInfo, and pick colors through AppConfigManager from the sign of a comparison. The
 * class has no fields, and its code-mapping helpers stand alone.
 */
package com.zenbedex.widget.detail;

import android.text.TextUtils;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.DateUtils;
import cn.belnorex.utils.NumberUtils;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.market.KLineResp;
import com.zenbedex.http.model.market.MinuteKBean;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.http.model.market.StockDetailResp;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.middleware.util.NumberFormatter;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.widget.graph.layout.GraphInfoListLayout;
import com.zenbedex.widget.graph.library.entity.KLineEntity;
import com.zenbedex.widget.graph.library.entity.TimesEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DetailHelper {

    /**
     * Builds intraday chart points by walking the beans from the last list element to the first
     * and, within each bean, its responses in order. The output therefore has reversed bean order
     * but forward minute order. Null beans and beans without responses are skipped. The reference
     * close is shared across beans, while the volume and amount baseline restarts with each bean.
     * The last TimesEntity argument is the minute amount when isDifference is true and the minute
     * volume otherwise.
     */
    public static List<TimesEntity> buildTimesEntities(List<MinuteKBean> data,
            final boolean isDifference, final boolean isStockUnit) {
        List<TimesEntity> entities = new ArrayList<>();

        final int size = data.size();
        // -1 marks the reference as unset. The first kept bean's previous close fills it; when
        // that is zero or negative, the first positive last price in that bean's responses is used
        // instead. Once it is positive, later beans leave it unchanged.
        float lastClose = -1f;
        StringBuilder builder = new StringBuilder();

        for (int i = size - 1; i >= 0; i--) {
            MinuteKBean bean = data.get(i);

            if (bean == null || bean.getAllData().isEmpty()) {
                continue;
            }

            if (lastClose < 0) {
                lastClose = bean.getQuote().getPrevClosePrice();
            }

            builder.setLength(0);
            final List<MinuteKBean.MarketBaseResp> responses = bean.getAllData();
            final int itemSize = responses.size();

            // 根据开盘最新价更新
            if (lastClose <= 0) {
                for (int kk = 0; kk < itemSize; kk++) {
                    float lastPrice = NumberUtils.parseFloatOr(
                            responses.get(kk).getLastPrice(), 0.0f);
                    // 获取第一个 > 0 的数据
                    if (lastPrice > 0) {
                        lastClose = lastPrice;
                        break;
                    }
                }
            }

            MinuteKBean.MarketBaseResp previous = null;
            for (int j = 0; j < itemSize; j++) {
                // 将数据封装成 TimesEntity，item = Time + Value
                // 1. 构造 Value 数据
                final MinuteKBean.MarketBaseResp resp = bean.getAllData().get(j);
                float lastPrice = NumberUtils.parseFloatOr(resp.getLastPrice(), 0.0f);
                float value = 0.0f;
                long vol = 0;
                // With no positive reference, the change stays 0 instead of equalling the raw
                // price; for example, a reference of 10.00 and a last price of 10.25 give 0.25.
                if (Float.compare(lastClose, 0.0f) != 0) {
                    value = lastPrice - lastClose;
                }

                // Volume is treated as cumulative. The first response of a bean contributes its
                // own volume, and later ones contribute the increase over the previous response; a
                // flat or falling volume gives 0. For example, 1200 then 1500 yields 1200 and 300.
                if (previous == null) {
                    vol = resp.getVolume();
                } else if (resp.getVolume() > previous.getVolume()) {
                    vol = resp.getVolume() - previous.getVolume();
                }

                // 股数
                if (isStockUnit) {
                    // Integer division truncates, so 250 becomes 2.
                    vol /= 100;
                }

                float price = resp.getAveragePrice();
                double amount = 0d;
                if (previous == null) {
                    amount = resp.getAmount();
                } else {
                    amount = resp.getAmount() - previous.getAmount();
                }

                // 2. 构造 Time 数据，在末两位前插入 ":"
                builder.setLength(0);
                // A colon goes before the last two characters when the time is longer than two, so
                // 930 becomes 9:30 and 1005 becomes 10:05; shorter values pass through unchanged.
                builder.append(resp.getMinuteHourTime());
                if (builder.length() > 2) {
                    int index = builder.length() - 2;
                    builder.insert(index, ":");
                }
                String time = builder.toString();

                // 3. 得到 Date 数据 yyyyMMdd
                builder.setLength(0);
                // An eight-character quote date gets dashes to read yyyy-MM-dd. The second insert
                // uses index 7 because the first dash has already shifted the text by one. Other
                // lengths pass through unchanged.
                builder.append(bean.getQuote().getDate());
                if (builder.length() == 8) {
                    // yyyy-MM-dd
                    builder.insert(4, "-").insert(7, "-");
                }
                final String date = builder.toString();
                final TimesEntity timesBean;
                if (isDifference) {
                    // 使用成交额
                    timesBean = new TimesEntity(date, time, lastPrice, value, price, amount);
                } else {
                    // 使用成交量
                    timesBean = new TimesEntity(date, time, lastPrice, value, price, (double) vol);

                }
                entities.add(timesBean);

                // previous feeds the next response's volume and amount differences and is reset to
                // null at the start of the next bean.
                previous = resp;
            }
        }

        return entities;
    }

    /**
     * Returns an empty list for a null entity. With includeQuote it yields two rows, closed volume
     * with its unit and closed turnover; otherwise it yields one row whose label joins the closed
     * and closed-volume strings. Both counts are cast to long before formatting, which drops
     * fractions, and both rows use the color resolved for 0.
     */
    public static List<DetailGridAdapter.DetailItem> buildClosedInfoItems(KLineEntity entity,
            boolean includeQuote, SecurityBasicInfo securityBasicInfo) {
        List<DetailGridAdapter.DetailItem> items = new ArrayList<>();

        if (entity != null) {
            String closedVol = NumberFormatter.formatLargeLong((long) entity.quotedCount)
                    + getVolumeUnit(securityBasicInfo);
            String closedTurnover = NumberFormatter.formatLargeLong((long) entity.quotedAmount);

            int color = resolveColor(0);
            if (includeQuote) {
                items.add(new DetailGridAdapter.DetailItem(
                        BaseApplication.getStringRes(R.string.closed_vol),
                        closedVol, color));
                items.add(new DetailGridAdapter.DetailItem(
                        BaseApplication.getStringRes(R.string.closed_turnover),
                        closedTurnover, color));
            } else {
                String closed = BaseApplication.getStringRes(R.string.closed)
                        + BaseApplication.getStringRes(R.string.closed_vol);
                items.add(new DetailGridAdapter.DetailItem(closed, closedVol, color));
            }

        }
        return items;
    }

    public static boolean isYuanPriced(SecurityBasicInfo securityBasicInfo) {
        return securityBasicInfo != null
                // 港股该类证券以“元”为单位
                && ((MarketUtils.isCategoryTwo(securityBasicInfo.getSecurityType())
                && MarketUtils.isHongKongMarket(securityBasicInfo.marketCode)));
    }

    /**
     * True for security types in category four, six or two; formatOptionalInt uses it to hide
     * values.
     */
    public static boolean isIndexCode(String securityType) {
        return MarketUtils.isCategoryFour(securityType)
                || MarketUtils.isCategorySix(securityType)
                || MarketUtils.isCategoryTwo(securityType);
    }

    /**
     * Converts K-line items into bars by walking the list from its last element to its first, so
     * the output order is the reverse of the input. Each bar's change is its close minus the
     * previous bar's close, and the first emitted bar's reference depends on the list size. A null
     * response or empty data returns an immutable empty list, which callers cannot add to.
     */
    public static List<KLineEntity> toKLineEntities(KLineResp resp, boolean isSuite) {
        if (resp == null) {
            return Collections.emptyList();
        }

        final List<KLineResp.KLineItem> data = resp.all_data;

        if (data == null || data.isEmpty()) {
            return Collections.emptyList();
        }

        final int count = data.size();
        double previous;
        int index;

        // data 结构（lastPrice）：
        // 1. 如果数量 < 1000，则以公布的发行价作为初始值
        // 2. 否则以最早一条的收盘价作为初始值，该条不输出
        if (count < 1000) {
            // Under 1000 items, every item is emitted, starting from the last one. The reference
            // is the IPO price unless it equals the -1.0 marker. In that case the last item's open
            // price is used, so that bar's change is its close minus its open.
            index = count - 1;
            if (Double.compare(-1.0d, resp.ipoPrice) != 0) {
                previous = resp.ipoPrice;
            } else {
                // 没有发行价时使用开盘价
                LoggerFacade.error(" there is no IPO price, use openPrice ");
                previous = data.get(index).openPrice;
            }
        } else {
            // At 1000 or more items, the last item only supplies the reference close and is not
            // emitted; for example, 1000 items give 999 bars, starting at index 998 against the
            // close of item 999.
            index = count - 2;
            previous = data.get(index + 1).lastPrice;
        }

        String lastMonth = null;
        List<KLineEntity> entities = new ArrayList<>(index + 1);

        while (index >= 0) {
            KLineResp.KLineItem item = data.get(index);

            double high = item.highestPrice;
            double low = item.lowestPrice;
            double open = item.openPrice;
            double close = item.lastPrice;
            double changeVal = close - previous;
            double vol = item.volume;
            // 报价、股数
            double closedVol = NumberUtils.parseDoubleOr(item.quotedCount, 0.0d);
            double closedTurnover = NumberUtils.parseDoubleOr(item.quotedAmount, 0.0d);

            // 换算为手
            if (isSuite) {
                // Double division keeps fractions, so 250 becomes 2.5, unlike the integer division
                // in buildTimesEntities.
                vol /= 100;
            }

            String date = item.date;
            if (TextUtils.isEmpty(date)) {
                date = item.dateMinute;
            }

            // isFirst flags the first bar of a new month by comparing the first six characters of
            // a date of at least eight characters with the last month seen. The first dated bar is
            // flagged because lastMonth starts null. A missing or short date keeps the previous
            // month, so it neither flags nor resets the run.
            String current = lastMonth;
            boolean isFirst = false;

            if (!TextUtils.isEmpty(date) && date.length() >= 8) {
                // YYYYMM
                current = date.substring(0, 6);
                if (!current.equals(lastMonth)) {
                    isFirst = true;
                }
            }

            KLineEntity bean = new KLineEntity(isFirst, date, high, low, open, close,
                    changeVal, vol, closedVol, closedTurnover);
            entities.add(bean);

            // The next bar's change is measured from this item's close.
            previous = item.lastPrice;
            index--;
            lastMonth = current;
        }

        return entities;
    }

    /**
     * Picks the color from the sign of the comparison, so above, equal and below the reference
     * each map to their own text color.
     */
    private static int compareColor(double last, double refer) {
        return resolveColor(Double.compare(last, refer));
    }

    public static int resolveColor(int value) {
        return AppConfigManager.getInstance().getTextColor(value);
    }

    /**
     * Builds six rows for an intraday point, or an empty mutable list for null. With hitArea the
     * order is time, price, change ratio, volume, average price, change value; without it the
     * order is time, price, average, change ratio, change value, volume. Time and volume use the
     * color for an equal comparison, the other rows use the sign of changeValue, and a null
     * securityBasicInfo turns the price texts into -- through formatPrice.
     */
    public static List<DetailGridAdapter.DetailItem> buildTimesItems(
            TimesEntity item,
            boolean hitArea,
            SecurityBasicInfo securityBasicInfo) {
        if (item == null) {
            return new ArrayList<>();
        }

        final boolean isStockUnit = isYuanPriced(securityBasicInfo);
        final String unitText = getVolumeUnit(securityBasicInfo);
        String priceText = "--";

        int color = compareColor(0d, 0d);
        int priceColor = compareColor(item.changeValue, 0d);
        List<DetailGridAdapter.DetailItem> hints = new ArrayList<>();

        if (hitArea) {
            // 1. 时间
            hints.add(new DetailGridAdapter.DetailItem(
                    BaseApplication.getStringRes(R.string.time), item.time, color));

            // 2. 价格
            hints.add(new DetailGridAdapter.DetailItem(
                    BaseApplication.getStringRes(R.string.price),
                    formatPrice(securityBasicInfo, item.lastPrice, false),
                    priceColor));

            // 3. 涨跌幅
            hints.add(new DetailGridAdapter.DetailItem(
                    BaseApplication.getStringRes(R.string.simplify_change_ratio),
                    NumberFormatter.formatPercentSigned(item.getChangeRatio()),
                    priceColor));

            // 4. 成交额（股数）/ 成交量（元）
            String volTitle;
            String volValue;
            // In this order, the volume for non-yuan securities is cast to long, which drops
            // fractions; the other order formats the double as it is in both cases.
            if (isStockUnit) {
                volTitle = BaseApplication.getStringRes(R.string.simplify_stock_volume);
                volValue = NumberFormatter.formatLargeDouble(item.volume);
            } else {
                volTitle = BaseApplication.getStringRes(R.string.turnover);
                volValue = NumberFormatter.formatLargeLong((long) item.volume);
            }
            hints.add(new DetailGridAdapter.DetailItem(volTitle,
                    volValue + unitText, color));

            // 5. 均价
            if (!(item.averagePrice < 0.0f)) {
                // A negative average keeps the -- placeholder; the negated comparison lets zero
                // and NaN through to formatPrice.
                priceText = formatPrice(securityBasicInfo, item.averagePrice, false);
            }
            hints.add(new DetailGridAdapter.DetailItem(
                    BaseApplication.getStringRes(R.string.average_price),
                    priceText,
                    priceColor));

            // 6. 涨跌
            hints.add(new DetailGridAdapter.DetailItem(
                    BaseApplication.getStringRes(R.string.change_value),
                    formatPrice(securityBasicInfo, item.changeValue, true),
                    priceColor));
        } else {
            // 1. 时间
            hints.add(new DetailGridAdapter.DetailItem(
                    BaseApplication.getStringRes(R.string.time), item.time, color));

            // 2. 价格
            hints.add(new DetailGridAdapter.DetailItem(
                    BaseApplication.getStringRes(R.string.price),
                    formatPrice(securityBasicInfo, item.lastPrice, false),
                    priceColor));

            // 3. 均价
            if (!(item.averagePrice < 0.0f)) {
                priceText = formatPrice(securityBasicInfo, item.averagePrice, false);
            }
            hints.add(new DetailGridAdapter.DetailItem(
                    BaseApplication.getStringRes(R.string.average_price),
                    priceText, priceColor));

            // 4. 涨跌幅
            hints.add(new DetailGridAdapter.DetailItem(
                    BaseApplication.getStringRes(R.string.simplify_change_ratio),
                    NumberFormatter.formatPercentSigned(item.getChangeRatio()),
                    priceColor));

            // 5. 涨跌
            hints.add(new DetailGridAdapter.DetailItem(
                    BaseApplication.getStringRes(R.string.change_value),
                    formatPrice(securityBasicInfo, item.changeValue, true),
                    priceColor));

            // 6. 成交额（股数）  / 成交量（元）
            String volTitle;
            if (isStockUnit) {
                volTitle = BaseApplication.getStringRes(R.string.simplify_stock_volume);
            } else {
                volTitle = BaseApplication.getStringRes(R.string.turnover);
            }
            hints.add(new DetailGridAdapter.DetailItem(volTitle,
                    NumberFormatter.formatLargeDouble(item.volume) + unitText,
                    color));
        }

        return hints;
    }

    /**
     * Builds eight rows for a K-line bar, or an empty mutable list for null; item.date must be
     * non-null because the StringBuilder constructor dereferences it. Open, close, high and low
     * are colored against the previous close rebuilt as close minus changeValue. Change ratio and
     * change value use the sign of changeValue, and date and volume use the equal color.
     */
    public static List<DetailGridAdapter.DetailItem> buildKLineItems(final KLineEntity item,
            final boolean hitArea,
            final SecurityBasicInfo securityBasicInfo) {
        if (item == null) {
            return new ArrayList<>();
        }

        final boolean showTime;
        List<DetailGridAdapter.DetailItem> hints = new ArrayList<>();
        StringBuilder builder = new StringBuilder(item.date);
        String date = item.date;

        // The date length picks the display. Eight characters are read as yyyyMMdd and shown as
        // yyyy/MM/dd; fourteen are read as yyyyMMddHHmmss, shown as MM/dd HH:mm, and get the time
        // label. Any other length is shown as stored.
        if (builder.length() == 8) {
            // 显示日期
            showTime = false;
            date = DateUtils.reformatDate(date, "yyyyMMdd", "yyyy/MM/dd", "");
        } else if (builder.length() == 14) {
            // 显示分时
            showTime = true;
            date = DateUtils.reformatDate(date, "yyyyMMddHHmmss", "MM/dd HH:mm", "");
        } else {
            // 显示日期
            showTime = false;
        }

        String closeText = formatPrice(securityBasicInfo, item.close, false);
        String highText = formatPrice(securityBasicInfo, item.highest, false);
        String ratioText = NumberFormatter.formatPercentSigned(((float) item.getChangeRatio()));
        String volText = NumberFormatter.formatLargeLong((long) item.volume)
                + getVolumeUnit(securityBasicInfo);

        String openText = formatPrice(securityBasicInfo, item.open, false);
        String lowestText = formatPrice(securityBasicInfo, item.lowest, false);
        String changeText = formatPrice(securityBasicInfo, item.changeValue, true);
        // For example, a close of 10.5 and a changeValue of 0.5 give a reference of 10.0, so an
        // open of 9.8 takes the below color and a high of 10.7 the above color.
        double previous = item.close - item.changeValue;
        int openColor = compareColor(item.open, previous);
        int closeColor = compareColor(item.close, previous);
        int highColor = compareColor(item.highest, previous);
        int lowestColor = compareColor(item.lowest, previous);
        int ratioColor = compareColor(item.changeValue, 0d);
        int volColor = compareColor(0d, 0d);

        // Short labels in the order date, close, high, change ratio, volume, open, low, change
        // value; the date label switches to its time form for fourteen-character dates.
        if (hitArea) {
            int timeId = R.string.day_short;
            if (showTime) {
                timeId = R.string.day_short_time;
            }
            // 日期
            hints.add(new DetailGridAdapter.DetailItem(
                    BaseApplication.getStringRes(timeId),
                    date, volColor));

            // 收
            hints.add(new DetailGridAdapter.DetailItem(
                    BaseApplication.getStringRes(R.string.close_short),
                    closeText, closeColor));

            // 高
            hints.add(new DetailGridAdapter.DetailItem(
                    BaseApplication.getStringRes(R.string.high_short),
                    highText, highColor));

            // 幅（涨跌幅）
            hints.add(new DetailGridAdapter.DetailItem(
                    BaseApplication.getStringRes(R.string.ratio_short),
                    ratioText, ratioColor));

            // 量
            hints.add(new DetailGridAdapter.DetailItem(
                    BaseApplication.getStringRes(R.string.volume_short),
                    volText, volColor));

            // 开
            hints.add(new DetailGridAdapter.DetailItem(
                    BaseApplication.getStringRes(R.string.open_short),
                    openText, openColor));

            // 低
            hints.add(new DetailGridAdapter.DetailItem(
                    BaseApplication.getStringRes(R.string.low_short),
                    lowestText, lowestColor));

            // 涨跌（金额）
            hints.add(new DetailGridAdapter.DetailItem(
                    BaseApplication.getStringRes(R.string.amount_short),
                    changeText, ratioColor));

        } else {
            // Full labels in the order date, close, open, high, low, change ratio, change value,
            // volume; the volume title depends on isYuanPriced.
            int timeId = R.string.title_time;
            if (showTime) {
                timeId = R.string.time;
            }
            // 日期
            hints.add(new DetailGridAdapter.DetailItem(
                    BaseApplication.getStringRes(timeId),
                    date, volColor));
            // 0. 收盘价
            hints.add(new DetailGridAdapter.DetailItem(
                    BaseApplication.getStringRes(R.string.close_stock),
                    closeText, closeColor));

            // 1. 开盘价
            hints.add(new DetailGridAdapter.DetailItem(
                    BaseApplication.getStringRes(R.string.open_stock),
                    openText, openColor));

            // 2. 最高
            hints.add(new DetailGridAdapter.DetailItem(
                    BaseApplication.getStringRes(R.string.highest),
                    highText, highColor));
            // 3. 最低
            hints.add(new DetailGridAdapter.DetailItem(
                    BaseApplication.getStringRes(R.string.lowest),
                    lowestText, lowestColor));

            // 4. 涨跌幅
            hints.add(new DetailGridAdapter.DetailItem(
                    BaseApplication.getStringRes(R.string.simplify_change_ratio),
                    ratioText, ratioColor));

            // 5. 涨跌（金额）
            hints.add(new DetailGridAdapter.DetailItem(
                    BaseApplication.getStringRes(R.string.change_value),
                    changeText, ratioColor));

            String volTitle;
            if (isYuanPriced(securityBasicInfo)) {
                volTitle = BaseApplication.getStringRes(R.string.simplify_stock_volume);
            } else {
                volTitle = BaseApplication.getStringRes(R.string.turnover);
            }
            // 6. 成交额/成交量
            hints.add(new DetailGridAdapter.DetailItem(volTitle,
                    volText, volColor));
        }

        return hints;
    }

    /**
     * Converts trade records into LevelItem rows in input order. After construction, the rank,
     * price and volume fields are overwritten with the trade id, symbol and deal type. The first
     * color comes from the trade's color type and the second from resolveColor(0). Null or empty
     * input returns an immutable empty list.
     */
    public static List<GraphInfoListLayout.LevelItem> toTradeInfos(
            List<StockDetailResp.TradeBean> trades) {
        if (trades == null || trades.isEmpty()) {
            return Collections.emptyList();
        }

        final int count = trades.size();
        List<GraphInfoListLayout.LevelItem> infos = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            StockDetailResp.TradeBean item = trades.get(index);
            GraphInfoListLayout.LevelItem infoItem = new GraphInfoListLayout.LevelItem(
                    item.getTime(),
                    item.getPrice(),
                    item.getAmount(),
                    resolveColor(item.getColorType()),
                    resolveColor(0));
            // ID
            infoItem.rank = item.getId();
            // 交易方向
            infoItem.price = item.getSymbol();
            // 成交类型
            infoItem.volume = item.getDealType();
            infos.add(infoItem);
        }

        return infos;
    }

    /**
     * Picks the unit suffix appended to volume texts. The English setting returns an empty suffix
     * before basicInfo is checked at all. The yuan test runs before the Hong Kong test, so a Hong
     * Kong security of category two gets yuan rather than the stock unit. Securities that match no
     * branch get an empty suffix.
     */
    public static String getVolumeUnit(SecurityBasicInfo basicInfo) {
        if (AppConfigManager.getInstance().isEnglish())
            return "";
        if (basicInfo == null) {
            return "";
        }
        if (isYuanPriced(basicInfo)) {
            return BaseApplication.getStringRes(R.string.yuan);
        } else if (MarketUtils.isDomesticNonSpecial(basicInfo.marketCode,
                basicInfo.getSecurityType())) {
            return BaseApplication.getStringRes(R.string.hand);
        } else if (MarketUtils.isHongKongMarket(basicInfo.marketCode) ||
                MarketUtils.isUsMarket(basicInfo.marketCode) ||
                MarketUtils.isCode010106(basicInfo.getSecurityType())) {
            return BaseApplication.getStringRes(R.string.stock_unit_no_en);
        }

        return "";
    }

    /**
     * Formats a price or change after narrowing it to float, signed when isSigned is set. Decimals
     * are chosen in this order: category two takes 2 in any market; Hong Kong takes 3; domestic
     * takes 2 for type 010101 and 3 otherwise; US takes 2 when the absolute value is at least 1
     * and 3 below that, as with 12.3 and 0.456; anything else takes 3. A null basicInfo yields --.
     */
    public static String formatPrice(SecurityBasicInfo basicInfo, double valueD, boolean isSigned) {
        if (basicInfo == null) {
            return "--";
        }
        final float value = (float) valueD;

        if (MarketUtils.isCategoryTwo(basicInfo.getSecurityType())) {
            // 统一处理为小数点后两位
            return NumberFormatter.formatFloat(value, 2, isSigned);
        } else if (MarketUtils.isHongKongMarket(basicInfo.marketCode)) {
            // 港股
            return NumberFormatter.formatFloat(value, 3, isSigned);
        } else if (MarketUtils.isDomesticMarket(basicInfo.marketCode)) {
            if ("010101".equals(basicInfo.getSecurityType())) {
                return NumberFormatter.formatFloat(value, 2, isSigned);
            }
            // 国内
            return NumberFormatter.formatFloat(value, 3, isSigned);
        } else if (MarketUtils.isUsMarket(basicInfo.marketCode)) {
            // 美股
            if (Float.compare(Math.abs(value), 1.0f) >= 0) {
                return NumberFormatter.formatFloat(value, 2, isSigned);
            } else {
                return NumberFormatter.formatFloat(value, 3, isSigned);
            }
        }

        return NumberFormatter.formatFloat(value, 3, isSigned);
    }

    /**
     * 查找字符串最后一位数字的位置
     */
    public static int indexOfDigit(String text) {
        // Scans from the end, so the first ASCII digit met is the last one in the text; for
        // example, abc12x gives 4. Null or empty text, or text without digits, gives -1.
        if (TextUtils.isEmpty(text)) {
            return -1;
        }

        char[] chars = text.toCharArray();
        for (int i = chars.length - 1; i >= 0; i--) {
            char chr = chars[i];
            if (chr >= '0' && chr <= '9') {
                return i;
            }
        }

        return -1;
    }

    /**
     * 格式化非必须 int 型数据
     *
     * @param basicInfo {@link SecurityBasicInfo}
     * @param value 当前有效值
     * @return null 表示无效数据，不显示
     */
    public static String formatOptionalInt(SecurityBasicInfo basicInfo, int value) {
        // basicInfo is dereferenced without a check, so it must be non-null. Index codes are
        // forced to 0, so they and a real 0 both return null.
        if (DetailHelper.isIndexCode(basicInfo.getSecurityType())) {
            // 指数类型不显示该值
            value = 0;
        }
        return value == 0 ? null : String.valueOf(value);
    }

    /**
     * 将 sideCode 转换为数据中定义的方向，未知值返回 Integer.MIN_VALUE
     */
    public static int mapSideCode(int sideCode) {
        // For example, sideCode 3 gives 1 while 4 and 5 both give 2; negative inputs and values
        // above 5 fall through to the default.
        switch (sideCode) {
            case 0:
                return -1;

            case 1:
                return -2;

            case 2:
                return 0;

            case 3:
                return 1;

            case 4:
            case 5:
                return 2;

            default:
                return Integer.MIN_VALUE;
        }
    }

    /**
     * 0-7 原样返回，其余返回 -1
     */
    public static int normalizeCode(int originalType) {
        switch (originalType) {
            case 0:
                return 0;

            case 1:
                return 1;

            case 2:
                return 2;

            case 3:
                return 3;

            case 4:
                return 4;

            case 5:
                return 5;

            case 6:
                return 6;

            case 7:
                return 7;

            default:
                return -1;
        }
    }

    /**
     * 委托状态转换（委托状态可能为负值）
     *
     * @param originalStatus 委托状态
     * @return 转换后的状态
     */
    public static int mapStatusCode(int originalStatus) {
        // Unknown statuses return 0, the same result as -1, and 3 through 7 collapse into 5, so
        // the mapping cannot be reversed; for example, -2 gives 1 and 2 gives 4.
        switch (originalStatus) {
            case -2:
                return 1;

            case -1:
                return 0;

            case 0:
                return 2;

            case 1:
                return 3;

            case 2:
                return 4;

            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return 5;

            default:
                return 0;
        }
    }

    /**
     * True for 3 through 7, the same values that mapStatusCode folds into 5.
     */
    public static boolean isExtendedType(int sideCode) {
        return sideCode == 3
                || sideCode == 4
                || sideCode == 5
                || sideCode == 6
                || sideCode == 7;
    }
}
