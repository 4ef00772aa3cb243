package cn.belnorex.ui.core.wheel.base;

/**
 * Items of a {@link WheelView}. A wheel registers itself as an observer, so
 * {@link #notifyDataSetChanged()} makes it pick up a new item count.
 */
public abstract class BaseWheelAdapter<T> {
    private final WheelObservable observable = new WheelObservable();

    public abstract T getItem(int index);

    public abstract int getItemsCount();

    public abstract int indexOf(T item);

    public void registerObserver(WheelObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterObserver(WheelObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        observable.notifyWheelChanged();
    }
}
