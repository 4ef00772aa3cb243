/*
 * Keyboard view that repaints every key over the standard drawing, using backgrounds read from six
 * custom attributes when the view is inflated. In onDraw, each key gets a background chosen by its
 * first code, then its label, then its icon on top. setShowLine switches keys 1 to 3 between two
 * background styles. It does not trigger a redraw itself.
 */
package com.selnofen.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import java.util.List;

public class IFOPKeyboardView extends KeyboardView {
    private Drawable mFinishKeyBackground;
    private Drawable m123KeyBackground;
    private Drawable mDelKeyBackground;
    private Drawable mNullKeyBackground;
    private Drawable mbtn1KeyBackground;
    private Drawable mbtn2KeyBackground;
    /**
     * 是否显示分割线
     */
    private boolean mShowLine;

    private Context mContext;



    public IFOPKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @SuppressLint("Recycle")
    private void init(Context context, AttributeSet attrs) {


        // An attribute missing from the XML leaves its drawable null.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.IFOPKeyboardView, 0, 0);



        this.mContext = context;

        mFinishKeyBackground = ta.getDrawable(R.styleable.IFOPKeyboardView_ifopkb_finishKeyBackground);
        m123KeyBackground = ta.getDrawable(R.styleable.IFOPKeyboardView_ifopkb_123KeyBackground);
        mDelKeyBackground = ta.getDrawable(R.styleable.IFOPKeyboardView_ifopkb_delKeyBackground);
        mNullKeyBackground = ta.getDrawable(R.styleable.IFOPKeyboardView_ifopkb_nullKeyBackground);
        mbtn1KeyBackground = ta.getDrawable(R.styleable.IFOPKeyboardView_ifopkb_btn1KeyBackground);
        mbtn2KeyBackground = ta.getDrawable(R.styleable.IFOPKeyboardView_ifopkb_btn2KeyBackground);
    }

    /**
     * Rounds to the nearest pixel. For example, 15dp at density 2.0 gives 30.5, which truncates to
     * 30; at density 1.5 it gives 23.
     */
    private int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // The stock drawing happens first, so everything below paints over it.
        super.onDraw(canvas);
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        int smallTextSize = dp2px(mContext, 15);
        int largeTextSize = dp2px(mContext, 29);
        // One Paint serves every key, so each label branch resets colour, size and typeface before
        // it draws.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(smallTextSize);
        paint.setColor(0xff000000);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAlpha(255);

        for (Keyboard.Key key : keys) {
            Drawable bg = null;
            // Passing the key's current state lets selector drawables show the pressed look.
            int[] drawableState = key.getCurrentDrawableState();
            // Negative codes are the Keyboard constants: -5 delete, -4 done, -3 cancel and -2 mode
            // change. Codes 48 to 51 are the characters '0' to '3'.
            switch (key.codes[0]) {
                case -3:// 键盘收起
                    bg = mFinishKeyBackground;
                    break;
                case -2:// 占位空白键
                    // The dot key labelled by IFOPKeyBoard shares code -2 with the blank key. It
                    // is told apart by its label and takes the delete background.
                    if (key.label == ".") {
                        bg = mDelKeyBackground;
                    } else {
                        bg = mNullKeyBackground;
                    }
                    break;
                case -5:// 删除键
                    bg = mDelKeyBackground;
                    break;
                case 49:// 数字1
                    if (mShowLine) {
                        bg = mbtn1KeyBackground;
                    } else {
                        bg = m123KeyBackground;
                    }
                    break;
                case 50:// 数字2
                    if (mShowLine) {
                        bg = mbtn1KeyBackground;
                    } else {
                        bg = m123KeyBackground;
                    }
                    break;
                case 51:// 数字3
                    if (mShowLine) {
                        bg = mbtn1KeyBackground;
                    } else {
                        bg = m123KeyBackground;
                    }
                    break;
                case 48:// 数字0
                    bg = mbtn2KeyBackground;
                    break;
                case -4:// 完成
                    bg = mFinishKeyBackground;
                    break;
                // Any other code gets the btn1 background.
                default:
                    bg = mbtn1KeyBackground;
                    break;
            }

            bg.setState(drawableState);
            bg.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
            bg.draw(canvas);

            String label = key.label == null ? null : key.label.toString();
            if (label != null) {
                // Single-character labels are drawn black at the large size and centred
                // horizontally by Align.CENTER. The baseline is the key's middle plus half of
                // (text size − descent), which roughly centres the glyphs vertically.
                if (label.length() == 1) {
                    paint.setColor(0xff000000);
                    paint.setTextSize(largeTextSize);
                    paint.setTypeface(Typeface.DEFAULT);
                    canvas.drawText(label, key.x + key.width / 2, key.y
                            + key.height / 2
                            + (paint.getTextSize() - paint.descent()) / 2, paint);
                    paint.setShadowLayer(0, 0, 0, 0);
                } else {
                    // Longer labels are drawn small and blue, shifted toward the key's right edge.
                    paint.setColor(0xff3299fe);//跳转功能文字颜色 蓝色
                    paint.setTextSize(smallTextSize);
                    paint.setTypeface(Typeface.DEFAULT);
                    if (label.equals("完成")) {
                        canvas.drawText(label, key.x + key.width - smallTextSize - 22, key.y
                                + key.height / 2
                                + (paint.getTextSize() - paint.descent()) / 2, paint);
                    } else {
                        // The shift uses integer math. A 4-character label at size 30 gives 4 × 2
                        // × 30 / 7 = 34, so the text centre sits 34 + 22 = 56 px left of the right
                        // edge.
                        canvas.drawText(label, key.x + key.width
                                        - (label.length() * 2 * smallTextSize / 7) - 22,
                                key.y + key.height / 2
                                        + (paint.getTextSize() - paint.descent()) / 2, paint);
                    }
                    paint.setShadowLayer(0, 0, 0, 0);
                }
            }

            // The icon is drawn at half its intrinsic size, centred on the key. For example, a
            // 64×48 icon gets a 32×24 box spanning the centre ± 16 horizontally and ± 12
            // vertically.
            Drawable dIcon = key.icon == null ? null : key.icon;
            if (dIcon != null) {
                int mWidth = dIcon.getIntrinsicWidth();
                int mHeight = dIcon.getIntrinsicHeight();
                int marginLeft = 1 * (mWidth / 4);
                int marginTop = mHeight / 4;
                dIcon.setBounds(key.x + key.width / 2 - marginLeft,
                        key.y + key.height / 2 - marginTop, key.x + key.width / 2
                                + mWidth / 4, key.y + key.height / 2 + mHeight / 4);
                dIcon.draw(canvas);

            }

        }
    }

    /**
     * Off by default. NumberKeyBoardUtil sets it to the inverse of the done-button option, so the
     * layout without a done button uses the btn1 background for keys 1 to 3.
     */
    public void setShowLine(boolean showLine){
        this.mShowLine = showLine;
    }
}
