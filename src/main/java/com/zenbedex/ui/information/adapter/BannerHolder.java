/*
 * Binds one information item into a banner row with a title, a description, a source line, a
 * thumbnail and a share button. When an item is opened, its id is stored in InfoCache under key 0
 * and the title is dimmed. onBindData reads that same cache entry back, so recycled rows keep
 * showing which items were read. The share button opens a ShareDialog only when the view's context
 * is a ShareActivity, and it shares the bound item as a webpage.
 */
package com.zenbedex.ui.information.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.debug.DebugFlags;
import com.zenbedex.core.base.ShareActivity;
import com.zenbedex.http.model.information.InfoResp;
import com.zenbedex.jockey.ShareDialog;
import com.zenbedex.ui.information.cache.InfoCache;
import com.zenbedex.widget.list.BindableViewHolder;
import com.syvotec.ocrdemo.R;

public class BannerHolder extends InfoItemViewHolder {

  private final TextView titleView;
  private final TextView descView;
  private final TextView sourceView;
  private final ImageView imageView;

  public BannerHolder(ViewGroup parent) {
    super(LayoutInflater.from(parent.getContext()).inflate(com.zenbedex.R.layout.info_banner, parent, false));
    titleView = itemView.findViewById(R.id.title);
    descView = itemView.findViewById(com.zenbedex.R.id.desc);
    sourceView = itemView.findViewById(com.zenbedex.R.id.source);
    imageView = itemView.findViewById(R.id.image);

    ImageView shareView = itemView.findViewById(com.zenbedex.R.id.share);
    // Visibility is set once, when the holder is built, so a later change to the debug flag does
    // not affect holders that already exist.
    shareView.setVisibility(DebugFlags.instance.isShareEnabled() ? View.VISIBLE : View.GONE);
    shareView.setOnClickListener(v -> {
      LoggerFacade.info("information recyclerView holder share");
      InfoResp.InfoItemModel data = getData();
      // The listener asks for the item bound at click time rather than capturing one, so a
      // recycled holder shares its current item; a click before any bind does nothing.
      if (data == null) return;
      // Clicks from any other kind of context are ignored, because the share path needs
      // ShareActivity.loadThumbAndShare.
      if (v.getContext() instanceof ShareActivity) {
        ShareActivity shareActivity = (ShareActivity) v.getContext();
        ShareDialog shareDialog = new ShareDialog(v.getContext(), type -> {
          String title = data.title;
          String description = data.desc;
          String webpageUrl = data.contentUrl;
          shareActivity.loadThumbAndShare(type, "webpage", title, description, data.shareImage, webpageUrl, null, "", "", data.type, null);
        });
        shareDialog.showWhatsAppOption();
        shareDialog.show();
      }
    });
  }

  @Override
  protected void onItemOpened(InfoResp.InfoItemModel model) {
    super.onItemOpened(model);
    // The id stored under key 0 is what onBindData checks, so the read state survives recycling
    // and list rebuilds.
    InfoCache.getInstance().addItem(0, String.valueOf(model.id));
    setTitleHighlight(true);
  }

  private void setTitleHighlight(boolean on) {
    // true picks the half-white colour used for read items; false restores plain white.
    titleView.setTextColor(BaseApplication.getColorRes(on ? com.zenbedex.R.color.white_color_50_no_alpha : com.zenbedex.R.color.white));
  }

  @Override
  public void onBindData(InfoResp.InfoItemModel data, int position) {
    BindableViewHolder.setTextOrHide(titleView, data.title);
    BindableViewHolder.setTextOrHide(descView, data.desc);
    BindableViewHolder.setTextOrHide(sourceView, formatSourceLine(data.author, data.updateFlag));
    BindableViewHolder.loadImageOrHide(imageView, data.thumbnailUrl);
    // 显示置顶图标
    sourceView.setCompoundDrawablesWithIntrinsicBounds(data.isTop ? com.zenbedex.R.drawable.news_icon_top : 0, 0, 0, 0);
    // The colour is reset from the cache on every bind, so a recycled holder never keeps the
    // previous item's highlight.
    setTitleHighlight(InfoCache.getInstance().containsUserItem(0, String.valueOf(data.id)));
  }
}
