/*
 * A positioned popup list of option strings that highlights the current choice and reports a tap
 * through OnMinuteSelectedListener. The constructor builds the adapter from the given array, and
 * onCreate attaches it to the layout's ListView. A tap records the new index, dismisses the dialog
 * and then calls the listener with the item and its position. The dialog is placed on screen
 * through PositionDialog's showAt methods.
 */
package com.zenbedex.widget.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbedex.R;

public class MinuteChooseDialog extends PositionDialog {

    private final MinuteAdapter adapter;
    private final Context context;
    /**
     * The row drawn with the highlight; an index outside 0 to length minus 1 leaves every row
     * unhighlighted.
     */
    private int selectedIndex;


    public interface OnMinuteSelectedListener {
        void onItemSelected(String item, int position);
    }

    private final OnMinuteSelectedListener listener;

    public MinuteChooseDialog(Context context, String[] items, int selectedIndex, OnMinuteSelectedListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.selectedIndex = selectedIndex;
        // items must not be null, since getCount reads its length directly.
        adapter = new MinuteAdapter(items);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popup_minute);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Updating selectedIndex before dismiss makes the next showing of this same dialog
            // highlight the row just picked.
            selectedIndex = position;
            dismiss();
            if (listener != null) {
                listener.onItemSelected(adapter.getItem(position), position);
            }
        });
    }


    private class MinuteAdapter extends BaseAdapter {
        private final String[] items;

        private MinuteAdapter(String[] items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public String getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The inflater is created once from the list's context and cached for later rows.
                if (inflater == null) {
                    inflater = LayoutInflater.from(parent.getContext());
                }
                convertView = inflater.inflate(R.layout.dialog_minute_choose_item, parent, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(items[position]);
            // Both branches set alpha and colour, so a highlighted row that is recycled for
            // another position is reset.
            if (selectedIndex == position) {
                textView.setAlpha(1.0f);
                textView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.st_bg_common_master_blue));
            } else {
                textView.setAlpha(0.8f);
                textView.setTextColor(0xFFFFFFFF);
            }
            return convertView;
        }

        private LayoutInflater inflater;
    }
}
