/*
 * Inflates a message view with an optional title into the activity's content frame and animates it
 * in from above. show() adds the view at the top, slides it down over 250 ms and, unless the
 * duration is indefinite, posts dismiss(). dismiss(), also run by a tap, slides the view back up
 * and removes it at the end.
 */
package com.zenbedex.widget.snackbar;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbedex.R;

/**
 * A short message that slides down over the top of the screen and goes away by itself. The
 * duration follows Snackbar's: -1 short, 0 long, -2 until tapped, or a time in milliseconds.
 */
public class TSnackbar {

    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup parent;
    private final View view;
    private final int duration;

    private TSnackbar(Activity activity, CharSequence message, CharSequence title, int duration) {
        // android.R.id.content is the frame holding the activity's layout; the message is added on
        // top of it.
        parent = activity.findViewById(android.R.id.content);
        // Inflated against parent without attaching, so its layout params are built for the
        // parent's type.
        view = LayoutInflater.from(activity).inflate(R.layout.view_top_snackbar, parent, false);
        TextView titleView = view.findViewById(R.id.snackbar_title);
        titleView.setText(title);
        // A null or empty title hides the title row.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.snackbar_text)).setText(message);
        view.setOnClickListener(v -> dismiss());
        this.duration = duration;
    }

    public static TSnackbar make(Activity activity, CharSequence message, int duration) {
        return new TSnackbar(activity, message, null, duration);
    }

    public static TSnackbar make(Activity activity, CharSequence message, CharSequence title, int duration) {
        return new TSnackbar(activity, message, title, duration);
    }

    public void show() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        parent.addView(view, lp);
        // Starts moved up by the snackbar's minimum height, because the real height is not known
        // before layout, so the slide begins above the top edge.
        view.setTranslationY(-view.getResources().getDimension(R.dimen.snackbar_min_height));
        view.animate().translationY(0).setDuration(250).start();
        if (duration != LENGTH_INDEFINITE) {
            // Example: LENGTH_SHORT waits 1500 ms, LENGTH_LONG 2750 ms, and a duration of 4000
            // waits 4000 ms.
            view.postDelayed(this::dismiss, duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration);
        }
    }

    public void dismiss() {
        // Once removed, or never shown, the view has no parent and a further dismiss does nothing.
        if (view.getParent() != null) {
            view.animate().translationY(-view.getHeight()).setDuration(250)
                    .withEndAction(() -> parent.removeView(view)).start();
        }
    }
}
