/*
 * Binds one stock-move news row. The title is always set, then the moved stock's name and its
 * signed change ratio, coloured by the ratio's sign. A row without stock info gets both stock
 * texts cleared, so a reused holder shows nothing left from an earlier row.
 */
package com.zenbedex.ui.information.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.http.model.information.InfoResp;
import com.zenbedex.middleware.manager.AppConfigManager;

import java.util.Locale;

/**
 * Row of a "stockmove" item: the stock that moved, its change ratio and the news about it.
 */
public class StockMoveViewHolder extends InfoItemViewHolder {
    private final TextView titleView;
    private final TextView stockNameView;
    private final TextView stockRatioView;

    public StockMoveViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.info_stock_move, parent, false));
        titleView = itemView.findViewById(com.syvotec.ocrdemo.R.id.title);
        stockNameView = itemView.findViewById(R.id.stock_name);
        stockRatioView = itemView.findViewById(R.id.stock_ratio);
    }

    @Override
    public void onBindData(InfoResp.InfoItemModel data, int position) {
        super.onBindData(data, position);
        titleView.setText(data.title);
        InfoResp.StockInfo stockInfo = data.stockInfo;
        if (stockInfo == null) {
            stockNameView.setText("");
            stockRatioView.setText("");
            // Returning here skips the colour update, which is harmless because the ratio text is
            // empty.
            return;
        }
        stockNameView.setText(stockInfo.name);
        // The ratio always carries a sign and two decimals, e.g. 1.5 gives "+1.50%" and -0.234
        // gives "-0.23%".
        stockRatioView.setText(String.format(Locale.getDefault(), "%+.2f%%", stockInfo.changeRatio));
        // Comparing against zero yields negative, zero or positive, which picks the rise, flat or
        // fall colour.
        stockRatioView.setTextColor(AppConfigManager.getInstance().getTextColor(Double.compare(stockInfo.changeRatio, 0)));
    }
}
