/*
 * Base for stock detail screens. Subclasses supply the page body through createContentView and may
 * reject the page through checkParams. initViews sets the shared layout, attaches the body into
 * the container, and wires the back and share buttons; the header title, state text and delay icon
 * change only through the public setters. From onResume to onStop the activity is registered with
 * MarketStateMonitor as a MarketDataCallback, and resumed is true.
 */
package com.zenbedex.ui.market.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.base.debug.DebugFlags;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.middleware.manager.MarketStateMonitor;
import com.zenbedex.ui.market.contract.MarketDataCallback;
import com.zenbedex.widget.share.ShareDialog;

public abstract class BaseStockDetailActivity extends BaseActivity implements MarketDataCallback{

    protected ViewGroup containerView;

    private TextView titleView;

    private TextView stateView;

    private ImageView delayIcon;

    protected boolean enabled = true;

    protected boolean resumed;


    protected abstract View createContentView();


    /**
     * Adds the subclass's view as the only child of the container, defaulting it to match-parent
     * size when it has no layout params.
     */
    private void attachContent() {
        View view = createContentView();
        // A view that still has a parent cannot be added again. Clearing the old parent also
        // removes any siblings the view had there.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeAllViews();
        }
        // If the view is already the container's first child, the container is left as it is. A
        // view just removed from the container itself fails this check and is added back.
        if (containerView.getChildAt(0) != view) {
            containerView.removeAllViews();

            if (null == view.getLayoutParams()) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            containerView.addView(view);
            containerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Whether this page may be shown; the activity finishes when it returns false.
     */
    protected boolean checkParams() {
        return true;
    }

    @Override
    public void initViews() {
        // checkParams runs before setContentView, so a rejected page finishes without inflating
        // anything, and the view fields stay null.
        if (!checkParams()) {
            finish();
            return;
        }

        setContentView(R.layout.stock_heart_view);

        containerView = (ViewGroup) findViewById(R.id.fl_container);
        titleView = (TextView) findViewById(R.id.head_title);
        stateView = (TextView) findViewById(R.id.head_state);
        delayIcon = (ImageView) findViewById(R.id.iv_stock_quote_delay);

        attachContent();

        View backwards = findViewById(R.id.backwards);
        backwards.setOnClickListener(v -> finishAndHideKeyboard());

        ImageView btnHistory = (ImageView) findViewById(R.id.btn_share);
        btnHistory.setVisibility(DebugFlags.instance.isShareEnabled() ? View.VISIBLE : View.GONE);

        btnHistory.setOnClickListener(v -> ShareDialog.showShareDialog(BaseStockDetailActivity.this));
    }

    /**
     * Requires initViews to have run; titleView is null until then.
     */
    public String getTitleText() {
        return titleView.getText().toString();
    }

    public void setStateText(String text, int color) {
        stateView.setText(text);
        stateView.setTextColor(color);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void showDelayIcon(boolean enable) {
        delayIcon.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens on resume but removal on stop, so after onPause the activity keeps
        // receiving market updates, and resumed stays true until onStop.
        MarketStateMonitor.getInstance().addObserver(this);

        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        MarketStateMonitor.getInstance().removeObserver(this);

        resumed = false;
    }
}
