/*
 * Binds one HotStockResp into a ranked hot-stock row and opens that security's detail screen when
 * the row is tapped. Every bind first restores placeholder values, so a recycled row never shows
 * the previous stock, and a null entry leaves the row showing "--". The rank badge depends only on
 * the list index, while the click records a tracking event whose id is chosen by the page code
 * given at construction.
 */
package com.zenbedex.ui.portfolio.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.helper.StockTagIcons;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.market.HotStockResp;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.Navigator;
import com.zenbedex.widget.list.BindableViewHolder;
import com.zenbedex.widget.tag.TagManager;

public class HotStockViewHolder extends BindableViewHolder<HotStockResp> {

    private ImageView rankIcon;
    private ImageView delayIcon;
    private TextView nameView;
    private TextView codeView;
    private TextView priceView;
    private TextView ratioView;
    private TagManager tagBinder;

    /**
     * Page identifier from the constructor; only "w" switches the tracked event id.
     */
    private String pageCode;

    public HotStockViewHolder(ViewGroup parent, String pageCode) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_stock, parent, false));

        this.pageCode = pageCode;
        rankIcon = itemView.findViewById(R.id.iv_rank_icon);
        delayIcon = itemView.findViewById(R.id.iv_delay_icon);
        nameView = itemView.findViewById(R.id.tv_stock_name);
        codeView = itemView.findViewById(R.id.tv_stock_code);
        priceView = itemView.findViewById(R.id.tv_price);
        ratioView = itemView.findViewById(R.id.tv_ratio);

        TagManager.TagManagerBuilder builder = new TagManager.TagManagerBuilder(itemView.getContext(), itemView.findViewById(R.id.tl_tag));
        tagBinder = builder.build();
    }

    /**
     * Puts every data view back to its empty state, including removing the click listener, so a
     * null entry is not tappable.
     */
    private void resetViews() {
        delayIcon.setVisibility(View.GONE);
        itemView.setOnClickListener(null);
        nameView.setText("--");
        codeView.setText("--");
        tagBinder.clearTags();
        priceView.setText("--");
        ratioView.setText("--");
        ratioView.setTextColor(AppConfigManager.getInstance().getTextColor(0));
    }

    /**
     * Only indices 0 to 2 get a badge; any other index clears the background, which matters
     * because holders are reused. For example, index 1 shows the second badge and index 5 shows
     * none.
     */
    private void bindRankIcon(int index) {
        int resId = 0;
        switch (index) {
            case 0:
                resId = R.drawable.number1;
                break;
            case 1:
                resId = R.drawable.number2;
                break;
            case 2:
                resId = R.drawable.number3;
                break;
        }
        if (resId != 0) {
            rankIcon.setBackgroundResource(resId);
        } else {
            rankIcon.setBackground(null);
        }
    }

    @Override
    public void onBindData(HotStockResp hotStock, int index) {
        // The badge is set before the null check, so it still appears for a null entry.
        bindRankIcon(index);
        resetViews();

        if (hotStock == null) return;

        // A `delay` value of exactly 1 shows the delay marker; any other value hides it.
        delayIcon.setVisibility(hotStock.delay == 1 ? View.VISIBLE : View.GONE);
        nameView.setText(ValueOverride.valueOrOverride(hotStock.getStockName(), hotStock.getEnglishName()));
        codeView.setText(hotStock.stockCode);
        tagBinder.setTagResources(StockTagIcons.getTagIcons(hotStock.marketCode, hotStock.stockType));
        priceView.setText(hotStock.lastPrice);
        ratioView.setText(hotStock.changeRatio);
        ratioView.setTextColor(AppConfigManager.getInstance().getTextColor(hotStock.colorType));

        itemView.setOnClickListener(v -> {
            String eventId = "w".equals(pageCode) ? "V2_T1_09_005" : "V2_T1_09_003";
            // The reported index is 1-based, so the first row reports "1".
            EventTracker.trackEvent(itemView.getContext(), eventId, "index", String.valueOf(index + 1));

            Navigator.openStock(itemView.getContext(), hotStock.marketCode, hotStock.stockCode, ValueOverride.valueOrOverride(hotStock.getStockName(), hotStock.getEnglishName()), hotStock.stockType);
        });
    }
}
