/*
 * Robolectric walk from the album screen through settings to the language list. Each step reads
 * the captured start intent and builds the next activity from it. Picking "hi" changes the stored
 * tag and the app locale, and the settings row shows the new name only after the settings screen
 * resumes.
 */
package com.dordeno.vivashow.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dordeno.vivashow.consts.PreferenceKeys;
import com.dordeno.vivashow.personal.PersonalActivity;
import com.dordeno.vivashow.setting.page.SettingActivity;
import com.dordeno.vivashow.setting.page.SettingLanguageActivity;
import com.dordeno.vivashow.setting.page.language.LanguageUtils;
import com.privatra.vivashow.library.commonutils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The album's settings button opens the settings; its community and language row changes the app's language. */
@RunWith(RobolectricTestRunner.class)
public class SettingLanguageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsChangeTheAppLanguage() {
        // Stored before any screen opens, so every screen reads this country from the start.
        PrefUtils.putString(app, PreferenceKeys.simDebugCountry, "IN");
        PersonalActivity album = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // The button's id comes from the personal module's R, not this module's.
        album.findViewById(com.dordeno.vivashow.personal.R.id.iv_setting).performClick();
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());

        // Kept as a controller rather than just the activity, so the screen can be paused and
        // resumed later.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, next).setup();
        settings.get().findViewById(R.id.layout_community).performClick();
        next = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(SettingLanguageActivity.class.getName(), next.getComponent().getClassName());

        SettingLanguageActivity languages = Robolectric.buildActivity(SettingLanguageActivity.class, next).setup().get();
        // Language rows are found by a view tag equal to the language code.
        languages.getWindow().getDecorView().findViewWithTag("hi").performClick();

        assertEquals("hi", LanguageUtils.getLanTag(app));
        assertEquals("hi", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The row text is checked only after a pause and resume.
        settings.pause().resume();
        assertEquals("Hindi", ((TextView) settings.get().findViewById(R.id.vivashow_community_text)).getText().toString());
    }
}
