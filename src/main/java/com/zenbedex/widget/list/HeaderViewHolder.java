/*
 * Plain holder wrapping one header view, keeping a reference to the adapter that created it.
 */
package com.zenbedex.widget.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class HeaderViewHolder extends RecyclerView.ViewHolder {
    // 需要持有外部类的引用对象，看是否需要增强成非静态
    final HeaderFooterAdapter adapter;

    HeaderViewHolder(HeaderFooterAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
