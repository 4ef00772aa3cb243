/*
 * Shows a list of strings as a narrow, full-height column pinned to the window's start edge, with
 * a non-clickable header row used as a title. Tapping a row marks it selected, passes its item
 * index to the listener and closes the dialog. The list, header and adapter are only built in
 * onCreate, which the platform runs when the dialog is first created or shown. Before that,
 * setTitle and setSelectedIndex do nothing, while setSelectListener just stores a field that is
 * read at click time.
 */
package com.zenbedex.widget.graph.layout;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;
import com.zenbedex.middleware.http.callback.ResultCallback;

public class TechniqueChooseDialog extends Dialog {

    /**
     * The same array reference is handed to the adapter, so both read the same items.
     */
    private final String[] items;

    private TextView headerView;
    private ChooseItemAdapter adapter;
    private ResultCallback<Integer> selectListener;

    public TechniqueChooseDialog(@NonNull Context context, String[] items) {
        super(context, R.style.TechniqueDialogStyle);
        this.items = items;

        // If there is no window, the constructor stops here and skips the fullscreen flag and the
        // gravity.
        final Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.START;

        window.setAttributes(wlp);
    }

    private void styleListView(ListView listView) {
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        // A transparent selector means the adapter's text colour and check mark are the only
        // highlight.
        listView.setSelector(new ColorDrawable(0));
        listView.setBackgroundResource(R.color.st_bg_common_gray);

        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // Fixed 144dp width; the height is the full display height in pixels, not the content
        // height.
        layoutParams.width = DensityUtil.dpToPx(144.0F);
        layoutParams.height = screenHeight;

        listView.setLayoutParams(layoutParams);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // the header view occupies position 0
            int selectedIndex = position - 1;
            adapter.setSelectedPosition(selectedIndex);
            if (selectListener != null) {
                selectListener.onResult(selectedIndex);
            }
            // The listener runs first and the dialog is dismissed afterwards.
            dismiss();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();

        ListView listView = new ListView(context);
        headerView = createHeaderView(context);
        adapter = new ChooseItemAdapter(items);

        // The header is added before setAdapter, the order older platform versions require.
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(adapter);

        setContentView(listView);

        // This must follow setContentView, because a view has no layout params until it has a
        // parent.
        styleListView(listView);
    }

    private TextView createHeaderView(Context context) {
        TextView textView = new TextView(context);
        // 45dp tall and half transparent, with 10dp start padding. It has no text until setTitle
        // is called after onCreate.
        textView.setHeight(DensityUtil.dpToPx(45.0F));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setAlpha(0.5f);
        textView.setPadding(DensityUtil.dpToPx(10.0F), 0, 0, 0);

        return textView;
    }

    public TechniqueChooseDialog setSelectListener(ResultCallback<Integer> selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    public TechniqueChooseDialog setTitle(String title) {
        if (headerView != null) {
            headerView.setText(title);
        }
        return this;
    }

    /**
     * This takes an adapter index with no header offset, unlike the click position.
     */
    public TechniqueChooseDialog setSelectedIndex(int index) {
        if (adapter != null) {
            adapter.setSelectedPosition(index);
        }
        return this;
    }

    private class ChooseItemAdapter extends BaseAdapter {

        private final String[] items;

        /**
         * Starts at 0, so the first item shows as selected until another index is set.
         */
        private int selectedPosition;
        /**
         * Created lazily from the parent's context the first time a new row must be inflated.
         */
        private LayoutInflater inflater;

        public ChooseItemAdapter(String[] items) {
            this.items = items;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                if (inflater == null) {
                    inflater = LayoutInflater.from(parent.getContext());
                }
                convertView = inflater.inflate(R.layout.dialog_technique_choose_item, parent, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(items[position]);
            // Both branches set the colour and the drawable, so a recycled row never keeps an old
            // check mark. For example, with selectedPosition 2, only row 2 gets the blue text and
            // check icon.
            if (selectedPosition == position) {
                textView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.st_bg_common_master_blue));
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_mark_icon, 0);
            } else {
                textView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.st_text_master_common_white));
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            return convertView;
        }
    }
}
