/*
 * Binds one order-book level row: a label plus bid and ask texts with their colours. When the row
 * is clickable, a double-tap passes the bid text to the listener once PriceValidator accepts both
 * prices. For stocks outside the domestic market the row also shows a volume or a trade marker. In
 * a list that is neither clickable nor compact, the top row flashes its background in the marker
 * colour once per item.
 */
package com.zenbedex.widget.detail;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbedex.R;
import com.zenbedex.middleware.cache.PriceValidator;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.market.contract.SymbolClickListener;
import com.zenbedex.ui.market.widget.DoubleTapVibratorLinearLayout;
import com.zenbedex.widget.graph.layout.GraphInfoListLayout;
import com.zenbedex.widget.list.BindableViewHolder;

public class GraphInfoViewHolder extends BindableViewHolder<GraphInfoListLayout.LevelItem> {

  private Context context;

  public final TextView titleView;
  public final TextView contentView;
  public final TextView detailView;
  public final View lineView;
  private final TextView symbolView;

  private final DoubleTapVibratorLinearLayout tapLayout;
  private boolean compact;
  private boolean clickable;
  private String stockCode;

  private SymbolClickListener clickListener;

  public GraphInfoViewHolder(ViewGroup parent, boolean compactMode, String stockCode, boolean
          clickable, SymbolClickListener clickListener) {
    super(LayoutInflater.from(parent.getContext()).inflate(
            R.layout.graph_info_listview_item, parent, false));
    this.context = parent.getContext();
    tapLayout = itemView.findViewById(R.id.layout);
    titleView = itemView.findViewById(R.id.title);
    contentView = itemView.findViewById(R.id.content);
    detailView = itemView.findViewById(R.id.detail);
    lineView = itemView.findViewById(R.id.line);
    symbolView = itemView.findViewById(R.id.symbol);

    this.compact = compactMode;
    this.clickable = clickable;
    this.stockCode = stockCode;
    this.clickListener = clickListener;

    if (compactMode) {
      // Ten rows fill the parent, so a 500 px parent gives 50 px rows. The parent must already be
      // measured, since an unmeasured view reports a height of 0.
      tapLayout.getLayoutParams().height = parent.getMeasuredHeight() / 10;
    }
  }

  @Override
  public void onBindData(GraphInfoListLayout.LevelItem item, int position) {
    titleView.setText(item.label);
    contentView.setText(item.bidText);
    detailView.setText(item.askText);
    contentView.setTextColor(item.askColor);
    detailView.setTextColor(item.bidColor);
    if (clickable) {
      // The lambda captures this item and is set again on every bind, so a recycled holder reports
      // the item it now shows.
      tapLayout.setOnDoubleTapListener(() -> {
        if (clickListener != null && PriceValidator.isValid(item.bidText, item.askText)) {
          clickListener.onSymbolClick(item.bidText);
        }
      });
    } else {
      // Non-clickable rows lose their background and gestures for good. clickable is fixed at
      // construction, so a holder never needs them back.
      tapLayout.setBackground(null);
      tapLayout.setEnableGesture(false);
    }
    // Only the fifth row (index 4) of a clickable list shows the separator. Every other bind hides
    // it, so recycled rows do not keep it.
    if (clickable && position == 4) {
      lineView.setVisibility(View.VISIBLE);
    } else {
      lineView.setVisibility(View.GONE);
    }

    if (!MarketUtils.isDomesticMarket(stockCode)) {
      int symbolColor = bindSymbol(symbolView, item.price, item.volume);
      if (clickable == false && compact == false) {
        // The highlighted flag lives on the item, not the holder, so rebinding the same item after
        // scrolling does not flash it again.
        if (position == 0 && item.highlighted == false) {
          item.highlighted = true;
          flashBackground(symbolColor, itemView);
        }
      }
    }
  }

  /**
   * @return 返回symbolColor
   */
  private int bindSymbol(TextView symbolView, final String price, final String vol) {
    // A non-blank volume wins and is drawn in white_color_50. Otherwise the price text is shown:
    // "B" and "S", in any case, take AppConfigManager.getTextColor(1) and getTextColor(-1), and
    // anything else gets white_color_50. The chosen colour is returned so the caller can flash
    // with it.
    int symbolColor;
    AppConfigManager acm = AppConfigManager.getInstance();
    if (vol != null && !TextUtils.isEmpty(vol.trim())) {
      symbolView.setText(vol);
      symbolColor = ContextCompat.getColor(context, R.color.white_color_50);
    } else {
      symbolView.setText(price);
      if ("B".equalsIgnoreCase(price)) {
        symbolColor = acm.getTextColor(1);
      } else if ("S".equalsIgnoreCase(price)) {
        symbolColor = acm.getTextColor(-1);
      } else {
        symbolColor = ContextCompat.getColor(context, R.color.white_color_50);
      }
    }
    symbolView.setTextColor(symbolColor);
    return symbolColor;
  }

  private void flashBackground(int color, View view) {
    // Animates from fully transparent (0) up to the marker colour and back to 0 over 1000 ms, so
    // no background colour is left on the row afterwards.
    ObjectAnimator objectAnimator = ObjectAnimator.ofInt(view, "backgroundColor", 0, color, 0);
    objectAnimator.setInterpolator(new android.view.animation.DecelerateInterpolator());
    objectAnimator.setDuration(1000);
    objectAnimator.setRepeatCount(0);
    objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
    objectAnimator.setEvaluator(new ArgbEvaluator());//颜色渐变
    objectAnimator.start();
  }
}
