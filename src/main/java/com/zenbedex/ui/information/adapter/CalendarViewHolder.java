/*
 * Shows one calendar item in the info list: bind fills in the title, a three-line date block and a
 * title color that depends on read state. onItemOpened and shareItem override hooks of the base
 * holder that handle opening and sharing. Read state lives in InfoCache under bucket 0, keyed by
 * the item id as a string, so bind and onItemOpened must use the same bucket and key for the color
 * to persist across rebinds. Sharing chooses between a WeChat mini-program card and a plain
 * webpage, and builds the mini-program target from the item's update time.
 */
package com.zenbedex.ui.information.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belnorex.utils.StringUtils;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.core.base.ShareActivity;
import com.zenbedex.http.model.information.InfoResp;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.manager.ServerDataManager;
import com.zenbedex.ui.information.cache.InfoCache;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.syvotec.ocrdemo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarViewHolder extends InfoItemViewHolder {
    /**
     * formatDate relies on the pattern "yyyy.MMdd": with a four-digit year, the first seven
     * characters are year, dot and month, and the rest is the day. Every bind of this holder
     * reuses this one formatter.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MMdd", Locale.getDefault());

    private final TextView timeView;
    private final TextView titleView;

    public CalendarViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(com.zenbedex.R.layout.info_calendar, parent, false));
        timeView = (TextView) itemView.findViewById(R.id.time);
        // The typeface is loaded from assets once per holder, in the constructor, not on every
        // bind.
        timeView.setTypeface(Typeface.createFromAsset(timeView.getContext().getAssets(),
                "fonts/Lora-Regular.ttf"));
        titleView = (TextView) itemView.findViewById(R.id.title);
    }

    @Override
    public void bind(InfoResp.InfoItemModel data, int position) {
        super.bind(data, position);

        titleView.setText(data.title);
        // updateTime is in seconds; multiplying by 1000L converts it to milliseconds in long
        // arithmetic.
        timeView.setText(formatDate(data.updateTime * 1000L));
        applyTitleColor(InfoCache.getInstance().containsUserItem(0, String.valueOf(data.id)));
    }

    private WXMiniProgramObject buildShareObject(InfoResp.InfoItemModel data) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = data.contentUrl;
        miniProgram.userName = AppConfigManager.getWechatOriginalId();
        // A zero update time opens the mini-program home page with no date; otherwise the date is
        // passed in yyyy-MM-dd form as the d query parameter.
        if (data.updateTime == 0L) {
            miniProgram.path = "/pages/index/main";
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String date = dateFormat.format(data.updateTime * 1000L);
            miniProgram.path = "/pages/index/main?d=" + date;
        }
        return miniProgram;
    }

    @Override
    protected void shareItem(ShareActivity activity, String scene, InfoResp.InfoItemModel data) {
        int drawableShareResId;
        WXMiniProgramObject miniProgram;
        String shareType;

        // Mini-program sharing needs both the server-side switch and the WXSession scene; each
        // branch also picks the matching thumbnail drawable and share type string.
        if (ServerDataManager.getInstance().isShareAsMiniProgram()
                && "WXSession".equals(scene)) {
            miniProgram = buildShareObject(data);
            drawableShareResId = com.zenbedex.R.drawable.share_icon_calendar_mini_program;
            shareType = "miniProgram";
        } else {
            drawableShareResId = com.zenbedex.R.drawable.share_icon_calendar;
            miniProgram = null; // 分享给非微信，或微信朋友圈时，不使用小程序分享
            shareType = "webpage";
        }

        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), drawableShareResId);
        activity.shareContent(scene, shareType, data.title,
                BaseApplication.getStringRes(com.zenbedex.R.string.default_share_description),
                thumb, data.contentUrl, miniProgram,
                "", "", data.type, new EmptyShareListener());
    }

    private void applyTitleColor(boolean isRead) {
        titleView.setTextColor(BaseApplication.getColorRes(isRead
                ? com.zenbedex.R.color.white_color_50_no_alpha
                : com.zenbedex.R.color.white));
    }

    @Override
    protected void onItemOpened(InfoResp.InfoItemModel data) {
        // Marks the item as read and recolors the title at once, so the change shows without
        // waiting for a rebind.
        InfoCache.getInstance().addItem(0, String.valueOf(data.id));
        applyTitleColor(true);
    }

    /**
     * Builds "year.month\nday\nweekday" in three text sizes. With a four-digit year, year is 7
     * characters plus a newline (8) and day is 2 plus a newline (3), so the spans cover [0,8) at
     * 13dp, [8,11) at 30dp and [11,end) at 11dp.
     */
    private CharSequence formatDate(long date) {
        final String startText = dateFormat.format(new Date(date));

        String year = StringUtils.substringRange(startText, 0, 7, "") + "\n";
        String day = StringUtils.substringFrom(startText, 7, "") + "\n";

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        String[] weekdays = BaseApplication.getStringArrayRes(com.zenbedex.R.array.weekdays);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the weekdays array needs seven
        // entries starting with Sunday.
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
