/*
 * A card view that inflates its own layout and shows a quota title, an exchange subtitle, the
 * remaining balance text, a percentage and a progress bar. Until setData is called with non-null
 * data, the title, balance and percent read "--".
 */
package com.zenbedex.widget.market;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenbedex.R;
import com.zenbedex.http.model.market.PriceLimitData;

import java.util.Locale;

public class DailyQuotaBalanceLayout extends ConstraintLayout {
    private TextView titleView;
    private TextView subtitleView;
    private TextView balanceView;
    private TextView percentView;
    private ProgressBar progressBar;

    public DailyQuotaBalanceLayout(Context context) {
        super(context);
        initViews();
    }

    public DailyQuotaBalanceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DailyQuotaBalanceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating into this view is what lets the findViewById calls below find the children.
        ViewGroup.inflate(getContext(), R.layout.layout_daily_quota_balance, this);
        titleView = (TextView) findViewById(R.id.main_title);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        balanceView = (TextView) findViewById(R.id.balance);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        percentView = (TextView) findViewById(com.zenbedex.R.id.percent);

        titleView.setText("--");
        balanceView.setText("--");
        percentView.setText("--");
    }

    /**
     * Sets the data for this layout to display.
     *
     * @param data         The data.
     * @param exchangeType The subtitle text.
     */
    public void setData(PriceLimitData.Data data, String exchangeType) {
        if (data == null) {
            return;
        }
        titleView.setText(data.name);
        subtitleView.setText(trimSubtitle(exchangeType));
        balanceView.setText(data.leftAmountText);
        // Both figures come from the ratio of the left amount to the initial amount. A ratio of
        // 0.125 gives a progress of 13, and a rounded 1250 divided by 100 gives the text 12.50%.
        double progress = Math.round(data.leftAmount / data.initialAmount * 100.0);
        double balance = Math.round(data.leftAmount / data.initialAmount * 10000.0) / 100.0;
        // The default locale can print a comma as the decimal separator.
        percentView.setText(String.format(Locale.getDefault(), "%.2f%%", balance));
        progressBar.setProgress((int) progress);
    }

    /**
     * Formats the string by removing newline characters and trimming whitespace.
     *
     * @param original The string to format.
     * @return A formatted string, or an empty string if the original string is null or empty.
     */
    private String trimSubtitle(String original) {
        if (TextUtils.isEmpty(original)) {
            return "";
        }
        // Removes newlines anywhere in the string, while trim only strips whitespace at the two
        // ends.
        return original.replaceAll("\n", "").trim();
    }
}
