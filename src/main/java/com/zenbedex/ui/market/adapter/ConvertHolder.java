/*
 * Row holder for list adapters that inflates a layout once, stores itself as the root view's tag,
 * and caches child views by id so repeated lookups skip findViewById.
 */
package com.zenbedex.ui.market.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ConvertHolder {
    private int position;
    private View rootView;
    private final SparseArray<View> views;

    private ConvertHolder(Context context, ViewGroup parent, int layoutRes, int position) {
        this.position = position;
        this.views = new SparseArray<>();
        this.rootView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        this.rootView.setTag(this);
    }

    /**
     * A null convertView inflates a new row; otherwise the holder stored in the recycled view's
     * tag is returned, which assumes that view was created here.
     */
    public static ConvertHolder obtain(Context context, View convertView, ViewGroup parent, int layoutRes, int position) {
        if (convertView == null) {
            synchronized (ConvertHolder.class) {
                return new ConvertHolder(context, parent, layoutRes, position);
            }
        }

        return ((ConvertHolder) convertView.getTag());
    }


    public View getRootView() {
        return rootView;
    }

    public <T extends View> T findView(int viewId) {
        return findView(viewId, null);
    }

    /**
     * The first lookup of an id searches the root view and caches the result, and any layout
     * params are applied only on that first lookup.
     */
    public <T extends View> T findView(int viewId, ViewGroup.LayoutParams params) {
        View attachView = views.get(viewId);

        if (attachView == null) {
            attachView = rootView.findViewById(viewId);

            if (params != null) {
                attachView.setLayoutParams(params);
            }

            views.put(viewId, attachView);
        }

        return (T) attachView;
    }
}
