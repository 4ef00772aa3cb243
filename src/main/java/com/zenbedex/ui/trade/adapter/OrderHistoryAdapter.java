/*
 * Two-level adapter for order history: each OrderHistoryGroup supplies a header row showing its
 * title and a run of OrderModel child rows. setGroups replaces and appendGroups extends the
 * adapter's own group list, both copying the entries in before refreshing. Header rows are
 * inflated once and then recycled, while child rows are built by OrderItemViewHelper.
 */
package com.zenbedex.ui.trade.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.ui.trade.viewmodel.OrderModel;
import com.zenbedex.widget.market.PinnedSectionListView;
import com.zenbedex.widget.market.adapter.GroupedAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryAdapter extends GroupedAdapter
    implements PinnedSectionListView.PinnedSectionAdapter {

  /**
   * Owned by the adapter: callers' lists are copied into it, so only setGroups and appendGroups
   * change which groups are shown, though each group's orders list is still the caller's own.
   */
  private final List<OrderHistoryGroup> groups = new ArrayList<>();

  public void appendGroups(List<OrderHistoryGroup> groups) {
    this.groups.addAll(groups);
    notifyDataSetChanged();
  }

  public void setGroups(List<OrderHistoryGroup> groups) {
    this.groups.clear();
    this.groups.addAll(groups);
    notifyDataSetChanged();
  }

  @Override public int getChildrenCount(int groupPosition) {
    return groups.get(groupPosition).orders.size();
  }

  @Override public int getGroupCount() {
    return groups.size();
  }

  @Override public OrderModel getChild(int groupPosition, int childPosition) {
    return groups.get(groupPosition).orders.get(childPosition);
  }

  @Override public OrderHistoryGroup getGroup(int groupPosition) {
    return groups.get(groupPosition);
  }

  @Override public View getGroupView(int position, View convertView, ViewGroup parent) {
    View view;

    // A header is inflated only when no recycled view is passed; a recycled one is reused and only
    // its date text is overwritten.
    if (convertView == null) {
        view = LayoutInflater
            .from(parent.getContext())
            .inflate(R.layout.order_new_history_parent, parent, false);
    } else {
        view = convertView;
    }
    TextView textView = (TextView) (view.findViewById(R.id.date));
    textView.setText(getGroup(position).title);
    return view;
  }

  @Override public View getChildView(
      int groupPosition, int childPosition, View convertView,
      ViewGroup parent) {
    return OrderItemViewHelper.getOrderView(getChild(groupPosition, childPosition), convertView,
        parent);
  }

  @Override public boolean isItemViewTypePinned(int position) {
    return position == 0;
  }

  public static class OrderHistoryGroup {

    public final String title;
    public final List<OrderModel> orders;
    private String note;

    public OrderHistoryGroup(String title, List<OrderModel> orders, String note) {
      this.title = title;
      this.orders = orders;
      // A null or empty note is stored as "0"; setNote applies no such default, so the note can
      // later hold null or an empty string.
      this.note = TextUtils.isEmpty(note) ? "0" : note;
    }

    public String getNote() {
      return note;
    }

    public void setNote(String note) {
      this.note = note;
    }
  }
}
