/*
 * Displays an OperationGroup as a nested grid inside one row of the outer list. Each bind installs
 * a new GridLayoutManager with spanCount columns and a new MultiTypeAdapter over the group's item
 * list, with OperationItemBinder registered for its entries. As a result, a recycled holder never
 * keeps the previous group's adapter.
 */
package com.zenbedex.ui.personal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zenbedex.R;
import com.zenbedex.ui.personal.account2.OperationGroup;
import com.zenbedex.ui.personal.account2.OperationItem;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class OperationGroupBinder extends ItemViewBinder<OperationGroup, OperationGroupBinder.OperationGroupViewHolder> {

  /**
   * Four columns, so the four items an OperationGroup creates fit in one row.
   */
  private int spanCount = 4;

  @Override
  protected OperationGroupViewHolder onCreateViewHolder(LayoutInflater inflater,
      ViewGroup parent) {
    View view =
        inflater.inflate(
            R.layout.item_personal_tab_account_operations, parent, false);
    return new OperationGroupViewHolder(view);
  }

  @Override
  protected void onBindViewHolder(OperationGroupViewHolder holder, OperationGroup item) {
    holder.recyclerView.setLayoutManager(new GridLayoutManager(holder.recyclerView.getContext(),
        spanCount));
    // A new adapter per bind ties the grid to the group just bound rather than to whatever the
    // holder showed before.
    MultiTypeAdapter adapter = new MultiTypeAdapter(item.getItems());
    adapter.register(OperationItem.class, new OperationItemBinder());
    holder.recyclerView.setAdapter(adapter);
    // Focus is turned off for the nested grid, and change animations are disabled. The cast
    // assumes the item animator is still the default SimpleItemAnimator subclass; another type
    // throws ClassCastException.
    holder.recyclerView.setFocusable(false);
    ((SimpleItemAnimator) holder.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
  }

  static class OperationGroupViewHolder extends RecyclerView.ViewHolder {
    private final RecyclerView recyclerView;

    public OperationGroupViewHolder(View itemView) {
      super(itemView);
      recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
    }
  }
}
