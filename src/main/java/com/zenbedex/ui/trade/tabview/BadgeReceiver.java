/*
 * Reacts to local "badgeView" broadcasts for the trade screen by toggling the order hint popup and
 * the badge on the fragment's third tab. It writes the fragment's package-private views directly
 * and persists the badge state in DiskCache, which setupBadge reads to restore the badge when the
 * tabs are rebuilt. A status of 1 also refreshes the transaction tab and schedules the popup to
 * close after 2.5 seconds.
 */
package com.zenbedex.ui.trade.tabview;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.TextView;

import cn.belnorex.utils.support.DensityUtil;
import cn.belnorex.utils.support.ViewUtils;

import com.zenbedex.R;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.core.ContextReceiver;

class BadgeReceiver extends ContextReceiver {
  final DiskCache preferences;
  final TradeHasAccountFragment fragment;

  BadgeReceiver(TradeHasAccountFragment fragment, Context context, DiskCache diskCache) {
    super(context);
    this.fragment = fragment;
    this.preferences = diskCache;
  }

  // 1 shows the order hint and badge, 0 clears them
  @Override // com.zenbedex.core.ContextReceiver
  public void onReceive(Context context, Intent intent) {
    // A missing status extra gives -1, which matches neither case, so the broadcast is ignored.
    int statusValue = intent.getIntExtra(TradeHasAccountFragment.EXTRA_DATA, -1);
    switch (statusValue) {
      case 0:
        fragment.hintPopup.dismiss();
        fragment.badgeView.setBadgeVisible(false);
        // Storing 0 keeps setupBadge from showing the badge again when the view is rebuilt.
        preferences.put("badge_key", 0);
        return;
      case 1:
        String stockCode = intent.getStringExtra(TradeHasAccountFragment.EXTRA_UPDATE_BADGE_STOCK_CODE);
        if (stockCode == null) {
          // An empty code keeps the literal "null" out of the formatted hint text.
          stockCode = "";
        }
        ((TextView) fragment.hintPopup.findViewCast(R.id.order_hint_tv)).setText(fragment.getString(R.string.order_hint_info, stockCode));
        // The -10 dp vertical offset draws the popup 10 dp up toward the badge tab instead of
        // right below it.
        ViewUtils.showPopupAsDropDown(fragment.hintPopup, fragment.badgeView, 0, DensityUtil.dp2px(-10.0f), Gravity.TOP | Gravity.START);
        fragment.transactionTab.refresh();
        fragment.badgeView.setBadgeVisible(true);
        preferences.put("badge_key", 1);
        preferences.put("badge_showed_key", true);
        // Without this the popup would stay open, since outside touches do not dismiss it.
        fragment.hideHintPopupLater();
        return;
    }
  }
}
