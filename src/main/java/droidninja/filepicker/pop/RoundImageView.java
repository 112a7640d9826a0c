/*
 * Image view that clips its drawing to a rounded rectangle covering the whole view, with a corner
 * radius of 4 passed through DensityUtils.dpToPx. The clip path is built on the first draw and
 * reused after that.
 */
package droidninja.filepicker.pop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.privatra.vivashow.library.commonutils.DensityUtils;

public class RoundImageView extends AppCompatImageView {
    public int cornerRadius;
    public Path clipPath;

    public RoundImageView(Context context) {
        super(context);
        initCornerRadius(context);
    }

    /**
     * Every constructor calls this, because onDraw reads cornerRadius for the clip shape.
     */
    public final void initCornerRadius(Context context) {
        cornerRadius = DensityUtils.dpToPx(context, 4);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCornerRadius(context);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCornerRadius(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The path is built once, from the width and height at the first draw, and reused on every
        // later draw.
        if (clipPath == null) {
            clipPath = new Path();
            RectF rect = new RectF();
            rect.left = 0;
            rect.top = 0;
            rect.right = getWidth();
            rect.bottom = getHeight();
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);
        }
        // Clipping before super.onDraw confines the image to the rounded shape.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

}
