/*
 * Shrinks the text size so the text fits the view's inner width, within a range from a minimum (an
 * attribute, or 10sp by default) to the text size the view had at construction. Width changes and
 * text changes both go through fitTextToWidth to scaleTextToWidth. That method keeps the maximum
 * size when the text fits, and otherwise binary-searches for a smaller size.
 */
package com.zenbedex.widget.market;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenbedex.R;

/**
 * 该控件重写了{@link AppCompatTextView}的{@link #onTextChanged}、
 * {@link #onSizeChanged}这两个方法，目的是为了在该控件的文本变化或宽度变化时
 * 自动调整文字大小，使其最大程度占满控件宽度，并且不超过{@link #maxTextSize}值。
 */
public class MaxAutoScaleTextView extends AppCompatTextView {
	/** 在指定宽度下最小的文字大小，单位px（默认10sp）*/
	private float minTextSize;
	/** 在指定宽度下最大的文字大小，单位px（取控件初始的文字大小）*/
	private float maxTextSize;
	/** 二分查找文字大小时的精度，上下限之差不大于该值时停止查找*/
	private float precision;

	/** 原始宽度 */
	private int originalWidth;
	/** 用于测量文字宽度的画笔 */
	private final Paint measurePaint = new Paint();

	public MaxAutoScaleTextView(Context context) {
		this(context, null);
	}	
	public MaxAutoScaleTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public MaxAutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources r = getResources();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.MaxAutoScaleTextView, defStyle, 0);
		// Styleable indexes 0 and 1 are read as the minimum size and the search precision.
		this.minTextSize = a.getDimension(0,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, r.getDisplayMetrics()));
		this.precision = a.getFloat(1, 0.5f);
		a.recycle();
		// Captured once, so later setTextSize calls made by fitting never raise or lower this
		// upper bound.
		this.maxTextSize = getTextSize();
	}

	/**
	 * 当文字或控件大小变化时，调整文本大小自适应
	 * @param text
	 * @param availableWidth
	 */
	private void fitTextToWidth(String text, int availableWidth) {
		// While the superclass constructor runs it can call onTextChanged, and subclass fields
		// such as this paint are assigned only after super returns, so this paint is still null
		// there.
		if (measurePaint == null) return;
		if (this.originalWidth == 0) {
			this.originalWidth = availableWidth;
		}
		scaleTextToWidth(text, availableWidth);
	}

	/**
	 * 计算合适的文字大小
	 * @param text
	 * @param currentSize 控件宽度（包含内边距）
	 */
	private void scaleTextToWidth(String text, int currentSize) {
		if (currentSize > 0 && text != null && text.length() != 0) {
			int availableWidth = currentSize - getPaddingLeft() - getPaddingRight();
			measurePaint.set(getPaint());
			measurePaint.setTextSize(this.maxTextSize);
			// 文字占用的宽度可用的总宽度
			if (measurePaint.measureText(text) <= availableWidth) {
				setTextSize(TypedValue.COMPLEX_UNIT_PX, this.maxTextSize);
			} else {
				float lo = this.minTextSize;
				float hi = this.maxTextSize;
				// E.g. with max 20, min 10 and precision 0.5: mid 15 fits so lo becomes 15, then
				// mid 17.5 is too wide so hi becomes 17.5, and so on until the gap is 0.5 or less.
				// lo is the largest size tried that measured narrower; if even the minimum is too
				// wide, the minimum is used.
				while ((hi - lo) > this.precision) {
					float mid = (hi + lo) / 2;
					measurePaint.setTextSize(mid);
					if (measurePaint.measureText(text) >= availableWidth) {
						hi = mid;
					} else {
						lo = mid;
					}
				}
				setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
			}
		}
	}

	/**
	 * 当宽度变化时，调整文本大小自适应
	 */
	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		if (width != oldWidth) {
			fitTextToWidth(getText().toString(), width);
		}
	}

	/**
	 * 当文字变化时，调整文本大小自适应
	 */
	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int before, final int after) {
		// Text changes fit against the current width. A non-positive width (before layout)
		// skips fitting.
		fitTextToWidth(text.toString(), getWidth());
	}
}
