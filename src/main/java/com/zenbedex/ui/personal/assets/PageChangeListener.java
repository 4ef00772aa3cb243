/*
 * Reacts to page selection in AccountDetailActivity by logging the page title, sending a tracking
 * event for the page and toggling the activity's notify view.
 */
package com.zenbedex.ui.personal.assets;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.belnorex.logger.LoggerFacade;
import com.zenbedex.middleware.EventTracker;

class PageChangeListener implements ViewPager.OnPageChangeListener{

    final AccountDetailActivity activity;

    PageChangeListener(AccountDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        LoggerFacade.info("select page, title = %s", activity.pagerAdapter.getPageTitle(position));
        EventTracker.trackEvent(activity.self(), getPageEventCode(position));
        // Index 2 hides the notify view with INVISIBLE, which keeps its layout space; every other
        // index shows it.
        activity.notifyView.setVisibility(position == 2 ? View.INVISIBLE : View.VISIBLE);
    }

    private String getPageEventCode(int position) {
        switch (position) {
            case 0:// 我的-> 资金-> 资产总览
                return "V2_T4_08_001";
            case 1: // 我的-> 资金-> 持仓明细
                return "V2_T4_08_002";
            case 2:
                return "V2_T4_09_001";
            default:
                // Indices past 2 fall through to an empty event code.
                return "";
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
