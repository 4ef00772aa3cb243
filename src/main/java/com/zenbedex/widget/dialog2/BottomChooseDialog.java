/*
 * Builds and shows a bottom-anchored dialog that lists text options with optional subtitles, a
 * title row and a cancel row. Callers set up a ChooseDialogBuilder, whose build copies its fields
 * into a new dialog and picks the display style, either from an explicit mode or from the hosting
 * BaseActivity. onCreate inflates the layout and colours it for the light or dark style. show then
 * stretches the window across the bottom, attaches OptionAdapter and wires the clicks; each click
 * dismisses the dialog before calling the caller's listener. showContactChooser is a ready-made
 * one-item chooser that dials the hotline number from ServerConfig.
 */
package com.zenbedex.widget.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.middleware.manager.ServerConfig;

/**
 * The constructor is private, so instances come only from ChooseDialogBuilder, and build fills the
 * fields below before show is called.
 */
public class BottomChooseDialog extends Dialog {

    private ListView listView;
    private TextView titleView, cancelView;

    private String title;
    private String[] items;
    private String[] subtitles;
    private AdapterView.OnItemClickListener itemClickListener;
    private View.OnClickListener cancelClickListener;
    /**
     * Despite its name, this colour is applied to every option's name text in
     * OptionAdapter.getView, not to the title view; build overwrites it with the builder's value,
     * which has the same default.
     */
    private int titleColor = BaseApplication.getAppContext().getResources().getColor(R.color.st_bg_common_master_blue);
    /**
     * Resolved display mode; it stays 0 unless build sets it, and only the value 2 switches to the
     * dark style.
     */
    private int style = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same line colour is used for the divider view and between list rows; the dark style
        // picks the bottom divider colour.
        int lineColor = context.getResources().getColor(isDarkStyle() ? R.color.st_bg_div_common_bottom : R.color.div_common_edge);
        setContentView(R.layout.dialog_choose);
        findViewById(R.id.divide).setBackgroundColor(lineColor);
        Drawable background = context.getResources().getDrawable(isDarkStyle() ? R.drawable.btn_popup_black_dialog : R.drawable.btn_popup_white_dialog);
        findViewById(R.id.container).setBackground(background);
        listView = (ListView) findViewById(R.id.listView);
        titleView = (TextView) findViewById(com.syvotec.ocrdemo.R.id.title);
        listView.setDivider(new ColorDrawable(lineColor));
        listView.setDividerHeight(1);
        cancelView = (TextView) findViewById(R.id.cancel);
        // Only the light style overrides the title and cancel text colours; the dark style keeps
        // the colours from the layout.
        if (!isDarkStyle()) {
            titleView.setTextColor(context.getResources().getColor(R.color.text_common_low_black));
            cancelView.setTextColor(context.getResources().getColor(R.color.text_common_index_black));
        }
        cancelView.setBackgroundResource(isDarkStyle() ? R.drawable.view_init_no_bg_black_color_selector : R.drawable.view_init_no_bg_white_color_selector);
    }

    /**
     * Set by the constructor and read by onCreate to resolve resources.
     */
    Context context;

    @Override
    public void show() {
        // Dialog.show runs onCreate on the first call, so listView, titleView and cancelView are
        // assigned before the lines below use them; the window layout is set after showing so it
        // applies to the live window.
        super.show();
        applyWindowLayout();
        // A fresh adapter and fresh listeners are attached on each show, so field values are read
        // again at every showing.
        OptionAdapter adapter = new OptionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog is dismissed first, so the caller's listener runs after the dismiss call,
            // even if it opens another dialog or activity.
            dismiss();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(parent, view, position, id);
            }
        });
        cancelView.setOnClickListener(v -> {
            dismiss();
            if (cancelClickListener != null) {
                cancelClickListener.onClick(v);
            }
        });
        // A null title hides the title view entirely; OptionAdapter then gives row 0 a different
        // background because it becomes the top row.
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }


    private BottomChooseDialog(Context context) {
        super(context, R.style.LocationDialogStyle);
        this.context = context;
    }

    /**
     * Full screen width, height fitted to the content, pinned to the bottom edge; does nothing if
     * the dialog has no window.
     */
    private void applyWindowLayout() {
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    public static ChooseDialogBuilder builder(Context context) {
        return new ChooseDialogBuilder(context);
    }

    /**
     * Reads items, subtitles, title and style straight from the enclosing dialog, so it shows the
     * values that build copied in.
     */
    private class OptionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Null items give an empty list, and the dialog then shows only the title and the
            // cancel row.
            return items == null ? 0 : items.length;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values; click callbacks get the position, which
            // callers use to index their own items array.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when the list offers one; otherwise a new row is inflated
            // without attaching it to the parent.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_bottom_dialog, parent, false);
            }
            LinearLayout linearLayout = convertView.findViewById(R.id.dialog_item);
            TextView nameView = convertView.findViewById(R.id.name);
            TextView serviceTimeView = convertView.findViewById(R.id.service_time);
            // Example: with no title, position 0 gets the first-row selector and positions 1 and
            // later get the plain selector; with a title, every row gets the plain selector.
            if (title == null && position == 0) {
                linearLayout.setBackgroundResource(isDarkStyle() ? R.drawable.btn_popup_first_black_selector : R.drawable.btn_popup_first_white_selector);
            } else {
                linearLayout.setBackgroundResource(isDarkStyle() ? R.drawable.view_init_no_bg_black_color_selector : R.drawable.view_init_no_bg_white_color_selector);
            }
            int grayColor = isDarkStyle() ? R.color.st_text_minor_common_white : R.color.bg_common_stock_hint_gray;
            serviceTimeView.setTextColor(BaseApplication.getAppContext().getResources().getColor(grayColor));
            nameView.setTextColor(titleColor);
            nameView.setText(items[position]);
            // When subtitles is set it is indexed by the same position, so it must have at least
            // as many entries as items, or this throws ArrayIndexOutOfBoundsException.
            if (subtitles != null) {
                serviceTimeView.setVisibility(View.VISIBLE);
                serviceTimeView.setText(subtitles[position]);
            }
            return convertView;
        }
    }

    /**
     * Fluent builder: every setter returns this, and the arrays are not checked until the adapter
     * reads them.
     */
    public static final class ChooseDialogBuilder {
        private Context context;
        private String[] items;
        private String[] subtitles;
        private AdapterView.OnItemClickListener itemClickListener;
        private View.OnClickListener cancelClickListener;
        /**
         * Integer.MIN_VALUE marks "not set", so build can tell an explicit mode apart from none.
         */
        private int displayMode = Integer.MIN_VALUE;
        private int titleColor = BaseApplication.getAppContext().getResources().getColor(R.color.st_bg_common_master_blue);
        private String title;

        public ChooseDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ChooseDialogBuilder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        private ChooseDialogBuilder(Context context) {
            this.context = context;
        }

        public BottomChooseDialog build() {
            BottomChooseDialog dialog = new BottomChooseDialog(context);
            dialog.title = title;
            dialog.items = items;
            dialog.subtitles = subtitles;
            dialog.itemClickListener = itemClickListener;
            dialog.cancelClickListener = cancelClickListener;
            dialog.titleColor = titleColor;
            // Example: with no setDisplayMode call, a BaseActivity whose getDisplayMode returns 2
            // gives the dark style, while a plain Context leaves style at 0, the light style.
            if (this.displayMode == Integer.MIN_VALUE) {
                // no mode given: take the hosting activity's display mode
                if (this.context instanceof BaseActivity) {
                    dialog.style = ((BaseActivity) context).getDisplayMode();
                }
            } else {
                dialog.style = this.displayMode;
            }

            return dialog;
        }

        /**
         * Shortcut for build followed by show; the returned dialog lets the caller dismiss it
         * later.
         */
        public BottomChooseDialog show() {
            final BottomChooseDialog dialog = build();
            dialog.show();
            return dialog;
        }


        public ChooseDialogBuilder setSubtitles(String[] subtitles) {
            this.subtitles = subtitles;
            return this;
        }

        public ChooseDialogBuilder setItems(String[] items) {
            this.items = items;
            return this;
        }

        /**
         * Display mode 2 selects the dark style.
         */
        public ChooseDialogBuilder setDisplayMode(int displayMode) {
            this.displayMode = displayMode;
            return this;
        }

        public ChooseDialogBuilder setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            this.itemClickListener = listener;
            return this;
        }

        public ChooseDialogBuilder setOnCancelListener(View.OnClickListener listener) {
            this.cancelClickListener = listener;
            return this;
        }
    }

    // display mode 2 is the dark style
    private boolean isDarkStyle() {
        return 2 == style;
    }

    public static void showContactChooser(Activity activity) {
        // The sentinel makes build fall back to the activity's own display mode when the activity
        // is a BaseActivity.
        showContactChooser(activity, Integer.MIN_VALUE);
    }

    public static void showContactChooser(Activity activity, int displayMode) {
        // One option holds the hotline number formatted into a string resource, with one matching
        // subtitle for the service time, so subtitles and items have equal length.
        String[] items = new String[]{
                activity.getString(R.string.hk_contact_phone, ServerConfig.getInstance().getHotlineNumber())
        };
        String[] subItems = new String[]{
                activity.getString(R.string.hk_service_time)
        };
        BottomChooseDialog.ChooseDialogBuilder dialog = builder(activity);
        dialog.setItems(items);
        dialog.setSubtitles(subItems);
        dialog.setTitle(activity.getString(R.string.choose_contact_district));
        dialog.setDisplayMode(displayMode);
        dialog.setOnItemClickListener((parent, view, position, id) -> {
            // Only one item exists, so the click always has position 0 and dials the hotline
            // number.
            String tel = position == 0 ? ServerConfig.getInstance().getHotlineNumber() : ServerConfig.getInstance().getHelpTitle();
            // The number is prefixed with tel: and sent as an ACTION_VIEW intent, handing off to
            // whichever app handles phone URIs; the dialog has already dismissed itself by this
            // point.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + tel));
            activity.startActivity(intent);
        });
        dialog.show();
    }
}
