/*
 * Supplies the account-row binders. createBinders builds one binder of each of the four types.
 * classForType maps a numeric row type to one of those binder classes and rejects any other value.
 */
package com.zenbedex.ui.personal.adapter;

import com.zenbedex.ui.personal.account2.AccountItem;
import com.zenbedex.ui.personal.callback.PersonalView;

import me.drakeet.multitype.ItemViewBinder;

public class BinderFactory {

  public static ItemViewBinder<AccountItem, ?>[] createBinders(PersonalView holder) {
    // The array order (locked, maintenance, has-account, open) does not follow the type numbers.
    // The raw array creation is an unchecked conversion to the generic array type.
    return new ItemViewBinder[] {
        new LockedBinder(holder.getHostActivity()),
        new MaintenanceViewBinder(),
        new HasAccountBinder(holder),
        new AccountOpenViewBinder()
    };
  }

  public static Class<? extends ItemViewBinder<AccountItem, ?>> classForType(int type) {
    switch (type) {
      case 4:
        return AccountOpenViewBinder.class;
      case 2:
        return MaintenanceViewBinder.class;
      case 5:
        return HasAccountBinder.class;
      case 1:
        return LockedBinder.class;
    }
    // Reached for every type other than 1, 2, 4 and 5, for example 0 or 3, which throws
    // IllegalArgumentException.
    throw new IllegalArgumentException("Illegal type, the class of your registered binders for your item can't be null");
  }
}
