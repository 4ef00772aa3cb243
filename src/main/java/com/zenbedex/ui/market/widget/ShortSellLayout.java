/*
 * Shows short-selling data in two parts: a rate graph with its update time, and a list of holdings
 * drawn by an adapter. setData splits the response and updates each part on its own, and the
 * explain section and the holdings title are hidden when their data is missing. A hint appears
 * above the holdings when any holding reports zero shares.
 */
package com.zenbedex.ui.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.utils.support.TextViewUtils;
import cn.belnorex.utils.NumberUtils;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.market.MoneyInfoResp;
import com.zenbedex.ui.market.action.TrendHelper;
import com.zenbedex.ui.market.adapter.ShortSellingHoldingAdapter;
import com.zenbedex.ui.market.viewmodel.ShortSellingData;
import com.zenbedex.widget.market.MultiGraph;

import java.util.List;

public class ShortSellLayout extends LinearLayout {

    private MultiGraph sellingGraph;
    private ShortSellingHoldingAdapter holdingAdapter;

    public ShortSellLayout(Context context) {
        super(context);
        initView(context);
    }

    public ShortSellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShortSellLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.layout_short_sell, this);
        sellingGraph = findViewById(R.id.short_selling_graph);
        RecyclerView holdingList = findViewById(R.id.short_selling_holding_list);
        // Nested scrolling is turned off so the list moves with its scrolling parent instead of
        // scrolling on its own; the adapter starts with no holdings until setData supplies them.
        holdingList.setNestedScrollingEnabled(false);
        holdingList.setLayoutManager(new LinearLayoutManager(getContext()));
        holdingAdapter = new ShortSellingHoldingAdapter(null);
        holdingList.setAdapter(holdingAdapter);
        bindIconClick();

        TextViewUtils.setBold(findViewById(R.id.short_selling_deal_ratio));
    }

    /**
     * Null entries are skipped. Shares are parsed with -1 as the fallback, so a value that does
     * not parse is not counted and only a value equal to 0 is. For example, "0", "1200" and a null
     * entry give true, while "1200" and "abc" give false.
     */
    private boolean hasUnknownShares(List<MoneyInfoResp.ShortSellingHolding> holdings) {
        for (MoneyInfoResp.ShortSellingHolding holding : holdings) {
            if (null == holding) {
                continue;
            }
            if (0 == Double.compare(NumberUtils.parseDoubleOr(holding.getShares(), -1), 0)) {
                return true;
            }
        }
        return false;
    }

    private void bindIconClick() {
        findViewById(R.id.short_selling_icon).setOnClickListener(view ->
                TrendHelper.showExplainDialog(3, this.getContext()));
    }

    /**
     * The response itself is not null-checked, so it must be non-null; each part then handles its
     * own missing data.
     */
    public void setData(MoneyInfoResp moneyInfoResp) {
        showSellingRate(moneyInfoResp.getShortSellingRate());
        showHoldings(moneyInfoResp.getShortSellingHoldings());
    }

    /**
     * Without a rate or its update time, the explain section is hidden, the graph keeps its
     * previous data and the time shows "--". Otherwise the explain section is shown again and the
     * time is shown exactly as received.
     */
    private void showSellingRate(MoneyInfoResp.ShortSellingRate shortSellingRate) {
        String updateTime = "--";
        if (null == shortSellingRate ||
                TextUtils.isEmpty(shortSellingRate.getUpdateTime())) {
            findViewById(R.id.short_selling_explain_layout).setVisibility(GONE);
        } else {
            findViewById(R.id.short_selling_explain_layout).setVisibility(VISIBLE);
            sellingGraph.setData(new ShortSellingData(shortSellingRate.getList()));
            updateTime = shortSellingRate.getUpdateTime();
        }
        TextView updateTimeText = findViewById(R.id.short_selling_update_time);
        updateTimeText.setText(String.format(BaseApplication.getStringRes(R.string.update_time),
                updateTime));
    }

    /**
     * The adapter receives the list even when it is null or empty. While the title is hidden, the
     * shares hint keeps whatever visibility an earlier call gave it.
     */
    private void showHoldings(List<MoneyInfoResp.ShortSellingHolding> shortSellingHoldings) {
        if (shortSellingHoldings == null || shortSellingHoldings.isEmpty()) {
            findViewById(R.id.short_selling_holding_title_layout).setVisibility(GONE);
        } else {
            findViewById(R.id.short_selling_holding_title_layout).setVisibility(VISIBLE);
            findViewById(R.id.holding_shares_hint)
                    .setVisibility(hasUnknownShares(shortSellingHoldings) ? VISIBLE : GONE);
        }
        holdingAdapter.setHoldings(shortSellingHoldings);
    }
}
