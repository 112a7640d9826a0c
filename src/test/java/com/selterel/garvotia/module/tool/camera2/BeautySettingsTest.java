/*
 * Checks that CameraSettings.init reads the beauty values from storage. With nothing saved, it
 * reports the BeautyParams defaults. After a BeautyParams built from level 5, white 75, smooth 100
 * and slim 70 is saved, a new CameraSettings reports those four values. Because that second
 * instance is new, the values can only come from what save wrote.
 */
package com.selterel.garvotia.module.tool.camera2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.selterel.garvotia.module.tool.camera2.bean.BeautyParams;
import com.selterel.garvotia.module.tool.camera2.bean.CameraSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

        new BeautyParams(5, 75, 100, 70).save(app);
        CameraSettings next = new CameraSettings();
        next.init(app);
        assertEquals(5, next.getLevel());
        assertEquals(75, next.getWhite());
        assertEquals(100, next.getSmooth());
        assertEquals(70, next.getSlim());
    }
}
