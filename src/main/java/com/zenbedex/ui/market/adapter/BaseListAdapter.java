/*
 * Generic ListView adapter base that keeps its own item list and leaves row binding to subclasses.
 * getView gets a ConvertHolder, which inflates layoutRes once and reuses it through the recycled
 * view's tag, then passes the item to bindView.
 */
package com.zenbedex.ui.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected final int layoutRes;
    /**
     * Created empty in the constructor and only changed in place afterwards, so getCount never
     * sees null.
     */
    protected List<T> items;

    public BaseListAdapter(Context context, int layoutRes) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.layoutRes = layoutRes;
        this.items = new ArrayList<>();
    }

    /**
     * With append set, the new items go after the current ones; otherwise the list is cleared
     * first. A null argument adds nothing, but the adapter is still notified.
     */
    public void setItems(List<T> items, boolean append) {
        if (append) {
            if (items != null) {
                this.items.addAll(items);
            }
        } else {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Positions outside 0 to size-1 return null, so bindView can receive a null model.
        if (this.items != null && position >= 0 && position <= this.items.size() - 1) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConvertHolder holder = getHolder(position, convertView, parent);
        bindView(holder, getItem(position), position);
        return holder.getRootView();
    }


    /**
     * 绑定视图
     */
    public abstract void bindView(ConvertHolder holder, T model, int position);

    /**
     * Notifies only when clear is true and the list was not already empty.
     */
    public void clearItems(boolean clear) {
        if (clear) {
            if (items != null && items.size() > 0) {
                items.clear();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取holder
     */
    private ConvertHolder getHolder(int position, View convertView, ViewGroup parent) {
        return ConvertHolder.obtain(context, convertView, parent, layoutRes, position);
    }

    /**
     * Returns the adapter's own list; changes made through it need a notifyDataSetChanged call
     * before they appear.
     */
    public List<T> getItems() {
        return items;
    }
}
