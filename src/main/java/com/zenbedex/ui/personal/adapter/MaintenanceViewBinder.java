/*
 * Renders a maintenance notice row for an AccountItem by inflating the maintenance view and
 * writing a single text value into its time field.
 */
package com.zenbedex.ui.personal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.R;
import com.zenbedex.ui.personal.account2.AccountItem;

import me.drakeet.multitype.ItemViewBinder;

public class MaintenanceViewBinder extends ItemViewBinder<AccountItem, MaintenanceViewBinder.MaintenanceViewHolder> {

    @Override protected MaintenanceViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.view_maintenance, parent, false);
        return new MaintenanceViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(@NonNull MaintenanceViewHolder holder, @NonNull AccountItem item) {
        // The time text comes from the item's currency field, so whatever string the item carries
        // there is shown unchanged. The holder keeps no other state.
        holder.maintenanceTime.setText(item.getCurrency());
    }

    static class MaintenanceViewHolder extends RecyclerView.ViewHolder {
        TextView maintenanceTime;
        public MaintenanceViewHolder(View itemView) {
            super(itemView);
            maintenanceTime =  itemView.findViewById(R.id.maintenance_time);
        }
    }
}
