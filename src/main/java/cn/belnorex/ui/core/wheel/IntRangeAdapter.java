/*
 * Maps wheel positions to a contiguous run of integers from minValue to maxValue inclusive,
 * computing each item as minValue plus its index instead of storing a list, while setRange
 * replaces both bounds and notifies listeners.
 */
package cn.belnorex.ui.core.wheel;

import cn.belnorex.ui.core.wheel.base.BaseWheelAdapter;

public class IntRangeAdapter extends BaseWheelAdapter<Integer> {
    private int minValue;
    private int maxValue;

    public IntRangeAdapter() {
        this(0, 9);
    }

    public int getMaxValue() {
        return maxValue;
    }

    public IntRangeAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public Integer getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return minValue + index;
        }
        return 0;
    }

    @Override
    public int getItemsCount() {
        // The count is inclusive, so a range of 1 to 31 gives 31 items.
        return maxValue - minValue + 1;
    }

    @Override
    public int indexOf(Integer item) {
        if (item == null) {
            return -1;
        }
        return item - minValue;
    }

    public void setRange(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        notifyDataSetChanged();
    }
}
