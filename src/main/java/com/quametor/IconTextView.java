/*
 * Renders icons, colour fills and one line of text into an offscreen bitmap that onDraw copies
 * onto the view. The draw methods taking a width and height allocate that bitmap through
 * ensureCanvas and succeed only while none exists, so after one success further calls return false
 * until recycleBuffer releases it. The ToView methods instead wipe the existing bitmap through
 * createClearCanvas, redraw at the view's current size and call postInvalidate; they fail while no
 * bitmap is allocated. Backgrounds and first icons are painted before text or inner icons.
 */
package com.quametor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.utils.ScreenSize;

import java.util.regex.Pattern;

public class IconTextView extends View {
    /**
     * Matches a single CJK ideograph in this range; one match anywhere in the text switches it to
     * a fixed dp size.
     */
    private static final Pattern CHINESE_PATTERN = Pattern.compile("[\u4e00-\u9fa5]");
    /**
     * Offscreen bitmap holding everything drawn; it stays allocated from the first successful
     * ensureCanvas until recycleBuffer.
     */
    private Bitmap buffer;
    private int bufferWidth;
    private int bufferHeight;
    private float widthScale;
    private float heightScale;
    public IconTextView(Context context) {
        super(context);
        buffer = null;
        bufferWidth = 0;
        bufferHeight = 0;
        widthScale = 0.0F;
        heightScale = 0.0F;
        setFocusableInTouchMode(true);
        // Text size is the shorter side times one of these. For example, a width of 48 gives 35.0
        // and a height of 66 gives 35.0; both round to 35 px.
        widthScale = 0.7291667F;
        heightScale = 0.530303F;
    }

    private Canvas ensureCanvas(int width, int height) {
        // Sizes under 1 px wide or 20 px tall are rejected, and the calling draw method returns
        // false.
        if (width < 1 || height < 20) {
            return null;
        }
        // An existing buffer is not reused here, so a second call fails until recycleBuffer has
        // cleared it.
        if (this.buffer != null) {
            return null;
        }
        this.buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (this.buffer == null) {
            return null;
        }
        Canvas localCanvas = new Canvas();
        localCanvas.setBitmap(this.buffer);
        this.bufferWidth = width;
        this.bufferHeight = height;
        return localCanvas;
    }

    public boolean drawIconAndLeftText(int width, int height, String text,
                                       Drawable icon, int iconColor, int textColor, int textColor2, int flags) {
        Canvas canvas = ensureCanvas(width, height);
        if (canvas == null) {
            return false;
        }
        drawDrawableOnCanvas(width, height, icon, iconColor, canvas);
        // Text is left-aligned; the last argument, when above zero, sets the text size in dp.
        drawTextLine(width, height, text, textColor, textColor2, canvas, flags);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        // The buffer is copied unscaled at the origin; before any successful draw call the view
        // shows nothing.
        if (this.buffer != null) {
            canvas.drawBitmap(this.buffer, 0.0F, 0.0F, paint);
        }
    }

    private Canvas createClearCanvas() {
        Canvas canvas = new Canvas();
        // No buffer means no ToView call can draw; a width-and-height draw method must allocate it
        // first.
        if (this.buffer == null) {
            return null;
        }
        canvas.setBitmap(this.buffer);
        Paint xfermodePaint = new Paint();
        // CLEAR mode wipes every pixel to transparent so the redraw does not blend with the
        // previous content.
        xfermodePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(xfermodePaint);
        return canvas;
    }

    public boolean drawTwoIcons(int width, int height, Drawable icon1, Drawable icon2,
                                int icon1Color, int icon2Color) {
        Canvas canvas = ensureCanvas(width, height);
        if (canvas == null) {
            return false;
        }
        // icon2 is drawn first, falling back to icon1Color, then icon1 on top, falling back to
        // icon2Color; a null icon1 therefore fills the whole canvas and hides icon2.
        drawDrawableOnCanvas(width, height, icon2, icon1Color, canvas);
        drawDrawableOnCanvas(width, height, icon1, icon2Color, canvas);
        return true;
    }

    private void drawTextLine(int width, int height, String text, int textColor,
                              int pixelSize, Canvas canvas, int textSize) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        float spValue;
        if (width < height) {
            spValue = width * this.widthScale;
        } else {
            spValue = height * this.heightScale;
        }

        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 34.99 becomes 35.
        int currentTextSize = (int) (spValue + 0.5F);
        if (CHINESE_PATTERN.matcher(text).find()) {
            Resources resources = getContext().getApplicationContext().getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            if (metrics != null) {
                int widthPixels = metrics.widthPixels;
                int heightPixels = metrics.heightPixels;
                // CJK text on a landscape screen wider than 1000 px and at most 800 px tall gets
                // 28 dp; any other screen gets 17.5 dp.
                if (widthPixels > heightPixels && widthPixels > 1000 && heightPixels < 801) {
                    currentTextSize = dpToPx(28.0F);
                } else {
                    currentTextSize = dpToPx(17.5F);
                }
            } else {
                currentTextSize = dpToPx(17.5F);
            }
        }

        // A positive textSize overrides every rule above, e.g. 30 gives 30 dp.
        if (textSize > 0) {
            currentTextSize = dpToPx(textSize);
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(textColor);
        paint.setTextSize(currentTextSize);

        paint.measureText(text);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // descent minus top is the full line height, reduced by 5 px; the baseline then sits at
        // half the leftover height plus the ascent depth. For example, height 66, line height 30
        // and ascent -26 give baseline 44.
        int textHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.top) - 5.0D);
        int baseLineY = (height - textHeight) / 2 + (int) -fontMetrics.ascent;
        // Text starts 10 px from the left edge.
        canvas.drawText(text, 10.0F, (float) baseLineY, paint);
    }

    public boolean drawRectAndIcon(int width, int height, Rect rect, Drawable icon1, Drawable icon2,
                                   int rectColor, int iconColor) {
        Canvas canvas = ensureCanvas(width, height);
        if (canvas == null) {
            return false;
        }
        drawDrawableOnCanvas(width, height, icon2, rectColor, canvas);
        // The background drawable fills the whole bitmap, while icon1 is confined to rect.
        drawDrawableInRect(width, height, rect, icon1, iconColor, canvas);
        return true;
    }

    public boolean drawIconAndCenteredText(int width, int height, String text, Drawable icon, int iconColor, int textColor) {
        Canvas canvas = ensureCanvas(width, height);
        if (canvas == null) {
            return false;
        }
        drawDrawableOnCanvas(width, height, icon, iconColor, canvas);
        // A textSize of 0 leaves the size to the automatic rules in drawAutoSizedText.
        drawAutoSizedText(width, height, text, textColor, -1, canvas, 0);
        return true;
    }

    public boolean drawIconAndTextScaled(int width, int height, String text, Drawable icon, int iconColor, int textColor, boolean isKeyView) {
        Canvas canvas = ensureCanvas(width, height);
        if (canvas == null) {
            return false;
        }
        drawDrawableOnCanvas(width, height, icon, iconColor, canvas);
        if (isKeyView) {
            // Key views get text fixed at 30 dp; others are sized automatically.
            drawAutoSizedText(width, height, text, textColor, -1, canvas, 30);
        } else {
            drawAutoSizedText(width, height, text, textColor, -1, canvas, 0);
        }
        return true;
    }

    public boolean drawIconAndTextSized(int width, int height, String text, Drawable icon,
                                        int iconColor, int textColor, int textFlags) {
        Canvas canvas = ensureCanvas(width, height);
        if (canvas == null) {
            return false;
        }
        drawDrawableOnCanvas(width, height, icon, iconColor, canvas);
        drawAutoSizedText(width, height, text, textColor, textFlags, canvas, 0);
        return true;
    }

    public boolean drawIconAndTextAligned(int width, int height, String text, Drawable icon,
                                          int iconColor, int textColor, int fontSize, int align) {
        Canvas canvas = ensureCanvas(width, height);
        if (canvas == null) {
            return false;
        }
        drawDrawableOnCanvas(width, height, icon, iconColor, canvas);
        drawAutoSizedText(width, height, text, textColor, align, canvas, fontSize);
        return true;
    }

    public boolean drawIconAndTextToView(String text, Drawable icon, int iconColor, int textColor) {
        Canvas canvas = createClearCanvas();
        if (canvas == null) {
            return false;
        }

        // Sizes come from the view's current dimensions, not from the size the buffer was created
        // with.
        drawDrawableOnCanvas(getWidth(), getHeight(), icon, iconColor, canvas);
        drawAutoSizedText(getWidth(), getHeight(), text, textColor, -1, canvas, 0);

        // postInvalidate schedules onDraw and may be called from a thread other than the UI
        // thread.
        postInvalidate();
        return true;
    }

    public boolean drawTwoIconsToView(Drawable icon1, Drawable icon2, int icon1Color, int icon2Color) {
        Canvas canvas = createClearCanvas();
        if (canvas == null) {
            return false;
        }
        drawDrawableOnCanvas(getWidth(), getHeight(), icon2, icon1Color, canvas);
        drawDrawableOnCanvas(getWidth(), getHeight(), icon1, icon2Color, canvas);
        postInvalidate();
        return true;
    }

    public boolean drawIconAndTextToViewSized(String text, Drawable icon, int iconColor, int textColor, int textFlags) {
        Canvas canvas = createClearCanvas();
        if (canvas == null) {
            return false;
        }

        drawDrawableOnCanvas(getWidth(), getHeight(), icon, iconColor, canvas);
        drawAutoSizedText(getWidth(), getHeight(), text, textColor, textFlags, canvas, 0);

        postInvalidate();
        return true;
    }

    public boolean drawIconAndTextToViewAligned(String text, Drawable icon,
                                                int iconColor, int textColor, int fontSize, int align) {
        Canvas canvas = createClearCanvas();
        if (canvas == null) {
            return false;
        }
        drawDrawableOnCanvas(getWidth(), getHeight(), icon, iconColor, canvas);
        drawAutoSizedText(getWidth(), getHeight(), text, textColor, align, canvas, fontSize);

        postInvalidate();
        return true;
    }

    public boolean drawRectIconsToView(Rect rect, Drawable dia, Drawable dia1,
                                       int rectColor, int iconColor) {
        Canvas canvas = createClearCanvas();
        if (canvas == null) {
            return false;
        }
        drawDrawableOnCanvas(getWidth(), getHeight(), dia1, rectColor, canvas);
        drawDrawableInRect(getWidth(), getHeight(), rect, dia, iconColor, canvas);
        postInvalidate();
        return true;
    }

    private void drawAutoSizedText(int width, int height, String text, int textColor,
                                   int textFlags, Canvas canvas, int textSize) {
        int fontSize;
        double screenInches = ScreenSize.getScreenInches(getContext());
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (width < height) {
            // Screens over 6.8 inches use a fixed 17.5 dp; smaller ones scale from the shorter
            // side, as in drawTextLine.
            if (screenInches > 6.8) {
                fontSize = dpToPx(17.5f);
            } else {
                fontSize = (int) (width * this.widthScale + 0.5F);
            }
        } else {
            if (screenInches > 6.8) {
                fontSize = dpToPx(17.5f);
            } else {
                fontSize = (int) (height * this.heightScale + 0.5F);
            }
        }
        // CJK text forces 17.5 dp on every screen; only a positive textSize overrides it.
        if (CHINESE_PATTERN.matcher(text).find()) {
            fontSize = dpToPx(17.5f);
        }
        if (textSize > 0) {
            fontSize = dpToPx(textSize);
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(textColor);
        paint.setTextSize(fontSize);
        int textWidth = (int) (paint.measureText(text) + 0.5F);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int textHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.top) - 5.0F);
        int baseLineY = (height - textHeight) / 2 + (int) -fontMetrics.ascent;
        // Centres horizontally, e.g. width 96 and text width 40 give left 28.
        int left = (width - textWidth) / 2;
        canvas.drawText(text, left, baseLineY, paint);
    }

    private void drawDrawableOnCanvas(int width, int height, Drawable drawable, int defaultColor, Canvas canvas) {
        if (drawable == null) {
            // A null drawable floods the whole canvas with the colour, covering anything drawn
            // earlier.
            canvas.drawColor(defaultColor);
        } else {
            // The drawable is stretched to cover the full width and height.
            drawable.setBounds(new Rect(0, 0, width, height));
            drawable.draw(canvas);
        }
    }

    private void drawDrawableInRect(int width, int height, Rect rect, Drawable drawable, int defaultColor, Canvas canvas) {
        if (drawable == null) {
            // With no drawable, the whole canvas is filled, not just rect.
            canvas.drawColor(defaultColor);
        } else {
            drawable.setBounds(rect);
            drawable.draw(canvas);
        }
    }

    public void recycleBuffer() {
        if (this.buffer != null) {
            // recycle frees the bitmap's pixels; clearing the field lets the next ensureCanvas
            // allocate a new one.
            this.buffer.recycle();
        }
        this.buffer = null;
    }

    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds to whole pixels, e.g. 17.5 dp at density 2.0 is 35.5, which becomes 35.
        return (int) (dp * density + 0.5F);
    }
}
