/*
 * Parses number strings with one shared NumberFormat for the Chinese locale and converts the
 * result to float, int, long or double. On empty or unparseable text it falls back to a caller's
 * default or to zero. The default-based parsers and parseAs go through parseNumberOrDefault, while
 * toFloat, toLong and isPositive go through parseNumberOrZero. Null-aware comparisons and string
 * checks built on Integer.parseInt and Double.parseDouble complete it.
 */
package com.zenbedex.util;

import android.text.TextUtils;

import cn.belnorex.logger.LoggerFacade;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Utility class for number operations.
 *
 */
public final class NumberUtils {


    /**
     * NumberFormat.parse reads only the leading numeric part, so "12abc" gives 12, and with this
     * locale commas are grouping separators, so "1,234" gives 1234.
     */
    private static final NumberFormat format = NumberFormat.getInstance(Locale.CHINA);

    public static float parseFloat(String numberString, float defaultValue) {
        // Example: "3.5" parses to a Double and becomes 3.5f, while null, "" or "abc" return
        // defaultValue.
        Number number = parseNumberOrDefault(numberString, defaultValue);
        return number.floatValue();
    }

    /**
     * 使用默认格式解析数字
     * 
     * @param defaultValue 解析失败时，使用默认值
     */
    private static Number parseNumberOrDefault(String numberString, Number defaultValue) {
        if (TextUtils.isEmpty(numberString)) {
            return defaultValue;
        }
        // Only one leading '+' is removed, so "+7" parses as 7.
        if(numberString.startsWith("+")){
            numberString = numberString.substring(1);
        }

        Number number = null;
        try {
            // The result is a Long for whole values and a Double otherwise, and callers narrow it
            // with floatValue, intValue and the like.
            number = format.parse(numberString);
        } catch (Exception e) {
            LoggerFacade.error("fail to format number, string = %s, error = %s", numberString, e);
            number = defaultValue;
        }
        return number;
    }
    
    public static float toFloat(String numberString) {
        Number number = parseNumberOrZero(numberString);
        return number.floatValue();
    }

    public static long toLong(String numberString) {
        Number number = parseNumberOrZero(numberString);
        return number.longValue();
    }
    
    /**
     * Needs a '.' as well as a valid double, so "1e5" gives false while "1.5" and ".5" give true;
     * a null argument throws inside the try and gives false.
     */
    private static boolean isDecimal(String str) {
        try {
            Double.parseDouble(str);
            return str.contains(".");
        } catch (Exception e) {
            return false;
        }
    }
    
    private static boolean isInteger(String str) {
        try {
            // Limited to the int range, so "3000000000" is not an integer here, and since it has
            // no '.' isNumeric is false for it too.
            Integer.parseInt(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 使用默认格式解析数字，解析失败时返回0
     */
    private static Number parseNumberOrZero(String numberString) {
        // Unlike parseNumberOrDefault, no leading '+' is removed before parsing.
        if (TextUtils.isEmpty(numberString)) {
            return 0;
        }

        Number number = null;
        try {
            number = format.parse(numberString);
        } catch (Exception e) {
            LoggerFacade.error("fail to format number, string = %s, error = %s", numberString, e);
            number = 0;
        }
        return number;
    }

    public static double parseDouble(String numberString, double defaultValue) {
        Number number = parseNumberOrDefault(numberString, defaultValue);
        return number.doubleValue();
    }

    public static int parseInt(String numberString, int defaultValue) {
        Number number = parseNumberOrDefault(numberString, defaultValue);
        // intValue truncates and wraps: "3.9" gives 3, and "3000000000" parses to a Long whose
        // intValue is -1294967296.
        return number.intValue();
    }

    /**
     * Private, and reached only through parseAs.
     */
    private static long parseLong(String numberString, long defaultValue) {
        Number number = parseNumberOrDefault(numberString, defaultValue);
        return number.longValue();
    }

    /**
     * 比较大小 null小于所有数字
     */
    public static int compareFloat(Float f1, Float f2) {
        if (null == f1 && null == f2)
            return 0;
        if (null == f1) {
            return -1;
        }
        if (null == f2) {
            return 1;
        }

        // Float.compare places NaN above every number and -0.0 below 0.0.
        return Float.compare(f1, f2);
    }

    /**
     * 数字字符串是否为正数
     *
     * @param str 数字字符串
     * @return true正数
     */
    public static boolean isPositive(String str) {
        // Unparseable text becomes 0 and so is not positive; "-0.5" gives false and "0.1" gives
        // true.
        return !TextUtils.isEmpty(str)
                && compareFloat(toFloat(str), 0.0f) > 0;
    }


    public static boolean isNumeric(String number) {
        // Example: "12" passes through isInteger, "1.5" through isDecimal, and "1e5" and "abc"
        // fail both.
        return isInteger(number) || isDecimal(number);
    }

    public static int compareDouble(Double f1, Double f2) {
        if (null == f1 && null == f2)
            return 0;
        if (null == f1) {
            return -1;
        }
        if (null == f2) {
            return 1;
        }

        return Double.compare(f1, f2);
    }

    /***
     * 解析number字符串， 根据targetNumber的类型来解析number
     * 参考parseInt(String,int)和parseFloat(String,float)
     * @param targetNumber 默认值，同时决定解析的类型
     */
    public static <T extends Number> T parseAs(String number, Number targetNumber) {
        // Empty or null text returns targetNumber itself, even when targetNumber is null.
        if (TextUtils.isEmpty(number)) {
            return (T) targetNumber;
        }

        Number n = null;
        // The runtime type of targetNumber picks the parser; any other Number type, or a null
        // target with non-empty text, leaves n null.
        if (targetNumber instanceof Float) {
            n = parseFloat(number, (Float) targetNumber);
        } else if (targetNumber instanceof Integer) {
            n = parseInt(number, (Integer) targetNumber);
        } else if (targetNumber instanceof Long) {
            n = parseLong(number, (Long) targetNumber);
        } else if (targetNumber instanceof Double) {
            n = parseDouble(number, (Double) targetNumber);
        }
        // Unchecked cast: if T does not match targetNumber's type, the ClassCastException appears
        // at the caller's assignment.
        return (T) n;
    }

}
