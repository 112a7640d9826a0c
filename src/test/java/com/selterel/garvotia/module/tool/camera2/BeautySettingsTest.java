/*
 * Checks the capture screen's beauty settings in two separate ways. One test reads the defaults
 * into a fresh CameraSettings, saves a BeautyParams to the application, and then expects a second
 * CameraSettings to load the saved values. The other builds a BeautySeekBar from colour attributes
 * and records the colour of each line it draws.
 */
package com.selterel.garvotia.module.tool.camera2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selterel.garvotia.module.tool.camera2.bean.BeautyParams;
import com.selterel.garvotia.module.tool.camera2.bean.CameraSettings;
import com.selterel.library.widget.component.view.BeautySeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The capture screen's beauty settings: the defaults first, then what the user saved. */
@RunWith(RobolectricTestRunner.class)
public class BeautySettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cameraSettingsStartFromTheSavedCustomBeauty() {
        CameraSettings first = new CameraSettings();
        first.init(app);
        assertEquals(BeautyParams.DEFAULT_LEVEL, first.getLevel());
        assertEquals(BeautyParams.DEFAULT_SMOOTH, first.getSmooth());

        // The save has to come before the second init, because init reads whatever was saved then;
        // the four arguments come back as level, white, smooth and slim.
        new BeautyParams(5, 75, 100, 70).save(app);
        CameraSettings next = new CameraSettings();
        next.init(app);
        assertEquals(5, next.getLevel());
        assertEquals(75, next.getWhite());
        assertEquals(100, next.getSmooth());
        assertEquals(70, next.getSlim());
    }

    @Test
    public void aSeekBarInflatedWithColorsDrawsItsTrackInThem() {
        // Colours are given as ARGB strings: #FFFF0000 equals Color.RED and #FF0000FF equals
        // Color.BLUE, which the final assertion compares against.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.selterel.library.widget.R.attr.seek_bar_progress_color, "#FFFF0000")
                .addAttribute(com.selterel.library.widget.R.attr.seek_bar_line_color, "#FF0000FF")
                .build();
        BeautySeekBar bar = new BeautySeekBar(app, attrs);
        bar.setProgress(50, true);
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 100);
        List<Integer> lineColors = new ArrayList<>();
        // This Canvas subclass replaces drawLine so that, instead of painting, it records each
        // line's paint colour in the order the bar draws.
        bar.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lineColors.add(paint.getColor());
            }
        });
        // The bar must draw exactly two lines, first in the progress colour and then in the line
        // colour.
        assertEquals(Arrays.asList(Color.RED, Color.BLUE), lineColors);
    }
}
