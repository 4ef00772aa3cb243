/*
 * Non-cancelable dialog showing a title and description fixed at construction. Its negative button
 * dismisses, and its positive button does nothing until setPositiveClickListener supplies a
 * handler. The constructor without a theme uses the AppCompat dialog theme from the
 * com.syvotec.ocrdemo R class, while the layout and ids come from com.zenbedex.R.
 */
package com.zenbedex.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvotec.ocrdemo.R;

public class UpdateDialog extends BaseDialog {

    private TextView titleView;
    private TextView descriptionView;
    private TextView positiveView;

    public UpdateDialog(Context context, String title, String description) {
        this(context, R.style.Theme_AppCompat_Dialog, title, description);
    }

    public UpdateDialog(Context context, int theme, String title, String description) {
        super(context, theme);
        setContentView(com.zenbedex.R.layout.update);

        titleView = findViewById(com.zenbedex.R.id.tv_title);
        titleView.setText(title);

        descriptionView = findViewById(com.zenbedex.R.id.description);
        positiveView = findViewById(com.zenbedex.R.id.positive);

        descriptionView.setText(description);

        setCancelable(false);

        View negative = findViewById(com.zenbedex.R.id.negative);
        negative.setOnClickListener(view -> {
            dismiss();
        });
    }

    /**
     * The listener replaces any earlier one and must dismiss the dialog itself if needed, since
     * nothing else closes it on a positive click.
     */
    public void setPositiveClickListener(View.OnClickListener listener) {
        positiveView.setOnClickListener(listener);
    }

    /**
     * The divider is shown or hidden together with the negative button.
     */
    public void setNegativeHidden(boolean hidden) {
        findViewById(com.zenbedex.R.id.negative).setVisibility(hidden ? View.GONE : View.VISIBLE);
        findViewById(com.zenbedex.R.id.button_divider).setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean shouldShow() {
        return true;
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public String getName() {
        return "UpdateDialog";
    }
}
