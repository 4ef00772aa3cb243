/*
 * A numeric order field with a title, an editable value and two RepeatingButtons that step the
 * value by a unit. Presses go through IncreaseCallback and DecreaseCallback into incrementValue
 * and decrementValue. These snap the text to a unit multiple when isAmount is set, add or subtract
 * one unit, keep the result between one unit and max, and write it back through setText and
 * formatValue. Text edits pass through OrderEditTextWatcher to the OrderEditListener and re-enable
 * both buttons while btnEnabled is set. For that reason a bound disables its button only after the
 * new text is written.
 */
package com.zenbedex.widget.trade;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnorex.utils.NumberUtils;

import com.zenbedex.R;

import java.math.BigDecimal;
import java.util.Locale;

public class OrderEditTextView extends LinearLayout {
    private TextView nameView;
    private View dividerView;
    private EditText valueEdit;

    RepeatingButton decreaseButton;
    RepeatingButton increaseButton;

    /**
     * Step size as text, parsed on each press unless dynamicUnit lets the listener supply the
     * step.
     */
    private String unit;
    /**
     * Upper bound used by incrementValue; larger results are clamped to it.
     */
    private Long max;
    private boolean dynamicUnit;

    /**
     * Whether the steppers may be enabled at all. The watcher and the bound checks toggle buttons
     * only while this is true.
     */
    boolean btnEnabled;
    /**
     * When true, stepping first snaps the current value to a multiple of the unit.
     */
    private boolean isAmount;
    private Context context;

    public OrderEditTextView(Context context) {
        this(context, null);
    }

    public OrderEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.unit = "0.01";
        this.max = Long.MAX_VALUE;
        this.dynamicUnit = false;
        this.btnEnabled = true;
        this.isAmount = false;

        this.context = context;
        initViews();
    }

    public void resetColor() {
        nameView.setTextColor(context.getResources().getColor(R.color.st_text_minor_common_white));
        dividerView.setBackgroundResource(R.color.st_bg_div_border_normal);
    }

    public void highlightRed() {
        nameView.setTextColor(context.getResources().getColor(R.color.st_text_common_stock_red));
        dividerView.setBackgroundResource(R.color.st_text_common_stock_red);
    }

    /**
     * With false, both buttons stay off even across text changes, because the watcher checks
     * btnEnabled.
     */
    public void setBtnEnable(boolean enabled) {
        this.decreaseButton.setEnabled(enabled);
        this.increaseButton.setEnabled(enabled);
        this.btnEnabled = enabled;
    }

    /**
     * Hooks for the host. getUnitValue supplies the step when dynamicUnit is on, getDecimalPlaces
     * drives formatValue, the three text callbacks mirror TextWatcher, and onDecrease and
     * onIncrease fire after a button release.
     */
    interface OrderEditListener {
        BigDecimal getUnitValue(String number, boolean isPlus);

        int getDecimalPlaces(String number);

        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);

        void onDecrease();

        void onIncrease();

        void onFocusChange(boolean hasFocusd);
    }

    /**
     * A no-op base that returns a zero step and zero decimal places, so values format as whole
     * numbers.
     */
    public static class DefaultOrderEditListener implements OrderEditListener {
        @Override
        public BigDecimal getUnitValue(String number, boolean isPlus) {
            return BigDecimal.valueOf(0.0);
        }

        @Override
        public int getDecimalPlaces(String number) {
            return 0;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void onDecrease() {

        }

        @Override
        public void onIncrease() {

        }

        @Override
        public void onFocusChange(boolean hasFocusd) {

        }
    }

    /**
     * Read by the watcher and the two button callbacks in this package; it may be null.
     */
    OrderEditListener listener;

    private void initViews() {
        View.inflate(context, R.layout.order_edit_text, this);

        nameView = (TextView) findViewById(R.id.name);
        dividerView = findViewById(R.id.edit_div);
        valueEdit = (EditText) findViewById(R.id.value);

        valueEdit.addTextChangedListener(new OrderEditTextWatcher(this));
        valueEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (listener != null) {
                listener.onFocusChange(hasFocus);
            }
        });

        decreaseButton = (RepeatingButton) findViewById(R.id.decrease);
        increaseButton = (RepeatingButton) findViewById(R.id.increase);

        // Each button sets an interval of 200 between repeats while it is long-pressed.
        increaseButton.setRepeatListener(new IncreaseCallback(this), 200);
        decreaseButton.setRepeatListener(new DecreaseCallback(this), 200);
    }

    public void setDynamicUnit(boolean isDynamic) {
        this.dynamicUnit = isDynamic;
    }

    public String getText() {
        return valueEdit.getText().toString();
    }

    public void setHintText(String hintText) {
        valueEdit.setHint(hintText);
    }

    public void setIsAmount(boolean amount) {
        this.isAmount = amount;
    }

    public void setMax(Long max) {
        this.max = max;
    }

    public void setMaxLength(int maxLength) {
        // Replaces every existing input filter with this single length limit.
        valueEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setOnlistener(OrderEditListener onlistener) {
        this.listener = onlistener;
    }

    public void setText(String value) {
        // Text that does not yield a number leaves the field empty. Writing the text fires the
        // watcher, which may re-enable the buttons.
        BigDecimal intv = NumberUtils.toBigDecimal(value);
        String formatValue = "";

        if (intv != null) {
            formatValue = formatValue(intv);
        }

        valueEdit.setText(formatValue);
        valueEdit.setSelection(valueEdit.getText().length()); // Set cursor.
    }

    public void setTitle(String title) {
        nameView.setText(title);
    }

    public void setUnit(String unitString) {
        this.unit = unitString;
    }

    /**
     * For the smallest allowed value: decrease is turned off, increase is turned on and the
     * steppers are allowed again.
     */
    public void setMinimumState() {
        decreaseButton.setEnabled(false);
        increaseButton.setEnabled(true);
        btnEnabled = true;
    }

    /**
     * With isAmount and a unit of 100, 250 gives 250 − 50 = 200. Without isAmount the value comes
     * back unchanged, and a null value or unit gives null.
     */
    private BigDecimal roundDown(BigDecimal value, BigDecimal _unit) {
        if (value == null || _unit == null) {
            return null;
        }
        if (_unit.longValue() == 0) {
            return value;
        }
        return isAmount ? value.subtract(value.remainder(_unit)) : value;
    }

    /**
     * Sets the title, hint, input type, step, bound and listener in one call; the current value is
     * not reformatted.
     */
    public void configure(String title, String hint, int inputType, String unit, long max,
                          boolean isDynamicUnit, OrderEditListener listener) {

        valueEdit.setInputType(inputType);
        nameView.setText(title);
        valueEdit.setHint(hint);
        this.unit = unit;
        this.max = max;
        this.dynamicUnit = isDynamicUnit;
        this.listener = listener;
    }

    /**
     * Any value at or above max becomes max and disables increase. With max 1000, a result of
     * exactly 1000 also disables it.
     */
    private void setClampedValue(BigDecimal value) {
        BigDecimal maxValue = new BigDecimal(max);

        if (value.compareTo(maxValue) < 0) {
            setText(value.toPlainString());
        } else {
            setText(maxValue.toPlainString());

            // This must follow setText, because setText fires the watcher, which would turn the
            // button back on.
            if (btnEnabled) {
                increaseButton.setEnabled(false);
            }
        }
    }

    /**
     * With isAmount set, values off the grid go up to the next multiple: 250 with a unit of 100
     * gives 250 + 100 − 50 = 300, while 300 stays 300. A unit that compares equal to zero skips
     * this step.
     */
    private BigDecimal roundUp(BigDecimal value, BigDecimal _unit) {
        if (value == null || _unit == null) {
            return null;
        }

        if (isAmount && _unit.compareTo(BigDecimal.ZERO) != 0) {
            final BigDecimal remainder = value.remainder(_unit);
            if (remainder.compareTo(BigDecimal.ZERO) == 0) {
                return value;
            } else {
                value = value.add(_unit).subtract(remainder);
            }
        }
        return value;
    }

    /**
     * Rounds the current value up to the grid and then subtracts one unit, never going below one
     * unit. If rounding yields null, nothing changes.
     */
    void decrementValue(String now) {
        BigDecimal _unit;
        if (dynamicUnit && listener != null) {
            _unit = listener.getUnitValue(now, true);
        } else {
            _unit = NumberUtils.toBigDecimal(unit);
        }

        BigDecimal input = roundUp(NumberUtils.toBigDecimal(now), _unit);
        if (input != null) {
            BigDecimal newValue = input.subtract(_unit);

            // One unit is the floor. For example, 150 with a unit of 100 rounds to 200 and
            // subtracts to 100, which is not above 100, so 100 is set.
            if (newValue.compareTo(_unit) > 0) {
                // Set value as normal.
                setText(newValue.toPlainString());
            } else {
                // Set value as minimum.
                setText(_unit.toPlainString());

                // Disabling after setText matters, because the watcher fired by setText re-enables
                // both buttons.
                if (btnEnabled) {
                    decreaseButton.setEnabled(false);
                }
            }
        }
    }

    /**
     * Rounds the current value down to the grid, adds one unit and clamps the result: 250 with a
     * unit of 100 gives 200 and then 300.
     */
    void incrementValue(String now) {
        BigDecimal _unit;
        if (dynamicUnit && listener != null) {
            _unit = listener.getUnitValue(now, false);
        } else {
            _unit = NumberUtils.toBigDecimal(unit);
        }

        final BigDecimal input = roundDown(NumberUtils.toBigDecimal(now), _unit);
        if (input != null) {
            BigDecimal newValue = input.add(_unit);
            setClampedValue(newValue);
        }
    }

    /**
     * With decimal places from the listener, formatting goes through double, always with a '.'
     * decimal separator. Without them the value is cut to a long, e.g. 12.7 gives "12".
     */
    public String formatValue(BigDecimal bigDecimal) {
        // getDecimalPlaces is called twice, once to choose the branch and once to build the
        // pattern. For example, 2 places turns 12.5 into "12.50".
        if (listener != null && listener.getDecimalPlaces(bigDecimal.toString()) > 0) {
            return String.format(Locale.US,
                    "%." + listener.getDecimalPlaces(bigDecimal.toString()) + "f", bigDecimal.doubleValue());
        } else {
            return String.valueOf(bigDecimal.longValue());
        }
    }
}
