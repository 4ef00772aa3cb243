/*
 * Plain list adapter over a list of OrderModel rows: setOrders swaps in the data and refreshes,
 * and each row is built by OrderItemViewHelper.getOrderView with the listener given at
 * construction.
 */
package com.zenbedex.ui.trade.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbedex.ui.trade.view.OrderActionListener;
import com.zenbedex.ui.trade.viewmodel.OrderModel;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {

  private List<OrderModel> orders = new ArrayList<>();
  private OrderActionListener callback;

  public OrderAdapter(OrderActionListener callback) {
    this.callback = callback;
  }

  /**
   * Keeps the given list itself rather than a copy, so later changes to it are seen by getCount
   * and getItem; it must not be null, since getCount calls size() on it.
   */
  public void setOrders(List<OrderModel> orders) {
    this.orders = orders;
    notifyDataSetChanged();
  }

  @Override public int getCount() {
    return orders.size();
  }

  @Override public OrderModel getItem(int position) {
    return orders.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    return OrderItemViewHelper.getOrderView(
        getItem(position), convertView, parent, true, callback);
  }
}
