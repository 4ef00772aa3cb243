/*
 * An input filter that limits typed numbers to maxIntegerDigits before the point and
 * maxDecimalDigits after it, and allows one point only. Returning dest.subSequence(dstart, dend)
 * keeps the replaced range as it was, which rejects the edit, while returning source accepts it. A
 * point typed at the start becomes "0.".
 */
package com.zenbedex.widget.market;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class DecimalInputFilter implements InputFilter {
    private int maxIntegerDigits;
    private int maxDecimalDigits;

    public DecimalInputFilter(int maxIntegerDigits, int maxDecimalDigits) {
        this.maxIntegerDigits = maxIntegerDigits;
        this.maxDecimalDigits = maxDecimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        String valueChange = source.toString();
        String oldText = dest.toString();
        if (!TextUtils.isEmpty(valueChange)) {
            if (oldText.contains(".")) {
                int loc = oldText.indexOf(".");
                // A second point is rejected when the edit lies wholly on one side of the existing
                // point; an edit whose range covers the point may insert one.
                if (valueChange.equals(".") && (dend <= loc || dstart > loc)) {
                    return dest.subSequence(dstart, dend);
                }
                if (dend <= loc) {
                    // An edit before the point is rejected once the integer part has the maximum
                    // number of digits. With a maximum of 3, "123.4" takes no more digits in
                    // front.
                    if (loc >= maxIntegerDigits) {
                        return dest.subSequence(dstart, dend);
                    }
                    return valueChange;
                }
                // The length minus loc counts the point plus the decimals. With a maximum of 2,
                // "12.3" gives 2 and accepts another digit, while "12.34" gives 3 and rejects it.
                if (oldText.length() - loc > maxDecimalDigits) {
                    return dest.subSequence(dstart, dend);
                }
            } else {
                if (valueChange.equals(".") && TextUtils.isEmpty(oldText)) {
                    return "0.";
                }
                // A point typed at the very start becomes "0.", so "5" turns into "0.5".
                if (valueChange.equals(".") && (TextUtils.isEmpty(oldText) || dend == 0)) {
                    return "0.";
                }
                // With no point yet, extra digits are refused at the integer limit, but a point is
                // still allowed.
                if (!valueChange.equals(".") && oldText.length() >= maxIntegerDigits) {
                    return dest.subSequence(dstart, dend);
                }
            }
            return valueChange;
        }
        // An empty source is a deletion, and returning an empty string lets it go through.
        return "";
    }
}
