/*
 * Static regex checks for emails and phone numbers, each returning false on null or empty input
 * before matching. isValidContact chains the phone checks and accepts a value that passes any one
 * of them.
 */
package com.zenbedex.middleware.util;

import android.text.TextUtils;

import java.util.List;
import java.util.regex.Pattern;

public class InputValidator {
    private static final Pattern eightDigitPattern = Pattern.compile("^\\d{8}$");
    /**
     * Local part of 1 to 30 characters, domain of 1 to 50, then a dot and a 2 to 10 letter suffix;
     * the whole string must match.
     */
    private static final Pattern emailPattern = Pattern.compile("^[A-Za-z0-9._%+-]{1,30}@[A-Za-z0-9.-]{1,50}\\.[A-Za-z]{2,10}$");
    /**
     * Unlike the mainland pattern, the prefix is required here and in the Macau pattern, followed
     * by exactly eight digits.
     */
    private static final Pattern hkPhonePattern = Pattern.compile("^((\\+852)|(852)|(00852))\\d{8}$");
    private static final Pattern macauPhonePattern = Pattern.compile("^((\\+853)|(853)|(00853))\\d{8}$");
    /**
     * The prefix is optional, then a 1 and ten more digits, so "+8613812345678" and "13812345678"
     * both match.
     */
    private static final Pattern mobilePattern = Pattern.compile("^((\\+86)|(86)|(0086))?[1]\\d{10}$");
    private static final Pattern sevenDigitPattern = Pattern.compile("^\\d{7}$");
    private static final Pattern sixDigitPattern = Pattern.compile("^\\d{6}$");

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && emailPattern.matcher(email).matches();
    }

    public static boolean isMobile(String phone) {
        return !TextUtils.isEmpty(phone) && mobilePattern.matcher(phone).matches();
    }

    public static boolean isHkPhone(String phone) {
        return !TextUtils.isEmpty(phone) && hkPhonePattern.matcher(phone).matches();
    }

    public static boolean isMacauPhone(String phone) {
        return !TextUtils.isEmpty(phone) && macauPhonePattern.matcher(phone).matches();
    }

    /**
     * Tried in order: mainland mobile, Hong Kong, Macau, then a bare eight-digit number.
     */
    public static boolean isValidContact(String contact) {
        if (TextUtils.isEmpty(contact)) {
            return false;
        }
        if (isMobile(contact)) {
            return true;
        }
        if (isHkPhone(contact)) {
            return true;
        }
        return isMacauPhone(contact) || isEightDigits(contact);
    }

    public static boolean isEightDigits(String value) {
        return !TextUtils.isEmpty(value) && eightDigitPattern.matcher(value).matches();
    }
}
