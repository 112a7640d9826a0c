/*
 * Drives ColorSelectView with real touch events inside an activity. The bar is measured and laid
 * out at 720 by 200 so its cells have positions, then a down and an up event are sent at the
 * centre of cell 3. The listener's calls are recorded as hex strings: first a pick without
 * confirmation, then the same colour confirmed. Finally, the view's current colour must equal
 * palette entry 3.
 */
package com.selterel.garvotia.module.tool.sticker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selterel.garvotia.module.tool.sticker.view.ColorSelectView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The subtitle colour bar: a touch on a cell picks that palette colour, lifting the finger confirms it. */
@RunWith(RobolectricTestRunner.class)
public class StickerViewsTest {

    @Test
    public void touchedCellColourReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorSelectView bar = new ColorSelectView(activity);
        activity.setContentView(bar);
        // Without an exact measure and layout, the colour bar's bounds and cell centres would have
        // no size, and the touch point would miss the cells.
        bar.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 720, 200);
        List<String> picked = new ArrayList<>();
        // Each call becomes the colour in hex, with " up" appended when it is confirmed, so one
        // list checks both the order and the confirmation.
        bar.setListener((color, confirmed) -> picked.add(Integer.toHexString(color) + (confirmed ? " up" : "")));

        float x = bar.colorBar.centerXOf(3);
        float y = bar.colorBar.bounds.centerY();
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so it lands on the same cell.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        String colour = Integer.toHexString(ColorSelectView.colors[3]);
        assertEquals(List.of(colour, colour + " up"), picked);
        assertEquals(ColorSelectView.colors[3], bar.getCurrentColor());
    }
}
