package com.zenbedex.ui.personal.callback;

import android.app.Activity;

import io.reactivex.disposables.Disposable;

public interface PersonalView {
    void refreshAccountView();
    void showLoading();
    void hideLoading();
    void setState(int state);
    void addSubscription(Disposable subscription);
    void showNoAccount();

    void setTradeEnabled(boolean isEnable);

    Activity getHostActivity();
}
