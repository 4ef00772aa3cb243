/*
 * Shows a bottom panel of related stocks in a two-column grid that slides out of view while
 * content scrolls down and back in when it scrolls up. show() parses and filters the stocks from
 * JSON and adds the frame to a container. The constructor caps the list at five and shows the
 * first two. toggleExpand() swaps the adapter between those two and the full capped list.
 * onScrollChanged() keeps a small state number and the running animator, so a new slide cancels
 * the opposite one still in progress.
 */
package com.zenbedex.ui.information;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.NumberUtils;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.http.model.information.StockResp;
import com.zenbedex.ui.Navigator;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.widget.StockInfoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StockInfoPopup extends BaseFrame {

    /**
     * Holds at most five entries: for a longer input it is a subList view of the first five, and
     * otherwise it is the caller's own list.
     */
    private final List<StockResp> stocks;
    private TextView disclosureView;
    private RecyclerView recyclerView;
    private View rootView;
    
    private ViewPropertyAnimator animator;
    /**
     * Slide state read by onScrollChanged. It is 0 at first, set to 1 when the hide slide starts
     * and to 3 when the show slide starts. Scroll-down is ignored in 1 or 2, and scroll-up in 0 or
     * 3.
     */
    int state = 0;
    private StockInfoAdapter adapter;

    public StockInfoPopup(Context context, List<StockResp> stocks, boolean whiteTheme) {
        super(context, R.layout.frame_bottom_stock_info);

        View innerContainer = findViewById(R.id.inner_container);
        innerContainer.setBackgroundResource(whiteTheme ? R.color.white : R.color.light_gray);
        findViewById(R.id.shadow).setVisibility(whiteTheme ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.associate_stock)).setTextColor(BaseApplication.getColorRes(whiteTheme ? R.color.text_common_index_black : R.color.white));

        this.stocks = stocks.size() > 5? stocks.subList(0, 5) : stocks;

        rootView = getFrameView();

        disclosureView = (TextView) findViewById(R.id.disclosure);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        
        List<StockResp> subList;
        if (this.stocks.size() <= 2) {
            // not enough for 2 rows, disable expand
            disclosureView.setVisibility(View.GONE);
            subList = this.stocks;

        } else {
            // Collapsed by default: two items fill one grid row, and the click toggle is only
            // installed when there is more to reveal.
            subList = this.stocks.subList(0, 2);
            disclosureView.setOnClickListener(it -> toggleExpand());
        }
        adapter = new StockInfoAdapter(subList, whiteTheme);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only touches a visible disclosure, so the hidden one used for two or fewer stocks is left as
     * it is.
     */
    void setDisclosureClickable(boolean clickable) {
        if (disclosureView.getVisibility() == View.VISIBLE) {
            disclosureView.setClickable(clickable);
        }
    }

    /**
     * Keeps, in order, the stocks whose stock type is non-empty and returns them in a new list. An
     * input with none yields an empty list, which show() treats as nothing to display.
     */
    private static List<StockResp> filterValidStocks(List<StockResp> stocks) {
        List<StockResp> valid = new ArrayList<>();
        for (StockResp stock : stocks) {
            // filter the invalid stock
            if (!TextUtils.isEmpty(stock.getStockType())) {
                valid.add(stock);
            }
        }
        return valid;
    }

    /**
     * Decides by what the adapter currently shows. Two or fewer means collapsed, so it expands to
     * all capped stocks; five, for example, fill three rows with one cell on the last. Otherwise
     * it collapses back to the first two. The label and end icon are switched to match.
     */
    private void toggleExpand() {
        if (adapter.getStocks().size() <= 2) {
            // expand
            adapter.setStocks(stocks);
            disclosureView.setText(R.string.stock_close);
            disclosureView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.down_md_normal, 0);
        
        } else {
            // collapse
            adapter.setStocks(stocks.subList(0, 2));
            disclosureView.setText(R.string.stock_spread);
            disclosureView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,R.drawable.up_md_normal, 0);
        }
    }

    static class StockInfoAdapter extends RecyclerView.Adapter<StockInfoHolder> {

        private List<StockResp> stocks;
        private boolean whiteTheme;

        StockInfoAdapter(List<StockResp> stocks, boolean whiteTheme) {
            this.stocks = stocks;
            this.whiteTheme = whiteTheme;
        }

        void setStocks(List<StockResp> stocks) {
            this.stocks = stocks;
            notifyDataSetChanged();
        }

        List<StockResp> getStocks() {
            return stocks;
        }

        @Override
        public void onBindViewHolder(StockInfoHolder vh, int position) {
            StockResp item = stocks.get(position);
            vh.stockInfoView.bindData(item.getStockName(), item.getStockCode(),  NumberUtils.parseDoubleOr(item.getChangeRatio(), 0.0));
            vh.stockInfoView.setWhiteTheme(whiteTheme);
            // The row's tag carries the bound item so the shared click handler can read it;
            // rebinding a recycled row overwrites both tag and listener.
            vh.itemView.setTag(item);
            vh.itemView.setOnClickListener(this::onItemClick);
        }

        @Override
        public StockInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StockInfoHolder(parent);
        }

        @Override
        public int getItemCount() {
            return stocks.size();
        }

        /**
         * Opens the stock page from the tag set during binding; a row without a StockResp tag is
         * only logged.
         */
        private void onItemClick(View view) {
            if (view.getTag() instanceof StockResp) {
                StockResp itemData = (StockResp) view.getTag();
                Navigator.openStock(view.getContext(),
                        itemData.getMarketCode(), itemData.getStockCode(),
                        itemData.getStockName(), itemData.getStockType()
                );

            } else {
                LoggerFacade.debug("unable to enter individual stocks because there is no data information");
            }
        }
        
    }

    static class StockInfoHolder extends RecyclerView.ViewHolder {
        StockInfoView stockInfoView;

        StockInfoHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_single_stock_info, parent, false));

            stockInfoView = itemView.findViewById(R.id.stock_info);
        }
    }

    /**
     * Returns null when the JSON yields no array, an empty array, or no stock with a type, so
     * callers must check the result. Example: three stocks where one has an empty type log origin
     * size 3 and filter size 2, and the popup shows both with no disclosure toggle.
     */
    public static StockInfoPopup show(Context context,
                                      ViewGroup container, String associateStockJson, boolean whiteTheme) {
        StockResp[] stockList = (StockResp[]) JsonUtil.fromJson(associateStockJson, StockResp[].class);
        if (stockList != null && stockList.length > 0) {
            List<StockResp> list = filterValidStocks(Arrays.asList(stockList));
            if (!list.isEmpty()) {
                LoggerFacade.verbose("show bottom rise and fall area，origin size=" + stockList.length + 
                        ", filter size=" + list.size());
                StockInfoPopup popup = new StockInfoPopup(context, list, whiteTheme);
                container.addView(popup.getFrameView());
                return popup;
            }
        }
        return null;
    }

    public void onScrollChanged(View v, int l, int t, int oldl, int oldt) {
        int dy = t - oldt;
        if (dy > 0) {
            // scroll down
            if (state == 1 || state == 2) {
                return;
            }

            // Cancelling the running show slide lets the hide slide start from the panel's current
            // position.
            if (state == 3 && animator != null) {
                // the show animation is running, stop it
                animator.cancel();
            }

            // Slides the panel down by its own height, out of view below its normal position.
            animator = rootView.animate()
                    .translationY(rootView.getHeight())
                    .setDuration(300)
                    .setListener(new ExpandEndListener(this));
            state = 1;
            // Clicks on the disclosure toggle stop taking effect once the hide slide begins.
            setDisclosureClickable(false);
            animator.start();

        } else if (dy < 0) {
            // scroll up
            if (state == 3 || state == 0) {
                return;
            }

            if (state == 1 && animator != null) {
                // the hide animation is running, stop it
                animator.cancel();
            }
            
            animator = rootView.animate()
                    .translationY(0)
                    .setDuration(300)
                    .setListener(new CollapseEndListener(this));
            state = 3;
            animator.start();

        }
    }
}
