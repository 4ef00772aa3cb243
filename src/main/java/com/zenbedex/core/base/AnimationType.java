/*
 * Maps each transition style to a pair of Android animation resource ids, one for the screen that
 * enters and one for the screen that leaves. A constant's value picks the same slot in both
 * arrays, so getEnterAnim and getExitAnim return a matched pair, which
 * BaseActivity.overrideTransition passes to overridePendingTransition.
 */
package com.zenbedex.core.base;

import com.zenbedex.R;

public enum AnimationType {

    SLIDE_LEFT_IN_RIGHT_OUT(0),
    SLIDE_RIGHT_IN_LEFT_OUT(1),
    SLIDE_IN_BOTTOM_OUT_TOP(2),
    TRANSLUCENT_ENTER_EXIT(3),
    FADE_IN_FADE_OUT(4),
    ZOOM_ENTER_ZOOM_EXIT(5),
    PUSH_UP_IN_PUSH_UP_OUT(6),
    SCALE_ROTATE(7),
    SCALE_TRANSLATE(8),
    ALPHA_ACTION(9),
    HYPERSPACE_IN_HYPERSPACE_OUT(10),
    SCALE_TRANSLATE_ROTATE(11),
    WAVE_SCALE(12),
    LANGUAGE_ACTION(13);

    // Indexed by value, so the order follows the constants above
    final int[] enterAnim = new int[]{
            R.anim.slide_left_in,
            R.anim.slide_right_in,
            com.syvotec.ocrdemo.R.anim.slide_in_bottom,
            R.anim.translucent_enter,
            android.R.anim.fade_in,
            R.anim.zoom_enter,
            R.anim.push_up_in,
            R.anim.scale_rotate,
            R.anim.scale_translate,
            R.anim.alpha_action,
            R.anim.hyperspace_in,
            R.anim.scale_translate_rotate,
            R.anim.wave_scale,
            R.anim.language_action
    };

    /**
     * Uses the same indexing as enterAnim. For several later styles, such as SCALE_ROTATE and
     * WAVE_SCALE, the same resource serves both directions.
     */
    final int[] exitAnim = new int[]{
            R.anim.slide_right_out,
            R.anim.slide_left_out,
            R.anim.slide_out_top,
            R.anim.translucent_exit,
            android.R.anim.fade_out,
            R.anim.zoom_exit,
            R.anim.push_up_out,
            R.anim.scale_rotate,
            R.anim.scale_translate,
            R.anim.alpha_action,
            R.anim.hyperspace_out,
            R.anim.scale_translate_rotate,
            R.anim.wave_scale,
            R.anim.language_action
    };

    /**
     * Must stay within 0..13, the length of both arrays. A new constant needs an entry at its
     * index in both arrays, or the getters throw ArrayIndexOutOfBoundsException.
     */
    int value;

    private AnimationType(int value) {
        this.value = value;
    }

    public int getEnterAnim() {
        // For example, FADE_IN_FADE_OUT has value 4, which selects android.R.anim.fade_in here and
        // android.R.anim.fade_out in exitAnim.
        return enterAnim[value];
    }

    public int getExitAnim() {
        return exitAnim[value];
    }
}
