package com.zenbedex.middleware.cache;

import android.text.TextUtils;

import com.zenbedex.http.model.market.GreyMarketInfo;
import com.zenbedex.middleware.util.StockUtils;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Rules on quote states and prices.
 * <p>
 * A security state ("secuState") is the text the quote server sends for a security that does not
 * trade normally, shown as it is: empty for a normal security, otherwise e.g. "停牌"/"Suspended",
 * "待上市"/"Pending listing", "暗盘"/"Grey market", "退市"/"Delisted".
 * <p>
 * The grey market is the evening session before a Hong Kong listing. Its info carries the day
 * (yyyyMMdd), the session's start and end (HHmmss) and a status, "0" when there is no session.
 */
public final class PriceValidator {

    private PriceValidator() {
    }

    private static boolean hasAny(String state, String... words) {
        if (TextUtils.isEmpty(state)) {
            return false;
        }
        String lower = state.toLowerCase(Locale.ROOT);
        for (String word : words) {
            if (lower.contains(word)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSecuStateNormal(String secuState) {
        return TextUtils.isEmpty(secuState);
    }

    public static boolean isAbnormalState(String secuState) {
        return !isSecuStateNormal(secuState);
    }

    public static boolean isSuspended(String secuState) {
        return hasAny(secuState, "停牌", "suspend");
    }

    public static boolean isPendingListing(String secuState) {
        return hasAny(secuState, "待上市", "未上市", "pending", "to be listed");
    }

    /** A security not listed yet: it has no order entry, but a new-stock page. */
    public static boolean isSecuStateActive(String secuState) {
        return isPendingListing(secuState);
    }

    public static boolean isListingState(String secuState) {
        return isPendingListing(secuState);
    }

    /** Any abnormal state other than pending listing greys the time graph out. */
    public static boolean isGreyState(String secuState) {
        return isAbnormalState(secuState) && !isPendingListing(secuState);
    }

    /** The state before the grey market session. */
    public static boolean isGreyPending(String secuState) {
        return hasAny(secuState, "暗盘", "暗盤", "grey");
    }

    /** A delisted security has no detail page to open. */
    public static boolean isBlocked(String secuState) {
        return hasAny(secuState, "退市", "delist");
    }

    /** The tip shown over the time graph for a state: the state itself, or "" when normal. */
    public static String parseGreyTitles(String secuState) {
        return isAbnormalState(secuState) ? secuState : "";
    }

    public static boolean hasGreyTitles(String tip) {
        return !TextUtils.isEmpty(tip);
    }

    /** "20240105" gives "2024-01-05"; any other text is returned as it is ("" for null). */
    public static String formatListDate(String listDate) {
        if (listDate != null && listDate.length() == 8 && TextUtils.isDigitsOnly(listDate)) {
            return listDate.substring(0, 4) + "-" + listDate.substring(4, 6) + "-" + listDate.substring(6);
        }
        return listDate != null ? listDate : "";
    }

    public static String formatGreyValue(String listDate) {
        return formatListDate(listDate);
    }

    public static boolean isGreyMarket(GreyMarketInfo info) {
        return info != null && !TextUtils.isEmpty(info.getGreyMarketStatus())
                && !"0".equals(info.getGreyMarketStatus());
    }

    public static boolean isValid(GreyMarketInfo info) {
        return isGreyMarket(info);
    }

    /** "161500" gives "16:15". */
    private static String formatTime(long hhmmss) {
        return String.format(Locale.ROOT, "%02d:%02d", hhmmss / 10000, hhmmss / 100 % 100);
    }

    private static int minutesOf(long hhmmss) {
        return (int) (hhmmss / 10000 * 60 + hhmmss / 100 % 100);
    }

    /** The session's start and end, the time axis titles of the grey market graph. */
    public static String[] getGreySessionTimes(GreyMarketInfo info) {
        return new String[]{formatTime(info.getStartTime()), formatTime(info.getEndTime())};
    }

    public static String[] parseGreyTitles(GreyMarketInfo info) {
        return getGreySessionTimes(info);
    }

    /** One point a minute: 16:15 to 18:30 gives 135. */
    public static int getGreyLotSize(GreyMarketInfo info) {
        return Math.max(0, minutesOf(info.getEndTime()) - minutesOf(info.getStartTime()));
    }

    /** The points of the session, both ends included. */
    public static int maxGreyPoints(GreyMarketInfo info) {
        return getGreyLotSize(info) + 1;
    }

    /** The grey market shows in the one-day time graph (graph type -1). */
    public static int greyStartIndex(GreyMarketInfo info) {
        return -1;
    }

    /** The session as text, e.g. "16:15-18:30". */
    public static String formatGreyValue(GreyMarketInfo info) {
        String[] times = getGreySessionTimes(info);
        return times[0] + "-" + times[1];
    }

    /** A portfolio entry counts as a Hong Kong stock by its market code. */
    public static boolean isValid(String marketCode) {
        return StockUtils.isHKMarket(marketCode);
    }

    private static boolean isPositive(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        try {
            return new BigDecimal(number.trim().replace(",", "")).signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A price level can be picked when it has a price and a volume. */
    public static boolean isValidPrice(String price, String volume) {
        return isPositive(price) && isPositive(volume);
    }

    /** A row can be picked when its price is a number above 0 and its other side has a value. */
    public static boolean isValid(String price, String other) {
        return isPositive(price) && !TextUtils.isEmpty(other) && !"--".equals(other);
    }
}
