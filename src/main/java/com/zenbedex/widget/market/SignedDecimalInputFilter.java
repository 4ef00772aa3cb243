package com.zenbedex.widget.market;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class SignedDecimalInputFilter implements InputFilter {
    private int decimalDigits;
    private int integerDigits;
    private boolean allowPlusSign = false;

    public SignedDecimalInputFilter(int i, int i2) {
        this.integerDigits = i;
        this.decimalDigits = i2;
    }

    private boolean isSignChar(char c) {
        return c == '-' || c == '+';
    }

    /**
     * Limits digits before and after the decimal point. Returning null accepts the input, ""
     * rejects it, and a subsequence cuts the input down to the room left. A '+' is rejected while
     * allowPlusSign is false.
     */
    public CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        String charSequence2 = charSequence.toString();
        String charSequence3 = spanned.toString();
        if(TextUtils.isEmpty(charSequence2)) {
            return "";
        }
        if(!this.allowPlusSign && charSequence2.contains("+")) {
            return "";
        }
        int length = charSequence3.length();
        int indexOf = charSequence3.indexOf(".");
        int length2 = charSequence2.length();
        // This is 1 when the input is a lone sign or the existing text starts with one, so the
        // sign does not use up integer room.
        int i5 = ((length2 == 1 && isSignChar(charSequence2.charAt(0))) || (charSequence3.length() >= 1 && isSignChar(charSequence3.charAt(0)))) ? 1 : 0;
        int i6 = this.integerDigits + i5;
        Integer num = null;
        if(indexOf >= 0) {
            if((i4 <= indexOf || i3 > indexOf) && charSequence2.contains(".")) {
                return "";
            }
            if(i4 <= indexOf) {
                num = Integer.valueOf(i6 - (indexOf - (i4 - i3)));
            } else if(i3 > indexOf) {
                // For example, with 2 decimals and dest "1.5", inserting after the point leaves 2
                // - (1 - 0) = 1 digit.
                num = Integer.valueOf(this.decimalDigits - (((length - indexOf) - 1) - (i4 - i3)));
            } else if(!charSequence2.contains(".")) {
                num = Integer.valueOf(i6 - (length - (i4 - i3)));
            }
        } else if(charSequence2.equals(".")) {
            if(i3 > i6 || length - i4 > this.decimalDigits) {
                return "";
            }
            if(i4 == i5) {
                // A bare "." typed at the very start, or right after a sign, becomes "0.".
                return "0.";
            }
        } else if(!charSequence2.contains(".")) {
            num = Integer.valueOf(i6 - (length - (i4 - i3)));
        }
        if(num == null) {
            return null;
        }
        return num.intValue() <= 0 ? "" : (num.intValue() + i >= i2 ? null : charSequence2.subSequence(i, num.intValue() + i));
    }
}
