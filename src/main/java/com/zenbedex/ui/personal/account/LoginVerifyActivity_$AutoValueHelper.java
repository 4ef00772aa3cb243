/*
 * Fills the target activity's loginName field from the intent's "verifytype" string extra. When
 * that extra is absent, the field keeps its current value. Any exception raised while reading the
 * intent is printed and swallowed, so injection never fails the caller.
 */
package com.zenbedex.ui.personal.account;

import cn.belnorex.route.api.AutoValueHelper;

public class LoginVerifyActivity_$AutoValueHelper implements AutoValueHelper {
  @Override public void autoValue(Object target) {
    LoginVerifyActivity internalTarget = (LoginVerifyActivity) target;
    String previousLoginName = internalTarget.loginName;
    /** Injection for member {@link com.zenbedex.ui.personal.account.LoginVerifyActivity#loginName} */
    try {
      String loginName = internalTarget.getIntent().getStringExtra("verifytype");
      if (null != loginName) {
        internalTarget.loginName = loginName;
      }
    } catch (Exception ignore) {
      ignore.printStackTrace();
    }
  }
}
