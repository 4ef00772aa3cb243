/*
 * Connects the margin dialog to the presenter: onPerform returns presenter.getMarginProgress(),
 * and onSuccess redraws the assets.
 */
package com.zenbedex.ui.personal.tab;

import com.zenbedex.widget.margindialog.MarginDataLoader;
import com.zenbedex.widget.margindialog.MarginInfo;

/**
 * loader callback
 */
class PersonalTabDialogCallback extends MarginDataLoader.ResultListener<MarginInfo> {

    final PersonalTabFragment fragment;

    PersonalTabDialogCallback(PersonalTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(MarginInfo result) {
        fragment.presenter.applyAssetsToView();
    }

    @Override
    protected MarginInfo onPerform(MarginInfo result) {
        // The incoming result argument is not used.
        return fragment.presenter.getMarginProgress();
    }
}
