/*
 * Clickable text span that acts on the host activity's info type: type 2 opens its URL as a file,
 * type 3 opens it in the PDF viewer under the report title, and other types do nothing. It draws
 * in the given color without an underline.
 */
package com.zenbedex.ui.market;

import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenbedex.R;
import com.zenbedex.ui.PDFActivity;

class InfoLinkSpan extends ClickableSpan {

    final String url;
    final int linkColor;
    final InfoListDetailActivity activity;

    InfoLinkSpan(InfoListDetailActivity activity, int linkColor, String url) {
        this.activity = activity;
        this.linkColor = linkColor;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (activity.infoType == 2) {
            activity.openFile(url);
        }
        if (activity.infoType == 3) {
            PDFActivity.startWithTitle(activity, Uri.parse(url), activity.getString(R.string.report));
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(linkColor);
        ds.setUnderlineText(false);
    }
}
