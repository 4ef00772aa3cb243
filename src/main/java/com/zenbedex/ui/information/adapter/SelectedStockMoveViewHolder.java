/*
 * Shows a bouncing strip of stock-move entries taken from the item's extra list, ending with an
 * OverRangeView that reacts to over-scroll. A StockMoveScrollListener ties the scroll view to that
 * last view and opens the stock-move page when the over-scroll is released. The category header
 * opens the same page on click.
 */
package com.zenbedex.ui.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbedex.R;
import com.zenbedex.http.model.information.InfoResp;
import com.zenbedex.ui.information.InfoSingleActivity;
import com.zenbedex.ui.information.widget.BounceScrollView;
import com.zenbedex.ui.information.widget.OverRangeView;
import com.zenbedex.ui.information.widget.SelectedStockMoveView;
import com.zenbedex.widget.list.BindableViewHolder;

import java.util.List;

public class SelectedStockMoveViewHolder extends BindableViewHolder<InfoResp.InfoItemModel> {
    /**
     * Package-private because StockMoveScrollListener reads it to start pages and track events.
     */
    Context context;

    private BounceScrollView scrollView;
    private LinearLayout container;

    public SelectedStockMoveViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_selected_stock_move, parent, false));
        context = parent.getContext();

        scrollView = (BounceScrollView) itemView.findViewById(R.id.bounce_scroll_view);
        container = (LinearLayout) itemView.findViewById(R.id.bounce_container);

        itemView.findViewById(R.id.category).setOnClickListener(v ->
                InfoSingleActivity.startPage(context, "stockmove"));
    }

    @Override
    public void onBindData(InfoResp.InfoItemModel data, int position) {
        bindExtra(data);
    }

    private void bindExtra(InfoResp.InfoItemModel data) {
        if (data == null) {
            return;
        }
        final List<InfoResp.InfoItemModel> extra = data.getExtra();
        // With no data or no extra entries, the container is not cleared, so a recycled holder
        // shows its previous entries.
        if (extra == null || extra.isEmpty()) {
            return;
        }

        container.removeAllViews();

        // At most five entries are shown; a list of eight yields five views plus the trailing
        // OverRangeView.
        final int childNum = Math.min(extra.size(), 5);
        for (int i = 0; i < childNum; i++) {
            final SelectedStockMoveView view = new SelectedStockMoveView(context);
            view.setData(extra.get(i));
            container.addView(view);
        }

        final OverRangeView view = new OverRangeView(context);
        // The listener is replaced on each bind so that it points at the newly created
        // OverRangeView.
        scrollView.setOnOverScrollListener(new StockMoveScrollListener(this, view));
        container.addView(view);
    }
}
