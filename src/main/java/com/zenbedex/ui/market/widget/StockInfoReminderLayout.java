/*
 * A ConstraintLayout that shows one market reminder for a stock as an icon and a line of text.
 * bind stores the reminder, computes a per-user cache key and fills the text and icon. When the
 * view is attached to a window it may flash its background once, and a disk cache records which
 * end date was already flashed for each reminder type. The checkbox doubles as a collapse toggle
 * that appears only if the text was cut off. bind must run before the view is attached, because
 * the flash check runs only in onAttachedToWindow; an unbound view has type 0, so it never
 * flashes.
 */
package com.zenbedex.ui.market.widget;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.belnorex.utils.DateUtils;

import com.google.gson.reflect.TypeToken;
import com.zenbedex.R;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.cache.MarketCodeKeys;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.http.model.market.StockInfoReminderResp;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.manager.UserAccountManager;

import java.util.Date;
import java.util.HashMap;

/**
 * Display market notice information
 */
public class StockInfoReminderLayout extends ConstraintLayout {
    private TextView textView;
    private CheckBox checkBox;
    private int reminderType;
    /**
     * Opened separately by each instance under the same cache name, so all instances share the
     * stored entries.
     */
    private DiskCache cache;

    /**
     * Holds the full cache key from buildCacheKey, not the raw stock mark.
     */
    private String stockMark;
    private StockInfoReminderResp reminder;

    public StockInfoReminderLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_stock_info, this);
        textView = findViewById(com.syvotec.ocrdemo.R.id.text);
        checkBox = findViewById(com.syvotec.ocrdemo.R.id.icon);
        bindListeners();

        cache = DiskCache.open(context, "stock_info_cache");
    }

    private void bindListeners() {
        // Tapping the text flips the checkbox: checked collapses it to one line with an end
        // ellipsis, unchecked expands it again.
        textView.setOnClickListener(v -> checkBox.toggle());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setSingleLine(true);
            } else {
                textView.setEllipsize(null);
                textView.setSingleLine(false);
            }
        });
    }

    /**
     * Flashes the background once; played when {@link #shouldPlayHighlight()} holds.
     */
    private void playHighlightAnimation() {
        // Animates through setBackgroundColor: from transparent to white_color_20 and back to
        // transparent over 2500 ms.
        ObjectAnimator anim = ObjectAnimator.ofInt(this, "backgroundColor",
                0x00000000, getContext().getResources().getColor(R.color.white_color_20), 0x00000000);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(2500);
        anim.setRepeatCount(0);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        // ArgbEvaluator blends each color channel separately; plain int interpolation would pass
        // through unrelated colors.
        anim.setEvaluator(new ArgbEvaluator());
        anim.start();
    }

    /**
     * Has a side effect on every call: it records the current end date for this type and returns
     * true only when that same end date was already stored.
     */
    private boolean checkAndMarkShown() {
        String endDate = reminder.getEndDate();
        // {key: reminder type, value: reminder expired date}
        HashMap<Integer, String> map = JsonUtil.fromJson(cache.get(stockMark),
                new TypeToken<HashMap<Integer, String>>() {
                }.getType());
        // No stored map means this is the first record for the key, so it is created and the
        // reminder counts as not yet shown.
        if (map == null) {
            map = new HashMap<>();
            map.put(reminderType, endDate);
            cache.put(stockMark, JsonUtil.toJson(map));
            return false;
        }

        if (map.containsKey(reminderType)) {
            String expireDate = map.get(reminderType);
            // Example: with {1: D} stored, type 1 with end date D returns true; a new end date E
            // overwrites the entry and returns false, so a changed date flashes again.
            if (!TextUtils.isEmpty(expireDate) && expireDate.equals(endDate)) {
                return true;
            }
        }
        map.put(reminderType, endDate);
        cache.put(stockMark, JsonUtil.toJson(map));
        return false;
    }

    private boolean isReminderTypeHighlighted() {
        return reminderType == 1 || reminderType == 5;
    }

    private boolean isEndDateToday() {
        Date endDate = DateUtils.parseDate(reminder.getEndDate(), "yyyy-MM-dd");
        // The server time in seconds is formatted to a day and parsed back, dropping the time of
        // day so the two dates compare by calendar day.
        Date curDate = DateUtils.parseDate(DateUtils.formatSeconds(reminder.getSystemTime(), "yyyy-MM-dd", ""), "yyyy-MM-dd");
        return curDate != null && curDate.equals(endDate);
    }

    /**
     * Highlight only reminder types 1 and 5, when the end date is today
     * and the reminder has not yet been shown for this end date.
     */
    private boolean shouldPlayHighlight() {
        // The order matters: && stops early, so the cache is read and written only for types 1 and
        // 5 whose end date is today.
        return isReminderTypeHighlighted() && isEndDateToday() && !checkAndMarkShown();
    }

    private void setDrawableByType(int type) {
        int img;
        // Types 3 and 4 share one icon, and any type other than 1 to 4 falls back to the
        // last-trade icon.
        switch (type) {
            case 1:
                img = R.drawable.financial_day_icon;
                break;
            case 2:
                img = R.drawable.dividend_ex_right_icon;
                break;
            case 3:
            case 4:
                img = R.drawable.split_stock_icon;
                break;
            default:
                img = R.drawable.last_trade_icon;
                break;
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(img, 0, 0, 0);
    }

    private void setText(CharSequence text) {
        textView.setText(text);
        // Posted so the text has been laid out before the ellipsis count on its first line is
        // read; a null layout counts as no ellipsis.
        textView.post(() -> {
            int ellipsisCount = 0;
            Layout layout = textView.getLayout();
            if (layout != null) {
                ellipsisCount = layout.getEllipsisCount(0);
            }
            if (ellipsisCount <= 0) {
                return;
            }
            // The checkbox is enabled and shown only when the first line was cut off; nothing here
            // hides it again on a later bind.
            checkBox.setEnabled(true);
            checkBox.setVisibility(VISIBLE);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shouldPlayHighlight()) {
            playHighlightAnimation();
        }
    }

    private String buildText(StockInfoReminderResp reminder) {
        // Produces "name: endDate label content", where the label part may be empty.
        return String.format("%s: %s %s",
                reminder.getName(),
                formatEndDateLabel(reminder.getEndDate(), reminder.getSystemTime()),
                reminder.getContent());
    }

    /**
     * Example: an end date one day after the server day returns "D ( tomorrow ) " with the
     * localized word; dates more than two days away, or an unparsable server day, give just D.
     */
    private String formatEndDateLabel(String endDate, long systemTime) {
        if (TextUtils.isEmpty(endDate)) {
            return "";
        }
        Date eDate = DateUtils.parseDate(endDate, "yyyy-MM-dd");
        Date curDate = DateUtils.parseDate(DateUtils.formatSeconds(systemTime, "yyyy-MM-dd", ""), "yyyy-MM-dd");
        String label = "";
        if (curDate != null) {
            if (curDate.equals(eDate)) {
                label = getContext().getString(R.string.today);
            } else {
                if (DateUtils.addDays(curDate, 1).equals(eDate)) {
                    label = getContext().getString(R.string.tomorrow);
                } else if (DateUtils.addDays(curDate, 2).equals(eDate)) {
                    label = getContext().getString(R.string.the_day_after_tomorrow);
                }
            }
        }
        // An empty label leaves the end date alone; otherwise the label is wrapped as " ( label )
        // " with its spaces.
        return endDate.concat(TextUtils.isEmpty(label) ? label : String.format(" ( %s ) ", label));
    }

    /**
     * Both arguments must be non-null, and the text and icon are updated on every call.
     */
    public void bind(StockInfoReminderResp reminder, SecurityBasicInfo info) {
        this.reminder = reminder;
        this.stockMark = buildCacheKey(info.getStockMark());
        this.reminderType = reminder.getType();
        this.setText(buildText(reminder));
        this.setDrawableByType(reminder.getType());
    }

    private String buildCacheKey(String stockMark) {
        // The key combines the stock mark, the user's uin and the environment index, so records of
        // what was flashed are kept apart for each user and environment.
        return MarketCodeKeys.marketCodeKey(stockMark, UserAccountManager.getUinString(), AppConfigManager.getInstance().getEnvironmentIndex());
    }
}
