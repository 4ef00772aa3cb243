/*
 * View contract PersonalPresenter drives: list, single-row, title and account refreshes,
 * subscription hand-off and host activity access.
 */
package com.zenbedex.ui.personal.callback;

import android.app.Activity;

import io.reactivex.disposables.Disposable;

public interface PersonalView {
    void refreshAccountView();
    void refreshTitle();
    void refreshList();
    void refreshItem(int index);
    void addSubscription(Disposable subscription);
    void showMarginDialog();

    void setMessageBadgeVisible(boolean visible);

    Activity getHostActivity();
}
