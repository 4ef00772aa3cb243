/*
 * A login result listener that, when login finishes, reopens the chosen menu entry through its
 * OptionBinder, using the context captured at construction.
 */
package com.zenbedex.ui.personal.adapter;

import android.content.Context;

import com.zenbedex.ui.personal.account2.MenuEntry;
import com.zenbedex.ui.personal.login.LoginResultAdapter;

class LoginSuccessCallback extends LoginResultAdapter {

    final OptionBinder owner;
    final MenuEntry account;
    final Context context;

    LoginSuccessCallback(OptionBinder owner, MenuEntry account, Context context) {
        super();
        this.owner = owner;
        this.account = account;
        this.context = context;
    }

    /**
     * Runs the deferred openOption call with the entry and context given to the constructor.
     */
    @Override public void onFinish() {
        owner.openOption(account, context);
    }
}
