/*
 * The float progress alone decides where onDraw puts the thumb and which track colour it uses.
 * setChecked slides progress with a 200 ms ValueAnimator only when the view is attached, the state
 * really changes and no slide is running; otherwise it sets progress at once. The animator field
 * doubles as the "slide running" flag and is cleared when the slide ends. Saved state keeps only
 * the on and off texts, while the checked state travels in the super state.
 */
package com.zenbedex.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.zenbedex.R;

/**
 * An on/off switch drawn as a rounded track with a round thumb that slides to the right when on.
 * setChecked slides the thumb; setCheckedImmediately puts it in place at once, and
 * setCheckedImmediatelyNoEvent does so without telling the change listener.
 */
public class SwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int onColor;
    private final int offColor;
    private final int thumbColor;
    private final int defaultWidth;
    private final int defaultHeight;
    private CharSequence textOn;
    private CharSequence textOff;
    /** 0 with the thumb at the left (off) to 1 at the right (on). */
    private float progress;
    private ValueAnimator animator;
    /**
     * Kept here so setCheckedImmediatelyNoEvent can put the listener back after muting it.
     */
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        onColor = getResources().getColor(R.color.switch_button_on, null);
        offColor = getResources().getColor(R.color.switch_button_off, null);
        thumbColor = getResources().getColor(R.color.switch_button_thumb, null);
        defaultWidth = getResources().getDimensionPixelSize(R.dimen.switch_button_width);
        defaultHeight = getResources().getDimensionPixelSize(R.dimen.switch_button_height);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text size follows the default height, not the measured one: a 30px default gives
        // 12px text.
        paint.setTextSize(defaultHeight * 0.4f);
        setClickable(true);
        // Matches the thumb to whatever checked state the super constructor may already have set.
        progress = isChecked() ? 1 : 0;
    }

    public void setText(CharSequence onText, CharSequence offText) {
        textOn = onText;
        textOff = offText;
        invalidate();
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setChecked(boolean checked) {
        // During a running slide, progress is left alone, and onAnimationEnd then snaps it to
        // isChecked(). A change made mid-slide therefore jumps to its end position when the slide
        // finishes.
        if (checked != isChecked() && animator == null && isAttachedToWindow()) {
            animateTo(checked ? 1 : 0);
        } else if (animator == null) {
            progress = checked ? 1 : 0;
        }
        // Runs after progress is updated, so listeners triggered here already see the new thumb
        // target.
        super.setChecked(checked);
    }

    public void setCheckedImmediately(boolean checked) {
        // Cancelling also runs onAnimationEnd, which clears animator and briefly sets progress
        // from the old state. The lines below then overwrite it.
        if (animator != null) {
            animator.cancel();
        }
        super.setChecked(checked);
        progress = checked ? 1 : 0;
        invalidate();
    }

    public void setCheckedImmediatelyNoEvent(boolean checked) {
        // Goes through super, because this class's override would also overwrite the saved
        // listener with null.
        super.setOnCheckedChangeListener(null);
        setCheckedImmediately(checked);
        super.setOnCheckedChangeListener(listener);
    }

    private void animateTo(float target) {
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            progress = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Snapping to isChecked() makes the thumb end on the true state even if it changed
                // during the slide.
                animator = null;
                progress = isChecked() ? 1 : 0;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the default size plus padding unless the parent's measure spec forces
        // or limits it.
        setMeasuredDimension(resolveSize(defaultWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(defaultHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = height / 2;
        rect.set(left, top, left + width, top + height);
        // The colour flips at the halfway point rather than blending. With progress 0.6, the track
        // is already drawn in the on colour.
        paint.setColor(progress > 0.5f ? onColor : offColor);
        canvas.drawRoundRect(rect, radius, radius, paint);

        CharSequence text = isChecked() ? textOn : textOff;
        if (!TextUtils.isEmpty(text)) {
            paint.setColor(thumbColor);
            // The text is centred in the part of the track the thumb does not cover. With width
            // 100 and height 40, it sits at left+30 when on and at left+70 when off.
            float textX = isChecked() ? left + (width - height) / 2 : left + height + (width - height) / 2;
            // Subtracting half of ascent plus descent centres the glyphs vertically on the track's
            // middle line.
            canvas.drawText(text.toString(), textX, top + radius - (paint.ascent() + paint.descent()) / 2, paint);
        }

        // The thumb centre runs from left+radius to right-radius. With width 100 and height 40,
        // progress 0, 0.5 and 1 give 20, 50 and 80.
        float thumbX = left + radius + progress * (width - height);
        paint.setColor(thumbColor);
        canvas.drawCircle(thumbX, top + radius, radius * 0.85f, paint);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.textOn = textOn;
        state.textOff = textOff;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        setText(saved.textOn, saved.textOff);
        // The checked state comes back through the super state, with no slide.
        super.onRestoreInstanceState(saved.getSuperState());
        // Sets the thumb to the restored state directly, so the restored switch shows it without
        // waiting for a slide.
        progress = isChecked() ? 1 : 0;
    }

    /**
     * saved state holding the on and off texts
     */
    static class SavedState extends View.BaseSavedState {
        CharSequence textOn;
        CharSequence textOff;

        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The order must match the Parcel constructor: the super state, then textOn, then
            // textOff.
            TextUtils.writeToParcel(textOn, out, flags);
            TextUtils.writeToParcel(textOff, out, flags);
        }

        SavedState(Parcel in) {
            super(in);
            // A null text written by TextUtils.writeToParcel reads back as null here.
            textOn = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            textOff = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        }
    }

    /**
     * Creator for SavedState; reading goes through its Parcel constructor.
     */
    static final class SavedStateCreator implements Parcelable.Creator<SavedState> {
        @Override
        public SavedState createFromParcel(Parcel source) {
            return new SavedState(source);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    }
}
