/*
 * Formats and checks values for the trade screens. It formats numbers to fixed decimals, clamps
 * prices to a market's tick size and derives order quantities from an amount and a price. It also
 * relabels quote and order-book levels and colors each one against the order price, and formats
 * quote fields chosen by a numeric field code. Two static tables, filled once in the static
 * initializers, map order-type codes and channel names to string resource ids. Label text is read
 * through BaseApplication, and several helpers write their result straight into an
 * OrderEditTextView instead of returning it.
 */
package com.zenbedex.util;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.google.gson.JsonParser;
import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.http.model.market.StockDetailResp;
import com.zenbedex.http.model.market.TradeAutoQuoteData;
import com.zenbedex.http.model.market.TradeBrokerData;
import com.zenbedex.http.model.market.TradeQuoteResp;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.middleware.util.NumberFormatter;
import com.zenbedex.middleware.manager.SpreadCalculator;
import com.zenbedex.middleware.model.StockBaseModel;
import com.zenbedex.widget.graph.library.helper.MarketCodes;
import com.zenbedex.widget.trade.OrderEditTextView;
import cn.belnorex.utils.ParseUtils;
import cn.belnorex.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TradeFormatUtils {

    /**
     * Maps an order-type code to a string resource id. "h" and "0" share the limit label, and any
     * code not listed makes getOrderTypeLabel return "".
     */
    private static final Map<String, Integer> orderTypeLabels = new HashMap<>();

    static {
        orderTypeLabels.put("d", R.string.competitive_price);
        orderTypeLabels.put("g", R.string.restrictive_price);
        orderTypeLabels.put("e", R.string.enhance);
        orderTypeLabels.put("j", R.string.special_limit);
        orderTypeLabels.put("h", R.string.limit);
        orderTypeLabels.put("m", R.string.common_partial_trade);
        orderTypeLabels.put("o", R.string.common_manual_trade);
        orderTypeLabels.put("p", R.string.common_patch_cancel);
        orderTypeLabels.put("0", R.string.limit);
        orderTypeLabels.put("w", R.string.market_transactions);
    }

    /**
     * These five names are the keys of channelLabels, and channelIweb is also the value
     * isNotIwebChannel tests. Matching is exact and case-sensitive.
     */
    private static String channelCallCtr = "CALL CTR";
    private static String channelItrader = "ITRADER";
    private static String channelIvrs = "IVRS";
    private static String channelIweb = "IWEB";
    private static String channelNonAccess = "NONACCESS";

    /**
     * Three of the five channels share the manual label, so the label alone cannot tell them
     * apart.
     */
    private static final Map<String, Integer> channelLabels = new HashMap<>();

    static {
        channelLabels.put(channelCallCtr, R.string.trade_channel_manual);
        channelLabels.put(channelItrader, R.string.trade_channel_manual);
        channelLabels.put(channelIvrs, R.string.trade_channel_auto_phone);
        channelLabels.put(channelIweb, R.string.trade_channel_internet_mobile);
        channelLabels.put(channelNonAccess, R.string.trade_channel_manual);
    }

    public static String formatTwoDecimals(final String value) {
        // The formatN helpers differ only in the decimal count they pass to
        // formatStringWithPattern, with "--" as the third argument.
        return NumberFormatter.formatStringWithPattern(2, value, "--");
    }

    public static String formatRatioOrZero(final String value) {
        // parseFloatOr turns unparsable text into 0, so empty or non-numeric input also returns
        // "0.00" rather than going through the five-decimal pattern.
        if (NumberUtils.compareFloat(ParseUtils.parseFloatOr(value, 0F), 0F) == 0) {
            return "0.00";
        }
        return NumberFormatter.formatStringWithPattern(5, value, "--");
    }

    public static String formatOneDecimal(final String value) {
        return NumberFormatter.formatStringWithPattern(1, value, "--");
    }

    public static String formatSixDecimals(final String value) {
        return NumberFormatter.formatStringWithPattern(6, value, "--");
    }

    public static String formatSevenDecimals(final String value) {
        return NumberFormatter.formatStringWithPattern(7, value, "--");
    }

    public static String normalizeCurrency(final String currency) {
        // Both branches return the argument itself, so every input, null included, comes back
        // unchanged.
        return "CNY".equals(currency) ? "CNY" : currency;
    }

    /**
     * Markets where MarketCodes.isUsMarket is true use a tick of 0.0001, and all others use 0.01.
     * trimPriceInput allows 4 decimals for the same markets.
     */
    public static BigDecimal priceTickSize(final String marketCode) {
        return MarketCodes.isUsMarket(marketCode)
                ? new BigDecimal("0.0001")
                : new BigDecimal("0.01");
    }

    public static boolean isNotIwebChannel(final String channel) {
        // A null or empty channel counts as not IWEB.
        return !channelIweb.equals(channel);
    }

    public static boolean isSpecialOrderType(final String orderType) {
        // Quantity and amount helpers return "" or "--" for these two types instead of a computed
        // value.
        return "d".equals(orderType) || "w".equals(orderType);
    }

    public static boolean isYes(final String value) {
        return "Y".equals(value);
    }

    /**
     * An order is odd lot when its odd-lot flag is "Y", the same flag getOrderTypeLabel reads.
     */
    public static boolean isOddLot(final String oddLot) {
        return isYes(oddLot);
    }

    public static String parseBrokerCode(final String respStr) {
        // The response must be a JSON array with at least one element; otherwise Gson throws. The
        // lookup below fails with a NullPointerException if the first element has no "broker" key.
        final String jsonElement = new JsonParser().parse(respStr).getAsJsonArray().get(0).toString();
        Map<String, Object> result = JsonUtil.fromJson(jsonElement, new StringObjectMapToken().getType());
        return result.get("broker").toString();
    }

    public static String parseOrderNo(final String respStr) {
        // Same parsing path as parseBrokerCode, but it reads the "order" key.
        final String jsonElement = new JsonParser().parse(respStr).getAsJsonArray().get(0).toString();
        Map<String, Object> result = JsonUtil.fromJson(jsonElement, new StringObjectMapTypeToken().getType());
        return result.get("order").toString();
    }

    public static String parseFirstJsonElement(final String submitOrderResp) {
        // Returns the first element re-serialized as JSON text, so a string element keeps its
        // surrounding quotes.
        return new JsonParser().parse(submitOrderResp).getAsJsonArray().get(0).toString();
    }

    private static String priceDirectionLabel(final String sequence) {
        // A sequence of "1" or "2" maps to the in or out label. Null, empty or any other value
        // gives "".
        if (TextUtils.isEmpty(sequence)) {
            return "";
        }
        switch (sequence) {
            case "1":
                return BaseApplication.getStringRes(R.string.price_in);
            case "2":
                return BaseApplication.getStringRes(R.string.price_out);
            default:
                return "";
        }
    }

    public static boolean isPositive(final Integer value) {
        return value != null && value > 0;
    }

    public static int resolvePriceMode(final String market, final String price) {
        // An unparsable price counts as 0 and so as below one.
        boolean isBelowOne = ParseUtils.parseFloatOr(price, 0f) < 1f;

        // Domestic and Hong Kong markets always get 3. Otherwise a price below one gives 3 except
        // on US markets. For example, a US market at "0.5" gives 4, another market at "0.5" gives
        // 3, and the same market at "5" gives 4.
        if (MarketUtils.isDomesticMarket(market) || MarketUtils.isHongKongMarket(market)) {
            return 3;
        }
        if (isBelowOne && !MarketUtils.isUsMarket(market)) {
            return 3;
        }
        return 4;
    }

    private static int comparePrices(final String priceA, final String priceB) {
        // Unparsable prices count as 0. The sign of the result (negative, zero, positive) is what
        // the level and quote builders store as the color type.
        return Float.compare(ParseUtils.parseFloatOr(priceA, 0F), ParseUtils.parseFloatOr(priceB, 0F));
    }

    public static String getOrderTypeLabel(final String orderType, final String cashOrderFlag, final boolean hasGuaranteedBalance) {
        // The checks run in order of precedence: a "Y" flag wins over a guaranteed balance, and
        // only when neither applies is the type table consulted.
        if (isYes(cashOrderFlag)) {
            return BaseApplication.getAppContext().getString(R.string.trade_order_odd_lot);
        }
        if (hasGuaranteedBalance) {
            return BaseApplication.getAppContext().getString(R.string.trade_order_gtd);
        }

        Integer value = orderTypeLabels.get(orderType);
        if (value == null) {
            return "";
        }
        return BaseApplication.getStringRes(value);
    }

    public static String formatAmountForMarket(final String market, final String amount) {
        return NumberFormatter.formatStringWithPattern(MarketUtils.isUsMarket(market) ? 4 : 3, amount, "--");
    }


    /**
     * 判断是否大于0
     */
    public static boolean isPositiveCount(final Integer value) {
        return value != null && value > 0;
    }

    /**
     * 判断是否大于0
     */
    public static boolean isPositiveQuantity(final Integer value) {
        return value != null && value > 0;
    }

    public static String calcVolumeString(final String price,
                                          final long min,
                                          final double totalAmount,
                                          final String orderType) {
        // min is the lot size the quantity is rounded down to. Zero is rejected here so the
        // division below never divides by it.
        if (min == 0 || orderType == null) {
            return "";
        }

        double priceValue = ParseUtils.parseDoubleOr(price, 0d);
        // A zero price makes rawQty infinite at this point; the zero-price check further down
        // discards that result before it is returned.
        double rawQty = totalAmount / priceValue;
        // This truncates to whole lots. For example, price "2.5", min 100 and total 1050 give 420,
        // then 4 lots, then 400.
        long logicalQty = (long) (rawQty / min) * min;

        // A negative total gives a negative quantity, which is clamped to 0 here.
        if (logicalQty < 0) {
            logicalQty = 0L;
        }

        // The zero-price and special-type checks come after the arithmetic. Moving them earlier
        // would not change the result, only skip the work.
        if (Double.compare(priceValue, 0d) == 0 || isSpecialOrderType(orderType)) {
            return "";
        }
        return String.valueOf(logicalQty);
    }

    public static Spanned buildColoredAmount(final String price,
                                             final String amount,
                                             final String currency,
                                             final String orderType) {
        // Any null argument gives a plain "--" with no color.
        if (price == null || amount == null || currency == null || orderType == null) {
            return new SpannableString("--");
        }

        // Multiplies the price by the amount taken as a whole number, formats the product to 3
        // decimals and puts the currency code directly in front of it, with no separator.
        String total = currency + NumberFormatter.formatDoubleWithDecimals(
                ParseUtils.parseDoubleOr(price, 0d) * NumberUtils.toLong(amount), 3, true);
        // The total is wrapped in a font tag so that Html.fromHtml returns it as colored text.
        Spanned logicalAmount = Html.fromHtml("<font color=\"#499EF0\">" + total + "</font>");
        // Empty strings are caught only after the total is built; here they and the special order
        // types replace the colored text with "--".
        if (price.isEmpty() || amount.isEmpty() || isSpecialOrderType(orderType)) {
            logicalAmount = new SpannableString("--");
        }
        return logicalAmount;
    }

    public static TradeAutoQuoteData toAutoQuoteData(final TradeQuoteResp quote) {
        // Copies the four quote fields unchanged; buildAutoQuoteFormatted does the formatting.
        return TradeAutoQuoteData.newBuilder()
                .stockPrice(quote.getStockPrice())
                .stockProfit(quote.getStockProfit())
                .profitRatio(quote.getProfitRatio())
                .color(quote.getColor())
                .build();
    }

    public static String formatVolumeLabel(final String price,
                                           final long min,
                                           final double totalAmount,
                                           final String orderType) {
        // Same lot arithmetic as calcVolumeString, but it returns "--" instead of "" on rejected
        // input and appends the stock-unit label to the result.
        if (min == 0 || orderType == null) {
            return "--";
        }

        double priceValue = ParseUtils.parseDoubleOr(price, 0d);
        double rawQty = totalAmount / priceValue;
        long logicalQty = (long) (rawQty / min) * min;

        if (logicalQty < 0) {
            logicalQty = 0L;
        }

        if (Double.compare(priceValue, 0d) == 0 || isSpecialOrderType(orderType)) {
            return "--";
        }
        // For example, price "2.5", min 100 and total 1050 give 400, formatted to 2 decimals and
        // followed by the unit label.
        return NumberFormatter.formatLongWithDecimals(logicalQty, 2, false)
                + " " + BaseApplication.getStringRes(R.string.stock_unit);
    }

    public static boolean trimPriceInput(final String marketCode,
                                         CharSequence source,
                                         final OrderEditTextView editText) {
        // Input that starts with a point clears the whole field and reports a change.
        if (source.toString().startsWith(".")) {
            editText.setText("");
            return true;
        }

        // 46 is the char code of '.', so pointer is the index of the first decimal point, or -1 if
        // there is none.
        int pointer = source.toString().indexOf(46);
        int allowedDecimals = 3;
        if (MarketCodes.isUsMarket(marketCode)) {
            allowedDecimals = 4;
        }

        // The number of digits after the point is length - 1 - pointer. For example, US input
        // "12.34567" has 5 digits, which is more than 4, so it is cut to the first 2+4+1 = 7
        // chars: "12.3456". The same input elsewhere becomes "12.345".
        boolean changed = source.toString().contains(".")
                && source.length() - 1 - pointer > allowedDecimals;
        if (changed) {
            editText.setText(source.toString().subSequence(0, pointer + allowedDecimals + 1).toString());
            return true;
        }
        // false means the text was left alone.
        return false;
    }

    public static String resolveOrderPrice(final String orderType,
                                           final TradeQuoteResp quote,
                                           final StockBaseModel trade) {
        // Type "0" takes the live quote price when a quote is present. Otherwise the trade's
        // stored price is used.
        if ("0".equals(orderType) && quote != null) {
            return getCasOrStockPrice(quote);
        }
        return trade != null ? trade.getOrderPrice() : "";
    }

    /**
     * get price of type.
     *
     * @return cas or vcm price, or stock price
     */
    public static String getCasOrStockPrice(final TradeQuoteResp quote) {
        // When the CAS/VCM flag is set, only that price is considered, even if it is not numeric,
        // and a non-numeric value becomes "".
        if (quote.isCASorVCM()) {
            return NumberUtils.isNumeric(quote.getCasOrVcmPrice()) ? quote.getCasOrVcmPrice() : "";
        }
        return NumberUtils.isNumeric(quote.getStockPrice()) ? quote.getStockPrice() : "";
    }

    public static String getOrderAmountText(final String orderType, final StockBaseModel trade) {
        // For type "0" the amount field is left blank whatever the trade holds.
        if ("0".equals(orderType)) {
            return "";
        }
        return trade != null ? String.valueOf(trade.getOrderAmount()) : "";
    }

    public static void clampPriceToTick(final OrderEditTextView quoteText,
                                        final StockBaseModel trade) {
        String value = quoteText.getText();
        BigDecimal priceValue = ParseUtils.toBigDecimal(value);
        // Unparsable or empty text is left as typed.
        if (priceValue == null || value.isEmpty()) {
            return;
        }

        // When there is a trade, any price below the market tick, zero included, is raised to the
        // tick. For example, "0.00005" on a US market becomes "0.0001".
        if (trade != null) {
            BigDecimal tick = priceTickSize(trade.getMarket());
            if (priceValue.compareTo(tick) < 0) {
                quoteText.setText(tick.toPlainString());
            }
            return;
        }

        // Without a trade, a value with a leading "00" or equal to zero is cleared. compareTo
        // ignores scale, so "0.000" also counts as zero.
        if (value.startsWith("00") || priceValue.compareTo(BigDecimal.valueOf(0L)) == 0) {
            quoteText.setText("");
            return;
        }
        // A nonzero value below 0.01 is raised to "0.01".
        if (priceValue.compareTo(BigDecimal.valueOf(0.01D)) < 0) {
            quoteText.setText("0.01");
        }
    }

    public static void clearInvalidQuantity(final OrderEditTextView quantityText) {
        String value = quantityText.getText();
        long qty = NumberUtils.toLong(value);
        // Clears the field when the text starts with "00" or the parsed quantity is zero.
        if (value.startsWith("00") || qty == 0) {
            quantityText.setText("");
        }
    }

    public static BigDecimal adjustPriceToSpread(final String input,
                                                 final boolean move,
                                                 final StockBaseModel trade) {
        // Returns zero when no trade is available.
        if (trade == null) {
            return BigDecimal.ZERO;
        }
        String market = trade.getMarket();
        int spreadType = trade.getSpreadType();
        BigDecimal priceValue = ParseUtils.toBigDecimal(input);
        BigDecimal tick = priceTickSize(market);

        // Unparsable input or a price below the tick snaps to the tick itself.
        if (priceValue == null || priceValue.compareTo(tick) < 0) {
            return tick;
        }
        // At exactly the tick with move set, the tick is returned without calling
        // SpreadCalculator.
        if (priceValue.compareTo(tick) == 0 && move) {
            return tick;
        }
        return SpreadCalculator.getPriceTick(market, spreadType, priceValue, move);
    }

    public static TradeAutoQuoteData buildAutoQuoteFormatted(final String orderPrice,
                                                             final TradeAutoQuoteData quote) {
        TradeAutoQuoteData.Builder formatted = TradeAutoQuoteData.newBuilder();
        // Price gets 3 decimals with no sign, profit gets 3 decimals with a sign, and the ratio
        // gets 2 decimals plus "%". The color is the sign of the quote price compared with
        // orderPrice.
        return formatted
                .stockPrice(NumberFormatter.formatFloatNoSign(ParseUtils.parseFloatOr(quote.getStockPrice(), 0F), 3))
                .stockProfit(NumberFormatter.formatFloat(ParseUtils.parseFloatOr(quote.getStockProfit(), 0F), 3, true))
                .profitRatio(NumberFormatter.formatFloat(ParseUtils.parseFloatOr(quote.getProfitRatio(), 0f), 2, true) + "%")
                .color(comparePrices(quote.getStockPrice(), orderPrice))
                .build();
    }

    public static TradeBrokerData toBrokerDataFromQuote(final TradeQuoteResp.Data quote) {
        // Bids become buy levels and asks become sell levels. Each title carries a 1-based index,
        // so the first bid is buy level 1.
        List<TradeQuoteResp.OneLevel> source = quote.getBids();
        List<TradeQuoteResp.OneLevel> target = quote.getAsks();

        List<TradeBrokerData.BrokerData> bidList = new ArrayList<>();
        List<TradeBrokerData.BrokerData> askList = new ArrayList<>();

        for (int idx = 0; idx < source.size(); idx++) {
            TradeQuoteResp.OneLevel level = source.get(idx);
            String title = BaseApplication.formatStringRes(R.string.buy_level_title, idx + 1);
            bidList.add(new TradeBrokerData.BrokerData(title, level.price, level.num, level.color));
        }
        for (int idx = 0; idx < target.size(); idx++) {
            TradeQuoteResp.OneLevel level = target.get(idx);
            String title = BaseApplication.formatStringRes(R.string.sell_level_title, idx + 1);
            askList.add(new TradeBrokerData.BrokerData(title, level.price, level.num, level.color));
        }

        // askper and bidper are copied as they are; only the level lists are rebuilt.
        return TradeBrokerData.newBuilder()
                .askper(quote.getAskper())
                .bidper(quote.getBidper())
                .asks(askList)
                .bids(bidList)
                .build();
    }

    /**
     * ascending picks the buy title for every level when true and the sell title when false.
     * Titles are numbered from 1 in list order.
     */
    public static List<StockDetailResp.LevelBean> buildLevelBeans(final String orderPrice,
                                                                  final List<StockDetailResp.LevelBean> levels,
                                                                  final boolean ascending) {
        List<StockDetailResp.LevelBean> result = new ArrayList<>();
        for (int idx = 0; idx < levels.size(); idx++) {
            StockDetailResp.LevelBean target = new StockDetailResp.LevelBean();
            StockDetailResp.LevelBean source = levels.get(idx);
            int resIdTitle = ascending ? R.string.buy_level_title : R.string.sell_level_title;
            target.setTitle(BaseApplication.formatStringRes(resIdTitle, idx + 1));
            target.setPrice(NumberFormatter.formatFloatNoSign(ParseUtils.parseFloatOr(source.getPrice(), 0F), 3));
            // The level count comes from getOriginalNum, not from a num getter, and is printed as
            // a plain whole number.
            target.setNum(NumberUtils.toLong(source.getOriginalNum()) + "");
            target.setAmount(NumberFormatter.formatMediumLong(NumberUtils.toLong(source.getAmount())));
            // The color type is the sign of the level price compared with orderPrice.
            target.setColorType(comparePrices(source.getPrice(), orderPrice));
            result.add(target);
        }
        return result;
    }

    public static TradeBrokerData formatBrokerLevels(final String orderPrice,
                                                     final TradeBrokerData brokerData) {
        List<TradeBrokerData.BrokerData> source = brokerData.getBids();
        List<TradeBrokerData.BrokerData> target = brokerData.getAsks();

        List<TradeBrokerData.BrokerData> bidList = new ArrayList<>();
        List<TradeBrokerData.BrokerData> askList = new ArrayList<>();

        // 0 selects buy titles; any other value selects sell titles.
        fillBrokerLevels(orderPrice, source, bidList, 0);
        fillBrokerLevels(orderPrice, target, askList, 1);

        return TradeBrokerData.newBuilder()
                .askper(brokerData.getAskper())
                .bidper(brokerData.getBidper())
                .asks(askList)
                .bids(bidList)
                .build();
    }

    private static void fillBrokerLevels(final String orderPrice,
                                         final List<TradeBrokerData.BrokerData> source,
                                         final List<TradeBrokerData.BrokerData> target,
                                         final int buyCheck) {
        for (int idx = 0; idx < source.size(); idx++) {
            TradeBrokerData.BrokerData level = source.get(idx);
            int resIdTitle = (buyCheck == 0) ? R.string.buy_level_title : R.string.sell_level_title;
            String title = BaseApplication.formatStringRes(resIdTitle, idx + 1);
            // The price is formatted to 3 decimals here, and this formatted string, not the raw
            // level price, is what is stored and compared below.
            String price = NumberFormatter.formatFloatNoSign(ParseUtils.parseFloatOr(level.getPrice(), 0F), 3);
            // The level count goes into the amount slot of the new BrokerData, formatted with
            // formatMediumLong.
            String amount = NumberFormatter.formatMediumLong(NumberUtils.toLong(level.getNum()));
            String colorType = String.valueOf(comparePrices(price, orderPrice));
            target.add(new TradeBrokerData.BrokerData(title, price, amount, colorType));
        }
    }

    public static String formatByFieldCode(final String fieldCode, final String value) {
        // Works in two passes. The first switch returns "--" for listed codes whose value is not
        // positive. The second picks the format. A null fieldCode throws, because a switch on a
        // String does so. A code in neither list, such as "1", returns "".
        switch (fieldCode) {
            case "13":
            case "22":
            case "19":
            case "20":
            case "25":
            case "26":
            case "15":
            case "40":
            case "41":
            case "2":
            case "3":
            case "4":
            case "5":
            case "12":
            case "14":
            case "711":
            case "712":
            case "125":
            case "508":
            case "518":
            case "522":
                if (!NumberUtils.isPositive(value)) {
                    return "--";
                }
                break;
            default:
                break;
        }
        // Every code blanked by the first switch also appears here. Codes found only here, such as
        // "23", format negative values as well; for example, "23" with "-0.5" goes to
        // formatPercent, while "12" with the same value gives "--".
        switch (fieldCode) {
            case "3":
            case "2":
            case "4":
            case "92":
            case "5":
            case "25":
            case "26":
            case "40":
            case "14":
            case "125":
            case "91":
            case "518":
            case "522":
                return NumberFormatter.formatFloatNoSign(ParseUtils.parseFloatOr(value, 0F), 3);
            case "8":
            case "9":
                return NumberFormatter.formatLargeLong(NumberUtils.toLong(value));
            case "19":
            case "20":
            case "711":
            case "712":
            case "202":
                return NumberFormatter.formatLargeDouble(ParseUtils.parseDoubleOr(value, 0d));
            case "13":
            case "41":
            case "507":
            case "508":
                return NumberFormatter.formatFloatNoSign(ParseUtils.parseFloatOr(value, 0F), 2);
            case "23":
            case "22":
            case "12":
            case "523":
                return NumberFormatter.formatPercent(ParseUtils.parseFloatOr(value, 0F));
            case "519":
                // Drops the sign before formatting, so "-3" and "3" give the same percent text.
                return NumberFormatter.formatPercent(Math.abs(ParseUtils.parseFloatOr(value, 0F)));
            case "524":
                // This field is a direction code, not a number, and is turned into an in or out
                // label.
                return priceDirectionLabel(value);
            case "15":
            case "34":
            case "36":
            case "35":
                return String.valueOf(NumberUtils.toLong(value));
            case "11":
                return NumberFormatter.formatPercentWithSign(ParseUtils.parseFloatOr(value, 0F), true);
            default:
                break;
        }
        return "";
    }

    /**
     * Returns the item codes, then "1" through "7", then "524", so the array has items.size() + 8
     * entries. For example, items with codes "13" and "22" give "13","22","1",…,"7","524". A null
     * item code is copied through as null.
     */
    public static String[] extractZdkCodes(List<StockDetailResp.ItemBean> items) {

        // Field codes from the items
        final int itemCount = items.size();
        String[] zdkArray = new String[itemCount + 7]; // +7 fixed fields
        for (int i = 0; i < itemCount; i++) {
            zdkArray[i] = items.get(i).getZdk();
        }

        // Supplement fixed Field Numbers
        for (int i = itemCount; i < zdkArray.length; i++) {
            // i + 1 - itemCount runs from 1 to 7 over the appended slots.
            zdkArray[i] = "" + (i + 1 - itemCount);
        }

        String[] target = new String[zdkArray.length + 1];
        System.arraycopy(zdkArray, 0, target, 0, zdkArray.length);
        target[zdkArray.length] = "524"; // price direction field
        return target;
    }

    public static String formatOrderPrice(StockBaseModel trade, String price) {
        // Returns "--" when there is no trade. An unparsable price returns the tick; any other
        // price is rounded through SpreadCalculator with move false and a null market passed as
        // "".
        if (trade == null) return "--";
        BigDecimal priceValue = ParseUtils.toBigDecimal(price);
        if (priceValue == null)
            return priceTickSize(trade.getMarket()).toPlainString();
        return SpreadCalculator.getPriceTick(StringUtils.nullToEmpty(trade.getMarket()), trade.getSpreadType(), priceValue, false).toPlainString();
    }

    public static String roundVolumeDown(String orderPrice, long cashOrderVolUnit, float cashOrderPrice) {
        // The order price is parsed as an int, multiplied by cashOrderPrice and truncated to a
        // long. It is then rounded down to a multiple of cashOrderVolUnit. For example, "3" at
        // 150.0 with unit 100 gives 450, remainder 50, result "400".
        long value = Float.valueOf(ParseUtils.parseIntSafe(orderPrice, 0) * cashOrderPrice).longValue();
        // A unit of zero becomes 1, so the value is returned unrounded instead of causing a
        // division by zero.
        long divisor = cashOrderVolUnit == 0 ? 1 : cashOrderVolUnit;
        // Java's % keeps the dividend's sign, so a negative value rounds toward zero; for example,
        // -450 with unit 100 gives -400.
        long rest = value % divisor;

        return (value - rest) + "";
    }

    public static String getChannelLabel(Context context, String channel) {
        // A null, empty or unlisted channel returns "" without any lookup.
        if (!TextUtils.isEmpty(channel)) {
            if (channelLabels.containsKey(channel)) {
                return context.getString(channelLabels.get(channel));
            }
        }
        return "";
    }

}
