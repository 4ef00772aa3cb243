/*
 * Drives a native navigation bar for a page shown in a JockeyWebView. Menu items from the page are
 * mapped onto up to four buttons, and each click either runs a script action through the
 * ScriptRunner or falls back to web history or finishing the activity. attach must supply the
 * runner and web view before onBack, onForward or the menu actions run, and bindViews supplies the
 * views. Every view setter skips views that are null. setNaviMenu also sends a local broadcast for
 * each right-side item, and subclasses implement handleCommand for page commands.
 */
package com.zenbedex.jockey.bridge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.jockey.JockeyActivity;
import com.zenbedex.jockey.JockeyWebView;
import com.zenbedex.jockey.library.ActivityResultListener;
import com.zenbedex.jockey.library.ResultCallback;
import com.zenbedex.jockey.library.ScriptRunner;
import com.zenbedex.middleware.util.InputValidator;
import com.zenbedex.widget.badgeView.BadgeTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class NaviBridge {
    // Maps icon names sent by the page to drawable resources.
    private static final Map<String, Integer> iconResources = new HashMap<>();

    static {
        iconResources.put("icon_navi_back", R.drawable.backwards_normal_black);
        iconResources.put("icon_navi_forward", R.drawable.disclosure_blue_sm_normal);
        iconResources.put("icon_navi_close", R.drawable.close_normal_black);
        iconResources.put("icon_navi_star_checked", R.drawable.search_focus_no_pressed_black);
        iconResources.put("icon_navi_star_unchecked", R.drawable.search_focus_no_normal_black);
        iconResources.put("icon_navi_help", R.drawable.help_normal_black);
        iconResources.put("icon_navi_share", R.drawable.icon_navi_share);
        iconResources.put("icon_navi_detail", R.drawable.detail_normal_black);
        iconResources.put("icon_navi_gift", R.drawable.gift_nor);
    }

    private Activity activity;
    protected JockeyWebView webView;

    private String backAction;

    private ScriptRunner scriptRunner;
    private View naviBar;
    private TextView leftButton;
    private TextView leftExtraButton;
    private View toolbar;
    private TextView rightButton;
    private TextView rightExtraButton;
    private TextView titleView;
    private String forwardAction;
    private String closeAction;

    /**
     * Unknown or null names give 0, which applyItemView treats as no icon, so the title text
     * stays.
     */
    public int getIconResId(String icon) {
        Integer integer = iconResources.get(icon);
        return integer == null ? 0 : integer;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * A non-empty backAction, set through setBackAndForwardActions or by the first left menu item,
     * overrides history. Without one, the web view goes back, and with no history left the
     * activity is finished.
     */
    public void onBack() {
        if (TextUtils.isEmpty(backAction)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finishActivity();
            }
        } else {
            scriptRunner.run(backAction, webView);
        }
    }

    /**
     * Unlike onBack, when there is no action and no forward history, nothing happens.
     */
    public void onForward() {
        if (TextUtils.isEmpty(forwardAction)) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        } else {
            scriptRunner.run(forwardAction, webView);
        }
    }

    /**
     * The activity is taken from the web view's context only when that context is an Activity.
     * Otherwise the field keeps its earlier value, which may be null until bindViews sets it.
     */
    public void attach(ScriptRunner jsRunner, JockeyWebView webView) {
        this.scriptRunner = jsRunner;
        this.webView = webView;
        if (webView.getContext() instanceof Activity) {
            this.activity = (Activity) webView.getContext();
        }
    }

    public void setLeftExtraVisibility(int visibility) {
        if (leftExtraButton != null) {
            this.leftExtraButton.setVisibility(visibility);
        }
    }

    public void setToolbarVisibility(int visibility) {
        if (toolbar != null) {
            this.toolbar.setVisibility(visibility);
        }
    }

    public void setTitle(String titleString) {
        if (titleView != null) {
            this.titleView.setText(titleString);
        }
    }

    public void setNaviBarVisibility(int visibility) {
        if (naviBar != null) {
            this.naviBar.setVisibility(visibility);
        }
    }

    /**
     * Replaces every view reference, nulls included. It wires the left button to onBack, the right
     * button to onForward, the left extra button to finishActivity and the right extra button to
     * closeAction.
     */
    public void bindViews(Activity a, View naviBar, TextView leftBtn, TextView rightButton, TextView leftExtraButton, TextView title2, View toolbar, TextView rightExtraButton) {
        this.activity = a;
        this.naviBar = naviBar;
        this.leftButton = leftBtn;
        this.rightButton = rightButton;
        this.rightExtraButton = rightExtraButton;
        this.leftExtraButton = leftExtraButton;
        this.titleView = title2;
        this.toolbar = toolbar;

        if (this.leftButton != null) {
            leftButton.setOnClickListener(view -> onBack());
        }

        if (this.rightButton != null) {
            rightButton.setOnClickListener(view -> onForward());
        }

        if (this.leftExtraButton != null) {
            this.leftExtraButton.setOnClickListener(v -> finishActivity());
        }

        if (this.rightExtraButton != null) {
            this.rightExtraButton.setOnClickListener(v -> {
                onRightExtraClick();
            });
        }
    }

    /**
     * closeAction is set only by a second or later right-side menu item, so until one arrives this
     * click does nothing.
     */
    private void onRightExtraClick() {
        if (!TextUtils.isEmpty(closeAction)) {
            scriptRunner.run(closeAction, webView);
        }
    }

    public void setNaviBarColor(int color) {
        if (naviBar != null) {
            this.naviBar.setBackgroundColor(color);
        }
    }

    /**
     * Only a JockeyActivity is finished, with RESULT_OK and an empty intent. For any other
     * activity this does nothing.
     */
    protected void finishActivity() {
        if (activity instanceof JockeyActivity) {
            ((JockeyActivity) activity).openMainTabIfHidden();
            this.activity.setResult(Activity.RESULT_OK, new Intent());
            this.activity.finish();
        }
    }

    public void setBackAndForwardActions(String backAction, String forwardAction) {
        this.backAction = backAction;
        this.forwardAction = forwardAction;
    }

    /**
     * All four buttons are hidden first so that buttons from an earlier menu do not stay visible
     * when the new menu has fewer items.
     */
    public void setNaviMenu(List<NaviItem> items) {
        setViewVisibility(leftButton, View.GONE);
        setViewVisibility(leftExtraButton, View.GONE);
        setViewVisibility(rightButton, View.GONE);
        setViewVisibility(rightExtraButton, View.GONE);
        // An empty list, as judged by InputValidator, leaves the buttons hidden and broadcasts
        // show=false instead.
        if (InputValidator.isListEmpty(items)) {
            Intent intent = new Intent("action_jockey_bridge_receive")
                    .addCategory("setNaviMenu")
                    .putExtra("show", false);
            BaseApplication.sendLocalBroadcast(intent);
        } else {
            // The first left item takes the main left button and backAction, and every later left
            // item goes to the left extra button. For left A, left B, left C, the main button
            // shows A and the extra button ends up showing C. Right items work the same way with
            // forwardAction and, for extras, closeAction.
            boolean leftSet = false;
            boolean rightSet = false;
            for (NaviItem item : items) {
                if ("left".equals(item.position)) {
                    if (!leftSet) {
                        backAction = item.action;
                        applyItem(leftButton, item);
                        leftSet = true;
                    } else {
                        applyItem(leftExtraButton, item);
                    }
                } else if ("right".equals(item.position)) {
                    if (!rightSet) {
                        forwardAction = item.action;
                        applyItem(rightButton, item);
                        rightSet = true;
                    } else {
                        closeAction = item.action;
                        applyItem(rightExtraButton, item);
                    }
                    // Only right-side items are broadcast, one intent each, carrying the resolved
                    // icon id rather than the name. Items whose position is neither "left" nor
                    // "right" are skipped entirely.
                    Intent intent = new Intent("action_jockey_bridge_receive")
                            .addCategory("setNaviMenu")
                            .putExtra("show", true)
                            .putExtra("position", item.position)
                            .putExtra("title", item.title)
                            .putExtra("icon", getIconResId(item.icon));
                    BaseApplication.sendLocalBroadcast(intent);
                }
            }
        }
    }

    private void applyItem(TextView button, NaviItem item) {
        applyItemView(button, item.title, getIconResId(item.icon), item.show, View.VISIBLE);
    }

    /**
     * A nonzero icon is placed as the right drawable and the text is cleared, so icon and title
     * never show together. With 0, all compound drawables are removed and the title stays. The
     * show argument affects only a badge, never the visibility.
     */
    public void applyItemView(TextView view, String title, int resId, boolean show, int visibility) {
        if (view != null) {
            view.setText(title);
            view.setVisibility(visibility);
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
            if(resId!=0){
                view.setText("");
            }
        }
        // instanceof is false for null, so a null view skips the badge step too. The badge is
        // changed only when its state differs from show.
        if (view instanceof BadgeTextView) {
            BadgeTextView badge = (BadgeTextView) view;
            if (badge.isBadgeVisible() != show) {
                badge.setBadgeVisible(show);
            }
        }
    }

    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Needs a non-null activity. Entering fullscreen sets FLAG_FULLSCREEN through the window
     * attributes and adds FLAG_LAYOUT_NO_LIMITS, and leaving clears both.
     */
    public void setFullScreen(boolean fullscreen) {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * The listener is registered with the web view under the request code before launching, so the
     * result can be routed back by that code.
     */
    public void startActivityForResult(int code, Intent intent, ActivityResultListener result) {
        this.webView.addResultCallback(code, result);
        activity.startActivityForResult(intent, code);
    }

    /**
     * The web view always gets the theme. For a JockeyActivity, theme 1 applies the light title
     * style and 2 the default one, and any other value leaves the title style unchanged.
     */
    public void applyTheme(int theme) {
        this.webView.setTheme(theme);
        if (activity instanceof JockeyActivity) {
            JockeyActivity jockeyActivity = (JockeyActivity) activity;
            if (theme == 1) {
                jockeyActivity.applyLightTitleStyle();
            } else if (theme == 2) {
                jockeyActivity.applyDefaultTitleStyle();
            }
        }
    }

    /**
     * Subclasses handle a named page command with its JSON arguments and report back through the
     * result callback.
     */
    public abstract void handleCommand(String act, JSONObject obj, ResultCallback result) throws Exception;

    /**
     * Value holder for one menu entry. Its position must be exactly "left" or "right" for
     * setNaviMenu to place it.
     */
    public static class NaviItem {
        String position;
        String action;
        String title;
        String icon;
        /**
         * Controls only the badge of a BadgeTextView button. Placed buttons are always made
         * visible regardless of this flag.
         */
        boolean show;

        public NaviItem(String position, String action, String title, String icon, boolean show) {
            this.position = position;
            this.action = action;
            this.title = title;
            this.icon = icon;
            this.show = show;
        }
    }
}
