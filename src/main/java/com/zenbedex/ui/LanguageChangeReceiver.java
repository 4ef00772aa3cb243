/*
 * On the "successModifyLanguage" broadcast, rebuilds FragmentMainActivity so it is drawn in the
 * new language and keeps the current tab.
 */
package com.zenbedex.ui;

import android.content.Context;
import android.content.Intent;

import com.zenbedex.core.ContextReceiver;

/**
 * <p>
 * 语言设置广播接收器
 * <p>
 */

class LanguageChangeReceiver extends ContextReceiver {
    private final FragmentMainActivity activity;

    LanguageChangeReceiver(FragmentMainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if ("successModifyLanguage".equals(intent.getAction())) {
            // The tab is stored on the activity's own intent, which recreate() keeps, so the
            // rebuilt activity can reopen the same tab.
            activity.getIntent().putExtra("tab", FragmentMainActivity.currentTab);
            activity.recreate();
        }
    }
}
