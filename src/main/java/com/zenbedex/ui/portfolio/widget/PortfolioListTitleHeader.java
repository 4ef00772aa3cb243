/*
 * Column header for the portfolio list with a price title and a change-rate title. A click on
 * either one switches the shared PortfolioSortState to ascending or descending sort and then calls
 * the matching listener. The header registers itself with that state object through addHeader, and
 * updateHeader redraws the icons, title and colours from it.
 */
package com.zenbedex.ui.portfolio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.ui.portfolio.model.PortfolioSortState;

public class PortfolioListTitleHeader extends LinearLayout {

    TextView categoryLabel;
    TextView changeRateTitleName;
    RelativeLayout changeRateTitle, listTitle, priceTitle;
    ImageView priceTip, changeRateTip;


    private TextView priceTipName;
    private ChangeRateClickListener changeRateClickListener;
    private PriceClickListener priceClickListener;
    private PortfolioSortState changeController;


    public PortfolioListTitleHeader(Context context) {
        this(context, null);
    }

    public PortfolioListTitleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.portfolio_list_header, this);
        categoryLabel = findViewById(R.id.categoryOfStockLabel);
        priceTip = findViewById(R.id.stockPriceTip);
        priceTitle = findViewById(R.id.stockPriceTitle);
        changeRateTitleName = findViewById(R.id.stockChangeRateTitleName);
        changeRateTip = findViewById(R.id.stockChangeRateTip);
        changeRateTitle = findViewById(R.id.stockChangeRateTitle);
        listTitle = findViewById(R.id.stockListTitle);
        priceTipName = findViewById(R.id.stockPriceTipName);
        bindPriceClick();
        bindChangeRateClick();
    }

    private void bindChangeRateClick() {
        changeRateTitle.setOnClickListener(v -> {
            // changeController and changeRateClickListener must both be set before the first
            // click. The sort state changes before the listener runs, so the listener sees the new
            // order.
            changeController.sortDescending();
            changeRateClickListener.onClick();
        });
    }

    private void bindPriceClick() {
        priceTitle.setOnClickListener(v -> {
            // Same precondition as the change-rate title, here with priceClickListener; the price
            // title always selects ascending sort.
            changeController.sortAscending();
            priceClickListener.onClick();
        });
    }

    public void updateHeader() {
        // Without a sort state nothing is drawn, so calling this before
        // setPortfolioListChangeController does nothing.
        if (changeController == null) {
            return;
        }
        priceTip.setImageResource(changeController.getAscendingIcon());
        changeRateTip.setImageResource(changeController.getDescendingIcon());
        changeRateTitleName.setText(changeController.getSortTitle());
        // The label of the active sort turns text_blue and the other gets the minor white colour.
        // The two checks are independent, so both labels can be blue, or neither.
        if (changeController.isAscendingSorted()) {
            priceTipName.setTextColor(getContext().getResources().getColorStateList(R.color.text_blue));
        } else {
            priceTipName.setTextColor(getContext().getResources().getColor(R.color.st_text_minor_common_white));
        }
        if (changeController.isDescendingSorted()) {
            changeRateTitleName.setTextColor(getContext().getResources().getColorStateList(R.color.text_blue));
        } else {
            changeRateTitleName.setTextColor(getContext().getResources().getColor(R.color.st_text_minor_common_white));
        }
    }

    public void setChangeRateTitleClickListener(ChangeRateClickListener changeRateClickListener) {
        this.changeRateClickListener = changeRateClickListener;
    }

    public void setPortfolioListChangeController(PortfolioSortState changeController) {
        this.changeController = changeController;
        // The argument must be non-null; the header hands itself to the state object here.
        this.changeController.addHeader(this);
    }

    public void setPriceTitleClickListener(PriceClickListener priceClickListener) {
        this.priceClickListener = priceClickListener;
    }

    /**
     * Called after the sort state has switched to descending.
     */
    public interface ChangeRateClickListener {
        void onClick();
    }

    /**
     * Called after the sort state has switched to ascending.
     */
    public interface PriceClickListener {
        void onClick();
    }
}
