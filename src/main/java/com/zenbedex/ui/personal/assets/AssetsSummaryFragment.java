/*
 * Shows a per-currency funds summary in the list provided by BaseFundSummaryFragment. Three
 * placeholder rows, for HKD, USD and CNY, fill the list until loadData's subscription delivers
 * fund details to onSuccess, or an error mapped to a code and message to onFailure. Each row shows
 * a name, an icon and three amounts. Margin details appear only for HKD with the secondary flag.
 * Other rows may swap the amounts for a default text and offer a link to bind a settlement
 * account. The footer buttons open deposit and withdraw pages through JockeyActivity.
 */
package com.zenbedex.ui.personal.assets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.http.rx.RxTransformers;
import com.zenbedex.jockey.JockeyActivity;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.manager.ServerConfig;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.personal.viewmodel.AccountSummary;

import cn.belnorex.logger.LoggerFacade;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class AssetsSummaryFragment extends BaseFundSummaryFragment<AccountSummary> {

    private Disposable disposable;

    AssetsSummaryFragment(Activity activity, String title) {
        super(activity, title);
        setTrackingName("我的-资金页面");
    }

    @Override protected View createFooterView() {
        return View.inflate(activity, R.layout.item_footer_view_amount_tip, null);
    }

    /**
     * Called from the base constructor, so it runs before this class's constructor body; each
     * placeholder uses "--" for its two values.
     */
    @Override protected List<AccountSummary> createItems() {
        List<AccountSummary> items = new ArrayList<>();
        items.add(new AccountSummary("--", "--", "HKD"));
        items.add(new AccountSummary("--", "--", "USD"));
        items.add(new AccountSummary("--", "--", "CNY"));
        return items;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Drops the pending load so its callbacks do not run on a destroyed frame.
        RxTransformers.disposeQuietly(disposable);
    }

    @Override protected void loadData() {
        // Errors become an int code via ActionErrors.codeOf plus the localized message, which
        // matches onFailure's signature.
        disposable = accountService.loadFundDetails()
                .subscribe(this::onSuccess, e -> {
                    onFailure(ActionErrors.codeOf(e), e.getLocalizedMessage());
                });
    }

    /**
     * Runs from the base initViews and hides the footer right after setup. The deposit button
     * opens the URL from getUrlPrefix, and the withdraw button opens the value from
     * getAgreementTitle.
     */
    @Override public void onFooterCreated(View footer) {
        super.onFooterCreated(footer);
        footer.setVisibility(View.GONE);
        TextView add = (TextView) footer.findViewById(R.id.input);
        TextView sub = (TextView) footer.findViewById(R.id.output);

        add.setText(R.string.save_money);
        sub.setText(R.string.tiqu);

        add.setOnClickListener((v) -> {
            String url = ServerConfig.getInstance().getUrlPrefix();
            LoggerFacade.info("click to enter deposit page");
            JockeyActivity.openUrl(activity, url);
        });
        sub.setOnClickListener((v) -> {
            String url = ServerConfig.getInstance().getAgreementTitle();
            LoggerFacade.info("click to enter withdraw page");
            JockeyActivity.openUrl(activity, url);
        });

    }

    /**
     * Reuses convertView when one is given, but looks up every child view on each call.
     */
    @Override
    protected View getItemView(AccountSummary item, LayoutInflater inflater, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.fund_detail_list_item, parent, false);
        }

        String moneyType = item.getMoneyType();

        String moneyTypeName = getCurrencyName(moneyType);


        TextView moneyTypeText = (TextView) view.findViewById(R.id.tv_money_type);
        ImageView currencyIcon = (ImageView) view.findViewById(R.id.iv_money_type);

        ViewGroup extraInfoOne = (ViewGroup) view.findViewById(R.id.ll_margin_extra_info_one);
        ViewGroup extraInfoTwo = (ViewGroup) view.findViewById(R.id.ll_margin_extra_info_two);

        TextView bindSettlementAccount = (TextView) view.findViewById(R.id.tv_bind_settlement_account);
        TextView desirableCash = (TextView) view.findViewById(R.id.tv_desirable_cash_value);
        TextView investableAmount = (TextView) view.findViewById(R.id.tv_investable_amount_value);
        TextView pendingDeliveryAmount = (TextView) view.findViewById(R.id.tv_pending_delivery_amount_value);

        TextView marginAmount = (TextView) view.findViewById(R.id.tv_margin_amount_value);
        TextView borrowingAmount = (TextView) view.findViewById(R.id.tv_borrowing_amount_value);
        TextView accountBalance = (TextView) view.findViewById(R.id.tv_account_balance_value);
        TextView interestPayableAndReceivable = (TextView) view.findViewById(R.id.tv_interest_payable_and_receivable_value);
        TextView desirableRecoveryAmount = (TextView) view.findViewById(R.id.tv_desirable_recovery_amount_value);


        // For "USD", this reads as the localized USD name followed by "(USD)".
        moneyTypeText.setText(String.format("%s(%s)", moneyTypeName, moneyType));
        currencyIcon.setImageDrawable(getCurrencyIcon(moneyType, false));

        desirableCash.setText(item.getDesirableCash());
        investableAmount.setText(item.getInvestableAmount());
        pendingDeliveryAmount.setText(item.getPendingDeliveryAmount());

        // Both branches set visibility because a recycled row may still show the extra lines from
        // an earlier HKD item.
        if (("HKD").equals(moneyType) && item.getShowSecondary()) {
            extraInfoOne.setVisibility(View.VISIBLE);
            extraInfoTwo.setVisibility(View.VISIBLE);

            marginAmount.setText(item.getMarginAmount());
            borrowingAmount.setText(item.getBorrowingAmount());
            accountBalance.setText(item.getAccountBalance());
            // Payable and receivable interest share one field, joined by a slash.
            interestPayableAndReceivable.setText(String.format("%s/%s", item.getInterestPayable(), item.getInterestReceivable()));
            desirableRecoveryAmount.setText(item.getDesirableRecoveryAmount());

        } else {
            extraInfoOne.setVisibility(View.GONE);
            extraInfoTwo.setVisibility(View.GONE);
        }


        // HKD rows and rows flagged tertiary keep their amounts and hide the bind link. Any other
        // row, such as USD with the flag off, shows the def_value text in all three amount fields
        // and a bind link naming the currency.
        if (item.getShowTertiary() || ("HKD").equals(moneyType)) {
            bindSettlementAccount.setVisibility(View.GONE);
        } else {
            desirableCash.setText(getString(R.string.def_value));
            investableAmount.setText(getString(R.string.def_value));
            pendingDeliveryAmount.setText(getString(R.string.def_value));

            bindSettlementAccount.setVisibility(View.VISIBLE);
            bindSettlementAccount.setText(getFormattedString(R.string.bind_settlement_account, moneyTypeName));
            bindSettlementAccount.setOnClickListener((v) -> {
                LoggerFacade.info("click jump to bind settlement account page, moneyType = %s", moneyType);
                // The tap passes the currency code, its localized name and the current account id.
                BindSettlementAccountActivity.start(getContext(), moneyType, moneyTypeName, UserAccountManager.getCurrentAccountId());
            });
        }

        return view;
    }

}
