/*
 * Shows the position summary list. Rows of PortfolioSummary start as four "--" placeholders, and
 * loadData asks accountService to load the real summary with this view as the target. The load's
 * Disposable is kept in a field so onDestroy can cancel it. getItemView reuses recycled rows and
 * binds the icon, title and total value on each row. The gain, gain-rate and margin parts are
 * filled only for rows whose getShowProfit() returns false, and are hidden otherwise.
 */
package com.zenbedex.ui.personal.assets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belnorex.utils.NumberUtils;

import com.zenbedex.R;
import com.zenbedex.http.rx.RxTransformers;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.personal.viewmodel.PortfolioSummary;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PositionListView extends BaseFundSummaryFragment<PortfolioSummary> {

    /**
     * Holds the most recent load started by loadData; onDestroy disposes it so a late result is no
     * longer delivered to a destroyed view.
     */
    private Disposable refreshSubscription;

    PositionListView(Activity activity, String title) {
        super(activity, title);
        setTrackingName("我的-持仓页面");
    }

    @Override
    protected View createFooterView() {
        View view = View.inflate(activity, R.layout.item_footer_view_amount_tip, null);
        ((TextView) view.findViewById(R.id.tv_fund_detail_hint)).setText(getString(R.string.trade_profit_loss_data_reminder_hint));
        return view;
    }

    @Override
    protected List<PortfolioSummary> createItems() {
        // Placeholder rows shown before any data arrives; the fourth passes true as an extra
        // constructor argument, unlike the other three.
        final List<PortfolioSummary> summaries = new ArrayList<>();
        summaries.add(new PortfolioSummary("--", ""));
        summaries.add(new PortfolioSummary("--", ""));
        summaries.add(new PortfolioSummary("--", ""));
        summaries.add(new PortfolioSummary("--", "", true));
        return summaries;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxTransformers.disposeQuietly(refreshSubscription);
    }

    @Override
    protected void loadData() {
        refreshSubscription = accountService.loadPositionSummary(this);
    }

    @Override
    protected View getItemView(PortfolioSummary item, LayoutInflater layoutInflater, View view, ViewGroup viewGroup) {
        // Inflate only when no recycled row is passed in; otherwise an old row is rebound, so
        // every visibility below is set explicitly in both branches.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.position_summary_list_item, viewGroup, false);
        }
        ((ImageView) view.findViewById(R.id.iv_money_type)).setImageDrawable(getCurrencyIcon(item.getMoneyType(), item.getShowProfit()));
        ((TextView) view.findViewById(R.id.tv_market_name)).setText(getMarketValueTitle(item.getMoneyType(), item.getShowProfit()));
        final ViewGroup valueGroup = (ViewGroup) view.findViewById(R.id.rl_total_gains_losses_value);
        final ViewGroup rateGroup = (ViewGroup) view.findViewById(R.id.rl_total_gains_losses_rate_value);
        final ViewGroup marginInfoGroup = (ViewGroup) view.findViewById(R.id.ll_margin_extra_info);

        ((TextView) view.findViewById(R.id.tv_total_market_value)).setText(item.getTotalValue());
        if (!item.getShowProfit()) {
            valueGroup.setVisibility(View.VISIBLE);
            rateGroup.setVisibility(View.VISIBLE);

            // Unparsable text such as the "--" placeholder falls back to 0, so Float.compare gives
            // 0 and getTextColor gets the zero case; for example "-3.2" compares below 0 and gets
            // the negative-sign color.
            final float profitRatio = NumberUtils.parseFloatOr(item.getTotalProfitRatio(), 0f);
            final float profit = NumberUtils.parseFloatOr(item.getNotFormattedTotalProfit(), 0f);
            final int ratioColor = AppConfigManager.getInstance().getTextColor(Float.compare(profitRatio, 0f));
            final int profitColor = AppConfigManager.getInstance().getTextColor(Float.compare(profit, 0f));
            String arrow = "";
            String profitArrow = "";
            if (profitRatio <= 0f) {
                arrow = "";
            }
            if (profit <= 0f) {
                profitArrow = "";
            }
            ((TextView) view.findViewById(R.id.tv_total_gains_losses_value)).setText(String.format(profitArrow, item.getTotalProfit()));
            String ratioText = item.getTotalProfitRatio();
            // The "--" placeholder is shown as is, skipping the percent formatting applied to real
            // ratios.
            if (!"--".equals(ratioText)) {
                ratioText = String.format(arrow + "%%", item.getTotalProfitRatio());
            }
            ((TextView) view.findViewById(R.id.tv_total_gains_losses_rate_value)).setText(ratioText);

            ((TextView) view.findViewById(R.id.tv_total_gains_losses_value)).setTextColor(profitColor);
            ((TextView) view.findViewById(R.id.tv_total_gains_losses_rate_value)).setTextColor(ratioColor);

            // The mortgage row needs both the matching money type and getShowMargin(); otherwise
            // it is collapsed, since a recycled row may have shown it.
            if ("".equals(item.getMoneyType()) && item.getShowMargin()) {
                marginInfoGroup.setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tv_mortgage_amount_value)).setText(item.getTotalMarginValue());
            } else {
                marginInfoGroup.setVisibility(View.GONE);
            }
        } else {
            // INVISIBLE keeps the space of the gain groups so the row height stays the same, while
            // the margin group is removed from layout with GONE.
            valueGroup.setVisibility(View.INVISIBLE);
            rateGroup.setVisibility(View.INVISIBLE);
            marginInfoGroup.setVisibility(View.GONE);
        }
        return view;
    }
}
