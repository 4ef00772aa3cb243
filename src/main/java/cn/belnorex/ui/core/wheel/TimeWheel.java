/*
 * Lays out six wheel columns side by side for year, month, day, hour, minute and second, each
 * backed by an IntRangeAdapter and starting on the current date and time. Listeners on the year
 * and month columns rebuild the day adapter's range so the day column follows the chosen month and
 * leap year, pulling the selected day back when it falls past the new end. Style setters store a
 * value and push it to all six wheels, setType hides columns through visibility, and getTime turns
 * each wheel's index back into a date and time string.
 */
package cn.belnorex.ui.core.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import cn.belnorex.ui.core.R;
import cn.belnorex.ui.core.wheel.base.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 时间选择
 */
public class TimeWheel extends LinearLayout {

    /**
     * 该枚举用于区分时间样式，用户可以指定TimeWheel显示的风格
     */
    public enum Type {
        ALL,  // 全部显示
        YEAR_MONTH_DAY,  // 只显示年月日
        HOURS_MINS,  // 只显示时分
        MONTH_DAY_HOUR_MIN,  // 只显示月日时分
        YEAR_MONTH // 只显示年月
    }

    /**
     * Month numbers are kept as strings so updateDayRange can test membership with
     * String.valueOf(month); a month found in neither list is handled as February.
     */
    private final List<String> thirtyOneDayMonths = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
    private final List<String> thirtyDayMonths = Arrays.asList("4", "6", "9", "11");
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private WheelView secondWheel;
    private IntRangeAdapter yearAdapter;
    /**
     * Kept as a field because the year and month listeners reset its range, while the month, hour,
     * minute and second adapters have fixed ranges and stay local.
     */
    private IntRangeAdapter dayAdapter;

    private int gravity = Gravity.CENTER;
    private Type type = Type.ALL;
    /**
     * These year bounds are read once when the wheels are built in the constructor, and every year
     * value is the year wheel's index plus startYear.
     */
    private int startYear = 1900;
    private int endYear = 2100;
    private int dividerColor;
    private int textColorCenter;
    private int textColorOut;
    /**
     * Of the style fields, init pushes only the text size to the wheels; the others reach the
     * wheels through their setters.
     */
    private float textSize = 18;
    private float lineSpacingMultiplier = 1.6f;

    public TimeWheel(Context context) {
        this(context, null);
    }

    public TimeWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the field initializers, so the year bounds, gravity and text size already
        // hold their defaults when the wheels are built.
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        initWheels(context, attrs, defStyleAttr);

        applyTextSize();
        // Must follow initWheels because it changes the visibility of wheels that only exist after
        // that call.
        setType(type);
    }

    private void initWheels(Context context, AttributeSet attrs, int defStyleAttr) {
        Calendar calendar = Calendar.getInstance();
        final int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so it serves directly as the month wheel index, while the
        // day needs currentDay - 1.
        final int currentMonth = calendar.get(Calendar.MONTH);
        final int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        final int currentMinute = calendar.get(Calendar.MINUTE);
        int currentSecond = calendar.get(Calendar.SECOND);

        yearWheel = new WheelView(context, attrs, defStyleAttr);
        yearAdapter = new IntRangeAdapter(startYear, endYear);
        yearWheel.setAdapter(yearAdapter);
        yearWheel.setLabel(context.getString(R.string.ui_core_text_year));
        // The index is the offset from startYear, for example 2024 with startYear 1900 gives index
        // 124.
        yearWheel.setCurrentItem(currentYear - startYear);
        yearWheel.setGravity(gravity);
        // Width 0 with weight 1 shares the row equally among the visible columns; -2 is
        // WRAP_CONTENT for the height.
        LayoutParams yearParams = new LayoutParams(0, -2, 1.0f);
        addView(yearWheel, yearParams);

        monthWheel = new WheelView(context, attrs, defStyleAttr);
        IntRangeAdapter monthAdapter = new IntRangeAdapter(1, 12);
        monthWheel.setAdapter(monthAdapter);
        monthWheel.setLabel(context.getString(R.string.ui_core_text_month));
        monthWheel.setCurrentItem(currentMonth);
        monthWheel.setGravity(gravity);
        LayoutParams monthParams = new LayoutParams(0, -2, 1.0f);
        addView(monthWheel, monthParams);

        dayWheel = new WheelView(context, attrs, defStyleAttr);
        dayAdapter = new IntRangeAdapter();
        // The range is set for the current year and one-based month before the day is selected, so
        // an index such as 30 exists in a 31-day month instead of only the default 0 to 9.
        updateDayRange(currentYear, currentMonth + 1);
        dayWheel.setAdapter(dayAdapter);
        dayWheel.setLabel(context.getString(R.string.ui_core_text_day));
        dayWheel.setCurrentItem(currentDay - 1);
        dayWheel.setGravity(gravity);
        LayoutParams dayParams = new LayoutParams(0, -2, 1.0f);
        addView(dayWheel, dayParams);

        hourWheel = new WheelView(context, attrs, defStyleAttr);
        IntRangeAdapter hourAdapter = new IntRangeAdapter(0, 23);
        hourWheel.setAdapter(hourAdapter);
        hourWheel.setLabel(context.getString(R.string.ui_core_text_hour));
        hourWheel.setCurrentItem(currentHour);
        hourWheel.setGravity(gravity);
        LayoutParams hourParams = new LayoutParams(0, -2, 1.0f);
        addView(hourWheel, hourParams);

        minuteWheel = new WheelView(context, attrs, defStyleAttr);
        IntRangeAdapter minuteAdapter = new IntRangeAdapter(0, 59);
        minuteWheel.setAdapter(minuteAdapter);
        minuteWheel.setLabel(context.getString(R.string.ui_core_text_minute));
        minuteWheel.setCurrentItem(currentMinute);
        minuteWheel.setGravity(gravity);
        LayoutParams minuteParams = new LayoutParams(0, -2, 1.0f);
        addView(minuteWheel, minuteParams);

        secondWheel = new WheelView(context, attrs, defStyleAttr);
        IntRangeAdapter secondAdapter = new IntRangeAdapter(0, 59);
        secondWheel.setAdapter(secondAdapter);
        secondWheel.setLabel(context.getString(R.string.ui_core_text_second));
        secondWheel.setCurrentItem(currentSecond);
        secondWheel.setGravity(gravity);
        LayoutParams secondParams = new LayoutParams(0, -2, 1.0f);
        addView(secondWheel, secondParams);

        // A year change only alters the day count for February, for example moving from 2024 to
        // 2023 shrinks the range from 29 to 28 days.
        yearWheel.setOnItemSelectedListener(index -> {
            updateDayRange(index + startYear, monthWheel.getCurrentItem() + 1);

            // getMaxValue is the last day number, so maxDays - 1 is the last valid index; a
            // selected index 28 (the 29th) with maxDays 28 is moved to 27.
            int maxDays = dayAdapter.getMaxValue();
            int selectedDay = dayWheel.getCurrentItem();
            if (selectedDay > maxDays - 1) {
                dayWheel.setCurrentItem(maxDays - 1);
            }
        });
        monthWheel.setOnItemSelectedListener(index -> {
            // Month wheel index 0 is January, so index + 1 gives the month number that the day
            // lists use.
            updateDayRange(yearWheel.getCurrentItem() + startYear, index + 1);

            int maxDays = dayAdapter.getMaxValue();
            int selectedDay = dayWheel.getCurrentItem();
            if (selectedDay > maxDays - 1) {
                dayWheel.setCurrentItem(maxDays - 1);
            }
        });
    }

    private void applyLineSpacing() {
        dayWheel.setLineSpacingMultiplier(lineSpacingMultiplier);
        monthWheel.setLineSpacingMultiplier(lineSpacingMultiplier);
        yearWheel.setLineSpacingMultiplier(lineSpacingMultiplier);
        hourWheel.setLineSpacingMultiplier(lineSpacingMultiplier);
        minuteWheel.setLineSpacingMultiplier(lineSpacingMultiplier);
        secondWheel.setLineSpacingMultiplier(lineSpacingMultiplier);
    }

    private void applyDividerColor() {
        dayWheel.setDividerColor(dividerColor);
        monthWheel.setDividerColor(dividerColor);
        yearWheel.setDividerColor(dividerColor);
        hourWheel.setDividerColor(dividerColor);
        minuteWheel.setDividerColor(dividerColor);
        secondWheel.setDividerColor(dividerColor);
    }

    private void applyTextColorCenter() {
        dayWheel.setTextColorCenter(textColorCenter);
        monthWheel.setTextColorCenter(textColorCenter);
        yearWheel.setTextColorCenter(textColorCenter);
        hourWheel.setTextColorCenter(textColorCenter);
        minuteWheel.setTextColorCenter(textColorCenter);
        secondWheel.setTextColorCenter(textColorCenter);
    }

    private void applyTextColorOut() {
        dayWheel.setTextColorOut(textColorOut);
        monthWheel.setTextColorOut(textColorOut);
        yearWheel.setTextColorOut(textColorOut);
        hourWheel.setTextColorOut(textColorOut);
        minuteWheel.setTextColorOut(textColorOut);
        secondWheel.setTextColorOut(textColorOut);
    }


    private void applyTextSize() {
        dayWheel.setTextSize(textSize);
        monthWheel.setTextSize(textSize);
        yearWheel.setTextSize(textSize);
        hourWheel.setTextSize(textSize);
        minuteWheel.setTextSize(textSize);
        secondWheel.setTextSize(textSize);
    }

    /**
     * Chooses the last day of the month for dayAdapter; setRange notifies the adapter on every
     * call, even when the range does not change.
     */
    private void updateDayRange(int year, int month) {
        if (thirtyOneDayMonths.contains(String.valueOf(month))) {
            dayAdapter.setRange(1, 31);
        } else if (thirtyDayMonths.contains(String.valueOf(month))) {
            dayAdapter.setRange(1, 30);
        } else {
            //闰年判断
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                dayAdapter.setRange(1, 29);
            } else {
                dayAdapter.setRange(1, 28);
            }
        }
    }

    /**
     * Year adds startYear, month and day add one, and hour, minute and second use the index as is;
     * no zero padding is added, so the result looks like 2024-3-5 9:7:0.
     */
    public String getTime() {
        return (yearWheel.getCurrentItem() + startYear)
                + "-" + (monthWheel.getCurrentItem() + 1)
                + "-" + (dayWheel.getCurrentItem() + 1)
                + " " + hourWheel.getCurrentItem()
                + ":" + minuteWheel.getCurrentItem()
                + ":" + secondWheel.getCurrentItem();
    }

    /**
     * Applies to all six wheels, including hidden ones.
     */
    public void setCyclic(boolean cyclic) {
        yearWheel.setCyclic(cyclic);
        monthWheel.setCyclic(cyclic);
        dayWheel.setCyclic(cyclic);
        hourWheel.setCyclic(cyclic);
        minuteWheel.setCyclic(cyclic);
        secondWheel.setCyclic(cyclic);
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        applyLineSpacing();
    }

    /**
     * Visibility is only ever set to GONE here, and ALL leaves every column as it currently is.
     */
    public void setType(Type type) {
        this.type = type;
        switch (this.type) {
            case ALL:
                break;
            case YEAR_MONTH_DAY:
                hourWheel.setVisibility(GONE);
                minuteWheel.setVisibility(GONE);
                secondWheel.setVisibility(GONE);
                break;
            case HOURS_MINS:
                yearWheel.setVisibility(GONE);
                monthWheel.setVisibility(GONE);
                dayWheel.setVisibility(GONE);
                secondWheel.setVisibility(GONE);
                break;
            case MONTH_DAY_HOUR_MIN:
                yearWheel.setVisibility(GONE);
                secondWheel.setVisibility(GONE);
                break;
            case YEAR_MONTH:
                dayWheel.setVisibility(GONE);
                hourWheel.setVisibility(GONE);
                minuteWheel.setVisibility(GONE);
                secondWheel.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the colour and then pushes it to every wheel at once, the same store-then-apply
     * pattern the other style setters follow.
     */
    public void setWheelDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        applyDividerColor();
    }

    public void setWheelTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        applyTextColorCenter();
    }

    public void setWheelTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        applyTextColorOut();
    }

    public void setWheelTextSize(float textSize) {
        this.textSize = textSize;
        applyTextSize();
    }
}
