/*
 * A labelled min-to-max numeric range input built from two keyboard edit texts, optional percent
 * suffixes and a clear icon. Both fields share one decimal input filter and one
 * RangeFilterWatcher. When a field loses focus, its text is rewritten to two decimals. Once
 * neither field is focused, a reversed range is swapped, the "no limit" hints are refreshed and
 * the MultiFocusChangeListener hears onClear. Every focus change is then reported through
 * onFocusStateChanged. Values are read out as raw text, or as null when a field is empty.
 */
package com.zenbedex.widget.market;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnorex.utils.NumberUtils;

import com.zenbedex.R;
import com.zenbedex.widget.keyboard.KeyboardEditText;

import java.util.Locale;

public class WarrantRangeFilterLayout extends LinearLayout {

    private TextView keyTextView;
    private TextView toTextView;

    private KeyboardEditText maxEditText;
    private KeyboardEditText minEditText;

    private TextView maxPercentView;
    private TextView minPercentView;

    private ImageView clearIcon;

    /**
     * Read once from the XML attribute; when it is false, focus changes never show the percent
     * views.
     */
    private boolean showPercent;

    private MultiFocusChangeListener listener;

    public WarrantRangeFilterLayout(Context context) {
        this(context, null);
    }

    public WarrantRangeFilterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WarrantRangeFilterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout.inflate(context, R.layout.warrant_range_filter_view, this);
        keyTextView = findViewById(R.id.tv_key);
        toTextView = findViewById(R.id.tv_to);
        maxEditText = findViewById(R.id.et_max_value);
        minEditText = findViewById(R.id.et_min_value);

        maxPercentView = findViewById(R.id.tv_max_percent);
        minPercentView = findViewById(R.id.tv_min_percent);
        clearIcon = findViewById(R.id.iv_clear);
        TypedArray ta = context.obtainStyledAttributes(attrs, com.zenbedex.R.styleable.WarrantRangeFilterLayout);

        // Indexes 0 and 1 follow the order of the attributes in the WarrantRangeFilterLayout
        // styleable, so changing that order changes which value is read. The percent flag defaults
        // to false when the attribute is absent.
        String key = ta.getString(1);
        boolean showPercent = ta.getBoolean(0, false);
        this.showPercent = showPercent;
        ta.recycle();
        keyTextView.setText(key);

        // 对输入的位数做2位小数处理
        setInputLimits(3, 2);
        bindListeners();
    }

    public void setInputLimits(int beforeDotLimit, int afterDotLimit) {
        // A non-positive integer-digit limit or a negative decimal limit is rejected with
        // IllegalArgumentException. Both fields get the same filter array, which replaces any
        // earlier filters.
        if (beforeDotLimit <= 0 || afterDotLimit < 0) {
            throw new IllegalArgumentException();
        }
        InputFilter[] filters = new InputFilter[]{new SignedDecimalInputFilter(beforeDotLimit, afterDotLimit)};
        maxEditText.setFilters(filters);
        minEditText.setFilters(filters);
    }

    public void setEditTextSignFlag(boolean signFlag) {
        // Gives a numeric decimal keyboard; the signed flag adds a minus key.
        int mode = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        if(signFlag) {
            mode = mode | InputType.TYPE_NUMBER_FLAG_SIGNED;
        }
        maxEditText.setInputType(mode);
        minEditText.setInputType(mode);
    }

    private void bindListeners() {
        RangeFilterWatcher textWatcher = new RangeFilterWatcher(this);
        maxEditText.addTextChangedListener(textWatcher);
        minEditText.addTextChangedListener(textWatcher);

        // Each field updates its own percent view first, then runs the shared focus handling.
        maxEditText.setOnFocusChangeListener((v, hasFocus) -> {
            updatePercentVisibility(hasFocus, maxEditText, maxPercentView);
            onFocusChanged((KeyboardEditText) v, hasFocus);
        });
        minEditText.setOnFocusChangeListener((v, hasFocus) -> {
            updatePercentVisibility(hasFocus, minEditText, minPercentView);
            onFocusChanged((KeyboardEditText) v, hasFocus);
        });

        clearIcon.setOnClickListener(v -> {
            clearInputs();
            if (listener != null) {
                listener.onClear();
            }
        });
    }

    private void updatePercentVisibility(boolean hasFocus, EditText e, TextView percentView) {
        if (showPercent) {
            // The suffix stays visible while the field is focused or holds text, and hides only
            // when both are false.
            if (hasFocus || !TextUtils.isEmpty(e.getText())) {
                percentView.setVisibility(VISIBLE);
            } else {
                percentView.setVisibility(GONE);
            }
        }
    }

    private void onFocusChanged(KeyboardEditText view, boolean hasFocus) {
        // The field that just lost focus is formatted first, so the check below compares already
        // formatted values.
        if (!hasFocus) {
            formatValue(view);
        }

        if (!maxEditText.isFocused() && !minEditText.isFocused()) {
            // 当两个都失去焦点时，检查两个输入框的值是否正常
            Editable maxText = maxEditText.getText();
            Editable minText = minEditText.getText();
            Double max = parseValue(maxText);
            Double min = parseValue(minText);

            // A reversed range is swapped; for example, max 1.00 and min 5.00 become max 5.00 and
            // min 1.00. setText installs a new Editable, so maxText still holds the old max when
            // it is written into the min field.
            if (max != null && min != null && max < min) {
                maxEditText.setText(minText);
                minEditText.setText(maxText);
            }
            updateHints();
            if (this.listener != null) {
                this.listener.onClear();
            }
        }
        // Sent on every focus change, after any formatting, swap and onClear.
        if (this.listener != null) {
            this.listener.onFocusStateChanged(view, hasFocus);
        }
    }

    private Double parseValue(CharSequence value) {
        // Null or empty text means "no limit" and yields null; any other text is parsed with 0
        // passed as the fallback.
        if (value == null || value.length() <= 0) {
            return null;
        }
        return NumberUtils.parseDoubleOr(value.toString(), 0D);
    }

    private void formatValue(EditText editText) {
        CharSequence textValue = editText.getText();
        Double value = parseValue(textValue);
        if (value != null) {
            String newValue = textValue.toString();
            // For example, "3.5" becomes "3.50", always with a '.' decimal separator.
            // setText runs only on a change, so already formatted text fires no text change.
            String formatValue = String.format(Locale.US, "%.2f", value);
            if (!newValue.equals(formatValue)) {
                editText.setText(formatValue);
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space, so the row does not shift when the icon
     * appears.
     */
    final void updateClearIcon() {
        boolean isTotallyEmpty = TextUtils.isEmpty(maxEditText.getText()) && TextUtils.isEmpty(minEditText.getText());
        if (isTotallyEmpty) {
            clearIcon.setVisibility(INVISIBLE);
        } else { // 至少有一个有值
            clearIcon.setVisibility(VISIBLE);
        }
    }

    private void updateHints() {
        boolean isMaxEmpty = TextUtils.isEmpty(maxEditText.getText());
        boolean isMinEmpty = TextUtils.isEmpty(minEditText.getText());
        // Only the empty side gets the "no limit" hint while the other side has a value. With both
        // fields empty the hints are cleared, and with both filled they are left as they are.
        if (isMaxEmpty && !isMinEmpty) {
            maxEditText.setHint(R.string.no_limit);
        } else if (!isMaxEmpty && isMinEmpty) {
            minEditText.setHint(R.string.no_limit);
        } else if (isMaxEmpty && isMinEmpty) {
            maxEditText.setHint(null);
            minEditText.setHint(null);
        }
    }

    public void clearInputs() {
        // Setting the texts fires the shared text watcher for each field. The listener is not
        // notified here, only by the clear icon's click handler.
        maxEditText.setHint(null);
        maxEditText.setText(null);
        minEditText.setHint(null);
        minEditText.setText(null);
        maxPercentView.setVisibility(GONE);
        minPercentView.setVisibility(GONE);
    }

    public String getMaxValue() {
        CharSequence text = maxEditText.getText();
        // Returns the raw text without parsing it; the text is in two-decimal form after a focus
        // loss but may be as typed otherwise.
        return TextUtils.isEmpty(text) ? null : text.toString();
    }

    public String getMinValue() {
        CharSequence text = minEditText.getText();
        return TextUtils.isEmpty(text) ? null : text.toString();
    }

    public void setChildEnable(boolean enable){
        keyTextView.setEnabled(enable);
        toTextView.setEnabled(enable);
        maxEditText.setEnabled(enable);
        minEditText.setEnabled(enable);
    }

    public void setKeyText(String keyText){
        keyTextView.setText(keyText);
    }

    /**
     * 设置最大/最小值，用于程序外部设置范围
     */
    public void setRange(String min, String max) {
        // If both values are null or empty, everything is cleared. Otherwise both texts are
        // written as given, with no two-decimal formatting and no max/min swap, and then the hints
        // and the clear icon are refreshed.
        Double minVal = parseValue(min);
        Double maxVal = parseValue(max);

        if (minVal == null && maxVal == null) { // 两个都为空
            clearInputs();
        } else {
            maxEditText.setText(max);
            minEditText.setText(min);
            updateHints();
            updateClearIcon();
        }
    }

    public void setMultiFocusChangeListener(MultiFocusChangeListener listener) {
        this.listener = listener;
    }

    public interface MultiFocusChangeListener {

        /**
         * Called when the inputs are cleared or when both fields have lost focus.
         */
        void onClear();

        void onFocusStateChanged(KeyboardEditText editText, boolean hasFocus);
    }
}
