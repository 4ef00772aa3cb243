/*
 * Copies the "tabindex" extra from the activity's intent into its tabIndex field; when the extra
 * is absent the field keeps its value, and any exception is printed and swallowed.
 */
package com.zenbedex.ui.market.newstock;

import cn.belnorex.route.api.AutoValueHelper;

public class NewStockCalendarActivity_$AutoValueHelper implements AutoValueHelper{

  @Override
  public void autoValue(Object obj) {
    NewStockCalendarActivity bindingVar = (NewStockCalendarActivity)obj;

    try {
        java.lang.String tmp = ((NewStockCalendarActivity) bindingVar).getIntent()
                .getStringExtra("tabindex");
        if (tmp != null) {
            bindingVar.tabIndex = tmp;
        }
    } catch (Exception ignore) {
      ignore.printStackTrace();
    }
  }
}
