/*
 * Reports market tab switches. On each page selection it maps the position to a tracking code,
 * logs the tab, sends the code through EventTracker and sets the fragment's pager to that
 * position.
 */
package com.zenbedex.ui.market.tabview;

import androidx.viewpager.widget.ViewPager;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.middleware.EventTracker;

/**
 * 行情模块tab回调.
 */
class MarketTabChangeListener implements ViewPager.OnPageChangeListener {

	/**
	 * Supplies both the Activity used for tracking and the ViewPager that is moved.
	 */
	final MarketFragment fragment;

	MarketTabChangeListener(MarketFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		String trackingCode = getTabTrackingCode(position);
		EventTracker.track(fragment.getActivity(), trackingCode);
		fragment.viewPager.setCurrentItem(position);
	}

	/**
	 * For example, position 0 yields V2_T3_02_001 and logs the hk tab. A position with no case
	 * returns the initial value unchanged and logs nothing.
	 */
	private String getTabTrackingCode(int position) {
		String trackingCode = "";
		switch (position) {
			case 0:
				trackingCode = "V2_T3_02_001";
				LoggerFacade.info("switch market hk tab");
				break;
			case 1:
				trackingCode = "V2_T3_04_001";
				LoggerFacade.info("switch market us tab");
				break;
			case 2:
				trackingCode = "V2_T3_05_001";
				LoggerFacade.info("switch market cn tab");
				break;
			case 3:
				trackingCode = "V2_T3_06_001";
				LoggerFacade.info("switch market cnh tab");
				break;
			case 4:
				trackingCode = "V2_T3_16_001";
				LoggerFacade.info("switch market digital currency tab");
				break;
			case 5:
				trackingCode = "V2_T3_07_001";
				LoggerFacade.info("switch market foreign exchange tab");
				break;
		}
		return trackingCode;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
