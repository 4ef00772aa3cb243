/*
 * Builds and shows a configurable alert with an optional icon, title, description, up to two
 * buttons, a close icon and an item list. The Builder collects settings, and create copies them
 * into a new dialog. On first show, onCreate picks a white or black layout and runs the setup
 * methods, which hide every part left unset. isWhiteTheme drives the layout choice, the button
 * backgrounds and the list styling; it reads the explicit theme or else the activity's display
 * mode. Button clicks call the supplied listener and then dismiss, which goes through BaseDialog
 * to TipManager.
 */
package com.zenbedex.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.util.ClickThrottle;

import java.util.concurrent.atomic.AtomicInteger;

public class NotifyDialog extends BaseDialog {

    /**
     * Shared by every instance in the process. create draws from it only when assignId is set, so
     * ids start at 0 and rise by one per such dialog.
     */
    private static AtomicInteger nextId = new AtomicInteger();


    private ImageView iconView;
    private TextView titleView;
    private TextView descriptionView;
    private TextView positiveView;
    private TextView negativeView;
    private LinearLayout buttonContainer;
    private ListView listView;
    private View listContainer;

    private String title;
    private String description;
    private String positiveText;
    private String negativeText;
    private String[] items;
    private String[] subtitles;


    private View closeIcon;
    private View titleDivider;
    private View buttonDivider;
    /** 是否展示关闭按钮 */
    private boolean showClose;
    /**
     * A null color or size keeps the value from the layout.
     */
    private Integer titleColor;
    private Integer descriptionColor;
    private Float descriptionSize;
    private Bitmap icon;
    private Typeface typeface = Typeface.DEFAULT;
    /**
     * Set by setupPositiveButton and read by setupNegativeButton, so the positive setup must run
     * first.
     */
    private boolean hasPositive;
    private boolean swapButtons;
    /**
     * Both constructors are private, so every dialog comes from create, which overwrites this with
     * the builder's value, whose default is false.
     */
    private boolean dismissOnFocusLost = true;

    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemClickListener itemClickCallback;
    private DialogInterface.OnDismissListener dismissListener;

    private Context context;
    /**
     * Integer.MIN_VALUE means no explicit theme, so isWhiteTheme falls back to the context's
     * display mode. This is separate from the window style passed to Dialog.
     */
    private int theme = Integer.MIN_VALUE;
    private int titleGravity = Gravity.CENTER;
    private int descriptionGravity = Gravity.CENTER;
    private int type = 3;
    /**
     * Stays -1 unless create assigns an id; getName appends it.
     */
    private int id = -1;

    /**
     * The only way to obtain a dialog, since both constructors are private: chain the setters,
     * then call create.
     */
    public static Builder newBuilder(){
        return new Builder();
    }

    @Override
    public String getName() {
        // Without assignId every instance returns NotifyDialog-1, so BaseDialog.equals treats all
        // such dialogs as equal. With ids 0 and 1 the names are NotifyDialog0 and NotifyDialog1.
        return "NotifyDialog" + id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lookups below use the same ids whichever layout is chosen.
        if (isWhiteTheme()) {
            setContentView(R.layout.dialog_notify_white);
        }else {
            setContentView(R.layout.dialog_notify_black);
        }
        iconView = findViewById(com.syvotec.ocrdemo.R.id.icon);
        titleView = findViewById(R.id.tv_title);
        positiveView = findViewById(R.id.positive);
        negativeView = findViewById(R.id.negative);
        descriptionView = findViewById(R.id.description);
        buttonContainer = findViewById(R.id.ll_btnContainer);
        closeIcon = findViewById(R.id.closeIcon);
        buttonDivider = findViewById(R.id.button_divider);
        listView = findViewById(R.id.list);
        titleDivider = findViewById(R.id.title_divider);
        listContainer = findViewById(R.id.list_container);

        // Registered here from the field that create copied. A null listener clears any earlier
        // one.
        setOnDismissListener(dismissListener);

        setupList();

        setupCloseIcon();

        setupIcon();

        setupTitle();

        // Positive setup must come before negative setup, because the negative pass reads
        // hasPositive to choose the lone-button background and to decide whether to hide the whole
        // button row.
        setupPositiveButton(swapButtons);

        setupNegativeButton(swapButtons);

        setupDescription();
    }

    private void setupCloseIcon() {
        if (showClose) {
            closeIcon.setVisibility(View.VISIBLE);
            // Goes through the overridden dismiss, so TipManager is told as well.
            closeIcon.setOnClickListener(view -> dismiss());
        } else {
            closeIcon.setVisibility(View.GONE);
        }
    }

    private void setupDescription() {
        if (descriptionColor != null) {
            descriptionView.setTextColor(descriptionColor);
        }

        // The size is applied in sp, so it follows the user's font scale.
        if (descriptionSize != null) {
            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, descriptionSize);
        }

        descriptionView.setGravity(descriptionGravity);
        descriptionView.setTypeface(typeface);

        // An empty string still shows the view; only null hides it. Dialogs from create get the
        // builder's title here, so a builder without setTitle shows no description.
        if (description != null) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(description);
        } else {
            descriptionView.setVisibility(View.GONE);
        }
    }

    private void setupPositiveButton(boolean swapButtons) {
        // With swapButtons, the positive text and listener land on the negative view, which is
        // recolored to text_blue, while setupNegativeButton puts the negative text on the positive
        // view.
        TextView button = positiveView;

        if (swapButtons) {
            button = negativeView;
            negativeView.setTextColor(getContext().getResources().getColorStateList(R.color.text_blue));
        }

        if (positiveText != null) {
            button.setText(positiveText);
            button.setOnClickListener(view -> {
                // The listener is skipped when ClickThrottle.isShortTap() returns true, but the
                // dialog is dismissed either way.
                if (positiveListener != null && !ClickThrottle.isShortTap()) {
                    positiveListener.onClick(view);
                }
                dismiss();
            });

            hasPositive = true;

            // A lone button gets the bottom selector background for the current theme. When both
            // buttons exist, the layout's own backgrounds stay.
            if (negativeText == null) {
                button.setBackgroundResource(isWhiteTheme() ?
                        R.drawable.btn_bottom_white_selector :
                        R.drawable.btn_bottom_black_selector);
            }
        } else {
            button.setVisibility(View.GONE);
            // The divider is hidden as soon as either button text is null.
            buttonDivider.setVisibility(View.GONE);

            hasPositive = false;
        }
    }


    private void setupNegativeButton(boolean swapButtons) {
        TextView button = negativeView;

        if (swapButtons) {
            button = positiveView;

            if (isWhiteTheme()) {
                button.setTextColor(getContext().getResources().getColor(R.color.text_common_index_black));
            } else {
                button.setTextColor(getContext().getResources().getColorStateList(R.color.text_white));
            }
        }

        // Mirrors the positive case: with swapButtons set, the text and listener go to the
        // positive view.
        if (negativeText != null) {
            button.setText(negativeText);
            button.setOnClickListener(view -> {
                if (negativeListener != null && !ClickThrottle.isShortTap()) {
                    negativeListener.onClick(view);
                }
                dismiss();
            });

            // hasPositive was set by setupPositiveButton just before; here it tells whether this
            // is the only button.
            if (!hasPositive) {
                button.setBackgroundResource(isWhiteTheme() ?
                        R.drawable.btn_bottom_white_selector :
                        R.drawable.btn_bottom_black_selector);
            }
        } else {
            button.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);

            // With neither button text set, the whole button row is hidden.
            if (!hasPositive) {
                buttonContainer.setVisibility(View.GONE);
            }
        }
    }

    private void setupTitle() {
        titleView.setGravity(titleGravity);
        titleView.setTypeface(typeface);

        if (titleColor != null) {
            titleView.setTextColor(titleColor);
        }

        titleView.setText(title);

        // Margins are dp values scaled by DensityUtil.getDensity(). With the close icon shown, the
        // margin is 10 dp when there is an icon and 5 dp when there is not; otherwise it is 30 dp.
        // The int cast truncates, so 5 dp at density 2.75 gives 13 px.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        if (showClose) {
            if (icon != null) {
                layoutParams.topMargin = (int) (DensityUtil.getDensity() * 10);
            } else {
                layoutParams.topMargin = (int) (DensityUtil.getDensity() * 5);
            }
        } else {
            layoutParams.topMargin = (int) (DensityUtil.getDensity() * 30);
        }
    }

    private boolean isWhiteTheme() {
        // An explicit theme of 1 means white, and any other set value means black. When no theme
        // is set, white needs a BaseActivity context whose getDisplayMode() is 1; any other
        // context gets black.
        if (theme != Integer.MIN_VALUE) {
            return theme == 1;
        }

        return context instanceof BaseActivity
                && 1 == ((BaseActivity) context).getDisplayMode();
    }

    private void setupIcon() {
        if (icon != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageBitmap(icon);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            // Same spacing rule as the title without an icon: 5 dp with the close icon, 30 dp
            // without.
            if (showClose) {
                layoutParams.topMargin = (int) (DensityUtil.getDensity() * 5);
            } else {
                layoutParams.topMargin = (int) (DensityUtil.getDensity() * 30);
            }

            iconView.setLayoutParams(layoutParams);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    private void setupList() {
        // A null array and an empty array are treated alike and hide the whole list area.
        if (items == null || items.length == 0) {
            listContainer.setVisibility(View.GONE);
            return;
        }

        listContainer.setVisibility(View.VISIBLE);

        // The title divider is stretched to common_dialog_width only when a list is shown.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleDivider.getLayoutParams();
        layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.common_dialog_width);
        titleDivider.setLayoutParams(layoutParams);

        int color = context.getResources().getColor(isWhiteTheme() ?
                R.color.div_common_dialog_tips : R.color.st_bg_div_common_bottom);

        // The divider is 1 px high, in a color that depends on the theme.
        listView.setDivider(new ColorDrawable(color));
        listView.setDividerHeight(1);

        listView.setAdapter(new ItemAdapter());

        if (itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }

        // A later setOnItemClickListener replaces the earlier one. So when both listeners exist
        // only this wrapper runs, and it dismisses after the callback.
        if (itemClickCallback != null) {
            listView.setOnItemClickListener((parent, view, position, id) -> {
                if (itemClickCallback != null) {
                    itemClickCallback.onItemClick(parent, view, position, id);
                }

                dismiss();
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // 当前dialog失去焦点后即dismiss
        if (!hasFocus && dismissOnFocusLost) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // Showing on a destroyed activity would fail with a bad window token, so the call returns
        // quietly. In that case BaseDialog.show, and with it the ShowCallback, never runs.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        super.show();
    }

    private NotifyDialog(Context context) {
        // Every instance uses the MyDialog window style, since create calls only this constructor.
        this(context, R.style.MyDialog);
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public boolean shouldShow() {
        return true;
    }

    /**
     * Keeps the context for isWhiteTheme, the list colors and the destroyed-activity check in
     * show.
     */
    private NotifyDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }


    /**
     * Gravity is read only in setupTitle during onCreate, so a call after the first show has no
     * effect; the same holds for setDescriptionGravity.
     */
    public NotifyDialog setTitleGravity(int gravity) {
        this.titleGravity = gravity;
        return this;
    }

    public NotifyDialog setDescriptionGravity(int gravity) {
        this.descriptionGravity = gravity;
        return this;
    }

    /**
     * By default the builder produces a cancelable dialog of type 3 with an empty message, no
     * buttons and no id.
     */
    public static final class Builder {
        private String title;
        private Integer titleColor = null;
        private Integer descriptionColor = null;
        private Integer titleResId = null;
        private Float descriptionSize = null;
        /**
         * The empty default means a dialog built without setMessage gets an empty title.
         */
        private String message = "";
        private Bitmap icon;
        private String positiveText;
        private String negativeText;
        private boolean cancelable = true;
        private boolean dismissOnFocusLost;
        private boolean showClose;
        private int type = 3;
        private int theme = Integer.MIN_VALUE;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private AdapterView.OnItemClickListener itemClickListener;
        private AdapterView.OnItemClickListener itemClickCallback;
        private DialogInterface.OnDismissListener dismissListener;
        private boolean swapButtons;
        private String[] items;
        private String[] subtitles;
        private boolean assignId = false;

        private Builder() {
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setShowClose(boolean showClose) {
            this.showClose = showClose;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDismissOnFocusLost(boolean dismissOnFocusLost) {
            this.dismissOnFocusLost = dismissOnFocusLost;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }


        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        /**
         * When true, create gives the dialog its own id, so its name, and with it BaseDialog
         * equality, differs from other NotifyDialogs.
         */
        public Builder setAssignId(boolean assignId) {
            this.assignId = assignId;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeText(String text) {
            this.negativeText = text;
            return this;
        }

        /**
         * There is no way to unset this; once called, every later create swaps the buttons.
         */
        public Builder setSwapButtons() {
            this.swapButtons = true;
            return this;
        }

        public Builder setSubtitles(String[] subtitles) {
            this.subtitles = subtitles;
            return this;
        }

        public Builder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        /**
         * Stored and copied by create. The dialog registers it in onCreate, so it takes effect on
         * first show.
         */
        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /**
         * Listeners, arrays and the bitmap are assigned by reference, so dialogs created from one
         * builder share them.
         */
        public NotifyDialog create(Context context) {
            NotifyDialog dialog = new NotifyDialog(context);
            // The builder's message becomes the dialog's title. titleResId is used only when the
            // message is null or empty.
            if (TextUtils.isEmpty(message) && titleResId != null) {
                dialog.title = context.getString(titleResId);
            } else {
                dialog.title = message;
            }
            dialog.swapButtons = swapButtons;
            dialog.titleColor = titleColor;
            dialog.descriptionColor = descriptionColor;
            dialog.descriptionSize = descriptionSize;
            // The builder's title becomes the description text.
            dialog.description = title;
            dialog.icon = icon;
            dialog.positiveText = positiveText;
            dialog.negativeText = negativeText;
            dialog.items = items;
            dialog.subtitles = subtitles;
            dialog.type = type;
            dialog.theme = theme;
            dialog.positiveListener = positiveListener;
            dialog.negativeListener = negativeListener;
            dialog.dismissOnFocusLost = dismissOnFocusLost;
            dialog.showClose = showClose;
            dialog.itemClickListener = itemClickListener;
            dialog.itemClickCallback = itemClickCallback;
            dialog.dismissListener = dismissListener;
            if (assignId) {
                // getAndIncrement returns the old value, so the first id handed out is 0.
                int value = nextId.getAndIncrement();
                dialog.id = value;
                LoggerFacade.info("notify dialog atomic integer, value = %s", value);
            }
            // With no button text, outside touches never cancel. setCancelable runs afterwards,
            // and a false value also stops outside touches from cancelling.
            dialog.setCanceledOnTouchOutside(positiveText != null || negativeText != null);
            dialog.setCancelable(cancelable);
            return dialog;
        }

    }

    /**
     * getItem and getItemId return placeholders, so item clicks can rely only on the position.
     */
    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items == null ? 0 : items.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates tv_bottom_dialog only for new
            // rows.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.tv_bottom_dialog, null);
            }

            LinearLayout peopleItemLayout = convertView.findViewById(R.id.dialog_item);
            TextView name = convertView.findViewById(R.id.name);
            TextView serviceTime = convertView.findViewById(R.id.service_time);

            // The theme is re-read for every row, so row colors follow isWhiteTheme at bind time.
            peopleItemLayout.setBackgroundResource(!isWhiteTheme() ?
                    R.drawable.view_init_no_bg_black_color_selector :
                    R.drawable.view_init_no_bg_white_color_selector);
            name.setText(items[position]);

            int color = !isWhiteTheme() ? R.color.st_text_minor_common_white :
                    R.color.bg_common_stock_hint_gray;
            serviceTime.setTextColor(BaseApplication.getAppContext().getResources().getColor(color));

            // subtitles needs at least as many entries as items, or this index throws. With null
            // subtitles, the subtitle view keeps the visibility set in its layout.
            if (subtitles != null) {
                serviceTime.setVisibility(View.VISIBLE);
                serviceTime.setText(subtitles[position]);
            }

            return convertView;
        }
    }
}
