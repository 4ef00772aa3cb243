/*
 * Rechecks which trading tab to show each time it receives a broadcast, by calling the fragment's
 * showAppropriateTab.
 */
package com.zenbedex.ui.trade.tabview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class EntryRefreshReceiver extends BroadcastReceiver {
    final TradeEntryFragment fragment;

    EntryRefreshReceiver(TradeEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.showAppropriateTab();
    }
}
