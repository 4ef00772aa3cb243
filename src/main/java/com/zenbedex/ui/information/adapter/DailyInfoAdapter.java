/*
 * Feeds a pinned-section list of daily news items grouped by date. Each group is a list of
 * ItemsBean; the group header shows the date with its weekday, and each child row shows a time,
 * title, stripped content, an optional stock chip, an optional PDF link and a share button.
 * setGroups replaces all data, while addGroups appends a page through mergeGroups, which joins the
 * page's first group onto the last held group when their group times match; lastItemId reads the
 * last child's id. Rows expand and collapse through EllipsizeToggleListener, which gets its
 * duration from getAnimDuration. Sharing renders a detached layout into a bitmap for
 * ShareImageDialog.
 */
package com.zenbedex.ui.information.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.DateUtils;
import cn.belnorex.utils.NumberUtils;
import cn.belnorex.utils.support.TextViewUtils;

import com.zenbedex.R;
import com.zenbedex.base.debug.DebugFlags;
import com.zenbedex.http.model.information.DailyInfoResp;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.ui.Navigator;
import com.zenbedex.ui.PDFActivity;
import com.zenbedex.ui.information.cache.InfoCache;
import com.zenbedex.widget.StockInfoView;
import com.zenbedex.widget.market.PinnedSectionListView;
import com.zenbedex.widget.market.adapter.GroupedAdapter;
import com.zenbedex.widget.share.ShareImageDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class DailyInfoAdapter extends GroupedAdapter implements PinnedSectionListView.PinnedSection {

  /**
   * Matches any span from '<' to the next '>', such as "<br>" or "</p>", as a last pass after any
   * Html parsing.
   */
  private static final Pattern TAG_PATTERN = Pattern.compile("<[^>]+>");
  /**
   * Holds one inner list per date group; setGroups swaps in the caller's list by reference, so
   * later merges write into that list.
   */
  private List<List<DailyInfoResp.ItemsBean>> groups = new ArrayList<>();

  /**
   * The first added group is merged into the last group held only when their times are equal;
   * otherwise the added groups are appended. Null or empty input is ignored.
   */
  private void mergeGroups(List<List<DailyInfoResp.ItemsBean>> addedGroups) {
    if (addedGroups == null || addedGroups.isEmpty()) return;
    List<DailyInfoResp.ItemsBean> addFirstGroup = addedGroups.get(0);
    // When the page's first group is null or empty, the whole page is dropped, including any later
    // groups in it.
    if (addFirstGroup == null || addFirstGroup.isEmpty()) return;
    String addFirstGroupTime = addFirstGroup.get(0).getGroupTime();
    // Likewise, the whole page is dropped when its first item has no group time.
    if (TextUtils.isEmpty(addFirstGroupTime)) return;
    // This is the time of the last item in the last held group; it is null when nothing is held or
    // the last group is null or empty, so a non-empty time never matches it and the page is simply
    // appended.
    String lastGroupTime = lastGroupTime();
    if (!addFirstGroupTime.equals(lastGroupTime)) {
      groups.addAll(addedGroups);
      return;
    }
    //相同时间后才能进入下面
    if (!groups.isEmpty()) {
      List<DailyInfoResp.ItemsBean> lastGroup = groups.get(groups.size() - 1);
      if (lastGroup != null) {
        // Example with held groups [[x(A)],[y(B)]] and added groups [[z(B)],[w(C)]]: the times
        // match on B, so z joins y, giving [[x],[y,z]] before w is appended.
        lastGroup.addAll(addFirstGroup);
      }
      //续上最后一个group
      groups.addAll(addedGroups.subList(1, addedGroups.size()));
    } else {
      groups.addAll(addedGroups);
    }
  }

  private String lastGroupTime() {
    String lastGroupTime = null;
    if (!groups.isEmpty()) {
      List<DailyInfoResp.ItemsBean> lastGroup = groups.get(groups.size() - 1);
      if (lastGroup != null && !lastGroup.isEmpty()) {
        lastGroupTime = lastGroup.get(lastGroup.size() - 1).getGroupTime();
      }
    }
    return lastGroupTime;
  }

  /**
   * No copy is made; the adapter works on the passed list directly and redraws everything.
   */
  public void setGroups(List<List<DailyInfoResp.ItemsBean>> groups) {
    this.groups = groups;
    notifyDataSetChanged();
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    // Each held inner list is expected to be non-null here and in getChild.
    return groups.get(groupPosition).size();
  }

  @Override
  public int getGroupCount() {
    return groups.size();
  }

  /**
   * Merges a further page onto the end, then refreshes the whole list.
   */
  public void addGroups(List<List<DailyInfoResp.ItemsBean>> groups) {
    mergeGroups(groups);
    notifyDataSetChanged();
  }

  @Override
  public DailyInfoResp.ItemsBean getChild(int groupPosition, int childPosition) {
    return groups.get(groupPosition).get(childPosition);
  }

  @Override
  public List<DailyInfoResp.ItemsBean> getGroup(int groupPosition) {
    return groups.get(groupPosition);
  }

  /**
   * Text is parsed as HTML only when it contains a closing tag "</", which drops the markup and
   * decodes entities. The regex then removes any leftover tag spans, newlines are deleted rather
   * than turned into spaces, and the ends are trimmed. For example, "a<br>b" has no "</", so it
   * skips Html, and the regex turns it into "ab".
   */
  private String stripHtml(String html) {
    // Null and empty input come back unchanged, so callers can get null.
    if (TextUtils.isEmpty(html))
      return html;

    String afterStrip = html;
    if (afterStrip.contains("</")) {
      // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24; older
      // devices use the one-argument form.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        afterStrip = Html.fromHtml(afterStrip, Html.FROM_HTML_MODE_LEGACY).toString();
      } else {
        afterStrip = Html.fromHtml(afterStrip).toString();
      }
    }
    return TAG_PATTERN.matcher(afterStrip).replaceAll("").replaceAll("\n", "").trim();
  }

  @Override
  public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
    DateHeaderHolder holder;
    if (convertView == null) {
      holder = new DateHeaderHolder();
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_daily_info, parent, false);
      holder.dateView = convertView.findViewById(R.id.date);
      convertView.setTag(holder);
    } else {
      holder = (DateHeaderHolder) convertView.getTag();
    }
    // The header takes its date from the group's first child, so every group must hold at least
    // one item or getChild throws.
    DailyInfoResp.ItemsBean data = getChild(groupPosition, 0);
    String dateText = "";
    if (data != null && !TextUtils.isEmpty(data.getGroupTime())) {
      dateText = formatDateWithWeekday(data.getGroupTime(), parent.getContext());
    }
    holder.dateView.setText(dateText);
    return convertView;
  }

  /**
   * Returns the id of the last child in the last group, or null when there are no groups or the
   * last group is null or empty.
   */
  public Long lastItemId() {
    Long itemId = null;
    if (!groups.isEmpty()) {
      List<DailyInfoResp.ItemsBean> lastGroup = groups.get(groups.size() - 1);
      if (lastGroup != null && !lastGroup.isEmpty()) {
        itemId = lastGroup.get(lastGroup.size() - 1).getId();
      }
    }
    return itemId;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
    final Context context = parent.getContext();
    DailyItemHolder holder;
    if (convertView == null) {
      holder = new DailyItemHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.item_daily_info, parent, false);
      holder.timeView = convertView.findViewById(com.syvotec.ocrdemo.R.id.time);
      holder.titleView = convertView.findViewById(com.syvotec.ocrdemo.R.id.title);
      holder.contentView = convertView.findViewById(com.syvotec.ocrdemo.R.id.content);
      holder.stockView = convertView.findViewById(R.id.stock_container);
      holder.pdfView = convertView.findViewById(R.id.pdf);
      holder.shareView = convertView.findViewById(R.id.share);
      holder.topLine = convertView.findViewById(R.id.top_line);
      holder.bottomLine = convertView.findViewById(R.id.bottom_line);
      holder.expandLayout = convertView.findViewById(R.id.expand_layout);
      holder.expandContentView = convertView.findViewById(R.id.expand_content);
      convertView.setTag(holder);
    } else {
      holder = (DailyItemHolder) convertView.getTag();
    }
    TextViewUtils.setBold(holder.timeView);
    // Only the very first row of the whole list hides its top connector line; INVISIBLE keeps the
    // line's space so rows stay aligned.
    boolean isTop = (groupPosition == 0) && (childPosition == 0);
    holder.topLine.setVisibility(isTop ? View.INVISIBLE : View.VISIBLE);
    DailyInfoResp.ItemsBean item = getChild(groupPosition, childPosition);
    holder.timeView.setText(formatTime(item.getUpdateTime()));
    holder.titleView.setText(item.getTitle());
    // The same stripped text feeds the collapsed view, the expanded copy and the share bitmap.
    final String stripedContent = stripHtml(item.getContent());
    holder.contentView.setText(stripedContent);
    holder.expandContentView.setText(stripedContent);
    // The expand area is hidden when stripping leaves nothing.
    holder.expandLayout.setVisibility(TextUtils.isEmpty(stripedContent) ? View.GONE : View.VISIBLE);
    // This resets the row on every bind, ellipsizing the content view and hiding the expanded
    // copy, so a recycled row always starts collapsed.
    bindExpand(holder.expandLayout, holder.contentView, holder.expandContentView);
    holder.shareView.setVisibility(DebugFlags.instance.isShareEnabled() ? View.VISIBLE : View.GONE);
    bindShare(holder.shareView, item.getUpdateTime(), item.getTitle(), stripedContent);
    final DailyInfoResp.ItemsBean.StockBean stock = item.getStock();
    holder.stockView.setVisibility(stock == null ? View.GONE : View.VISIBLE);
    if (stock != null) {
      // An unparseable change ratio is shown as 0.0, and the middle argument is always passed as
      // an empty string.
      holder.stockView.bindData(stock.getName(), "", NumberUtils.parseDoubleOr(stock.getChangeRatio(), 0.0));
      holder.stockView.setOnClickListener(view -> {
        EventTracker.track(view.getContext(), "V2_T6_06_011");
        Navigator.openStock(view.getContext(), stock.getMarket(), stock.getStockCode(), stock.getName(), stock.getType());
        // The detail-page flag in InfoCache is set after navigation starts, both here and for the
        // PDF link.
        InfoCache.getInstance().setInDetailPage(true);
      });
    }
    final String pdfSourceUrl = item.getPdfSourceUrl();
    // The PDF listener is attached only when a URL exists; otherwise the view is hidden, and any
    // old listener on it cannot be clicked.
    if (TextUtils.isEmpty(pdfSourceUrl)) {
      holder.pdfView.setVisibility(View.GONE);
    } else {
      holder.pdfView.setVisibility(View.VISIBLE);
      holder.pdfView.setOnClickListener(view -> {
        PDFActivity.startWithTitle(context, Uri.parse(pdfSourceUrl), context.getString(R.string.pdf_original));
        InfoCache.getInstance().setInDetailPage(true);
      });
    }
    return convertView;
  }

  private String formatDateWithWeekday(String dateString, Context context) {
    // The date is parsed as "yyyy-MM-dd"; if parsing fails, the raw string is shown without a
    // weekday.
    final Date date = DateUtils.parseDate(dateString, "yyyy-MM-dd");
    return date != null ? dateString + " " + weekdayName(date, context) : dateString;
  }

  /**
   * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the index runs 0 to 6 and
   * R.array.week is read with Sunday first; a Monday gives index 1. If the array is too short for
   * the index, an empty string is returned.
   */
  public static String weekdayName(Date date, Context context) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    String[] daysOfWeek = context.getResources().getStringArray(R.array.week);
    int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
    if (daysOfWeek.length > index) {
      return daysOfWeek[index];
    }
    return "";
  }

  private String formatTime(String timeString) {
    // Keeps only the hour and minute of a "yyyy-MM-dd HH:mm:ss" value, so "… 09:30:15" becomes
    // "09:30".
    return DateUtils.reformatDate(timeString, "yyyy-MM-dd HH:mm:ss", "HH:mm", "");
  }

  private void bindExpand(View expandView, TextView titleView, TextView contentView) {
    titleView.setEllipsize(TextUtils.TruncateAt.END);
    contentView.setVisibility(View.GONE);
    expandView.setOnClickListener(new EllipsizeToggleListener(this, titleView, contentView));
  }

  private void bindShare(View shareView, String time, String title, String content) {
    // The bitmap is rendered anew on every click, from the time, title and content captured at
    // bind time.
    shareView.setOnClickListener(view -> {
      EventTracker.track(view.getContext(), "V2_T6_06_007");
      final Bitmap sharedBitmap = renderShareBitmap(shareView.getContext(), time, title, content);
      // The view's context is cast to Activity, so this row must sit inside an Activity.
      ShareImageDialog.shareBitmapWithListener((Activity) shareView.getContext(), sharedBitmap,
          shareType -> {
            // Only share types 1 and 2 are logged and tracked, each with its own event id; any
            // other type records nothing.
            if (shareType == 1) {
              LoggerFacade.info("jockey WX_SESSION share");
              EventTracker.track(view.getContext(), "V2_T6_06_008");
            } else if (shareType == 2) {
              LoggerFacade.info("jockey WX_TIMELINE share");
              EventTracker.track(view.getContext(), "V2_T6_06_009");
            }
          });
    });
  }

  /**
   * Inflates a detached share layout and fills in its text, then measures it at exactly the screen
   * width with unbounded height so the text wraps to its full length. It then lays the layout out
   * at the origin and draws it into a new ARGB_8888 bitmap of the measured size.
   */
  private Bitmap renderShareBitmap(Context context, String time, String title, String content) {
    LinearLayout shareView = (LinearLayout) View.inflate(context, R.layout.daily_info_share_layout, null);
    TextView timeView = shareView.findViewById(com.syvotec.ocrdemo.R.id.time);
    TextView titleView = shareView.findViewById(com.syvotec.ocrdemo.R.id.title);
    TextView contentView = shareView.findViewById(com.syvotec.ocrdemo.R.id.content);
    timeView.setText(time);
    titleView.setText(title);
    contentView.setText(content);
    int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
    int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    shareView.measure(widthSpec, heightSpec);
    // The layout step must come before draw, or the children would have no positions to draw at.
    shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
    Bitmap sharedBitmap = Bitmap.createBitmap(shareView.getMeasuredWidth(), shareView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(sharedBitmap);
    shareView.draw(canvas);
    return sharedBitmap;
  }

  /**
   * Durations are in milliseconds. With collapsedHeight = 40: diff 100 gives 200, diff 60 gives
   * 80, diff 30 gives 50.
   */
  final long getAnimDuration(int collapsedHeight, int diff) {
    // The comparisons are strict, so with collapsedHeight = 40 a diff of exactly 80 gives 80, not
    // 200, and a diff of exactly 40 gives 50.
    if (diff > collapsedHeight * 2) {
      return 200;
    } else if (diff > collapsedHeight) {
      return 80;
    } else {
      return 50;
    }
  }

  @Override
  public boolean isItemViewTypePinned(int viewType) {
    // Only view type 0 is pinned by PinnedSectionListView; every other type scrolls normally.
    return viewType == 0;
  }

  /**
   * Kept in the header view's tag, so a recycled header skips findViewById.
   */
  static class DateHeaderHolder {
    TextView dateView;
  }

  /**
   * Kept in the child row's tag for the same reason; it holds every sub-view that getChildView
   * needs.
   */
  static class DailyItemHolder {
    private TextView timeView;
    private TextView titleView;
    private TextView contentView;
    private StockInfoView stockView;
    private TextView pdfView;
    private ImageView shareView;
    private View topLine;
    private View bottomLine;
    private View expandLayout;
    private TextView expandContentView;
  }
}
