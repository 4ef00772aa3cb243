/*
 * Static helpers that turn numbers and numeric strings into display text. They cover fixed-decimal
 * floats with optional sign, percentages, and large values shortened with K/M/B or with Chinese
 * unit strings chosen by AppConfigManager.isEnglish. They also group thousands in numeric strings,
 * map numeric codes to cached DecimalFormat patterns, and mask phone numbers and emails. Most
 * paths return "--" for null input. Shared mutable state (defaultFormat, patternBuilder,
 * formatCache) is used only inside static synchronized methods, which all lock the class.
 */
package com.zenbedex.middleware.util;

import android.text.TextUtils;
import android.util.SparseArray;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.middleware.R;
import com.zenbedex.middleware.manager.AppConfigManager;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.NumberUtils;

import java.text.DecimalFormat;
import java.util.Locale;

public final class NumberFormatter {

    private static final DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

    /**
     * Groups only the integer part in formatNumericString, e.g. 1234567 becomes "1,234,567".
     */
    private static DecimalFormat wholeFormat = new DecimalFormat("#,###");

    /**
     * Its pattern is rewritten on every formatDoubleWithDecimals call, so it holds no fixed
     * pattern between calls.
     */
    private static DecimalFormat defaultFormat = new DecimalFormat();

    /**
     * Scratch buffer for building that pattern; cleared before and after each use because it is
     * static.
     */
    private static StringBuilder patternBuilder = new StringBuilder();

    /**
     * Format float
     * 格式化浮点数
     *
     * @param value      浮点值
     * @param numberCnt  小数位数
     * @param hasPrefix true : 有加号/减号； false : 只有减号
     * @return String 格式化结果
     */
    public static String formatFloat(Float value, Integer numberCnt, Boolean hasPrefix) {

        // Any null argument yields "--" rather than an exception.
        if (value == null || numberCnt == null || hasPrefix == null) {
            return "--";
        }

        // Builds a format such as "%+.02f", where "02" is a precision of 2. For example, 1.5 with
        // numberCnt 2 and hasPrefix true gives "+1.50". A numberCnt of 0 gives "%.00f", a whole
        // number; only a negative numberCnt adds no precision, so "%f" prints six decimals.
        StringBuilder builder = new StringBuilder();
        builder.append("%");
        if (hasPrefix) {
            builder.append("+");
        }
        if (numberCnt >= 0) {
            builder.append(".")
                    .append("0")
                    .append(numberCnt);
        }
        builder.append("f");
        return String.format(builder.toString(), value);

    }

    /**
     * formatFloat for a double, e.g. a ratio: (1.25, 1, true) gives "+1.3".
     */
    public static String format(double value, int numberCnt, boolean hasPrefix) {
        // Boxing the primitives means the null check in formatFloat never fires from here.
        return formatFloat((float) value, numberCnt, hasPrefix);
    }

    /**
     * Format float without plus sign
     * 格式化浮点数，正数不带加号
     *
     * @param value     浮点值
     * @param numberCnt 小数位数
     * @return String 格式化结果
     */
    public static String formatFloatNoSign(Float value, Integer numberCnt){
        return formatFloat(value, numberCnt, false);
    }

    /**
     * English abbreviation for longs, highest tier first, e.g. 2,500,000 reaches the M tier, 2.5f
     * becomes "2.50M". Values under 1,000 print as plain integers, e.g. 999 gives "999". The
     * decimal separator follows the default locale.
     */
    private static String formatUnitLong(Long value) {
        // 单位英文

        if (value == null) {
            return "--";
        } else if (Math.abs(value) >= 1000000000) {
            // B
            return String.format(Locale.getDefault(), billionPattern(), value / 1000000000.0f);
        } else if (Math.abs((value)) >= 1000000) {
            // M
            return String.format(Locale.getDefault(), millionPattern(), value / 1000000.0f);
        } else if (Math.abs((value)) >= 1000) {
            // K
            return String.format(Locale.getDefault(), thousandPattern(), value / 1000.0f);
        } else {
            return String.format(Locale.getDefault(), "%d", value);
        }
    }

    private static String hundredMillionPattern(){
        // The resource text becomes part of a format string, so a "%" in it would be read as a
        // conversion.
        return "%.2f"+ BaseApplication.getStringRes(R.string.middleware_hundred_million);
    }

    private static String tenThousandPattern(){
        return "%.2f"+ BaseApplication.getStringRes(R.string.middleware_ten_thousand);
    }

    private static String trillionPattern(){
        return "%.2f"+ BaseApplication.getStringRes(R.string.middleware_trillion);
    }

    /**
     * format中文单位大数
     *
     * @param value
     * @return
     */
    public static String formatLargeLong(Long value) {

        // Chinese tiers are 10^12, 10^8 and 10^4, e.g. 123,456,789 reaches the 10^8 tier and
        // prints "1.23" followed by that unit's text.
        if (AppConfigManager.getInstance().isEnglish()) {
            // 单位英文
            return formatUnitLong(value);
        } else {
            // 单位中文

            if (value  == null) {
                return "--";
            } else if (Math.abs(value) >= 1000000000000L) {
                // 兆
                return String.format(Locale.getDefault(), trillionPattern(), value / 1000000000000.0f);
            } else if (Math.abs(value) >= 100000000) {
                // 亿
                return String.format(Locale.getDefault(), hundredMillionPattern(), value / 100000000.0f);
            } else if (Math.abs(value) >= 10000) {
                // 万
                return String.format(Locale.getDefault(), tenThousandPattern(), value / 10000.0f);
            } else {
                return String.format(Locale.getDefault(), "%d", value);
            }
        }
    }

    /**
     * format中文单位大数，不含符号
     *
     * @param value
     * @return
     */
    public static String formatLargeDouble(Double value) {
        // Same tiers as formatLargeLong, but the lowest tier prints two decimals, e.g. 9876.5
        // gives "9876.50".
        if (AppConfigManager.getInstance().isEnglish()) {
            // 单位英文
            return formatUnitDouble(value);
        } else {
            // 单位中文

            if (value == null) {
                return "--";
            } else if (Math.abs(value) >= 1000000000000d) {
                // 兆
                return String.format(Locale.getDefault(), trillionPattern(), value / 1000000000000d);
            } else if (Math.abs(value) >= 1E8) {
                // 亿
                return String.format(Locale.getDefault(), hundredMillionPattern(), value / 1E8d);
            } else if (Math.abs(value) >= 10000) {
                // 万
                return String.format(Locale.getDefault(), tenThousandPattern(), value / 10000d);
            } else {
                return String.format(Locale.getDefault(), "%.2f", value);
            }
        }
    }

    /**
     * 格式化百分比
     *
     * @param value
     * @return
     */
    public static String formatPercent(Float value) {
        if (value == null) {
            return "--";
        } else {
            // "%.02f" is a precision of 2 and the value is not scaled, e.g. 12.5 gives "12.50%".
            return String.format(Locale.getDefault(), "%.02f%%", value);
        }
    }

    /**
     * 百分比
     *
     * @param value
     * @param useSign
     * @return
     */
    public static String formatPercentWithSign(Float value, boolean useSign) {
        if (value == null) {
            return "--";
        } else {
            // Zero never gets a sign even when useSign is true, so it prints "0.00%" rather than
            // "+0.00%"; negatives carry "-" in every branch.
            if (value == 0) {
                return String.format(Locale.getDefault(), "%.02f%%", value);
            } else {
                if (useSign) {
                    return String.format(Locale.getDefault(), "%+.02f%%", value);
                } else {
                    return String.format(Locale.getDefault(), "%.02f%%", value);
                }
            }

        }
    }

    public static String formatPercentSigned(Float value) {
        return formatPercentWithSign(value, true);
    }

    public static String formatFloatSigned(Float value, Integer numberCnt) {
        return formatFloat(value, numberCnt, true);
    }

    /**
     * English tiers for doubles; values under 1,000 keep two decimals instead of printing as
     * integers.
     */
    private static String formatUnitDouble(Double value) {
        if (value == null) {
            return "--";
        } else if (Math.abs(value) >= 1000000000.0d) {
            // B
            return String.format(Locale.getDefault(), billionPattern(), value / 1000000000.0d);
        } else if (Math.abs(value) >= 1000000.d) {
            // M
            return String.format(Locale.getDefault(), millionPattern(), value / 1000000.0d);
        } else if (Math.abs(value) >= 1000.d) {
            // K
            return String.format(Locale.getDefault(), thousandPattern(), value / 1000.0d);
        } else {
            return String.format(Locale.getDefault(), "%.2f", value);
        }
    }

    private static String maskPhone(String phone) {
        // Expects at least 11 characters in the mobile branch and 8 otherwise. With 11 digits
        // "12345678901", it keeps the first three and last four of the final eleven: "123 ****
        // 8901". With "12345678" it keeps two and two: "12****78".
        int phoneLength = phone.length();
        if (InputValidator.isMobile(phone)) {
            String before = phone.substring(phoneLength - 11, phoneLength - 8);
            String after = phone.substring(phoneLength - 4, phoneLength);
            return before + " **** " + after;
        } else {
            String before = phone.substring(phoneLength - 8, phoneLength - 6);
            String after = phone.substring(phoneLength - 2, phoneLength);
            return before + "****" + after;
        }
    }

    private static String maskEmail(String text) {
        // Uses the last '@'. "a@x" gives "a***@x", "ab@x" gives "a***b@x", and "abcd@x" gives
        // "ab***d@x". A leading '@' leaves the text unchanged.
        int atIndex = text.lastIndexOf('@');
        if (atIndex == 0) {
            return text;
        } else if (atIndex == 1) {
            return text.substring(0, atIndex - 1 + 1) + "***" + text.substring(atIndex);
        } else if (atIndex == 2) {
            return text.substring(0, atIndex - 2 + 1) + "***" + text.substring(atIndex - 1);
        } else {
            return text.substring(0, 2) + "***" + text.substring(atIndex - 1);
        }
    }

    /**
     * Format masked text formatted text
     * 字符串加*遮盖
     *
     * @param text 输入字符串
     * @return String 格式化结果
     */
    public static String formatMaskedText(String text) {
        // The contact check runs first, so a string matching both rules gets the phone mask; text
        // matching neither comes back unchanged.
        if (InputValidator.isValidContact(text)) {
            text = maskPhone(text);
        } else if (InputValidator.isEmail(text)) {
            text = maskEmail(text);
        }
        return text;
    }

    /**
     * Keyed by pattern code. It is filled lazily and only reached through static synchronized
     * callers.
     */
    private static final SparseArray<PatternFormat> formatCache = new SparseArray<>();

    private static PatternFormat getFormatter(int format) {
        // Both callers already hold the class lock, so the nested synchronized block re-enters the
        // same lock. Unknown codes store null, so each later lookup for them rebuilds and returns
        // null again.
        PatternFormat f = formatCache.get(format);
        if (f == null) {
            synchronized (NumberFormatter.class) {
                f = formatCache.get(format);
                if (f == null) {
                    f = createFormatter(format);
                    formatCache.put(format, f);
                }
            }
        }
        return f;
    }

    public static String formatMediumLong(Long value) {
        if (value == null) {
            // Has no billions tier and takes its units from string resources, e.g. 2,500,000,000
            // prints "2500.00" followed by the million text.
            return "--";
        } else if (Math.abs(value) >= 1000000) {
            // M
            return String.format(Locale.getDefault(), "%.2f" + BaseApplication.getStringRes(R.string.middleware_million), value / 1000000.0f);
        } else if (Math.abs(value) >= 1000) {
            // K
            return String.format(Locale.getDefault(), "%.2f" + BaseApplication.getStringRes(R.string.middleware_thousand), value / 1000.0f);
        } else {
            return String.format(Locale.getDefault(), "%d", value);
        }
    }

    /**
     * format number with specific decimals( >=0 )
     *
     * @param number
     * @param decimals
     * @param ceil
     * @return
     */
    public static String formatLongWithDecimals(Long number, Integer decimals, Boolean ceil) {
        if (number == null || decimals == null || ceil == null) {
            return "--";
        }
        // Widening a long to double is exact up to 2^53.
        return formatDoubleWithDecimals(Double.valueOf(number), decimals, ceil);
    }

    /**
     * Builds a DecimalFormat pattern per call. With decimals 2 and ceil true, 1234.5 uses
     * ",###.00" and gives "1,234.50"; with ceil false it uses ",###.##" and gives "1,234.5".
     * Values at or below 1 start with "0.", so 0.5 gives "0.50". The sign is stripped and
     * prepended by hand.
     */
    public static synchronized String formatDoubleWithDecimals(Double number, Integer decimals, Boolean ceil) {

        if (number == null || decimals == null || ceil == null) {
            return "--";
        }

        boolean isNegative = false;
        if (Double.compare(number, 0f) < 0) {
            number = Math.abs(number);
            isNegative = true;
        }

        patternBuilder.setLength(0);

        for (int i = 0; i < decimals; i++) {

            // for thousand separation
            if (i == 0) {
                if (number > 1) {
                    patternBuilder.append(",###.");
                } else {
                    patternBuilder.append("0.");
                }
            }

            if (ceil) {
                patternBuilder.append("0");// zero
            } else {
                patternBuilder.append("#");// optional digit
            }
        }

        // With no decimals the pattern is "#,##0", so the value is rounded to a grouped whole
        // number.
        if (decimals == 0) {
            patternBuilder.append("#,##0");
        }

        // Applying the pattern and formatting happen under one class lock, so no other call can
        // swap the pattern in between.
        defaultFormat.applyPattern(patternBuilder.toString());
        patternBuilder.setLength(0);


        if (isNegative) {
            return "-" + defaultFormat.format(number);
        }else {
            return defaultFormat.format(number);
        }

    }

    /**
     * 百万
     *
     * @return
     */
    private static String millionPattern() {
        return "%.2fM";
    }

    /**
     * 千
     *
     * @return
     */
    private static String thousandPattern() {
        return "%.2fK";
    }

    /**
     * 十億
     *
     * @return
     */
    private static String billionPattern() {
        return "%.2fB";
    }

    public static String formatString(String number) {
        return formatNumericString(number, false);
    }

    /**
     * Text that parseLongSafe rejects becomes 0, which formatNumericString returns as "0"
     * unchanged.
     */
    public static String formatIntegerString(String number) {
        return formatString(String.valueOf(NumberUtils.parseLongSafe(number, 0)));
    }

    public static String formatNumericString(String number, boolean isRise) {
        double result = NumberUtils.parseDoubleOr(number, 0);
        // Empty, unparsable or zero input is returned exactly as given.
        if (!TextUtils.isEmpty(number) && Double.compare(result, 0.0) != 0) {
            // Only the integer part is grouped and the decimal part is kept verbatim, e.g.
            // "1234567.891" with isRise true gives "+1,234,567.891".
            if (number.contains(".")) {
                String intPart = number.substring(0, number.indexOf("."));
                long longNumber = NumberUtils.parseLongSafe(intPart, 0);

                // "-0.5" parses its integer part "-0" to 0, which loses the sign, so "-" is
                // re-added here to give "-0.5". For "-1234.5" the long is -1234 and wholeFormat
                // supplies the sign itself: "-1,234.5".
                String prefix = longNumber == 0 && result < 0 ? "-" : (result > 0 && isRise ? "+" : "");
                String decimal = number.substring(number.indexOf("."));
                return prefix + wholeFormat.format(longNumber) + decimal;
            } else {
                long longNumber = Long.parseLong(number);
                // isRise adds "+" only to positive values; negatives keep the sign from
                // wholeFormat.
                return (result > 0 && isRise ? "+" : "") + wholeFormat.format(longNumber);
            }
        } else {
            return number;
        }

    }

    /**
     * Unknown codes return defaultValue, as does any exception from formatting, which is logged
     * first.
     */
    public static synchronized String formatWithPattern(int pattern, double value, String defaultValue) {
        PatternFormat patternFormat = getFormatter(pattern);
        if (patternFormat == null) {
            return defaultValue;
        }
        try {
            return patternFormat.format(value);
        } catch (Exception e) {
            LoggerFacade.error("fail to format, format = %s, number = %s, default = %s", pattern, value, defaultValue);
            return defaultValue;
        }
    }

    public static synchronized String formatStringWithPattern(int pattern, String valueStr, String defaultValue) {

        // Empty text returns the default before any lookup; non-numeric text throws from
        // parseDouble and also ends in the default.
        if (TextUtils.isEmpty(valueStr)) {
            return defaultValue;
        }

        PatternFormat patternFormat = getFormatter(pattern);
        if (patternFormat == null) {
            return defaultValue;
        }
        try {
            return patternFormat.format(Double.parseDouble(valueStr));
        } catch (Exception e) {
            LoggerFacade.error("fail to format, format = %s, number = %s, default = %s", pattern, valueStr, defaultValue);
            return defaultValue;
        }
    }

    /**
     * Codes 1 to 4 and 10 group thousands with 0, 2, 3, 4 and 5 decimals. Code 5 adds "+" to
     * grouped two-decimal values, e.g. "+1,234.50". Codes 8 and 9 have no grouping. Codes 6 and 7
     * add a "%" suffix without scaling, e.g. 12.5 gives "12.50%", and code 7 prints "+12.50%". Any
     * other code returns null.
     */
    private static PatternFormat createFormatter(int format) {
        DecimalFormat formatter = null;
        switch (format) {
            case 1:
                formatter = new DecimalFormat("#,###");
                break;
            case 2:
                formatter = new DecimalFormat("#,##0.00");
                break;
            case 3:
                formatter = new DecimalFormat("#,##0.000");
                break;
            case 4:
                formatter = new DecimalFormat("#,##0.0000");
                break;
            case 10:
                formatter = new DecimalFormat("#,##0.00000");
                break;
            case 6:
                formatter = new DecimalFormat("0.00");
                formatter.setPositiveSuffix("%");
                formatter.setNegativeSuffix("%");
                break;
            case 7:
                formatter = new DecimalFormat("0.00");
                // Zero counts as positive here, so code 7 formats 0 as "+0.00%"; negatives keep
                // the default "-" prefix.
                formatter.setPositivePrefix("+");
                formatter.setPositiveSuffix("%");
                formatter.setNegativeSuffix("%");
                break;
            case 5:
                formatter = new DecimalFormat("#,##0.00");
                formatter.setPositivePrefix("+");
                break;
            case 8:
                formatter = new DecimalFormat("0.00");
                break;
            case 9:
                formatter = new DecimalFormat("0.000");
                break;
            default:
                break;
        }

        return formatter == null ? null : new DecimalPatternFormat(formatter);
    }

    /**
     * Lets formatCache hold every pattern behind one format(double) call.
     */
    private interface PatternFormat {

        String format(double value);

    }

    /**
     * Each cached wrapper and its DecimalFormat are shared across calls, and are reached only
     * under the class lock.
     */
    private static class DecimalPatternFormat implements PatternFormat {

        private final DecimalFormat formatter;

        private DecimalPatternFormat(final DecimalFormat formatter) {
            this.formatter = formatter;
        }

        @Override
        public String format(double value) {
            return formatter.format(value);
        }
    }

}
