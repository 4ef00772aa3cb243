/*
 * Draws a horizontal margin bar with a coloured status label above it and, optionally, triangle
 * markers with captions for two thresholds. updateStatus picks the label text and colour from
 * where the ratio falls against warning, risk and limit, stores the values and schedules a redraw.
 * onMeasure fixes the view height and sets frameRect, which every drawing step uses, so drawing
 * depends on a measure pass having run first. The drawing helpers share one TextPaint and reset it
 * before each use, so no colour or size carries over between steps.
 */
package com.zenbedex.widget.margindialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenbedex.R;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.widget.graph.library.helper.TextAxisType;
import com.zenbedex.widget.graph.library.helper.TextBounds;
import com.zenbedex.widget.graph.library.helper.TextRenderer;

import java.util.Locale;

public class MarginProgressView extends View {

	private final RectF frameRect = new RectF();

	private final RectF barRect = new RectF();

	/**
	 * Single paint reused by the bar, the label and the markers; each user resets it first, and
	 * getHintTextPaint returns this same object.
	 */
	private final TextPaint textPaint = new TextPaint();

	private final Path markerPath = new Path();

	private String statusText = "--";
	private String riskText = "";
	private float riskValue = 0;
	private String forceSellText = "";
	/**
	 * Denominator for the bar fill and the risk marker position; updateStatus replaces it with the
	 * limit.
	 */
	private float maxValue = 120;
	private float currentValue = 0;

	private boolean showThresholds = false;
	private boolean ignoreTitleRatio = false;

	private int alignment;
	private int textSize;
	private int titleHeight;
	private int topPadding;
	private int bottomPadding;
	private int barHeight;
	private int fillColor;
	private int statusColor;

	private final int trackColor = Color.parseColor("#4DFFFFFF");

	private final TextRenderer labelRenderer = new TextRenderer(getContext());

	public MarginProgressView(Context context) {
		this(context, null);
	}

	public MarginProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MarginProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Attribute indices are read exactly as assigned here; sizes fall back to dp defaults
		// converted by toPixels, and both colours fall back to the translucent white track colour.
		TypedArray styledAttributes = context.obtainStyledAttributes(attrs, com.zenbedex.R.styleable.MarginProgressView);
		maxValue = styledAttributes.getFloat(1, maxValue);
		showThresholds = styledAttributes.getBoolean(0, showThresholds);
		String defaultText = styledAttributes.getString(4);
		if (defaultText != null) {
			statusText = defaultText;
		}
		alignment = styledAttributes.getInt(6, 0);
		textSize = styledAttributes.getDimensionPixelSize(10, toPixels(13));
		titleHeight = styledAttributes.getDimensionPixelSize(9, toPixels(13));
		topPadding = styledAttributes.getDimensionPixelSize(8, toPixels(4));
		bottomPadding = styledAttributes.getDimensionPixelSize(7, toPixels(4));
		barHeight = styledAttributes.getDimensionPixelSize(3, toPixels(2));
		fillColor = styledAttributes.getColor(2, trackColor);
		statusColor = styledAttributes.getColor(5, trackColor);
		styledAttributes.recycle();
	}

	/**
	 * Returns false and changes nothing when limit is zero or negative. Example with warning 80,
	 * risk 100 and limit 120: a ratio of 70 gives the safe text in blue, 90 gives the warning in
	 * yellow, 110 gives the risk text in red, and 125 gives the force-sell text in red. Threshold
	 * captions are rebuilt only when showThresholds is set, with their values truncated to int.
	 */
	public boolean updateStatus(float ratio, float warning, float risk, float limit) {
		Context context = getContext();
		if (Float.compare(limit, 0) <= 0) {
			return false;
		}

		if (ratio < warning) {
			statusText = buildTitle(ratio, R.string.safe);
			statusColor = ContextCompat.getColor(context, R.color.st_bg_common_master_blue);
		} else if (ratio < risk) {
			statusText = buildTitle(ratio, R.string.warn_text);
			statusColor = ContextCompat.getColor(context, R.color.st_text_hint_yellow);
		} else {
			statusText = buildTitle(ratio, ratio < limit ? R.string.risk : R.string.force_sell);
			statusColor = ContextCompat.getColor(context, R.color.st_bg_common_master_red);
		}
		if (showThresholds) {
			riskText = context.getString(R.string.risk_format, String.valueOf((int) risk));
			forceSellText = context.getString(R.string.force_sell_format, String.valueOf((int) limit));
		}
		maxValue = limit;
		currentValue = ratio;
		riskValue = risk;

		postInvalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// barRect is rebuilt from frameRect on every draw because drawBar shrinks its right edge
		// in place.
		barRect.set(frameRect.left, frameRect.bottom - barHeight, frameRect.right, frameRect.bottom);
		drawBar(canvas, barRect);
		drawLabel(canvas, (int) (barRect.top - bottomPadding), (int) frameRect.width());
		if (showThresholds) {
			if (Float.compare(riskValue, 0) > 0) {
				// The risk marker sits at the risk's fraction of the limit, e.g. risk 100 against
				// max 120 puts it at 0.833 of the frame width.
				drawMarker(canvas, riskValue / maxValue, riskText);
			}
			// force-sell marker sits just before the right end of the bar
			drawMarker(canvas, 0.995F, forceSellText);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Height is always the sum of the title, the two paddings and the bar, whatever the height
		// spec says; width takes the spec's size.
		int height = titleHeight + topPadding + bottomPadding + barHeight;
		frameRect.set(
				getPaddingLeft(),
				getPaddingTop(),
				width - getPaddingRight(),
				height - getPaddingBottom()
		);
		setMeasuredDimension(width, height);
	}

	public void setIgnoreTitleRatio(boolean ignoreTitleRatio) {
		this.ignoreTitleRatio = ignoreTitleRatio;
	}

	/**
	 * When the ratio is kept, the title reads as the label followed by the formatted percent, e.g.
	 * the safe text plus "85.0%".
	 */
	private String buildTitle(float ratio, int textRes) {
		if (ignoreTitleRatio) {
			return getContext().getString(textRes);
		} else {
			return String.format(Locale.getDefault(),
					"%s %s",
					getContext().getString(textRes),
					MarginDataLoader.formatPercent(ratio)
			);
		}
	}

	private void drawMarker(Canvas canvas, float value, String description) {
		int size = toPixels(4);
		// The triangle points down with its tip 3dp above the bar and a 4dp-wide base; the caption
		// is wrapped to 15% of the frame width and drawn above the triangle, starting at its right
		// corner.
		int x = (int) (frameRect.left + frameRect.width() * value);
		int y = (int) (barRect.top - toPixels(3));
		int halfSize = size / 2;
		int markerTop = y - size;
		markerPath.reset();
		markerPath.moveTo(x, y);
		markerPath.lineTo(x + halfSize, markerTop);
		markerPath.lineTo(x - halfSize, markerTop);
		markerPath.close();

		textPaint.reset();
		textPaint.setAntiAlias(true);
		textPaint.setColor(trackColor);
		canvas.drawPath(markerPath, textPaint);

		TextPaint textPaint = getHintTextPaint();
		StaticLayout staticLayout = new StaticLayout(description, textPaint, (int) (frameRect.width() * 0.15), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0, true);
		int textX = x + halfSize;
		int textY = markerTop - staticLayout.getHeight();
		canvas.save();
		canvas.translate(textX, textY);
		staticLayout.draw(canvas);
		canvas.restore();
	}

	private TextPaint getHintTextPaint() {
		// Non-English text uses 9dp, English 8dp.
		boolean cnLanguage = !AppConfigManager.getInstance().isEnglish();
		textPaint.reset();
		textPaint.setColor(trackColor);
		textPaint.setTextAlign(Paint.Align.RIGHT);
		textPaint.setTextSize(toPixels(cnLanguage ? 9 : 8));
		textPaint.setAntiAlias(true);
		return textPaint;
	}

	private void drawBar(Canvas canvas, RectF barRect) {
		textPaint.reset();
		textPaint.setAntiAlias(true);
		textPaint.setColor(fillColor);
		canvas.drawRect(barRect, textPaint);

		textPaint.setColor(statusColor);
		// The fill covers currentValue/maxValue of the track: with a 300px bar, max 120 and
		// current 90, the right edge moves left by 30/120*300 = 75px, leaving 225px filled.
		barRect.right -= (maxValue - currentValue) / maxValue * barRect.width();
		canvas.drawRect(barRect, textPaint);
	}

	private void drawLabel(Canvas canvas, int bottomOffset, int maxWidth) {
		final float x;
		final TextAxisType type;
		// Alignment 0 anchors the label at the frame's left edge, and any other value at the right
		// edge; its bottom sits bottomPadding above the bar.
		if (alignment == 0) {
			type = TextAxisType.LEFT_BOTTOM;
			x = frameRect.left;
		} else {
			type = TextAxisType.RIGHT_BOTTOM;
			x = frameRect.right;
		}

		TextPaint textPaint = this.textPaint;
		textPaint.reset();
		textPaint.setAntiAlias(true);
		textPaint.setColor(statusColor);
		labelRenderer.shrinkTextSize(textPaint, textSize, statusText, maxWidth);
		TextBounds bounds = labelRenderer.layoutText(statusText, x, bottomOffset, textPaint.getTextSize(), type);
		canvas.drawText(statusText, bounds.originX, bounds.originY, textPaint);
	}

	private int toPixels(float dp) {
		// Result is truncated to int, so at density 1.5, 13dp becomes 19px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

}
