/*
 * Card view that shows one information item with its related stock and opens the item's content
 * page when tapped. Construction inflates the layout and looks up the text views, so setData works
 * only after that. Each setData call rebinds the texts and replaces the click listener with one
 * bound to the new item.
 */
package com.zenbedex.ui.information.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.http.model.information.CollectInfoQueryReq;
import com.zenbedex.http.model.information.InfoResp;
import com.zenbedex.jockey.JockeyActivity;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.information.ClickReporter;

import java.util.Locale;

public class SelectedStockMoveView extends FrameLayout {
    private TextView stockNameView;
    private TextView stockRatioView;
    private TextView titleView;
    private TextView updateTimeView;

    public SelectedStockMoveView(Context context) {
        super(context);

        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.item_selected_stock_move, this);

        stockNameView = (TextView) findViewById(R.id.stock_name);
        stockRatioView = (TextView) findViewById(R.id.stock_ratio);
        titleView = findViewById(com.syvotec.ocrdemo.R.id.content);
        updateTimeView = (TextView) findViewById(R.id.update_time);
    }

    public void setData(InfoResp.InfoItemModel model) {
        titleView.setText(model.title);
        updateTimeView.setText(String.format("", model.author, model.updateFlag));

        InfoResp.StockInfo stockInfo = model.stockInfo;
        // With no stock info, the stock name and ratio views keep whatever they showed before.
        if (null != stockInfo) {
            stockNameView.setText(stockInfo.name);

            // Double.compare gives a negative, zero or positive result for a ratio below, at or
            // above zero, and that result selects the text color.
            int compare = Double.compare(stockInfo.changeRatio, 0);
            int color = AppConfigManager.getInstance().getTextColor(compare);

            stockRatioView.setText(String.format(Locale.getDefault(), "", stockInfo.changeRatio));
            stockRatioView.setTextColor(color);
        }

        setOnClickListener(v -> {
            // Items without a content URL do nothing on tap. Otherwise the page opens first, and
            // then the click is reported with the same id and tags.
            if (TextUtils.isEmpty(model.contentUrl)) {
                return;
            }

            CollectInfoQueryReq collectInfoQueryReq = new CollectInfoQueryReq("0", String.valueOf(model.id), "choiceness");

            JockeyActivity.openWithCollectInfo(v.getContext(), model.contentUrl, collectInfoQueryReq);

            ClickReporter.reportRecommendClick(String.valueOf(model.id), "0", "choiceness");
        });
    }
}
