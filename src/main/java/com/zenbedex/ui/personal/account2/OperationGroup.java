/*
 * Creates a fixed group of four operation items through the factory, from codes 3, 4, 5 and 6 in
 * that order; getItems returns that same list, not a copy.
 */
package com.zenbedex.ui.personal.account2;

import java.util.ArrayList;
import java.util.List;

public class OperationGroup {

  private final List<OperationItem> items = new ArrayList<>();

  public OperationGroup() {
    items.add(OperationItem.OperationFactory.create(3));
    items.add(OperationItem.OperationFactory.create(4));
    items.add(OperationItem.OperationFactory.create(5));
    items.add(OperationItem.OperationFactory.create(6));
  }

  public List<OperationItem> getItems() {
    return items;
  }
}
