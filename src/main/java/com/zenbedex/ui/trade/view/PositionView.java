/*
 * Lets PositionPresenter drive a position screen: the view supplies a Context for error messages,
 * keeps subscriptions, and shows error, progress and position-fund states.
 */
package com.zenbedex.ui.trade.view;

import android.content.Context;

import com.zenbedex.http.model.trade.PositionAndFundResp;

import io.reactivex.disposables.Disposable;

public interface PositionView {
    Context getViewContext();

    void addDisposable(Disposable disposable);

    void showError();

    void hideProgress();

    void showPositionFund(PositionAndFundResp.PositionAndFund positionAndFund);
}
