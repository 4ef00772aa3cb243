/*
 * List adapter for the top popup menu. Each string is drawn in a reused row, and the entry equal
 * to the anchor TextView's current text is coloured blue while the others use the hint colour.
 */
package com.zenbedex.widget.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedex.R;

import java.util.List;

public class PopupListAdapter extends BaseAdapter {
  private Context context;
  private LayoutInflater inflater;
  private TextView anchorView;
  private List<String> items;

  public PopupListAdapter(Context context, List<String> items, View anchor) {
    this.context = context;
    this.items = items;
    // The anchor must be a TextView or this cast throws. Its text is read on every getView, so the
    // highlight follows text changes once the list redraws.
    this.anchorView = (TextView) anchor;
    this.inflater = LayoutInflater.from(this.context);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public String getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every row reports the id 0.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    PopupItemViewHolder holder = null;
    View view = null;
    // A row is inflated, with its label cached in the tag, only when none is recycled. Recycled
    // rows reuse the tagged holder, so colour and text must be set on every call.
    if (convertView == null) {
      holder = new PopupItemViewHolder();
      view = inflater.inflate(R.layout.top_popup_item, null);
      holder.label = view.findViewById(R.id.popup_tv);
      view.setTag(holder);
    } else {
      holder = (PopupItemViewHolder) convertView.getTag();
      view = convertView;
    }
    String target = getItem(position);
    // Exact, case-sensitive comparison with the anchor's text.
    if (target.equals(anchorView.getText().toString())) {
      holder.label.setTextColor(context.getResources().getColor(R.color.st_bg_common_master_blue));
    } else {
      holder.label.setTextColor(context.getResources().getColor(R.color.st_text_common_hint_white));
    }
    holder.label.setText(target);
    return view;
  }

  private class PopupItemViewHolder {
    TextView label;
  }
}
