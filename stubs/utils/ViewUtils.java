// Stand-in for the IAB Open Measurement SDK's view helpers (OMID, not served).
package utils;

import android.view.View;

public class ViewUtils {
    /** Shown, attached to a window and not fully transparent. */
    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE && view.isAttachedToWindow()
                && view.getAlpha() > 0f;
    }

    /** The view's depth: elevation plus translation. */
    public static float getZ(View view) {
        return view == null ? 0f : view.getZ();
    }
}
