/*
 * A full-screen overlay that shows either lock text or a maintenance message, with a header
 * holding a title and an optional back button that finishes the hosting Activity, plus a contact
 * button that opens a contact chooser. Callers switch states through showMaintenance, showContent
 * and hide. showMaintenance goes through showLock, which shows the header, calls restoreContent on
 * the monitor and makes the overlay visible. Header views are hidden with INVISIBLE rather than
 * GONE, so they keep their space.
 */
package com.zenbedex.widget.trade;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.helper.PlaceholderViewSwitcher;
import com.zenbedex.widget.dialog2.BottomChooseDialog;

/**
 * 交易锁定页
 */
public class TradeLockLayout extends FrameLayout {

    private View backButton;
    private TextView titleView;

    private LinearLayout lockTextLayout;
    private LinearLayout maintenanceLayout;

    private TextView maintenanceTimeView;

    private PlaceholderViewSwitcher securityMonitor;

    private boolean backButtonVisible = false;

    public TradeLockLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeLockLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        FrameLayout.inflate(context, R.layout.trade_lock_layout, this);
        // Being clickable makes the overlay consume touches so they do not reach views behind it.
        setClickable(true);

        titleView = (TextView) findViewById(com.syvotec.ocrdemo.R.id.title);
        backButton = findViewById(com.syvotec.ocrdemo.R.id.back);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TradeLockLayout);
        if (a != null) {
            // Index 0 is the first attribute of the TradeLockLayout styleable and defaults to
            // hidden; recycle returns the array for reuse.
            boolean backButtonVisible = a.getBoolean(0, false);
            backButton.setVisibility(backButtonVisible ? View.VISIBLE : View.GONE);
            a.recycle();
        }
        // In the layout editor preview the method stops here, so the monitor, the click listeners
        // and the child views below stay unset, and the show methods can't run.
        if (isInEditMode()) {
            return;
        }
        securityMonitor = new PlaceholderViewSwitcher();

        backButton.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });

        lockTextLayout = (LinearLayout) findViewById(R.id.lock_text);
        maintenanceLayout = (LinearLayout) findViewById(R.id.maintenance);
        maintenanceTimeView = (TextView) findViewById(R.id.maintenance_time);

        findViewById(R.id.btn_contact).setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                BottomChooseDialog.showContactChooser((Activity) getContext());
            }
        });
    }

    public void setBackButtonVisible(boolean visible) {
        backButtonVisible = visible;
        backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setHeaderVisible(boolean visible) {
        if (visible) {
            // With the header shown, a disabled back button becomes INVISIBLE rather than GONE as
            // in setBackButtonVisible, so it keeps its space in the layout.
            backButton.setVisibility(backButtonVisible ? View.VISIBLE : View.INVISIBLE);
            titleView.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.INVISIBLE);
            titleView.setVisibility(View.INVISIBLE);
        }
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void showLock(boolean showHead) {
        setHeaderVisible(true);
        lockTextLayout.setVisibility(showHead ? View.VISIBLE : View.INVISIBLE);
        if (showHead) {
            maintenanceLayout.setVisibility(View.GONE);
        }

        securityMonitor.restoreContent();
        setVisibility(View.VISIBLE);
    }

    public void showMaintenance(String message) {
        showLock(false);
        maintenanceLayout.setVisibility(View.VISIBLE);
        maintenanceTimeView.setText(message);
    }

    public void showContent() {
        setHeaderVisible(false);
        lockTextLayout.setVisibility(View.INVISIBLE);
        maintenanceLayout.setVisibility(View.INVISIBLE);
        setVisibility(View.VISIBLE);
    }
}
