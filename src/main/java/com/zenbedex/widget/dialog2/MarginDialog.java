/*
 * Shows a margin status dialog with a progress view, a percentage readout and an explanation
 * sentence, which only its confirm button closes. updateProgress passes the values to
 * MarginProgressView and, when that reports a change, recolours the percentage and picks the
 * explanation text.
 */
package com.zenbedex.widget.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbedex.R;
import com.zenbedex.widget.margindialog.MarginDataLoader;
import com.zenbedex.widget.margindialog.MarginProgressView;

public class MarginDialog extends Dialog {

    private final MarginProgressView progressView;
    private final TextView explainView;
    private final TextView percentView;

    public MarginDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_margin_layout);
        progressView = findViewById(R.id.margin_progress);
        explainView = findViewById(R.id.text_explain);
        percentView = findViewById(R.id.percent_value);
        // The confirm button is the only way to close it, because setCancelable(false) blocks the
        // back key and taps outside.
        findViewById(R.id.confirm).setOnClickListener(v -> dismiss());
        setCancelable(false);
        progressView.setIgnoreTitleRatio(true);
    }

    public void updateProgress(float percent, float paymentLine, float sellLine, float marginCall) {
        // The text is refreshed only when updateStatus returns true; otherwise the labels keep
        // their earlier values.
        if (progressView.updateStatus(percent, paymentLine, sellLine, marginCall)) {
            int textColor = percent >= sellLine ?
                    ContextCompat.getColor(getContext(), R.color.st_bg_common_master_red) :
                    ContextCompat.getColor(getContext(), R.color.st_text_master_common_white);
            percentView.setTextColor(textColor);
            percentView.setText(MarginDataLoader.formatPercent(percent));
            // getExplainText receives sellLine and marginCall as its second and third arguments.
            explainView.setText(getExplainText(percent, sellLine, marginCall));
        }
    }


    /**
     * Checks the third argument before the second. Example: second 60, third 90.7; percent 95
     * gives the sell text, percent 80 gives the payment text with "90%" because the cast
     * truncates, and percent 50 gives the general text.
     */
    private String getExplainText(float percent, float paymentLine, float sellLine) {
        if (percent >= sellLine) {
            return getContext().getString(R.string.margin_sell_explain);
        }
        if (percent >= paymentLine) {
            return getContext().getString(R.string.margin_payment_explain, (int) sellLine + "%");
        }

        return getContext().getString(R.string.margin_percent_explain);
    }
}
