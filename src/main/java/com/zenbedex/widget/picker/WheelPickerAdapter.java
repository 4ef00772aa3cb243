package com.zenbedex.widget.picker;

import com.zenbedex.widget.time.WheelViewAdapter;

class WheelPickerAdapter implements WheelViewAdapter {

  final WheelPickerDialog owner;
  final String[] items;

  WheelPickerAdapter(WheelPickerDialog owner, String[] items) {
    this.owner = owner;
    this.items = items;
  }

  @Override
  public int getItemCount() {
    return items.length;
  }

  @Override
  public Object getItem(int i) {
    return items[i];
  }

  @Override
  public int indexOf(Object o) {
    for (int i = 0; i < items.length; i++) {
      if (o == items[i]) {
        return i;
      }
    }
    return 0;
  }
}
