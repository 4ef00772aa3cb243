/*
 * ViewPager callbacks for a MarketHeaderView's graph pager. Scrolling records a tracking event
 * chosen by the header's market key. Selecting a page updates the header's highlighted index,
 * stored page and exchange id, and notifies its page listener.
 */
package com.zenbedex.widget.market;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.zenbedex.middleware.EventTracker;

class MarketPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Header whose package-private fields this listener reads and writes.
     */
    final MarketHeaderView owner;
    final String exchangeCode;
    final Context context;

    MarketPageChangeListener(MarketHeaderView owner, String exchangeCode, Context context) {
        this.owner = owner;
        this.exchangeCode = exchangeCode;
        this.context = context;
    }

    public void onPageScrollStateChanged(int state) {
    }

    /**
     * ViewPager calls this repeatedly while a page scrolls, so one swipe can record the event
     * several times.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        String eventId;
        char c = 65535;
        // "hk", "us" and "hs" each select their own event id, and "hgt" and "sgt" share one; any
        // other key yields an empty id, which is still passed to trackEvent.
        switch(exchangeCode.hashCode()) {
            case 3331:
                if(exchangeCode.equals("hk")) {
                    c = 0;
                    break;
                }
                break;
            case 3339:
                if(exchangeCode.equals("hs")) {
                    c = 2;
                    break;
                }
                break;
            case 3742:
                if(exchangeCode.equals("us")) {
                    c = 1;
                    break;
                }
                break;
            case 103253:
                if(exchangeCode.equals("hgt")) {
                    c = 3;
                    break;
                }
                break;
            case 113824:
                if(exchangeCode.equals("sgt")) {
                    c = 4;
                    break;
                }
                break;
        }
        switch(c) {
            case 0:
                eventId = "V2_T3_03_002";
                break;
            case 1:
                eventId = "V2_T3_12_002";
                break;
            case 2:
                eventId = "V2_T3_13_002";
                break;
            case 3:
            case 4:
                eventId = "V2_T3_14_002";
                break;
            default:
                eventId = "";
                break;
        }
        EventTracker.trackEvent(this.context, eventId);
    }

    /**
     * The page is stored first so updateGraphStatus reads it. The listener receives the exchange
     * id joined with the security id only when position is within the data list, and that
     * exchange id then drives the market-open check.
     */
    public void onPageSelected(int position) {
        this.owner.currentPage = position;
        this.owner.setPageSelected(position);
        // Example: with two data entries, selecting page 2 only updates the highlight; the
        // listener is not called and exchangeId is unchanged.
        if(this.owner.pageSelectedListener != null && this.owner.viewModel != null && position < this.owner.viewModel.getDataList().size()) {
            MarketHeaderView.OnPageSelectedListener listener = this.owner.pageSelectedListener;
            StringBuilder sb = new StringBuilder();
            sb.append(this.owner.viewModel.getDataList().get(position).getExchangeId());
            sb.append(this.owner.viewModel.getDataList().get(position).getSctyId());
            listener.onPageSelected(sb.toString(), position);
            // Written after the callback, so a listener calling getExchangeId during
            // onPageSelected still sees the previous page's exchange.
            this.owner.exchangeId = this.owner.viewModel.getDataList().get(position).getExchangeId();
        }
    }
}
