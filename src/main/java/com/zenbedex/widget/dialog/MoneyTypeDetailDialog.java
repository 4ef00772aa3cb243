/*
 * Shows the fund breakdown for one currency of a trading account: settlement account, withdrawable
 * cash and investable amount, plus a margin section for HKD on margin accounts. The public
 * constructor fixes the theme and passes the groups and originType on. The private one sizes the
 * window to full width and picks the groups that match originType. bindMoneyGroup then writes the
 * group's formatted amounts into views that already exist in the layout.
 */
package com.zenbedex.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.zenbedex.R;
import com.zenbedex.util.TradeFormatUtils;
import com.zenbedex.http.model.trade.PositionAndFundResp;
import com.zenbedex.middleware.account.AccountHelper;

import java.util.List;

public class MoneyTypeDetailDialog extends BaseDialog {

    /**
     * Financing margin account detail pop-up class
     */
    public MoneyTypeDetailDialog(@NonNull Context context, @NonNull List<PositionAndFundResp.MoneyGroup> moneyGroupInfoList, int originType) {
        this(context, R.style.NoAnimationDialogStyle, moneyGroupInfoList, originType);
    }

    /**
     * setContentView runs first because the views that bindMoneyGroup looks up must exist before
     * the loop below runs.
     */
    private MoneyTypeDetailDialog(@NonNull Context context, int themeResId, @NonNull List<PositionAndFundResp.MoneyGroup> moneyGroupInfoList, int originType) {
        super(context, themeResId);
        setContentView(R.layout.money_type_detail_dialog_layout);
        setCanceledOnTouchOutside(true);
        // Sizes the dialog to the full screen width and to the height of its content.
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
        }

        // originType selects the currency: 0 for HKD, 1 for USD, 2 for CNY. For example,
        // originType 1 binds only the USD group. Groups with any other money type match no case
        // and are skipped. If two groups share the selected type, the later one overwrites the
        // earlier.
        for (PositionAndFundResp.MoneyGroup moneyGroup : moneyGroupInfoList) {
            switch (moneyGroup.getMoneyType()) {
                case "HKD":
                    if (originType != 0) {
                        // continue moves on to the next group in the list rather than leaving the
                        // switch, so non-matching currencies bind nothing.
                        continue;
                    }
                    bindMoneyGroup(moneyGroup,
                            R.string.detail_hkd,
                            R.string.hkd_settlement_account,
                            AccountHelper.isCurrentAccountMargin());
                    break;

                case "USD":
                    if (originType != 1) {
                        continue;
                    }
                    bindMoneyGroup(moneyGroup,
                            R.string.detail_usd,
                            R.string.usd_settlement_account,
                            false);
                    break;

                case "CNY":
                    if (originType != 2) {
                        continue;
                    }
                    bindMoneyGroup(moneyGroup,
                            R.string.detail_cnh,
                            R.string.cny_settlement_account,
                            false);
                    break;
            }
        }
    }

    /**
     * Fills the shared set of views from one group. Each amount goes through
     * TradeFormatUtils.formatTwoDecimals, and the settlement line inserts the sub-account number
     * for the group's money type into the given string resource.
     */
    private void bindMoneyGroup(@NonNull PositionAndFundResp.MoneyGroup moneyGroup,
                                @StringRes int titleId,
                                @StringRes int settlementId,
                                boolean isMargin) {
        TextView tvFundingDetailTitle = findViewById(R.id.tv_funding_detail_title);
        TextView tvSettlementAccountValue = findViewById(R.id.tv_settlement_account_value);
        TextView actvDesirableCashValue = findViewById(R.id.actv_desirable_cash_value);
        TextView actvInvestableAmountValue = findViewById(R.id.actv_investable_amount_value);

        TextView actvMarginAmountValue = findViewById(R.id.actv_margin_amount_value);
        TextView actvBorrowingAmountValue = findViewById(R.id.actv_borrowing_amount_value);
        TextView actvAccountBalanceValue = findViewById(R.id.actv_account_balance_value);
        TextView actvInterestPayableValue = findViewById(R.id.actv_interest_payable_value);
        TextView actvInterestReceivableValue = findViewById(R.id.actv_interest_receivable_value);
        TextView actvNetAccountBalanceValue = findViewById(R.id.actv_net_account_balance_value);
        TextView actvDesirableRecoveryAmountValue = findViewById(R.id.actv_desirable_recovery_amount_value);
        TextView tvMarginTransfer = findViewById(R.id.tv_margin_transfer);


        LinearLayout llFinancingAccountContent = findViewById(R.id.ll_financing_account_content);

        tvFundingDetailTitle.setText(titleId);

        final String subAccountNo = AccountHelper.getSubAccountNoByType(moneyGroup.getMoneyType());
        tvSettlementAccountValue.setText(getContext().getString(settlementId, subAccountNo));

        actvDesirableCashValue.setText(TradeFormatUtils.formatTwoDecimals(moneyGroup.getBankAvailableAmount()));
        actvInvestableAmountValue.setText(TradeFormatUtils.formatTwoDecimals(moneyGroup.getInvestmentPower()));

        // Margin figures are written only for margin groups; otherwise their container is hidden,
        // and its views keep whatever text the layout gives them.
        if (isMargin) {
            actvMarginAmountValue.setText(TradeFormatUtils.formatTwoDecimals(moneyGroup.getTotalMarginValue()));
            actvBorrowingAmountValue.setText(TradeFormatUtils.formatTwoDecimals(moneyGroup.getLoanLimit()));
            actvAccountBalanceValue.setText(TradeFormatUtils.formatTwoDecimals(moneyGroup.getAccountBalance()));
            actvInterestPayableValue.setText(TradeFormatUtils.formatTwoDecimals(moneyGroup.getInterestPayable()));
            actvInterestReceivableValue.setText(TradeFormatUtils.formatTwoDecimals(moneyGroup.getInterestReceived()));
            actvNetAccountBalanceValue.setText(TradeFormatUtils.formatTwoDecimals(moneyGroup.getNetBalance()));
            actvDesirableRecoveryAmountValue.setText(TradeFormatUtils.formatTwoDecimals(moneyGroup.getAvailableAmount()));
            // the click is consumed without any action
            tvMarginTransfer.setOnClickListener(v -> {
            });
            llFinancingAccountContent.setVisibility(View.VISIBLE);
        } else {
            llFinancingAccountContent.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean shouldShow() {
        return true;
    }

    @Override
    public int getType() {
        // Identifies this dialog as type 1 in the BaseDialog contract.
        return 1;
    }

    @Override
    public String getName() {
        return "MoneyTypeDetailDialog";
    }
}
