package com.zenbedex.widget.market;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.zenbedex.R;

/**
 * Shows at most COLLAPSED_LINES lines of its text, ending with a "more" link. The link expands the
 * text (and a "collapse" link folds it again), or, with a listener set, calls that instead.
 */
public class ExpandTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 3;

    View.OnClickListener onExpandClickListener;
    boolean expanded;
    /** False until the shown text is built for the current text, width and state. */
    boolean layoutComputed;
    /** When set, the link is drawn in the link colour instead of expandTextColor. */
    String linkTarget;
    int expandTextColor;

    private CharSequence fullText = "";

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        expandTextColor = ContextCompat.getColor(context, R.color.st_bg_common_master_blue);
        setMovementMethod(LinkMovementMethod.getInstance());
        fullText = getText();
    }

    public void setOnMoreClickListener(View.OnClickListener listener) {
        onExpandClickListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        fullText = text == null ? "" : text;
        layoutComputed = false;
        super.setText(text, type);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            layoutComputed = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (!layoutComputed && width > 0) {
            layoutComputed = true;
            CharSequence shown = buildShownText(width);
            if (shown != null) {
                // super.setText keeps fullText and layoutComputed, and draws again with the new text.
                super.setText(shown, BufferType.SPANNABLE);
                return;
            }
        }
        super.onDraw(canvas);
    }

    /** The text to show, or null when the full text fits and is shown as it is. */
    private CharSequence buildShownText(int width) {
        Layout layout = StaticLayout.Builder.obtain(fullText, 0, fullText.length(), getPaint(), width)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build();
        if (layout.getLineCount() <= COLLAPSED_LINES) {
            return getText().toString().equals(fullText.toString()) ? null : fullText;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (expanded && onExpandClickListener == null) {
            builder.append(fullText).append(' ');
            return appendLink(builder, getContext().getString(R.string.expand_text_collapse));
        }
        String more = getContext().getString(R.string.expand_text_more);
        String ellipsis = "\u2026 ";
        float room = getPaint().measureText(ellipsis + more);
        int lastLine = COLLAPSED_LINES - 1;
        int end = layout.getLineEnd(lastLine);
        // Cut the last line back until the ellipsis and the link fit beside it.
        while (end > layout.getLineStart(lastLine)
                && layout.getLineLeft(lastLine) + getPaint().measureText(fullText, layout.getLineStart(lastLine), end) + room > width) {
            end--;
        }
        while (end > 0 && (fullText.charAt(end - 1) == '\n' || fullText.charAt(end - 1) == ' ')) {
            end--;
        }
        builder.append(fullText, 0, end).append(ellipsis);
        return appendLink(builder, more);
    }

    private CharSequence appendLink(SpannableStringBuilder builder, String label) {
        int start = builder.length();
        builder.append(label);
        builder.setSpan(new ExpandTextSpan(this), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
