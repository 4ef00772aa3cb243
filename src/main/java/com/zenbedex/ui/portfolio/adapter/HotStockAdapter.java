/*
 * Shows a hot-stock list with one header and one footer around the rows, using
 * HeaderFooterAdapter. Both extra views are inflated hidden in the constructor. They appear once
 * updateStocks gets a non-empty list. The footer also holds a disclaimer link and a status hint,
 * whose first tip is shown when any stock in the list has delay set to 1.
 */
package com.zenbedex.ui.portfolio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.R;
import com.zenbedex.http.model.market.HotStockResp;
import com.zenbedex.ui.portfolio.model.HotStockViewHolder;
import com.zenbedex.ui.portfolio.widget.StatusHintView;
import com.zenbedex.ui.protocol.SimpleTextActivity;
import com.zenbedex.widget.list.BindableViewHolder;
import com.zenbedex.widget.list.HeaderFooterAdapter;

import java.util.List;

/**
 * 热股榜适配器
 */
public class HotStockAdapter extends HeaderFooterAdapter<HotStockResp> {

    private final RecyclerView recyclerView;
    private String source;

    /**
     * Kept as fields so updateStocks can show the header and footer later and reach the footer's
     * status hint.
     */
    private View headerView;
    private View footerView;

    public HotStockAdapter(RecyclerView recyclerView, String source) {
        this.recyclerView = recyclerView;
        this.source = source;

        //添加头和尾
        addHeaderView(createHeader());
        addFooterView(createFooter());
    }

    private View createFooter() {
        // Inflated with attachToRoot false so the RecyclerView's layout params apply, while the
        // adapter attaches the view itself.
        footerView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_hot_stock_footer, recyclerView, false);
        footerView.setVisibility(View.GONE);

        footerView.findViewById(R.id.tv_disclaimer).setOnClickListener(v ->{
                    //显示免责声明
                    SimpleTextActivity.start(footerView.getContext(), footerView.getContext().getString(R.string.disclaimer), footerView.getContext().getString(R.string.disclaimer_content));
                }
        );
        return footerView;
    }

    private View createHeader() {
        headerView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_hot_stock_header, recyclerView, false);
        headerView.setVisibility(View.GONE);
        return headerView;
    }

    @Override
    public BindableViewHolder<HotStockResp> createItemViewHolder(ViewGroup parent, int viewType) {
        return new HotStockViewHolder(parent, source);
    }

    public void updateStocks(List<HotStockResp> data) {
        // On null or empty data the header and footer keep their current visibility, so once shown
        // they stay visible.
        if (data != null && !data.isEmpty()) {
            headerView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);

            StatusHintView statusHintView = footerView.findViewById(R.id.shv_status_hint);
            // All tips are hidden first so a delay tip from an earlier list does not carry over.
            statusHintView.hideAllTips();

            for (HotStockResp datum : data) {
                // One delayed stock is enough to show tip 0, so the loop stops at the first match.
                if (datum.delay == 1) {
                    statusHintView.setTipVisibility(0, View.VISIBLE);
                    break;
                }
            }
        }

        // replaceData is called even when the list is null or empty.
        replaceData(data);
    }

}
