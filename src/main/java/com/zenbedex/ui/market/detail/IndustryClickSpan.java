/*
 * A clickable text span for an industry that opens the market list for that industry. It uses the
 * owning CompanyDetailView's context and the security's market code and type, and it draws in the
 * link color without an underline.
 */
package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenbedex.http.model.market.HKCoOverviewModel;
import com.zenbedex.ui.market.MarketListActivity;

class IndustryClickSpan extends ClickableSpan {

    final HKCoOverviewModel.IndustryModel industry;
    final CompanyDetailView owner;

    IndustryClickSpan(CompanyDetailView view, HKCoOverviewModel.IndustryModel industry) {
        this.owner = view;
        this.industry = industry;
    }

    @Override
    public void onClick(View widget) {
        Context context = owner.getContext();
        MarketListActivity.launch(context,
                industry.name,
                industry.code,
                owner.securityInfo.marketCode,
                owner.securityInfo.getSecurityType(),
                "1");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
