/*
 * Plain holder wrapping one footer view, keeping the adapter that created it.
 */
package com.zenbedex.widget.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class FooterViewHolder extends RecyclerView.ViewHolder {

    final HeaderFooterAdapter adapter;

    FooterViewHolder(HeaderFooterAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
