/*
 * Binds one OperationItem into a BadgeItemLayout, showing its title string and icon and running
 * the item's action on tap.
 */
package com.zenbedex.ui.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.R;
import com.zenbedex.ui.personal.account2.OperationItem;
import com.zenbedex.widget.BadgeItemLayout;

import me.drakeet.multitype.ItemViewBinder;

public class OperationItemBinder extends ItemViewBinder<OperationItem, OperationItemBinder.OperationItemViewHolder> {

  @Override
  protected OperationItemViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
    View view =
        inflater.inflate(
            R.layout.item_personal_tab_account_operation_item, parent, false);
    return new OperationItemViewHolder(view);
  }

  @Override
  protected void onBindViewHolder(OperationItemViewHolder holder, OperationItem item) {
    Context context = holder.itemView.getContext();
    holder.itemLayout.setText(context.getString(item.getTitleRes()));
    holder.itemLayout.setImageDrawable(item.getIconRes());
    // The listener is replaced on every bind, so a recycled holder always acts for its current
    // item; with a null action the tap does nothing.
    holder.itemLayout.setOnClickListener(v -> {
      if (item.getAction() != null) {
        item.getAction().bind(context, v);
      }
    });
  }

  static class OperationItemViewHolder extends RecyclerView.ViewHolder {
    BadgeItemLayout itemLayout;

    public OperationItemViewHolder(View itemView) {
      super(itemView);
      // The inflated layout's root must itself be a BadgeItemLayout, or this cast throws
      // ClassCastException.
      itemLayout = (BadgeItemLayout) itemView;
    }
  }
}
