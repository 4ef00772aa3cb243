/*
 * Exposes a fixed string array to the wheel view by position.
 */
package com.zenbedex.widget.picker;

import cn.belnorex.ui.core.wheel.base.BaseWheelAdapter;

class WheelPickerAdapter extends BaseWheelAdapter<Object> {

  final WheelPickerDialog owner;
  final String[] items;

  WheelPickerAdapter(WheelPickerDialog owner, String[] items) {
    this.owner = owner;
    this.items = items;
  }

  @Override
  public int getItemsCount() {
    return items.length;
  }

  @Override
  public Object getItem(int i) {
    return items[i];
  }

  @Override
  public int indexOf(Object o) {
    for (int i = 0; i < items.length; i++) {
      // Matching is by reference, so only the array's own element finds its index. Any other
      // object, even an equal string, maps to 0.
      if (o == items[i]) {
        return i;
      }
    }
    return 0;
  }
}
