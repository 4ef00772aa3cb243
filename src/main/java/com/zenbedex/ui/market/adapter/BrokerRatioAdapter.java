/*
 * Lists broker holding ratios in rows whose right part scrolls sideways in step with a shared
 * header scroll view. setData installs the rows and the maximum ratio used to scale each progress
 * bar. Each inflated row registers a scroll listener on the header and follows its offset. Touches
 * on a row are also passed to the header, so dragging any row drives the header, which then moves
 * every row. A touch released within 10 pixels of where it went down counts as a tap and opens the
 * holding detail screen for that broker with the stored security info.
 */
package com.zenbedex.ui.market.adapter;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.http.model.market.BrokerRatioMoreResp;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.ui.market.broker.BrokerHoldingDetailActivity;
import com.zenbedex.widget.horizontalscrollview.LinkageHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class BrokerRatioAdapter extends BaseAdapter {
    public BrokerRatioAdapter(LinkageHorizontalScrollView headScrollView, SecurityBasicInfo securityInfo) {
        this.securityInfo = securityInfo;
        this.headerScrollView = headScrollView;
    }

    /**
     * Corrects only when the offsets differ, and posts the change so it runs after the row is laid
     * out. This covers recycled rows and rows created after the header has already scrolled.
     */
    private void syncScroll(final LinkageHorizontalScrollView itemScrollView) {
        if (itemScrollView.getScrollX() != headerScrollView.getScrollX()) {
            itemScrollView.post(new Runnable() {
                @Override
                public void run() {
                    itemScrollView.setScrollX(headerScrollView.getScrollX());
                }
            });
        }
    }


    /**
     * Null is ignored and keeps the current rows; maxValue becomes the denominator for every
     * progress bar.
     */
    public void setData(List<BrokerRatioMoreResp.BrokerRatioMoreItemData> items, double maxValue) {
        if (items == null) return;
        this.items = items;
        this.maxValue = maxValue;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RatioItemHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.layout_broker_holding_ratio_list_item, null);
            holder = new RatioItemHolder();
            holder.rowView = convertView;
            holder.title = (TextView) convertView.findViewById(com.syvotec.ocrdemo.R.id.title);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.broker_progress);
            holder.ratio = (TextView) convertView.findViewById(R.id.ratio);
            holder.amount = (TextView) convertView.findViewById(R.id.amount);
            holder.marketValue = (TextView) convertView.findViewById(R.id.market_value);
            holder.itemScrollView = (LinkageHorizontalScrollView) convertView.findViewById(R.id.item_scroll_view);

            // scroll from header
            final LinkageHorizontalScrollView scrollView = holder.itemScrollView;

            convertView.setTag(holder);

            // Registered once per inflated row, not on each bind; it passes each header offset to
            // this row with a smooth scroll.
            headerScrollView.addOnScrollListener(new LinkageHorizontalScrollView.OnScrollChangedListener() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    scrollView.smoothScrollTo(l, t);
                }
            });
        } else {
            holder = (RatioItemHolder) convertView.getTag();
        }

        // The order is reset, then align the scroll offset, then bind, so a recycled row never
        // shows the old broker's values or offset.
        resetRatioViews(holder);

        // sync scroll initial state
        syncScroll(holder.itemScrollView);
        final BrokerRatioMoreResp.BrokerRatioMoreItemData itemInfo = items.get(position);

        // load data into holder
        bindRatio(holder, itemInfo);

        final View rowView = holder.rowView;
        // The click listener is replaced on each bind so it opens the broker currently shown in
        // the row.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击跳转到持股明细页面
                BrokerHoldingDetailActivity.start(parent.getContext(), securityInfo,
                        itemInfo.getBrokerName(), itemInfo.getBrokerId());
            }
        });

        final LinkageHorizontalScrollView scrollView = holder.itemScrollView;
        // scroll lateral
        holder.itemScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to the header first, and returning false lets the row's own
                // scroll view handle it as well.
                headerScrollView.onTouchEvent(event);
                Pair<Float, Float> xy;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The down point is kept in the scroll view's own tag; the holder sits in
                        // the row view's tag, so the two do not clash.
                        xy = new Pair<>(event.getX(), event.getY());
                        scrollView.setTag(xy);
                        break;
                    case MotionEvent.ACTION_UP:
                        // a tap without movement counts as a click on the row
                        xy = (Pair<Float, Float>) scrollView.getTag();
                        float absX = Math.abs(event.getX() - xy.first);
                        float absY = Math.abs(event.getY() - xy.second);
                        // Both axes must move less than 10: down at (100, 40) and up at (106, 45)
                        // gives 6 and 5, a click, while up at (130, 42) gives 30 on x and no
                        // click.
                        if (absX < 10 && absY < 10) {
                            rowView.performClick();
                        }
                        break;
                }
                return false;
            }
        });

        return convertView;
    }

    private LinkageHorizontalScrollView headerScrollView;

    private double maxValue;
    private List<BrokerRatioMoreResp.BrokerRatioMoreItemData> items = new ArrayList<>();
    private SecurityBasicInfo securityInfo;

    /**
     * Sets all texts back to the placeholder and the progress to 0 before each bind.
     */
    private void resetRatioViews(RatioItemHolder holder) {
        holder.title.setText(R.string.def_value);
        holder.ratio.setText(R.string.def_value);
        holder.amount.setText(R.string.def_value);
        holder.marketValue.setText(R.string.def_value);
        holder.progressBar.setProgress(0);
    }

    private void bindRatio(RatioItemHolder holder, BrokerRatioMoreResp.BrokerRatioMoreItemData data) {
        if (data != null) {
            holder.title.setText(data.getBrokerName());
            holder.ratio.setText(data.getRatioString());
            holder.marketValue.setText(data.getMarketValue());
            holder.amount.setText(data.getShares());

            holder.progressBar.setProgress(computeProgress(data.getRatio()));
        }
    }

    /**
     * A zero maximum gives 0 instead of dividing by zero. Otherwise ratio / max * 10000 is
     * truncated: a ratio of 1.2 with a maximum of 4.8 gives 2500, and a ratio equal to the maximum
     * gives 10000.
     */
    private int computeProgress(double ratio) {
        if (this.maxValue == 0) return 0;
        return (int) (ratio / this.maxValue * 10000);
    }

    /**
     * 持股比例
     */
    private static class RatioItemHolder {
        /**
         * The row's root view, kept so a tap detected on the scroll view can call performClick on
         * it.
         */
        private View rowView;
        /**
         * 经纪商名称
         */
        private TextView title;
        /**
         * 进度条
         */
        private ProgressBar progressBar;
        /**
         * 占总股本比例
         */
        private TextView ratio;
        /**
         * 持股数量
         */
        private TextView amount;
        /**
         * 持股市值
         */
        private TextView marketValue;

        /**
         * Follows the header's offset through the listener registered at inflation and the posted
         * alignment done on each bind.
         */
        private LinkageHorizontalScrollView itemScrollView;
    }
}
