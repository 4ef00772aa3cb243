/*
 * Shows a stock name, with the code in parentheses when one is present, and a signed percentage
 * change. The background and text colour are picked from the change's trend, the colour convention
 * for rises and the theme. Initial values come from attributes in the constructor, and bindData
 * replaces them; both paths end in refreshViews, which recomputes every visual from the fields.
 */
package com.zenbedex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.middleware.manager.AppConfigManager;

import java.util.Locale;

/**
 * 股票信息及涨跌幅，带有背景颜色变化。
 */
public class StockInfoView extends RelativeLayout {

    private TextView nameView;
    private TextView ratioView;
    private String stockName;
    private String stockCode;
    private double changeRatio;
    /**
     * Set only in bindData, so a view filled only from attributes shows rises in red and falls in
     * green.
     */
    private boolean greenUp = false;
    private boolean whiteTheme = false;

    public StockInfoView(Context context) {
        this(context, null);
    }

    public StockInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.stock_info_view, this);

        nameView = (TextView) findViewById(R.id.stock_name);
        ratioView = (TextView) findViewById(R.id.stock_ratio);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StockInfoView);
        stockName = ta.getString(2);
        stockCode = ta.getString(1);
        // The attribute is read as a float and widened to double.
        changeRatio = ta.getFloat(0, 0f);
        ta.recycle();

        refreshViews();
    }

    /**
     * 判断值的方向。
     * @param value double 值
     * @return int -1：负值，0：不足 0.005 的非负值，1：不小于 0.005
     */
    private int trendOf(double value) {
        // -1.5 gives -1, 0.004 gives 0 and 0.005 gives 1.
        if (Double.compare(value, 0.0) < 0) {
            return -1;
        }
        if (Double.compare(value, 0.005) >= 0) {
            return 1;
        }
        return 0;
    }

    private int backgroundFor(int trend) {
        if (trend == 0) {
            return whiteTheme ? R.drawable.bg_stock_info_even_no_alpha : R.drawable.bg_stock_info_even;
        }
        // Rise and fall swap colours by convention: with greenUp true, a rise (true == true) is
        // green and a fall is red; with greenUp false, the reverse holds.
        return (trend > 0) == greenUp ? R.drawable.bg_stock_info_green : R.drawable.bg_stock_info_red;
    }

    private int resolveTextColor(int trend) {
        int colorResId;
        if (trend == 0) {
            colorResId = whiteTheme ? R.color.text_common_index_black : R.color.white_color_70_no_alpha;
        } else {
            // Uses the same convention test as backgroundFor, so text and background always agree.
            boolean greenTrend = (trend > 0) == greenUp;
            colorResId = greenTrend ? R.color.st_text_common_stock_green : R.color.st_text_common_stock_red;
        }
        //noinspection deprecation
        return getResources().getColor(colorResId);
    }

    private void refreshViews() {
        // "Foo" with code "123" shows "Foo(123)"; with a null or empty code it shows "Foo".
        String name = TextUtils.isEmpty(stockCode) ?
                stockName :
                stockName + "(" + stockCode + ")";
        nameView.setText(name);

        int trend = trendOf(changeRatio);
        int textColor = resolveTextColor(trend);
        setBackgroundResource(backgroundFor(trend));
        nameView.setTextColor(textColor);
        ratioView.setTextColor(textColor);

        // A flat trend shows a fixed unsigned "0.00%", so 0.004 never appears as "+0.00%".
        if (trend == 0) {
            ratioView.setText("0.00%");
        } else {
            // %+.2f always prints a sign: 1.234 shows "+1.23%" and -1.5 shows "-1.50%"; the
            // default locale may use a comma as the decimal mark.
            ratioView.setText(String.format(Locale.getDefault(), "%+.2f%%", changeRatio));
        }
    }

    public void bindData(String stockName, String stockCode, double changeRatio) {
        // The colour convention is read again on every bind, so a changed app setting shows up on
        // the next bind.
        greenUp = AppConfigManager.getInstance().isGreenUpRedDown();
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.changeRatio = changeRatio;
        refreshViews();
    }

    public void setWhiteTheme(boolean whiteTheme) {
        this.whiteTheme = whiteTheme;
        // Redraws only when the trend is flat. Otherwise the theme takes effect at
        // the next refreshViews.
        if (trendOf(changeRatio) == 0) {
            refreshViews();
        }
    }
}
