/*
 * Renders the row for a user who has an account: two balance figures whose titles carry the
 * current currency unit, an exchange-rate line, and a margin progress row shown only for a margin
 * account. Click listeners are wired once per view holder in onCreateViewHolder, while every bind
 * refreshes all texts from the item's MarginInfo summary. Taps on the figures open the account
 * detail screen unless AccountHelper reports the account unsupported, in which case a contact
 * dialog appears instead. A tap on the margin area is tracked and handed to the PersonalView.
 */
package com.zenbedex.ui.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.R;
import com.zenbedex.helper.DialogHelper;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.account.AccountHelper;
import com.zenbedex.middleware.util.NumberFormatter;
import com.zenbedex.ui.personal.account2.AccountItem;
import com.zenbedex.ui.personal.assets.AccountDetailActivity;
import com.zenbedex.ui.personal.callback.PersonalView;
import com.zenbedex.ui.personal.model.MoneyTypeSelector;
import com.zenbedex.util.TradeFormatUtils;
import com.zenbedex.widget.PropertyItemLayout;
import com.zenbedex.widget.margindialog.MarginInfo;
import com.zenbedex.widget.margindialog.MarginProgressView;

import me.drakeet.multitype.ItemViewBinder;

public class HasAccountBinder extends ItemViewBinder<AccountItem, HasAccountBinder.HasAccountViewHolder> {

  /**
   * Receives the margin-area taps; BinderFactory passes in its own PersonalView argument here.
   */
  private PersonalView navigator;

  public HasAccountBinder(PersonalView navigator) {
    this.navigator = navigator;
  }

  @Override
  protected HasAccountViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
    View view =
        inflater.inflate(
            R.layout.view_has_account, parent, false);
    final HasAccountViewHolder viewHolder = new HasAccountViewHolder(view);
    Context context = viewHolder.itemView.getContext();
    // Listeners are attached here rather than in onBindViewHolder because they read nothing from
    // the item, so rebinding a recycled holder does not reattach them.
    viewHolder.marginProgressLayout.setOnClickListener(v -> {
      EventTracker.track(context, "V2_T4_04_001");
      navigator.showMarginDialog();
    });
    // The number passed to openDetail selects the detail page: 0 for the max balance figure, 1 for
    // the market value figure.
    viewHolder.maxBalance.setOnClickListener(v -> openDetail(0, viewHolder.maxBalance));
    viewHolder.marketValue.setOnClickListener(v -> openDetail(1, viewHolder.marketValue));
    return viewHolder;
  }

  @Override
  protected void onBindViewHolder(HasAccountViewHolder holder, AccountItem item) {
    bindSummary(holder, item);
  }

  private void openDetail(int type, View v) {
    Context context = v.getContext();
    // While the dialog is up, the tapped view is unclickable, so repeated taps cannot stack more
    // dialogs; the callback given to the dialog makes it clickable again.
    if (AccountHelper.isUnsupported()) {
      v.setClickable(false);
      DialogHelper.showPwdLockContactDialog(context, dialog -> v.setClickable(true)).show();
    } else {
      AccountDetailActivity.start(context, type);
    }
  }

  private void bindMargin(HasAccountViewHolder holder, AccountItem item) {
    // Visibility depends on the global current-account state, not on the item, so the row can
    // switch on each bind as that state changes.
    boolean isMargin = AccountHelper.isCurrentAccountMargin();
    if (isMargin) {
      holder.marginProgressRow.setVisibility(View.VISIBLE);
      MarginInfo info = item.getSummary();
      // Arguments go in the order CNY ratio, USD ratio, CNY limit, USD limit.
      holder.marginProgress.updateStatus(
          info.getCnyMarginRatio(),
          info.getUsdMarginRatio(),
          info.getCnyMarginLimit(),
          info.getUsdMarginLimit());
    } else {
      holder.marginProgressRow.setVisibility(View.GONE);
    }
  }

  private void bindSummary(HasAccountViewHolder holder, AccountItem item) {

    Context context = holder.itemView.getContext();

    // The same normalized currency unit fills both title formats, so both titles change together
    // when the selected money type changes.
    String units = TradeFormatUtils.normalizeCurrency(MoneyTypeSelector.getInstance().getCurrentMoneyType());
    holder.maxBalance.setTitleText(context.getString(R.string.max_account_balance_format,
        units));
    holder.maxBalance.setValueText(formatValue(item.getSummary().getCnyAmount()));

    holder.marketValue.setTitleText(context.getString(R.string.holding_market_value_format,
        units));
    holder.marketValue.setValueText(formatValue(item.getSummary().getUsdAmount()));

    bindMargin(holder, item);

    String normalOptionCurrency = item.getSummary().getCnyText();
    String foreignOptionCurrency = item.getSummary().getUsdText();

    // The exchange-rate format receives the summary's CNY text first, then its USD text.
    holder.exchangeRate.setText(
        context.getString(R.string.exchange_rate,
            normalOptionCurrency,
            foreignOptionCurrency));
  }

  /**
   * NaN or infinite values show as "--" instead of a number; any other value goes to the formatter
   * with two decimals. For example, Double.NaN gives "--".
   */
  private String formatValue(double value) {
    return Double.isNaN(value) || Double.isInfinite(value)
        ? "--"
        : NumberFormatter.formatDoubleWithDecimals(value, 2, true);
  }

  static class HasAccountViewHolder extends RecyclerView.ViewHolder {
    View marginProgressLayout;
    View marginProgressRow;
    MarginProgressView marginProgress;
    PropertyItemLayout maxBalance;
    PropertyItemLayout marketValue;
    TextView exchangeRate;

    /**
     * Each subview is looked up once here; the casts assume the layout gives these ids these
     * widget types, otherwise ClassCastException.
     */
    public HasAccountViewHolder(View itemView) {
      super(itemView);
      marginProgressLayout = itemView.findViewById(R.id.margin_progress_layout);
      marginProgressRow = itemView.findViewById(R.id.rl_margin_progress);
      marginProgress = (MarginProgressView) itemView.findViewById(R.id.margin_progress);
      maxBalance = (PropertyItemLayout) itemView.findViewById(R.id.pil_max_account_balance);
      marketValue = (PropertyItemLayout) itemView.findViewById(R.id.pil_holding_market_value);
      exchangeRate = (TextView) itemView.findViewById(R.id.tv_exchange_rate);
    }
  }
}
