/*
 * Displays a MenuList as a vertical RecyclerView built in code and nested as one row of the outer
 * list, with OptionBinder drawing each MenuEntry. The view, layout manager and divider are made
 * once per holder. Each bind creates a new adapter and OptionBinder for the section's items.
 */
package com.zenbedex.ui.personal.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zenbedex.ui.personal.account2.MenuEntry;
import com.zenbedex.ui.personal.account2.MenuList;
import com.zenbedex.widget.list.DividerItemDecoration;

import cn.belnorex.utils.support.DensityUtil;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class SectionBinder extends ItemViewBinder<MenuList, SectionBinder.SectionViewHolder> {

  private Activity activity;

  /**
   * Both fields are overwritten on every bind, so they refer only to the section bound most
   * recently.
   */
  private MultiTypeAdapter adapter;
  private OptionBinder optionBinder;

  public SectionBinder(Activity activity) {
    this.activity = activity;
  }

  @Override
  protected SectionViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
    RecyclerView recyclerView = new RecyclerView(parent.getContext());
    // RecyclerView.LayoutParams with full width and wrapped height lets the nested list size to
    // its rows inside the outer list.
    recyclerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext()));
    // The divider is added at creation, not on bind, so rebinding a holder does not stack extra
    // decorations.
    recyclerView.addItemDecoration((new DividerItemDecoration(
        1, 0xff292c32, DensityUtil.dpToPx(15.0F),
        DensityUtil.dpToPx(15.0F), false, true)));
    return new SectionViewHolder(recyclerView);
  }

  @Override
  protected void onBindViewHolder(SectionViewHolder holder, MenuList item) {
    adapter = new MultiTypeAdapter();
    optionBinder = new OptionBinder(activity);
    adapter.register(MenuEntry.class, optionBinder);
    holder.recyclerView.setAdapter(adapter);
    // Focus is turned off for the nested list and change animations are disabled; the cast assumes
    // the default item animator is still set.
    holder.recyclerView.setFocusable(false);
    ((SimpleItemAnimator) holder.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    // Items are set after the adapter is attached, then a full refresh is requested.
    adapter.setItems(item.getItems());
    adapter.notifyDataSetChanged();
  }


  static class SectionViewHolder extends RecyclerView.ViewHolder {

    private RecyclerView recyclerView;

    public SectionViewHolder(View itemView) {
      super(itemView);
      // The item view passed in is the RecyclerView built in onCreateViewHolder.
      this.recyclerView = (RecyclerView) itemView;
    }
  }

}
