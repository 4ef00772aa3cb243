/*
 * A bottom-anchored list dialog, configured through chained setters and then shown. The
 * constructor builds the content view once and keeps the list and title views in fields, so
 * setItems and setTitle can be called in any order before show. Picking a row passes its position
 * to the caller's listener and then dismisses the dialog, while the cancel button cancels it,
 * which only fires the listener given to setOnCancelListener.
 */
package com.zenbedex.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;

import java.util.List;

public class BottomListDialog {

    private Dialog dialog;
    private ListView listView;
    private TextView titleView;

    /**
     * The content view is attached at construction, so the listView and titleView fields are set
     * before any setter can use them.
     */
    public BottomListDialog(Context context){
        dialog = new Dialog(context, R.style.PasswordDialogStyle);
        dialog.setContentView(createContentView(context));
    }

    private View createContentView(Context context){
        View view = View.inflate(context, R.layout.dialog_list, null);
        listView = view.findViewById(R.id.listView);
        // A 1-pixel light grey line separates the rows.
        listView.setDivider(new ColorDrawable(Color.parseColor("#DDDDDD")));
        listView.setDividerHeight(1);
        titleView = view.findViewById(com.syvotec.ocrdemo.R.id.title);
        // The title stays hidden unless setTitle is called, so an untitled dialog takes no space
        // for it.
        titleView.setVisibility(View.GONE);
        // Cancelling, rather than dismissing, is what makes a listener registered with
        // setOnCancelListener run.
        view.findViewById(R.id.cancel).setOnClickListener(v -> dialog.cancel());
        return view;
    }

    /**
     * Replaces any earlier adapter and click handler; the listener receives the dialog and the
     * zero-based index into items, for example 2 for the third string.
     */
    public BottomListDialog setItems(List<String> items, DialogInterface.OnClickListener l){
        listView.setAdapter(new StringListAdapter(items));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The caller's listener runs before the dismiss, so it can still read the dialog while
            // it is showing.
            l.onClick(dialog, position);
            if(dialog != null){
                dialog.dismiss();
            }
        });
        return this;
    }

    public BottomListDialog setTitle(String title){
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public BottomListDialog setOnCancelListener(DialogInterface.OnCancelListener listener){
        dialog.setOnCancelListener(listener);
        return this;
    }

    /**
     * Uses 300 as the default size passed to showWithHeight.
     */
    public void show(){
        showWithHeight(300);
    }

    /**
     * The argument, in dp, becomes the window width in pixels, while the height wraps the list
     * content; for example 300 is passed through DensityUtil.dp2px before setLayout.
     */
    public void showWithHeight(int height){
        // The window attributes are changed only after show(), and from then on gravity keeps the
        // window at the bottom of the screen.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setLayout(DensityUtil.dp2px(height), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Feeds the string list straight to the ListView, with one row per string and no copy of the
     * list.
     */
    class StringListAdapter extends BaseAdapter {

        private List<String> items;

        public StringListAdapter(List<String> items){
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row index doubles as the id, so ids are only unique within the current list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused and only its text is reset, which avoids inflating a
            // layout for every row shown.
            if(convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_list_item, parent, false);
            }
            TextView textView = convertView.findViewById(com.syvotec.ocrdemo.R.id.text);
            textView.setText(items.get(position));
            return convertView;
        }
    }
}
