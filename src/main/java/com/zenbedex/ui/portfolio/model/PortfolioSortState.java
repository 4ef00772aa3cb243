/*
 * Holds the portfolio list's sort and display choices and pushes every change to the registered
 * headers. sortMode picks the value column (0 change ratio, 1 change value, 2 total value), which
 * getSortTitle and getValueText read. Ascending and descending buttons each cycle their own icon
 * state; pressing one resets the other, and sortIndex mirrors the active one, with 0 meaning
 * unsorted. Each change ends in refreshHeaders, which calls updateHeader on every header added.
 */
package com.zenbedex.ui.portfolio.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenbedex.R;
import com.zenbedex.http.model.portfolio.PortfolioBean;
import com.zenbedex.middleware.cache.LoginStateManager;
import com.zenbedex.ui.portfolio.widget.PortfolioListTitleHeader;

import java.util.ArrayList;

public class PortfolioSortState {
    private Context context;
    public int sortMode = 0;
    /**
     * 1 means ascending and 2 means descending; it only counts as sorted while sortIndex is
     * non-zero.
     */
    public int sortDirection = 1;
    public int sortIndex = 0;
    private ArrayList<PortfolioListTitleHeader> headers = new ArrayList<>();
    private int ascendingIndex = 0;
    private int descendingIndex = 0;

    public PortfolioSortState(Context context) {
        this.context = context;
    }

    public void addHeader(PortfolioListTitleHeader header) {
        headers.add(header);
    }

    // Cycles the icon state: none (0) -> down (1) -> up (2) -> none
    private int nextIconIndex(int index) {
        switch (index) {
            case 1:
                return 2;
            case 2:
                return 0;
        }
        return 1;
    }

    private int iconResource(int index) {
        switch (index) {
            case 1:
                return R.drawable.btn_down_compare;
            case 2:
                return R.drawable.btn_up_compare;
        }
        return R.drawable.btn_more_ops;
    }

    /**
     * Three presses in a row go 0 to 1 to 2 and back to 0, so the third press leaves
     * isAscendingSorted false.
     */
    public void sortAscending() {
        sortDirection = 1;

        descendingIndex = 0;
        ascendingIndex = nextIconIndex(ascendingIndex);
        sortIndex = ascendingIndex;

        refreshHeaders();
    }

    public void sortDescending() {
        sortDirection = 2;

        ascendingIndex = 0;
        descendingIndex = nextIconIndex(descendingIndex);
        sortIndex = descendingIndex;

        refreshHeaders();
    }

    /**
     * Modes 0 and 2 have their own titles; mode 1 and any other value fall through to the
     * change-value title.
     */
    public String getSortTitle() {
        switch (sortMode) {
            case 0:
                return context.getString(R.string.change_ratio_with_en);
            case 2:
                return context.getString(R.string.total_value);
        }
        return context.getString(R.string.change_value);
    }

    public int getDescendingIcon() {
        return iconResource(descendingIndex);
    }

    public int getAscendingIcon() {
        return iconResource(ascendingIndex);
    }

    public boolean isDescendingSorted() {
        return sortDirection == 2 && sortIndex != 0;
    }

    public boolean isAscendingSorted() {
        return sortDirection == 1 && sortIndex != 0;
    }

    public void refreshHeaders() {
        for (PortfolioListTitleHeader header : headers) {
            header.updateHeader();
        }
    }

    /**
     * Any value outside 0 or 1, including 2, wraps back to 0.
     */
    public void toggleSortMode() {
        switch (sortMode) {
            case 0:
                sortMode = 1;
                break;
            case 1:
                sortMode = 2;
                break;
            default:
                sortMode = 0;
        }
        refreshHeaders();
    }

    /**
     * Modes 0 and 1 show the security's state text instead of a number when its state is not
     * normal. In mode 2, a market value of "-1" becomes "--", and an empty result in any mode also
     * becomes "--".
     */
    public String getValueText(PortfolioBean item) {
        String valueText = "--";
        switch (sortMode) {
            case 0:
                if (item.isStockStateNormal()) {
                    valueText = item.getChangeRate();
                } else {
                    valueText = LoginStateManager.getStockStateText(item);
                }
                break;
            case 1:
                if (item.isStockStateNormal()) {
                    valueText = item.getChangeValue();
                } else {
                    valueText = LoginStateManager.getStockStateText(item);
                }
                break;
            case 2:
                valueText = item.getMarketValue();
                if ("-1".equals(valueText)) {
                    valueText = "--";
                }
                break;
            default:
                valueText = "--";
                break;
        }

        if (TextUtils.isEmpty(valueText)) {
            valueText = "--";
        }

        return valueText;
    }

}
