/*
 * Input filter that limits a number to integerDigits before the point and decimalDigits after it,
 * with one leading sign not counted. filter works out how many characters of the insertion still
 * fit. It returns null to accept the insertion, an empty string to reject it, or a truncated
 * prefix.
 */
package com.zenbedex.widget.market;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class SignedDecimalInputFilter implements InputFilter {
    private int decimalDigits;
    private int integerDigits;
    private boolean allowPlusSign = false;

    public SignedDecimalInputFilter(int integerDigits, int decimalDigits) {
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }

    private boolean isSignChar(char c) {
        return c == '-' || c == '+';
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.toString();
        String oldText = dest.toString();
        if(TextUtils.isEmpty(input)) {
            return "";
        }
        if(!this.allowPlusSign && input.contains("+")) {
            return "";
        }
        int oldLength = oldText.length();
        int pointIndex = oldText.indexOf(".");
        int inputLength = input.length();
        // A sign typed alone, or one already leading the text, adds one allowed integer character.
        int signOffset = ((inputLength == 1 && isSignChar(input.charAt(0))) || (oldText.length() >= 1 && isSignChar(oldText.charAt(0)))) ? 1 : 0;
        int maxIntegerDigits = this.integerDigits + signOffset;
        Integer room = null;
        if(pointIndex >= 0) {
            // A second point is refused unless the replaced range covers the existing one.
            if((dend <= pointIndex || dstart > pointIndex) && input.contains(".")) {
                return "";
            }
            if(dend <= pointIndex) {
                room = Integer.valueOf(maxIntegerDigits - (pointIndex - (dend - dstart)));
            } else if(dstart > pointIndex) {
                // Example with two decimals: typing at the end of "123.4" gives room 2 - 1 = 1, so
                // one digit is accepted; at "123.45" room is 0 and the input is rejected.
                room = Integer.valueOf(this.decimalDigits - (((oldLength - pointIndex) - 1) - (dend - dstart)));
            } else if(!input.contains(".")) {
                room = Integer.valueOf(maxIntegerDigits - (oldLength - (dend - dstart)));
            }
        } else if(input.equals(".")) {
            if(dstart > maxIntegerDigits || oldLength - dend > this.decimalDigits) {
                return "";
            }
            if(dend == signOffset) {
                // A point typed first, or right after a leading sign, becomes "0.".
                return "0.";
            }
        } else if(!input.contains(".")) {
            room = Integer.valueOf(maxIntegerDigits - (oldLength - (dend - dstart)));
        }
        if(room == null) {
            return null;
        }
        // Example with five integer digits: pasting "6789" into "12" gives room 3, so only "678"
        // is kept.
        return room.intValue() <= 0 ? "" : (room.intValue() + start >= end ? null : input.subSequence(start, room.intValue() + start));
    }
}
