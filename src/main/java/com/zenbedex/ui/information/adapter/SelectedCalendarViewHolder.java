/*
 * Shows a featured calendar card whose look depends on the item's release type: applyReleaseType
 * swaps the icon, rounded top image, text color, footer label and card background for "night" and
 * "day" items. onBindData also fills in a three-line date block, the title and the update label.
 * It sets a click handler that opens the content URL in JockeyActivity with collect info for the
 * item. Unlike CalendarViewHolder, this holder tracks no read state.
 */
package com.zenbedex.ui.information.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.StringUtils;
import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.information.CollectInfoQueryReq;
import com.zenbedex.http.model.information.InfoResp;
import com.zenbedex.jockey.JockeyActivity;
import com.zenbedex.widget.list.BindableViewHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SelectedCalendarViewHolder extends BindableViewHolder<InfoResp.InfoItemModel> {
    private Context context;

    private TextView timeView;

    private TextView titleView;
    private TextView releaseTypeView;
    private TextView updateTimeView;

    public SelectedCalendarViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_selected_calendar, parent, false));
        // Kept for the resource and color lookups in applyReleaseType.
        context = parent.getContext();

        timeView = (TextView) itemView.findViewById(com.syvotec.ocrdemo.R.id.time);
        releaseTypeView = (TextView) itemView.findViewById(R.id.release_type);
        titleView = (TextView) itemView.findViewById(com.syvotec.ocrdemo.R.id.title);
        updateTimeView = (TextView) itemView.findViewById(R.id.update_time);
        timeView.setTypeface(Typeface.createFromAsset(timeView.getContext().getAssets(),
                "fonts/Lora-Regular.ttf"));
    }

    @Override
    public void onBindData(InfoResp.InfoItemModel data, int position) {
        // Styling runs first on every bind; for an empty or unsupported type it changes nothing.
        applyReleaseType(data.releaseType);
        timeView.setText(formatDate(data.updateTime * 1000L));
        titleView.setText(data.title);
        updateTimeView.setText(data.updateFlag);
        // The listener is replaced on each bind so that it captures the current item.
        itemView.setOnClickListener(view -> {
            // When an item has no content URL, a click does nothing.
            if (TextUtils.isEmpty(data.contentUrl)) {
                return;
            }

            // The collect info carries "0", the item id as a string, and the "choiceness"
            // category.
            CollectInfoQueryReq reportInfo = new CollectInfoQueryReq("0",
                    String.valueOf(data.id), "choiceness");
            JockeyActivity.openWithCollectInfo(view.getContext(), data.contentUrl, reportInfo);
        });
    }

    private void applyReleaseType(String releaseType) {
        // Returns without touching any view, so a recycled card keeps whatever styling its
        // previous item set.
        if (TextUtils.isEmpty(releaseType)) {
            return;
        }
        int textColorResId;
        int detailTopViewResId;
        int drawableLeft;
        int bottomViewTextResId;
        int bottomViewBackgroundResId;
        switch (releaseType) {
            case "night": // 夜报
                textColorResId = R.color.white;
                detailTopViewResId = R.drawable.calendar_night;
                drawableLeft = R.drawable.moon;
                bottomViewTextResId = R.string.belnorex_night_paper;
                bottomViewBackgroundResId = R.drawable.calendar_night_background;
                break;
            case "day": // 早报
                textColorResId = R.color.calendar_black;
                detailTopViewResId = R.drawable.calendar_day;
                drawableLeft = R.drawable.sun;
                bottomViewTextResId = R.string.belnorex_morning_paper;
                bottomViewBackgroundResId = R.drawable.calendar_day_background;
                break;
            // Unknown types are logged at debug level and also leave the views as they were.
            default:
                LoggerFacade.debug("selected stock market calendar does not support types: %s", releaseType);
                return;
        }
        // 更新左侧报纸图片
        releaseTypeView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft, 0, 0, 0);
        // The top image is decoded to a bitmap and wrapped so its corners can be rounded at 4dp,
        // converted to pixels, before it becomes the date block's background.
        Bitmap roundImg = BitmapFactory.decodeResource(context.getResources(), detailTopViewResId);
        RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), roundImg);
        roundDrawable.setCornerRadius(DensityUtil.dpToPx(4.0F));
        timeView.setBackground(roundDrawable);
        timeView.setTextColor(ContextCompat.getColor(context, textColorResId));
        // 更新底部标记
        releaseTypeView.setText(String.format(BaseApplication.getStringRes(R.string.selected_calendar_title),
                BaseApplication.getStringRes(bottomViewTextResId)));
        // 更新背景图
        itemView.setBackgroundResource(bottomViewBackgroundResId);
    }

    /**
     * Lays out the date block like CalendarViewHolder does, but creates a new SimpleDateFormat on
     * each call. With a four-digit year, the first 8 characters (year, dot, month, newline) get
     * 13dp, the next 3 (day, newline) get 30dp, and the weekday gets 11dp.
     */
    private CharSequence formatDate(long date) {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MMdd", Locale.getDefault());
        final String startText = dateFormat.format(new Date(date));

        String year = StringUtils.substringRange(startText, 0, 7, "") + "\n";
        String day = StringUtils.substringFrom(startText, 7, "") + "\n";

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        String[] weekdays = BaseApplication.getStringArrayRes(R.array.weekdays);
        // DAY_OF_WEEK is 1 for Sunday, so index 0 of the weekdays array must be Sunday.
        String week = weekdays[calendar.get(Calendar.DAY_OF_WEEK) - 1];

        Spannable spannable = new SpannableString(year + day + week);
        spannable.setSpan(new AbsoluteSizeSpan(13, true), 0, year.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(30, true), year.length(), year.length() + day.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(11, true), year.length() + day.length(), spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
