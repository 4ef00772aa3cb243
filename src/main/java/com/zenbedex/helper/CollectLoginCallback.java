/*
 * Repeats the owner's collect click when the login flow finishes; that click checks the login
 * state again.
 */
package com.zenbedex.helper;

import com.zenbedex.ui.personal.login.LoginResultAdapter;

class CollectLoginCallback extends LoginResultAdapter {

    final CollectInfoController owner;

    CollectLoginCallback(CollectInfoController owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        owner.onCollectClick();
    }
}
