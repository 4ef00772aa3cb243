/*
 * Lets window content lay out behind the system bars by OR-ing two layout flags into the decor
 * view's current system UI visibility, which keeps any flags already set.
 */
package cn.belnorex.utils.support;

import android.view.View;
import android.view.Window;

public class WindowUtils {

    public static void enableFullscreen(Window window) {
        window.getDecorView().setSystemUiVisibility(
                window.getDecorView().getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );
    }
}
