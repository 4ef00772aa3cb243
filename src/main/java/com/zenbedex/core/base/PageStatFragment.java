/*
 * Reports page start and end to EventTracker under statName each time the base fragment's
 * visibility flag flips, so the events come in matching pairs.
 */
package com.zenbedex.core.base;

import com.zenbedex.middleware.EventTracker;

public abstract class PageStatFragment extends BaseFragment {
    @Override
    public void onUserInvisible() {
        EventTracker.trackPageEnd(statName);
        super.onUserInvisible();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        EventTracker.trackPageStart(statName);
    }

    protected String statName;
    protected String statKey;

    {
        statName = null;
        statKey = null;
    }
}
