/*
 * Bridges MarketStateMonitor updates to PortfolioPresenter: it matches the presenter's mode
 * against the markets that changed and re-queries portfolio status when one of them applies.
 */
package com.zenbedex.ui.portfolio.presenter;

import com.zenbedex.middleware.c.StatusListener;

class PortfolioRefreshListener implements StatusListener {


    final PortfolioPresenter presenter;

    PortfolioRefreshListener(PortfolioPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void notifyState(boolean hk, boolean zh, boolean us) {
        //根据当前模式判断对应市场的状态是否需要刷新
        boolean need;
        // Modes 0 and 1 react to any market, mode 2 to hk, 3 to zh and 4 to us; any other mode
        // never refreshes.
        switch (presenter.mode) {
            case 0:
            case 1: {
                need = hk || zh || us;
                break;
            }
            case 2:
                need = hk;
                break;
            case 3:
                need = zh;
                break;
            case 4:
                need = us;
                break;
            default:
                need = false;
        }
        if (need) {
            presenter.queryPortfolioStatus();
        }
    }
}
