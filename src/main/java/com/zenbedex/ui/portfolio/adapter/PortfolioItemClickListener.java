/*
 * Opens the security page for a tapped portfolio row, after logging a tracking event chosen by the
 * adapter's portfolio type. The row's view id serves as its index into the adapter's displayList.
 * Securities of the category-two kind open directly; all others must pass a blocking check first.
 */
package com.zenbedex.ui.portfolio.adapter;

import android.view.View;

import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.portfolio.PortfolioBean;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.cache.LoginStateManager;
import com.zenbedex.middleware.cache.PriceValidator;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.ui.Navigator;

class PortfolioItemClickListener implements View.OnClickListener {
    final PortfolioListAdapter holder;

    PortfolioItemClickListener(PortfolioListAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent(holder.context, getTrackingCode());

        // The view id must be set to the row's position in displayList; the event above is logged
        // even when this row returns early.
        PortfolioBean bean = (PortfolioBean) holder.displayList.get(v.getId());
        if (bean.getSecurityType() == null) return;

        if (MarketUtils.isCategoryTwo(bean.getSecurityType())) {
            openSecurityDirect(bean);
        } else {
            openSecurityPage(bean);
        }
    }

    private String getTrackingCode() {
        // Types 0, 2, 3 and 4 have their own codes; 1 and any other value share the default.
        switch (holder.portfolioType) {
            case 0:
                return "V2_T1_07_001";
            case 2:
                return "V2_T1_07_005";
            case 3:
                return "V2_T1_07_003";
            case 4:
                return "V2_T1_07_004";
            default:
                return "V2_T1_07_002";
        }
    }

    private void openSecurityPage(PortfolioBean bean) {
        final String marketCode = bean.getMarketCode();
        // When PriceValidator reports the bean's login state as blocked, only domestic markets
        // still open.
        if (PriceValidator.isBlocked(LoginStateManager.getState(bean)) && !MarketUtils.isDomesticMarket(marketCode)) {
            return;
        }

        Navigator.openStock(holder.context,
                marketCode, bean.getSecurityCode(),
                ValueOverride.valueOrOverride(bean.getSecBasicInfo().getSecurityName(), bean.getSecBasicInfo().getEnglishName()),
                bean.getSecurityType());
    }

    private void openSecurityDirect(PortfolioBean bean) {
        // An empty name is passed instead of reading the basic info.
        Navigator.openStock(holder.context,
                bean.getMarketCode(), bean.getSecurityCode(), "",
                bean.getSecurityType());
    }
}
